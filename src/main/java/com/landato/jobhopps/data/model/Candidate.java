/*
 * Candidate profile: identity, contact details, company (a companyId or an otherCompanyName),
 * seniority, charity, a job-seeker flag and alert criteria. Every field except id and
 * alertingCriterias has a getter and a setter; those two can only be read from outside.
 */
package com.landato.jobhopps.data.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Candidate implements Serializable {

    private String id;

    @Expose
    private String firstName;

    @Expose
    private String lastName;

    @Expose
    private String mail;

    @Expose
    private String phoneNumber;

    @Expose
    private String companyId;

    @Expose
    private String otherCompanyName;

    @Expose
    private String seniorityInCompany;

    @Expose
    private String charity;

    /**
     * Boxed, so it is null until set; unboxing getJobSeeker() into a boolean then throws
     * NullPointerException.
     */
    @Expose
    private Boolean jobSeeker;

    /**
     * AlertingCriteria implements Serializable, which Java serialization of a Candidate holding
     * alerts needs.
     */
    private List<AlertingCriteria> alertingCriterias;

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOtherCompanyName() {
        return otherCompanyName;
    }

    public void setOtherCompanyName(String otherCompanyName) {
        this.otherCompanyName = otherCompanyName;
    }

    public String getSeniorityInCompany() {
        return seniorityInCompany;
    }

    public void setSeniorityInCompany(String seniorityInCompany) {
        this.seniorityInCompany = seniorityInCompany;
    }

    public String getCharity() {
        return charity;
    }

    public void setCharity(String charity) {
        this.charity = charity;
    }

    public Boolean getJobSeeker() {
        return jobSeeker;
    }

    public void setJobSeeker(Boolean jobSeeker) {
        this.jobSeeker = jobSeeker;
    }

    public List<AlertingCriteria> getAlertingCriterias() {
        return alertingCriterias;
    }
}
