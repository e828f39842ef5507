/*
 * Holds one page of notification results: the total number of results, the number of pages and the
 * offers on this page.
 */
package com.landato.jobhopps.data.model;

import java.util.List;

public class NotificationsResponse {
    private int numTotal;

    private int numPageTotal;

    /**
     * May be null when no list has been set; callers that iterate it must check for that.
     */
    private List<Offer> offers;

    public int getNumTotal() {
        return numTotal;
    }

    public void setNumTotal(int numTotal) {
        this.numTotal = numTotal;
    }

    public int getNumPageTotal() {
        return numPageTotal;
    }

    public void setNumPageTotal(int numPageTotal) {
        this.numPageTotal = numPageTotal;
    }

    public List<Offer> getOffers() {
        return offers;
    }

    public void setOffers(List<Offer> offers) {
        this.offers = offers;
    }
}
