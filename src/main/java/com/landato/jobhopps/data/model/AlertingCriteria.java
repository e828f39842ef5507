/*
 * Alert settings for a candidate: a title, a list of job category keys and a Localisation for the
 * area to search. It is Serializable, and so is Localisation, so the whole object can be
 * serialized together. The id has a getter only.
 */
package com.landato.jobhopps.data.model;

import java.io.Serializable;
import java.util.List;

public class AlertingCriteria implements Serializable {

    private String id;

    private String title;

    private List<String> jobCategoriesKey;

    private Localisation localisation;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getJobCategoriesKey() {
        return jobCategoriesKey;
    }

    public void setJobCategoriesKey(List<String> jobCategoriesKey) {
        this.jobCategoriesKey = jobCategoriesKey;
    }

    public Localisation getLocalisation() {
        return localisation;
    }

    public void setLocalisation(Localisation localisation) {
        this.localisation = localisation;
    }
}
