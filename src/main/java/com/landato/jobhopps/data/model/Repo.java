/*
 * Typed list of key and value pairs with an id; id and type can be set but not read.
 */
package com.landato.jobhopps.data.model;

import java.util.List;

public class Repo {

    private String id;

    private String type;

    private List<RepoItem> values;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<RepoItem> getValues() {
        return values;
    }

    public void setValues(List<RepoItem> values) {
        this.values = values;
    }
}
