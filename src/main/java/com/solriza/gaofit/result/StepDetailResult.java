/*
 * Holds aggregated step figures for one period: the count fields are totals, the avg fields their
 * averages, and sportDetail maps a date string to its StepDayModel record. Every field except date
 * has a setter, so code can fill or overwrite them after parsing; date is only readable, and every
 * int field reads 0 until set.
 */
package com.solriza.gaofit.result;

import com.solriza.gaofit.db.StepDayModel;

import java.util.Map;

/**
 * Step, distance and calorie totals and daily averages for a week, month or year, with the day
 * (or month) records keyed by date in sportDetail.
 */
public class StepDetailResult {

    private String date;
    /**
     * The averages are ints, so a fractional average has to be rounded or cut to a whole number
     * before it is stored.
     */
    private int stepCount;
    private int stepAvg;
    private int distanceCount;
    private int distanceAvg;
    private int calorieCount;
    private int calorieAvg;
    /**
     * Stays null until setSportDetail is called or a parser fills it, so readers must handle a
     * null map as well as missing date keys.
     */
    private Map<String, StepDayModel> sportDetail;

    public String getDate() {
        return date;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getStepAvg() {
        return stepAvg;
    }

    public void setStepAvg(int stepAvg) {
        this.stepAvg = stepAvg;
    }

    public int getDistanceCount() {
        return distanceCount;
    }

    public void setDistanceCount(int distanceCount) {
        this.distanceCount = distanceCount;
    }

    public int getDistanceAvg() {
        return distanceAvg;
    }

    public void setDistanceAvg(int distanceAvg) {
        this.distanceAvg = distanceAvg;
    }

    public int getCalorieCount() {
        return calorieCount;
    }

    public void setCalorieCount(int calorieCount) {
        this.calorieCount = calorieCount;
    }

    public int getCalorieAvg() {
        return calorieAvg;
    }

    public void setCalorieAvg(int calorieAvg) {
        this.calorieAvg = calorieAvg;
    }

    public Map<String, StepDayModel> getSportDetail() {
        return sportDetail;
    }

    public void setSportDetail(Map<String, StepDayModel> sportDetail) {
        this.sportDetail = sportDetail;
    }
}
