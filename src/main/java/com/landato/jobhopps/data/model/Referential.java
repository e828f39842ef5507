/*
 * Groups the reference lists (companies, job categories, job titles, contract types, seniorities,
 * terms and charities) as Repo objects, plus a weekly duration list that is built locally when
 * none has been set. getCompanyByCode looks up a company in the stored list.
 */
package com.landato.jobhopps.data.model;

import java.util.Arrays;
import java.util.List;

public class Referential {

    private List<Company> companies;

    private Repo jobCategories;

    private Repo jobTitles;

    private Repo employmentContractTypes;

    private Repo seniorities;

    private Repo cgu;

    private Repo charities;

    /**
     * Stays null until a setter supplies it or getWeeklyDuration builds the default on its first
     * call.
     */
    private Repo weeklyDuration;

    public List<Company> getCompanies() {
        return companies;
    }

    public void setCompanies(List<Company> companies) {
        this.companies = companies;
    }

    public Repo getJobCategories() {
        return jobCategories;
    }

    public void setJobCategories(Repo jobCategories) {
        this.jobCategories = jobCategories;
    }

    public Repo getJobTitles() {
        return jobTitles;
    }

    public void setJobTitles(Repo jobTitles) {
        this.jobTitles = jobTitles;
    }

    public Repo getEmploymentContractTypes() {
        return employmentContractTypes;
    }

    public void setEmploymentContractTypes(Repo employmentContractTypes) {
        this.employmentContractTypes = employmentContractTypes;
    }

    public Repo getSeniorities() {
        return seniorities;
    }

    public void setSeniorities(Repo seniorities) {
        this.seniorities = seniorities;
    }

    public Repo getCgu() {
        return cgu;
    }

    public void setCgu(Repo cgu) {
        this.cgu = cgu;
    }

    public Repo getCharities() {
        return charities;
    }

    /**
     * Synchronized on the instance, so first calls from several threads build the default only
     * once. The keys are the strings "true" for full time and "false" for part time, and
     * Arrays.asList returns a fixed-size list, so items cannot be added to it.
     */
    public synchronized Repo getWeeklyDuration() {
        if(weeklyDuration == null) {
            RepoItem fullTimeItem = new RepoItem();
            fullTimeItem.setKey("true");
            fullTimeItem.setValue("Temps plein");

            RepoItem partItem = new RepoItem();
            partItem.setKey("false");
            partItem.setValue("Temps partiel");


            weeklyDuration = new Repo();
            weeklyDuration.setId("weeklyDuration");
            weeklyDuration.setType("weeklyDuration");
            weeklyDuration.setValues(Arrays.asList(fullTimeItem, partItem));
        }
        return weeklyDuration;
    }

    public void setWeeklyDuration(Repo weeklyDuration) {
        this.weeklyDuration = weeklyDuration;
    }

    /**
     * Scans the list in order and returns the first company whose code matches ignoring case, for
     * example "abc" matches "ABC", or null when none does; companies must have been set, otherwise
     * the loop throws a NullPointerException.
     */
    public Company getCompanyByCode(String code) {
        for (Company company : companies) {
            if (company.getCode().equalsIgnoreCase(code)) {
                return company;
            }
        }
        return null;
    }
}
