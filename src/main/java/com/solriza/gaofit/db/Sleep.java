/*
 * Table entity written only through setters. id and uploaded have no setters, so objects built
 * here keep Java's defaults for them, 0 and false.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * One night's sleep summary, one row per date (DBHelper.addSleep). types holds the per-segment
 * sleep types as given by the device.
 */
@Table(name = "sleep")
public class Sleep {

    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "date")
    private String date;
    /**
     * begin_time and end_time are stored as strings, so any ordering or comparison on them in
     * queries is textual, not by time.
     */
    @Column(name = "begin_time")
    private String beginTime;
    @Column(name = "end_time")
    private String endTime;
    @Column(name = "light_sleep_time")
    private int lightSleepTime;
    @Column(name = "deep_sleep_time")
    private int deepSleepTime;
    /**
     * A single text column, so the segment sequence must be encoded into and decoded from one
     * string by callers.
     */
    @Column(name = "types")
    private String types;
    @Column(name = "uploaded")
    private boolean uploaded;

    public void setDate(String date) {
        this.date = date;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setLightSleepTime(int lightSleepTime) {
        this.lightSleepTime = lightSleepTime;
    }

    public void setDeepSleepTime(int deepSleepTime) {
        this.deepSleepTime = deepSleepTime;
    }

    public void setTypes(String types) {
        this.types = types;
    }
}
