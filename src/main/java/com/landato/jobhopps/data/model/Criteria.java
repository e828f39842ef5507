/*
 * Describes one offer search query with paging (page, limit, order, sort), filters by job
 * category, contract and weekly duration, and a location given either as a centre plus distance or
 * as a pair of points A and B. Instances come only from Builder.build(), which fills in paging,
 * categories, centre and distance from its defaults or from chained calls. The other filters and
 * the A/B points are set afterwards through setters. Builder.next moves an existing query on to
 * the following page in place, and clearLocation removes every coordinate but keeps the distance.
 */
package com.landato.jobhopps.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.landato.jobhopps.Config;

import java.io.Serializable;
import java.util.List;

public class Criteria implements Serializable {

    private int mPage;
    private int mLimit;
    private String mOrderBy;
    private String mSort;

    private List<String> mJobCategories;
    private List<String> mJobContracts;
    private List<String> mJobWeeklyDurations;

    private Double mLatitude;
    private Double mLongitude;

    /**
     * The A/B pair is not filled by the Builder; it stays null until setLatitudeA/B and
     * setLongitudeA/B are called, and clearLocation resets it.
     */
    private Double mLatitudeA;
    private Double mLongitudeA;
    private Double mLatitudeB;
    private Double mLongitudeB;


    /**
     * Boxed so it can be null, although build() always copies the Builder's value, which defaults
     * to the configured radius.
     */
    private Integer mDistance;


    /**
     * Private, so outside code can only obtain instances through getBuilder().build().
     */
    private Criteria() {

    }

    public static Criteria.Builder getBuilder() {
        return new Criteria.Builder();
    }

    public int getPage() {
        return mPage;
    }

    public void setPage(int page) {
        this.mPage = page;
    }

    public int getLimit() {
        return mLimit;
    }

    public void setLimit(int limit) {
        this.mLimit = limit;
    }

    public String getOrderBy() {
        return mOrderBy;
    }

    public String getSort() {
        return mSort;
    }

    public List<String> getJobCategories() {
        return mJobCategories;
    }

    public void setJobCategories(List<String> jobCategories) {
        mJobCategories = jobCategories;
    }

    public List<String> getJobContracts() {
        return mJobContracts;
    }

    public void setJobContracts(List<String> jobContracts) {
        mJobContracts = jobContracts;
    }

    public List<String> getJobWeeklyDurations() {
        return mJobWeeklyDurations;
    }

    public void setJobWeeklyDurations(List<String> jobWeeklyDuration) {
        mJobWeeklyDurations = jobWeeklyDuration;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public Integer getDistance() {
        return mDistance;
    }

    public void setDistance(Integer distance) {
        mDistance = distance;
    }

    /**
     * Unboxes the LatLng's two doubles into the centre fields; latLng must not be null, and the
     * distance and the A/B points are left unchanged.
     */
    public void setLocation(LatLng latLng) {
        setLatitude(latLng.latitude);
        setLongitude(latLng.longitude);
    }

    public Double getLatitudeA() {
        return mLatitudeA;
    }

    public void setLatitudeA(Double latitudeA) {
        this.mLatitudeA = latitudeA;
    }

    public Double getLongitudeA() {
        return mLongitudeA;
    }

    public void setLongitudeA(Double longitudeA) {
        this.mLongitudeA = longitudeA;
    }

    public Double getLatitudeB() {
        return mLatitudeB;
    }

    public void setLatitudeB(Double latitudeB) {
        this.mLatitudeB = latitudeB;
    }

    public Double getLongitudeB() {
        return mLongitudeB;
    }

    public void setLongitudeB(Double longitudeB) {
        this.mLongitudeB = longitudeB;
    }

    /**
     * Clears the centre and both A/B points together, so no stale point survives; mDistance keeps
     * its value.
     */
    public void clearLocation() {
        setLatitude(null);
        setLongitude(null);
        mLatitudeA = null;
        mLongitudeA = null;
        mLatitudeB = null;
        mLongitudeB = null;
    }

    /**
     * Defaults to page 1, the configured page size and the configured radius; contracts, weekly
     * durations and the A/B points have no builder method and stay null after build().
     */
    public static class Builder {

        private int mPage = 1;
        private int mLimit = Config.getSearchLimitPerPage();
        private String mOrderBy;
        private String mSort;

        private List<String> mJobCategories;

        private Double mLatitude;
        private Double mLongitude;
        private Integer mDistance = Config.getSearchDefaultRadiusInKms();

        public Criteria.Builder page(int page) {
            mPage = page;
            return this;
        }

        public Criteria.Builder limit(int limit) {
            mLimit = limit;
            return this;
        }

        public Criteria.Builder orderBy(String orderBy) {
            mOrderBy = orderBy;
            return this;
        }

        public Criteria.Builder sort(String sort) {
            mSort = sort;
            return this;
        }

        public Criteria.Builder jobCategories(List<String> jobCategories) {
            mJobCategories = jobCategories;
            return this;
        }

        /**
         * Sets centre and distance in one call, replacing the default radius; for example
         * geo(48.85, 2.35, 10) yields a query centred there with distance 10.
         */
        public Criteria.Builder geo(double latitude, double longitude, int distance) {
            mLatitude = latitude;
            mLongitude = longitude;
            mDistance = distance;
            return this;
        }

        /**
         * Ignores the builder's own fields and changes the given criteria in place, so a query on
         * page 1 becomes page 2 and the same object is returned.
         */
        public Criteria next(Criteria criteria) {
            criteria.mPage++;
            return criteria;
        }

        /**
         * Copies each builder field into a new instance; the category list is assigned by
         * reference, so later changes to that list show in every Criteria built from it.
         */
        public Criteria build() {
            Criteria criteria = new Criteria();
            criteria.mPage = mPage;
            criteria.mLimit = mLimit;
            criteria.mOrderBy = mOrderBy;
            criteria.mSort = mSort;
            criteria.mJobCategories = mJobCategories;
            criteria.mLatitude = mLatitude;
            criteria.mLongitude = mLongitude;
            criteria.mLimit = mLimit;
            criteria.mDistance = mDistance;
            return criteria;
        }
    }
}
