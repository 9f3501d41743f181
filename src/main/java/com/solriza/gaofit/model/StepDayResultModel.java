/*
 * Plain mutable holder for one day of step data: day totals (step, distance, calorie, target), a
 * list of integers under steps, and a list of StepTypeDetailModel segments under runMotion. The
 * getters and setters only copy fields and add no checks or defaults.
 */
package com.solriza.gaofit.model;

import java.util.List;

public class StepDayResultModel {

    private float calorie;


    private String date;


    private float distance;


    private String id;

    /**
     * The getter and setter pass this list reference through unchanged, so changes a caller makes
     * to the list show up in this model. It stays null until it is set.
     */
    private List<StepTypeDetailModel > runMotion;



    private int step;

    private List<Integer> steps;

    /**
     * No fallback applies here, unlike User.getTarget, so an unset target reads as 0.
     */
    private int target;



    public float getCalorie() {
        return calorie;
    }

    public String getDate() {
        return date;
    }

    public float getDistance() {
        return distance;
    }

    public String getId() {
        return id;
    }

    public List<StepTypeDetailModel> getRunMotion() {
        return runMotion;
    }

    public int getStep() {
        return step;
    }

    public List<Integer> getSteps() {
        return steps;
    }

    public int getTarget() {
        return target;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRunMotion(List<StepTypeDetailModel> runMotion) {
        this.runMotion = runMotion;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setSteps(List<Integer> steps) {
        this.steps = steps;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
