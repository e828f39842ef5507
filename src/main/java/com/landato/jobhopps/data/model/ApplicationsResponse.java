/*
 * Holds one page of a candidate's application history: the total number of results, the number of
 * pages and the offers on this page.
 */
package com.landato.jobhopps.data.model;

import java.util.List;

public class ApplicationsResponse {

    private int numTotal;

    private int numPageTotal;

    /**
     * getOffers and setOffers read and write this field, so callers use the same accessor names as
     * on the search and notification responses.
     */
    private List<Offer> historyResult;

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
        return historyResult;
    }

    public void setOffers(List<Offer> historyResult) {
        this.historyResult = historyResult;
    }
}
