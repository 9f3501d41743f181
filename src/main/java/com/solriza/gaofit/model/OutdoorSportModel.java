/*
 * Read-only monthly totals and averages. No setter or constructor writes the private fields, so
 * only reflective parsing such as a JSON mapper fills them; otherwise numbers read 0 and strings
 * null.
 */
package com.solriza.gaofit.model;

/**
 * One month's outdoor sport summary as the server sends it.
 */
public class OutdoorSportModel {
    private int totalNumber;
    private String totalTime;
    private double totalMileage;
    private double avgSpeed;
    private String avgMatchSpeed;

    public int getTotalNumber() {
        return totalNumber;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public double getTotalMileage() {
        return totalMileage;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public String getAvgMatchSpeed() {
        return avgMatchSpeed;
    }
}
