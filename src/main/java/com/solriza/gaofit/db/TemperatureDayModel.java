/*
 * Holds one xUtils-mapped row of the temperature_day table: a day's temperature summary with
 * average, last, maximum and minimum values, the time strings of the last, maximum and minimum
 * readings, a running total and count, and all readings as one string. The class only stores what
 * writers compute; its getters and setters copy fields with no checks. Values are floats while the
 * times are strings, so a value and its time are linked only by being set together.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Name: TemperatureDayModel
 */

@Table(name = "temperature_day")
public class TemperatureDayModel {

    /**
     * autoGen lets the database assign this key on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;//主键

    @Column(name = "date_time")
    private String dateTime;//日期

    @Column(name = "avg_value")
    private float avgValue;//平均值

    @Column(name = "last_value")
    private float lastValue;//最后一次测量值

    @Column(name = "last_time")
    private String lastTime;//最后一次时间

    /**
     * Each of these time strings pairs with its value field below; setting maxValue does not
     * update maxValueTime, so both setters are needed when a new extreme arrives.
     */
    @Column(name = "max_value_time")
    private String maxValueTime;//最大者时间
    @Column(name = "min_value_time")
    private String minValueTime;//最小者时间

    @Column(name = "max_value")
    private float maxValue;//最大值

    @Column(name = "min_value")
    private float minValue;//最小值


    @Column(name = "temp_values")
    private String tempValues;//全天测量值

    @Column(name = "count")
    private int count;//统计次数

    /**
     * A float running sum; together with count it can give avgValue, e.g. total 182.5 over count 5
     * is 36.5, but the class does not compute it.
     */
    @Column(name = "total_value")
    private float totalValue;//全天体温温度的总和

    @Column(name = "page")
    private int page;//一天发分包读取次数

    public float getAvgValue() {
        return avgValue;
    }

    public void setAvgValue(float avgValue) {
        this.avgValue = avgValue;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getTempValues() {
        return tempValues;
    }

    public void setTempValues(String tempValues) {
        this.tempValues = tempValues;
    }

    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(float totalValue) {
        this.totalValue = totalValue;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public float getLastValue() {
        return lastValue;
    }

    public void setLastValue(float lastValue) {
        this.lastValue = lastValue;
    }

    public String getMaxValueTime() {
        return maxValueTime;
    }

    public void setMaxValueTime(String maxValueTime) {
        this.maxValueTime = maxValueTime;
    }

    public String getMinValueTime() {
        return minValueTime;
    }

    public void setMinValueTime(String minValueTime) {
        this.minValueTime = minValueTime;
    }

    @Override
    public String toString() {
        // Writes all thirteen mapped fields in declaration order, quoting the string ones.
        return "TemperatureDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgValue=" + avgValue +
                ", lastValue=" + lastValue +
                ", lastTime='" + lastTime + '\'' +
                ", maxValueTime='" + maxValueTime + '\'' +
                ", minValueTime='" + minValueTime + '\'' +
                ", maxValue=" + maxValue +
                ", minValue=" + minValue +
                ", tempValues='" + tempValues + '\'' +
                ", count=" + count +
                ", totalValue=" + totalValue +
                ", page=" + page +
                '}';
    }
}//end class
