/*
 * Job offer with its place, contract details, customer, media and links, plus a distance and an
 * application date that can be set afterwards. It implements the Maps clustering ClusterItem, so a
 * ClusterManager can group offers into markers from getPosition, using getTitle and getSnippet
 * (the city) as the marker texts. Identity rests on id alone: equals and hashCode ignore every
 * other field.
 */
package com.landato.jobhopps.data.model;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

public class Offer implements ClusterItem {

    private String id;

    private String offerId;

    private String title;

    private String city;

    private String zipCode;

    private String address;

    /**
     * Primitive doubles hold 0.0 when never set, so getPosition then returns the point 0,0 rather
     * than null.
     */
    private double latitude;

    private double longitude;

    private String employmentContractType;

    private String commentNumberOfHours;

    private Long createdDate;

    private String color;

    private Customer customer;

    private List<Media> medias;

    private Media mapMarker;

    private String mission;

    private String description;

    private String appShortUrl;

    private String applyUrl;

    private boolean openInApp;

    /**
     * Boxed and settable, unlike most fields, so null means no distance has been set.
     */
    private Double distance;

    private Long applicationDate;

    public String getId() {
        return id;
    }

    public String getOfferId() {
        return offerId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return city;
    }

    @Override
    public LatLng getPosition() {
        // Builds a new LatLng from the current latitude and longitude on each call, so the next
        // call reflects any setLatitude or setLongitude.
        return new LatLng(latitude, longitude);
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getEmploymentContractType() {
        return employmentContractType;
    }

    public String getCommentNumberOfHours() {
        return commentNumberOfHours;
    }

    public Long getCreatedDate() {
        return createdDate;
    }

    public String getColor() {
        return color;
    }

    public Customer getCustomer() {
        return customer;
    }

    public List<Media> getMedias() {
        return medias;
    }

    public Media getMapMarker() {
        return mapMarker;
    }

    public String getMission() {
        return mission;
    }

    public String getDescription() {
        return description;
    }

    public String getAppShortUrl() {
        return appShortUrl;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    public boolean isOpenInApp() {
        return openInApp;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Long getApplicationDate() {
        return applicationDate;
    }

    public void setApplicationDate(Long applicationDate) {
        this.applicationDate = applicationDate;
    }

    /**
     * Two offers with id 4801 are equal whatever their other fields hold, so a HashSet keeps only
     * one of them. An offer with a null id equals only itself. Because the check uses instanceof,
     * a subclass of Offer can compare equal as well.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Offer)) return false;
        return id != null && id.equals(((Offer) o).id);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return id != null ? id.hashCode() : 0;
    }

    public static class Customer {

        private String name;

        private Media logo;

        public String getName() {
            return name;
        }

        public Media getLogo() {
            return logo;
        }
    }

    public static class Media {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
