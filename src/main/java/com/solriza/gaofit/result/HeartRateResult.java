package com.solriza.gaofit.result;

/**
 * Heart-rate figures for a period, cached as JSON by CacheHelper under its date.
 */
public class HeartRateResult {

    private String date;

    public String getDate() {
        return date;
    }
}
