/*
 * Table entity filled only through setters: date, user, device and the day's totals. id and
 * uploaded have no setters, so every object built here carries 0 and false for them.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One day's step totals per user and device (SportHelper.addSport). "uploaded" marks rows already
 * sent to the server; new rows start false.
 */
@Table(name = "sport_day")
public class Sport {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "date")
    private String date;
    @Column(name = "user_id")
    private int userId;
    @Column(name = "device_id")
    private int deviceId;
    @Column(name = "step")
    private int step;
    /**
     * calorie and distance are floats, unlike step and target, so fractional totals are kept.
     */
    @Column(name = "calorie")
    private float calorie;
    @Column(name = "distance")
    private float distance;
    /**
     * The goal is stored on each row, so changing the goal later leaves earlier days with the goal
     * they had.
     */
    @Column(name = "target")
    private int target;
    @Column(name = "uploaded")
    private boolean uploaded;

    public void setDate(String date) {
        this.date = date;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setTarget(int target) {
        this.target = target;
    }
}
