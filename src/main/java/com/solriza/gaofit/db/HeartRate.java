/*
 * Plain xUtils-mapped row of the heart_rate table holding one heart-rate value with its device id
 * and time string; the accessors only read and write fields.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "heart_rate")
public class HeartRate {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "device_id")
    private int deviceId;

    @Column(name = "hr")
    private int hr;

    @Column(name = "time")
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHr() {
        return hr;
    }

    public void setHr(int hr) {
        this.hr = hr;
    }

    public String getTime() {
        return this.time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

}//end class
