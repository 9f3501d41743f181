/*
 * Holds one sleep summary's total, light, deep and wake durations as strings, plus an optional
 * date; values are stored and returned unchanged with no parsing or totals.
 */
package com.solriza.gaofit.model;

public class SleepDataModel {

    private String date;

    private String sleepDuration;
    private String lightDuration;
    private String deepDuration;
    private String wakeDuration;

    /**
     * The only constructor, so every instance starts with all four durations, passed in the order
     * sleep, light, deep, wake; date is not taken here and stays null until setDate.
     */
    public SleepDataModel(String sleepDuration, String lightDuration, String deepDuration, String wakeDuration) {
        this.sleepDuration = sleepDuration;
        this.lightDuration = lightDuration;
        this.deepDuration = deepDuration;
        this.wakeDuration = wakeDuration;
    }

    public String getDate() {
        return date;
    }

    public String getDeepDuration() {
        return deepDuration;
    }

    public String getLightDuration() {
        return lightDuration;
    }

    public String getSleepDuration() {
        return sleepDuration;
    }

    public String getWakeDuration() {
        return wakeDuration;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepDuration(String deepDuration) {
        this.deepDuration = deepDuration;
    }

    public void setLightDuration(String lightDuration) {
        this.lightDuration = lightDuration;
    }

    public void setSleepDuration(String sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public void setWakeDuration(String wakeDuration) {
        this.wakeDuration = wakeDuration;
    }
}
