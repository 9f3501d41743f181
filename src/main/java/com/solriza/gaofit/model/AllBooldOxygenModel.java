/*
 * Plain holder for one day's blood-oxygen summary: the date, the highest, lowest and latest
 * readings, the time of the latest record, and a map of readings by detail time. Each field is
 * only stored and returned, with no checks or derived values.
 */
package com.solriza.gaofit.model;

import java.util.Map;

public class AllBooldOxygenModel {

    private String date;    //测量日期
    private int maxBooldOxygen; // 最大血氧值
    private int minBooldOxygen; //  最小血氧值
    private int lastBooldOxygen; //最近一次血氧值
    private String lastRecordTime; //最近记录的时间
    /**
     * Package-private and null until setDateAllBooldOxygen runs; the setter keeps the given map
     * itself, so later changes to that map show here.
     */
    Map<String, Integer> dateAllBooldOxygen;   //详情时间

    public String getDate() {
        return date;
    }

    public Map<String, Integer> getDateAllBooldOxygen() {
        return dateAllBooldOxygen;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public int getMaxBooldOxygen() {
        return maxBooldOxygen;
    }

    public int getMinBooldOxygen() {
        return minBooldOxygen;
    }

    /**
     * Reads lastBooldOxygen; this getter and its setter are named New, not Last, so callers must
     * use these names.
     */
    public int getNewBooldOxygen() {
        return lastBooldOxygen;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateAllBooldOxygen(Map<String, Integer> dateAllBooldOxygen) {
        this.dateAllBooldOxygen = dateAllBooldOxygen;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public void setMaxBooldOxygen(int maxBooldOxygen) {
        this.maxBooldOxygen = maxBooldOxygen;
    }

    public void setMinBooldOxygen(int minBooldOxygen) {
        this.minBooldOxygen = minBooldOxygen;
    }

    public void setNewBooldOxygen(int lastBooldOxygen) {
        this.lastBooldOxygen = lastBooldOxygen;
    }
}
