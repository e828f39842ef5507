/*
 * Company with an id, a name and a code, all read-only here.
 */
package com.landato.jobhopps.data.model;

public class Company {

    private String id;

    private String name;

    private String code;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
