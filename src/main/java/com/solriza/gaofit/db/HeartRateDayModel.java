/*
 * Holds one xUtils-mapped row of the heart_rate_day table with a day's heart-rate summary:
 * average, last, maximum and minimum values, a running total and count, and the day's full
 * readings as one string. Getters and setters only copy fields; whoever writes the row computes
 * the values, and xUtils loads and saves it by the column names given here. avgHR is an int, so
 * any fractional average is lost when it is stored.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Name: HeartRateDayModel
 */

@Table(name = "heart_rate_day")
public class HeartRateDayModel {

    /**
     * autoGen lets the database assign this key on insert.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;//主键

    @Column(name = "date_time")
    private String dateTime;//日期

    @Column(name = "avg_hr")
    private int avgHR;//平均心率

    @Column(name = "last_hr")
    private int lastHr;//最后一次测量心率

    @Column(name = "max_hr")
    private int maxHR;//最大心率

    @Column(name = "min_hr")
    private int minHR;//最小心率

    @Column(name = "heart_rates")
    private String heartRates;//全天心率

    @Column(name = "count")
    private int count;//统计次数

    /**
     * Setting this does not touch count or avgHR; writers keep the three consistent themselves,
     * e.g. total 360 over count 5 gives avgHR 72.
     */
    @Column(name = "total_hr")
    private int totalHR;//全天心率总和

    @Column(name = "page")
    private int page;//一天发分包读取次数

    public int getAvgHR() {
        return avgHR;
    }

    public void setAvgHR(int avgHR) {
        this.avgHR = avgHR;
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

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLastHr() {
        return lastHr;
    }

    public void setLastHr(int lastHr) {
        this.lastHr = lastHr;
    }

    public int getMaxHR() {
        return maxHR;
    }

    public void setMaxHR(int maxHR) {
        this.maxHR = maxHR;
    }

    public int getMinHR() {
        return minHR;
    }

    public void setMinHR(int minHR) {
        this.minHR = minHR;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getTotalHR() {
        return totalHR;
    }

    public void setTotalHR(int totalHR) {
        this.totalHR = totalHR;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string of every mapped field, quoting the two string fields.
        return "HeartRateDayModel{" +
                "id=" + id +
                ", dateTime='" + dateTime + '\'' +
                ", avgHR=" + avgHR +
                ", lastHr=" + lastHr +
                ", maxHR=" + maxHR +
                ", minHR=" + minHR +
                ", heartRates='" + heartRates + '\'' +
                ", count=" + count +
                ", totalHR=" + totalHR +
                ", page=" + page +
                '}';
    }
}//end class
