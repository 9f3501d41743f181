/*
 * Serializable bean for one shared sport summary: calories and distance as floats, step, maxStep
 * and totalStep counts, a queryType code and start and end times kept as strings. Accessors only
 * copy values in and out, and nothing relates step to totalStep or the times to each other.
 */
package com.solriza.gaofit.model;

import java.io.Serializable;

public class ShareSportModel implements Serializable {

    private float calorie;

    private float distance;

    private String endTime;

    private int maxStep;

    private int queryType;

    /**
     * Capitalised field name; getStartTime and setStartTime map to it, and the setter needs no
     * this. because its parameter is the lowercase startTime.
     */
    private String StartTime;

    private int step;

    private int totalStep;

    public float getCalorie() {
        return calorie;
    }

    public float getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getMaxStep() {
        return maxStep;
    }

    public int getQueryType() {
        return queryType;
    }

    public String getStartTime() {
        return StartTime;
    }

    public int getStep() {
        return step;
    }

    public int getTotalStep() {
        return totalStep;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setTotalStep(int totalStep) {
        this.totalStep = totalStep;
    }
}
