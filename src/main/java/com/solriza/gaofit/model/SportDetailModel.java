/*
 * Mutable record of one day's steps, distance, calories and step target. Each field has a getter
 * and setter, so code can build it before caching or read it back after parsing; numbers read 0
 * and date null until set.
 */
package com.solriza.gaofit.model;

/**
 * One day's step totals, cached as JSON under "SPORT_" plus yyyyMMdd.
 */
public class SportDetailModel {
    private String date;
    private int step;
    private float distance;
    private float calorie;
    private int target;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
