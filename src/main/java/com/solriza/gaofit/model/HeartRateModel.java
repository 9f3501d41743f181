package com.solriza.gaofit.model;

/**
 * A heart-rate record cached as JSON by CacheHelper under its date.
 */
public class HeartRateModel {

    private String dateTime;

    public String getDateTime() {
        return dateTime;
    }
}
