/*
 * Map point with a search distance. All three fields are boxed, so they stay null when unset;
 * distance can be set but not read here.
 */
package com.landato.jobhopps.data.model;

import java.io.Serializable;

public class Localisation implements Serializable {

    private Double latitude;

    private Double longitude;

    private Integer distance;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }
}
