/*
 * Hourly counterpart of the day entity, filled only through setters. id and uploaded have no
 * setters, so uploaded stays false on objects built here.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Step totals for one hour ("yyyy-MM-dd HH") per user and device (SportDetailHelper).
 */
@Table(name = "sport_detail")
public class SportDetail {

    @Column(name = "id", isId = true)
    private int id;
    /**
     * The hour format zero-pads every part, so sorting these strings as text also orders them by
     * time.
     */
    @Column(name = "time")
    private String time;
    @Column(name = "user_id")
    private int userId;
    @Column(name = "device_id")
    private int deviceId;
    @Column(name = "step")
    private int step;
    /**
     * Stored as a float like distance, so hourly fractions are not rounded away.
     */
    @Column(name = "calorie")
    private float calorie;
    @Column(name = "distance")
    private float distance;
    @Column(name = "uploaded")
    private boolean uploaded;

    public void setTime(String time) {
        this.time = time;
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
}
