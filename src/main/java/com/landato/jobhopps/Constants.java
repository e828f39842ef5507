/*
 * Search and map defaults, held as public static fields that are not final.
 */
package com.landato.jobhopps;

public class Constants {
    public static int SEARCH_LIMIT_PER_PAGE = 100;
    public static int SEARCH_MAX_PAGINATION = 100;
    public static int SEARCH_MAX_RADIUS_IN_KMS = 50;
    /**
     * Computed once at class load as 50 / 2 = 25. Changing the max later leaves this value
     * unchanged.
     */
    public static int SEARCH_DEFAULT_RADIUS_IN_KMS = SEARCH_MAX_RADIUS_IN_KMS / 2;
    public static float SEARCH_MAP_MIN_ZOOM_LEVEL_PREFERENCE = 8.7f;
    public static float SEARCH_MAP_MAX_ZOOM_LEVEL_PREFERENCE = 18f;
}
