/*
 * Holds the offer id and candidate id of an application; both can be set but not read here.
 */
package com.landato.jobhopps.data.model;

public class Application {

    private String offerId;

    private String candidateId;

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public void setCandidateId(String candidateId) {
        this.candidateId = candidateId;
    }
}
