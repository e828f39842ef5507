/*
 * Exposes search and map tuning values through static getters that read Constants on every call,
 * so runtime changes to those non-final fields show through here.
 */
package com.landato.jobhopps;

public class Config {

    // search parameter config
    public static int getSearchLimitPerPage() {
        return Constants.SEARCH_LIMIT_PER_PAGE;
    }

    public static int getSearchMaxPagination() {
        return Constants.SEARCH_MAX_PAGINATION;
    }

    public static int getSearchMaxRadiusInKms() {
        return Constants.SEARCH_MAX_RADIUS_IN_KMS;
    }

    public static int getSearchDefaultRadiusInKms() {
        return Constants.SEARCH_DEFAULT_RADIUS_IN_KMS;
    }

    // search result(map) config
    public static float getSearchMapMinLevelPreference() {
        // Zoom bounds are float map zoom levels, 8.7f and 18f by default.
        return Constants.SEARCH_MAP_MIN_ZOOM_LEVEL_PREFERENCE;
    }

    public static float getSearchMapMaxLevelPreference() {
        return Constants.SEARCH_MAP_MAX_ZOOM_LEVEL_PREFERENCE;
    }
}
