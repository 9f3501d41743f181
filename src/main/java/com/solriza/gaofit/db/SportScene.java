/*
 * Holds one xUtils-mapped row of the sport_scene table describing a single workout: a type code,
 * start and end Date values, sportTime, a step count, distance, calorie, altitude, average speed,
 * pace data and an uploaded flag. Getters and setters only copy fields, and no method derives
 * sportTime from the two dates or avgSpeed from distance and time, so writers set each value
 * themselves. This class has no toString, so logging it shows the default Object text rather than
 * its fields.
 */
package com.solriza.gaofit.db;

import java.util.Date;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Name: SportScene
 */

@Table(name = "sport_scene")
public class SportScene {

    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "type")
    private int type;

    @Column(name = "running_pace")
    private int runningPace;

    /**
     * This column name is camelCase, unlike the snake_case names around it, so raw queries must
     * spell it exactly as strideFrequency.
     */
    @Column(name = "strideFrequency")
    private String strideFrequency;

    /**
     * java.util.Date is mutable and the setter keeps the passed reference, so later changes to
     * that Date object show through this row, and the getter hands out the same object.
     */
    @Column(name = "start_time")
    private Date startTime;


    @Column(name = "end_time")
    private Date endTime;


    @Column(name = "sport_time")
    private long sportTime;


    @Column(name = "step")
    private int step;


    /**
     * Pace data kept as one text column, separate from the single int runningPace.
     */
    @Column(name = "paces")
    private String paces;

    @Column(name = "altitude")
    private float altitude;

    @Column(name = "calorie")
    private float calorie;

    @Column(name = "distance")
    private float distance;

    @Column(name = "avg_speed")
    private double avgSpeed;

    /**
     * Boolean column; its getter is isUploaded, following the JavaBean is-prefix naming for
     * booleans.
     */
    @Column(name = "uploaded")
    private boolean uploaded;

    public float getAltitude() {
        return altitude;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public Date getEndTime() {
        return endTime;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPaces() {
        return paces;
    }

    public void setPaces(String paces) {
        this.paces = paces;
    }

    public int getRunningPace() {
        return runningPace;
    }

    public void setRunningPace(int runningPace) {
        this.runningPace = runningPace;
    }

    public long getSportTime() {
        return sportTime;
    }

    public void setSportTime(long sportTime) {
        this.sportTime = sportTime;
    }

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStrideFrequency() {
        return strideFrequency;
    }

    public void setStrideFrequency(String strideFrequency) {
        this.strideFrequency = strideFrequency;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }
}//end class
