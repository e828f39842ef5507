/*
 * Carries a single offer count; it is marked @Expose, so Gson instances that skip unannotated
 * fields still read and write it.
 */
package com.landato.jobhopps.data.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Count implements Serializable {

    @Expose
    private int numberOfOffers;

    public int getNumberOfOffers() {
        return numberOfOffers;
    }

    public void setNumberOfOffers(int numberOfOffers) {
        this.numberOfOffers = numberOfOffers;
    }
}
