/*
 * Extends BaseCommandMode with three more string fields, INT, SWI and TOUT, each a plain getter
 * and setter with no checks or conversion, so any string or null is stored as given.
 */
package com.solriza.gaofit.model;

public class ExigentPositionMode extends BaseCommandMode {
    private String INT;
    private String SWI;
    private String TOUT;

    public String getINT() {
        return INT;
    }

    public String getSWI() {
        return SWI;
    }

    public String getTOUT() {
        return TOUT;
    }

    public void setINT(String INT) {
        this.INT = INT;
    }

    public void setSWI(String SWI) {
        this.SWI = SWI;
    }

    public void setTOUT(String TOUT) {
        this.TOUT = TOUT;
    }
}
