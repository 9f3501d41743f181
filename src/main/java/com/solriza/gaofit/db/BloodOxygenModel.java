/*
 * Maps rows of the xUtils blood_oxygen_model table: maximum, minimum, last and average oxygen
 * values as ints, a current reading, the last record time and two date strings. It only holds
 * values behind getters and setters. No method computes or checks them, so max, min and average
 * stay as the code that filled the row set them.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "blood_oxygen_model")
public class BloodOxygenModel {

    /**
     * The id is marked as the key without the autoGen flag that the day-model tables set
     * explicitly.
     */
    @Column(name = "id", isId = true)
    private int id;
    /**
     * dateBloodOxygen has no access modifier, so other classes in this package can read and write
     * it directly without going through the setter.
     */
    @Column(name = "date_blood_oxygen")
    String dateBloodOxygen;
    @Column(name = "max_blood_oxygen")
    private int maxBloodOxygen;
    @Column(name = "min_blood_oxygen")
    private int minBloodOxygen;
    @Column(name = "last_blood_oxygen")
    private int lastBloodOxygen;
    @Column(name = "last_record_time")
    private String lastRecordTime;
    /**
     * Oxygen values are whole numbers, and an unset one reads as 0.
     */
    @Column(name = "avg_blood_oxygen")
    private int avgBloodOxygen;
    @Column(name = "current_spo")
    private int currentSpo;
    /**
     * date is a separate string from dateBloodOxygen, and the two are set independently.
     */
    @Column(name = "date")
    private String date;

    public int getAvgBloodOxygen() {
        return avgBloodOxygen;
    }

    public int getCurrentSpo() {
        return currentSpo;
    }

    public String getDate() {
        return date;
    }

    public String getDateBloodOxygen() {
        return dateBloodOxygen;
    }

    public int getId() {
        return id;
    }

    public int getLastBloodOxygen() {
        return lastBloodOxygen;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public int getMaxBloodOxygen() {
        return maxBloodOxygen;
    }

    public int getMinBloodOxygen() {
        return minBloodOxygen;
    }

    public void setAvgBloodOxygen(int avgBloodOxygen) {
        this.avgBloodOxygen = avgBloodOxygen;
    }

    public void setCurrentSpo(int currentSpo) {
        this.currentSpo = currentSpo;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateBloodOxygen(String dateBloodOxygen) {
        this.dateBloodOxygen = dateBloodOxygen;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastBloodOxygen(int lastBloodOxygen) {
        this.lastBloodOxygen = lastBloodOxygen;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public void setMaxBloodOxygen(int maxBloodOxygen) {
        this.maxBloodOxygen = maxBloodOxygen;
    }

    public void setMinBloodOxygen(int minBloodOxygen) {
        this.minBloodOxygen = minBloodOxygen;
    }

    @Override
    public String toString() {
        return "BloodOxygenModel{" +
                "id=" + id +
                ", dateBloodOxygen='" + dateBloodOxygen + '\'' +
                ", maxBloodOxygen=" + maxBloodOxygen +
                ", minBloodOxygen=" + minBloodOxygen +
                ", lastBloodOxygen=" + lastBloodOxygen +
                ", lastRecordTime='" + lastRecordTime + '\'' +
                ", avgBloodOxygen=" + avgBloodOxygen +
                ", date='" + date + '\'' +
                '}';
    }
}
