/*
 * Plain value holder for two string fields, IMEI and O, with getters and setters; subclasses add
 * more fields.
 */
package com.solriza.gaofit.model;

public class BaseCommandMode {
    private String IMEI;
    private String O;

    public String getIMEI() {
        return IMEI;
    }

    public String getO() {
        return O;
    }

    public void setIMEI(String IMEI) {
        this.IMEI = IMEI;
    }

    public void setO(String O) {
        this.O = O;
    }
}
