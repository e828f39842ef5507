/*
 * Choice with an id, a label and a code. toString returns the label, which is the text a default
 * ArrayAdapter shows for each item.
 */
package com.landato.jobhopps.data.model;

public class SpinnerItem {

    private String id;

    private String label;

    private String code;

    public SpinnerItem(String id, String label, String code) {
        this.id = id;
        this.label = label;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
