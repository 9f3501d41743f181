/*
 * Maps one row of the xUtils blood_pressure_day table, a per-day blood pressure record. For the
 * diastolic and systolic series it keeps int average, last, maximum, minimum and total values, the
 * time of each maximum and minimum, and a string of values. It also holds a shared last time, a
 * reading count, a page number and a calibration time. Every member is a stored field or its
 * accessor, and nothing derives the averages, extremes or totals, so the code that fills a row
 * sets each one itself and keeps them consistent.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "blood_pressure_day")
public class BloodPressureDayModel {

    /**
     * autoGen = true lets the database assign the id when a new row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "date_time")
    private String dateTime;
    /**
     * All pressure values are ints, so a fractional average has to be turned into a whole number
     * by the caller before it is set; unset values read as 0.
     */
    @Column(name = "avg_diastole_value")
    private int avgDiastoleValue;
    @Column(name = "avg_systolic_value")
    private int avgSystolicValue;
    @Column(name = "last_diastole_value")
    private int lastDiastoleValue;
    @Column(name = "last_systolic_value")
    private int lastSystolicValue;
    @Column(name = "max_diastole_value")
    private int maxDiastoleValue;
    @Column(name = "min_diastole_value")
    private int minDiastoleValue;
    @Column(name = "max_systolic_value")
    private int maxSystolicValue;
    @Column(name = "min_systolic_value")
    private int minSystolicValue;
    /**
     * Each extreme has its own time string, so the maximum and minimum of each series can come
     * from different readings.
     */
    @Column(name = "min_systolic_time")
    private String minSystolicTime;
    @Column(name = "max_systolic_time")
    private String maxSystolicTime;
    @Column(name = "min_diastole_time")
    private String minDiastoleTime;
    @Column(name = "max_diastole_time")
    private String maxDiastoleTime;
    /**
     * lastTime is shared by both last values; there is no separate time for each series.
     */
    @Column(name = "last_time")
    private String lastTime;
    /**
     * The value strings are stored as given, with no parsing or checks here.
     */
    @Column(name = "diastole_values")
    private String diastoleValues;
    @Column(name = "systolic_values")
    private String systolicValues;
    @Column(name = "count")
    private int count;

    /**
     * Unlike the blood fat model, this table stores only a calibration time, with no calibration
     * value column.
     */
    @Column(name = "calibration_time")
    private String calibrationTime;

    public int getAvgDiastoleValue() {
        return avgDiastoleValue;
    }

    public int getAvgSystolicValue() {
        return avgSystolicValue;
    }

    public String getCalibrationTime() {
        return calibrationTime;
    }

    public int getCount() {
        return count;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDiastoleValues() {
        return diastoleValues;
    }

    public int getId() {
        return id;
    }

    public int getLastDiastoleValue() {
        return lastDiastoleValue;
    }

    public int getLastSystolicValue() {
        return lastSystolicValue;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getMaxDiastoleTime() {
        return maxDiastoleTime;
    }

    public int getMaxDiastoleValue() {
        return maxDiastoleValue;
    }

    public String getMaxSystolicTime() {
        return maxSystolicTime;
    }

    public int getMaxSystolicValue() {
        return maxSystolicValue;
    }

    public String getMinDiastoleTime() {
        return minDiastoleTime;
    }

    public int getMinDiastoleValue() {
        return minDiastoleValue;
    }

    public String getMinSystolicTime() {
        return minSystolicTime;
    }

    public int getMinSystolicValue() {
        return minSystolicValue;
    }

    public int getPage() {
        return page;
    }

    public String getSystolicValues() {
        return systolicValues;
    }

    public int getTotalDiastoleValue() {
        return totalDiastoleValue;
    }

    public int getTotalSystolicValue() {
        return totalSystolicValue;
    }

    public void setAvgDiastoleValue(int avgDiastoleValue) {
        this.avgDiastoleValue = avgDiastoleValue;
    }

    public void setAvgSystolicValue(int avgSystolicValue) {
        this.avgSystolicValue = avgSystolicValue;
    }

    public void setCalibrationTime(String calibrationTime) {
        this.calibrationTime = calibrationTime;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDiastoleValues(String diastoleValues) {
        this.diastoleValues = diastoleValues;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastDiastoleValue(int lastDiastoleValue) {
        this.lastDiastoleValue = lastDiastoleValue;
    }

    public void setLastSystolicValue(int lastSystolicValue) {
        this.lastSystolicValue = lastSystolicValue;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setMaxDiastoleTime(String maxDiastoleTime) {
        this.maxDiastoleTime = maxDiastoleTime;
    }

    public void setMaxDiastoleValue(int maxDiastoleValue) {
        this.maxDiastoleValue = maxDiastoleValue;
    }

    public void setMaxSystolicTime(String maxSystolicTime) {
        this.maxSystolicTime = maxSystolicTime;
    }

    public void setMaxSystolicValue(int maxSystolicValue) {
        this.maxSystolicValue = maxSystolicValue;
    }

    public void setMinDiastoleTime(String minDiastoleTime) {
        this.minDiastoleTime = minDiastoleTime;
    }

    public void setMinDiastoleValue(int minDiastoleValue) {
        this.minDiastoleValue = minDiastoleValue;
    }

    public void setMinSystolicTime(String minSystolicTime) {
        this.minSystolicTime = minSystolicTime;
    }

    public void setMinSystolicValue(int minSystolicValue) {
        this.minSystolicValue = minSystolicValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setSystolicValues(String systolicValues) {
        this.systolicValues = systolicValues;
    }

    public void setTotalDiastoleValue(int totalDiastoleValue) {
        this.totalDiastoleValue = totalDiastoleValue;
    }

    public void setTotalSystolicValue(int totalSystolicValue) {
        this.totalSystolicValue = totalSystolicValue;
    }

    /**
     * Totals are set as whole values by callers, and this class never adds readings to them.
     */
    @Column(name = "total_systolic_value")
    private int totalSystolicValue;
    @Column(name = "total_diastole_value")
    private int totalDiastoleValue;
    @Column(name = "page")
    private int page;

    @Override
    public String toString() {
        return "BloodPressureDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgDiastoleValue=" + avgDiastoleValue +
                ", avgSystolicValue=" + avgSystolicValue +
                ", lastDiastoleValue=" + lastDiastoleValue +
                ", lastSystolicValue=" + lastSystolicValue +
                ", maxDiastoleValue=" + maxDiastoleValue +
                ", minDiastoleValue=" + minDiastoleValue +
                ", maxSystolicValue=" + maxSystolicValue +
                ", minSystolicValue=" + minSystolicValue +
                ", minSystolicTime='" + minSystolicTime + '\'' +
                ", maxSystolicTime='" + maxSystolicTime + '\'' +
                ", minDiastoleTime='" + minDiastoleTime + '\'' +
                ", maxDiastoleTime='" + maxDiastoleTime + '\'' +
                ", lastTime='" + lastTime + '\'' +
                ", diastoleValues='" + diastoleValues + '\'' +
                ", systolicValues='" + systolicValues + '\'' +
                ", count=" + count +
                ", totalSystolicValue=" + totalSystolicValue +
                ", totalDiastoleValue=" + totalDiastoleValue +
                ", page=" + page +
                '}';
    }
}
