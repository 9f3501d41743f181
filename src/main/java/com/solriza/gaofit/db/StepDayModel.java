/*
 * Table entity with a getter and setter for every column, holding a day's steps both as received
 * from the watch and as stored. id is generated on insert. page records which of the two frames (1
 * or 2) the values came from.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One day's steps from the watch: totals plus the comma-separated per-slot values. A day arrives
 * in two frames (page 1 and 2) that DBHelper merges into one row per date.
 */
@Table(name = "step_day")
public class StepDayModel {

    @Column(name = "id", isId = true, autoGen = true)
    private int id;

    @Column(name = "date")
    private String date;

    @Column(name = "step")
    private int step;

    /**
     * Distance and calorie totals as the watch reports them (thousandths).
     */
    @Column(name = "distance")
    private int distance;

    /**
     * Reported the same way as distance, as an int in thousandths: for example, 12345 means 12.345
     * in the watch's unit.
     */
    @Column(name = "calorie")
    private int calorie;

    /**
     * Kept as one text column; splitting "0,120,35" on commas gives three slot values.
     */
    @Column(name = "steps")
    private String steps;

    @Column(name = "distances")
    private String distances;

    @Column(name = "calories")
    private String calories;

    /**
     * The day's step goal as it arrived with the data.
     */
    @Column(name = "target")
    private int target;

    @Column(name = "page")
    private int page;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCalorie() {
        return calorie;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public String getSteps() {
        return steps;
    }

    public void setSteps(String steps) {
        this.steps = steps;
    }

    public String getDistances() {
        return distances;
    }

    public void setDistances(String distances) {
        this.distances = distances;
    }

    public String getCalories() {
        return calories;
    }

    public void setCalories(String calories) {
        this.calories = calories;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
