/*
 * Adds one string field, GPS, with plain accessors, to BaseCommandMode's fields.
 */
package com.solriza.gaofit.model;

public class LocateIntervalMode extends BaseCommandMode {
    private String GPS;

    public String getGPS() {
        return GPS;
    }

    public void setGPS(String GPS) {
        this.GPS = GPS;
    }
}
