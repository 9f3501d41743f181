/*
 * Holds one xUtils-mapped row of the uric_acid_day table: a day's uric acid summary with int
 * average, last, maximum and minimum values, the times of the last, maximum and minimum readings,
 * a running total and count, the day's readings as one string, an originalValue string and a
 * calibration time. Getters and setters copy fields only, so whoever writes the row keeps the
 * statistics consistent with each other. Because every value is an int, an average computed from
 * total and count loses its fraction unless the writer rounds it.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Name: UricAcidDayModel
 */

@Table(name = "uric_acid_day")
public class UricAcidDayModel {

    /**
     * autoGen lets the database assign this key on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;//主键

    @Column(name = "date_time")
    private String dateTime;//日期

    @Column(name = "avg_value")
    private int avgValue;//平均值

    @Column(name = "last_value")
    private int lastValue;//最后一次测量值

    @Column(name = "last_time")
    private String lastTime;//最后一次时间

    @Column(name = "max_value_time")
    private String maxValueTime;//最大者时间
    @Column(name = "min_value_time")
    private String minValueTime;//最小者时间

    @Column(name = "max_value")
    private int maxValue;//最大值

    @Column(name = "min_value")
    private int minValue;//最小值


    /**
     * Field and column names differ: the column is ric_acid_values, so raw SQL must use that
     * spelling while Java code uses uricAcidValues.
     */
    @Column(name = "ric_acid_values")
    private String uricAcidValues;//全天测量值

    @Column(name = "count")
    private int count;//统计次数

    /**
     * An int sum: with count 3 and total 1000, integer division gives an average of 333, dropping
     * the .33.
     */
    @Column(name = "total_value")
    private int totalValue;//全天尿酸数值总和

    /**
     * Text column kept beside the int values; its content is whatever the writer stores, with no
     * parsing here.
     */
    @Column(name = "original_value")
    private String originalValue;//原始值

    @Column(name = "page")
    private int page;//一天发分包读取次数

    /**
     * Stored as a plain string column; nothing in this class parses or compares it with the
     * reading times.
     */
    @Column(name = "calibration_time")
    private String calibrationTime;//校准时间

    public int getAvgValue() {
        return avgValue;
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

    public int getId() {
        return id;
    }

    public String getLastTime() {
        return lastTime;
    }

    public int getLastValue() {
        return lastValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public String getMaxValueTime() {
        return maxValueTime;
    }

    public int getMinValue() {
        return minValue;
    }

    public String getMinValueTime() {
        return minValueTime;
    }

    public String getOriginalValue() {
        return originalValue;
    }

    public int getPage() {
        return page;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public String getUricAcidValues() {
        return uricAcidValues;
    }

    public void setAvgValue(int avgValue) {
        this.avgValue = avgValue;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setLastValue(int lastValue) {
        this.lastValue = lastValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

    public void setMaxValueTime(String maxValueTime) {
        this.maxValueTime = maxValueTime;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMinValueTime(String minValueTime) {
        this.minValueTime = minValueTime;
    }

    public void setOriginalValue(String originalValue) {
        this.originalValue = originalValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public void setUricAcidValues(String uricAcidValues) {
        this.uricAcidValues = uricAcidValues;
    }

    @Override
    public String toString() {
        // Lists the mapped fields for logging except originalValue and calibrationTime, which are
        // not printed.
        return "UricAcidDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgValue=" + avgValue +
                ", lastValue=" + lastValue +
                ", lastTime='" + lastTime + '\'' +
                ", maxValueTime='" + maxValueTime + '\'' +
                ", minValueTime='" + minValueTime + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", uricAcidValues='" + uricAcidValues + '\'' +
                ", count=" + count +
                ", totalValue=" + totalValue +
                ", page=" + page +
                '}';
    }
}//end class
