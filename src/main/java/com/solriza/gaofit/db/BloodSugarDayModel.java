/*
 * Holds one xUtils-mapped row of the blood_sugar_day table: a day's blood sugar summary with
 * average, last, maximum and minimum readings, a running total and count, and all of the day's
 * readings kept as one string. The class only stores values; its getters and setters copy fields
 * without checks, and the xUtils database layer loads and saves it through the @Column mappings,
 * so queries must use the table and column names given here. Nothing in the class ties the derived
 * values to each other.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "blood_sugar_day")
public class BloodSugarDayModel {

    /**
     * autoGen means the database assigns this key on insert, so callers do not choose it.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;//主键

    @Column(name = "date_time")
    private String dateTime;//日期

    @Column(name = "avg_value")
    private float avgValue;//平均值

    @Column(name = "last_value")
    private float lastValue;//最后一次测量值

    @Column(name = "max_value")
    private float maxValue;//最大值

    @Column(name = "min_value")
    private float minValue;//最小值

    /**
     * Kept as a single text column, so the list format used by the code that writes it must be
     * parsed back by whoever reads it.
     */
    @Column(name = "blood_sugar_values")
    private String bloodSugarValues;//全天测量值

    @Column(name = "count")
    private int count;//统计次数

    /**
     * Each setter changes only its own field, so a writer adding a reading must update totalValue,
     * count and avgValue together, e.g. total 30.0 over count 5 gives an average of 6.0.
     */
    @Column(name = "total_value")
    private float totalValue;//全天血糖数值总和

    @Column(name = "page")
    private int page;//一天发分包读取次数

    /**
     * Mapped to a column like the other fields, but not printed by toString.
     */
    @Column(name = "calibration_time")
    private String calibrationTime;

    public float getAvgValue() {
        return avgValue;
    }

    public String getBloodSugarValues() {
        return bloodSugarValues;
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

    public float getLastValue() {
        return lastValue;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getPage() {
        return page;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }

    public void setBloodSugarValues(String bloodSugarValues) {
        this.bloodSugarValues = bloodSugarValues;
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

    public void setLastValue(float lastValue) {
        this.lastValue = lastValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }

    @Override
    public String toString() {
        return "BloodSugarDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgValue=" + avgValue +
                ", lastValue=" + lastValue +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", bloodSugarValues='" + bloodSugarValues + '\'' +
                ", count=" + count +
                ", totalValue=" + totalValue +
                ", page=" + page +
                '}';
    }

}
