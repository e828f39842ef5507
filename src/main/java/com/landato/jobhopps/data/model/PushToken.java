/*
 * Push token record: the token value plus the device, OS and version it belongs to. Only value can
 * be read back.
 */
package com.landato.jobhopps.data.model;

public class PushToken {

    private String value;

    private String device;

    private String os;

    private String version;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
