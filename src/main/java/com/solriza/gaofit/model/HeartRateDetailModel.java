package com.solriza.gaofit.model;

/**
 * One point of a heart-rate chart: the hour or date it stands for and the average rate there.
 */
public class HeartRateDetailModel {

    private String date;
    private int avgHR;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getAvgHR() {
        return avgHR;
    }

    public void setAvgHR(int avgHR) {
        this.avgHR = avgHR;
    }

    /**
     * One reading within a detail; the heart-rate and blood-oxygen screens keep lists of them.
     */
    public static class HeartRate {
    }
}
