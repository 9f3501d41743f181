/*
 * Holds one xUtils-mapped row of the sleep_details table: integer sleepFraction, sleepDuration,
 * lightDuration, deepDuration and wakeDuration values, a wake-up count, sleepNum, a date string
 * and a detail string. Getters and setters only copy fields without checks. Nothing here relates
 * the light, deep and wake durations to sleepDuration; each is stored exactly as the writer gives
 * it. date is a plain string, so a lookup for a day matches only when it uses the same text format
 * the writer stored.
 */
package com.solriza.gaofit.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * Name: SleepDetails
 */
@Table(name = "sleep_details")
public class SleepDetails {
    @Column(name = "id", isId = true)
    private int id;

    @Column(name = "sleep_fraction")
    private int sleepFraction;

    @Column(name = "sleep_duration")
    private int sleepDuration;

    @Column(name = "light_duration")
    private int lightDuration;

    @Column(name = "deep_duration")
    private int deepDuration;

    @Column(name = "wake_duration")
    private int wakeDuration;

    @Column(name = "wake_up_number")
    private int wakeUpNumber;

    @Column(name = "sleep_num")
    private int sleepNum;

    @Column(name = "date")
    private String date;

    /**
     * Free-form text column; its layout is set by the code that fills it and is not checked or
     * parsed here.
     */
    @Column(name = "sleep_details")
    private String sleepDetails;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSleepFraction() {
        return sleepFraction;
    }

    public void setSleepFraction(int sleepFraction) {
        this.sleepFraction = sleepFraction;
    }

    public int getSleepDuration() {
        return sleepDuration;
    }

    public void setSleepDuration(int sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public int getLightDuration() {
        return lightDuration;
    }

    public void setLightDuration(int lightDuration) {
        this.lightDuration = lightDuration;
    }

    public int getDeepDuration() {
        return deepDuration;
    }

    public void setDeepDuration(int deepDuration) {
        this.deepDuration = deepDuration;
    }

    public int getWakeDuration() {
        return wakeDuration;
    }

    public void setWakeDuration(int wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    public int getWakeUpNumber() {
        return wakeUpNumber;
    }

    public void setWakeUpNumber(int wakeUpNumber) {
        this.wakeUpNumber = wakeUpNumber;
    }

    public int getSleepNum() {
        return sleepNum;
    }

    public void setSleepNum(int sleepNum) {
        this.sleepNum = sleepNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSleepDetails() {
        return sleepDetails;
    }

    public void setSleepDetails(String sleepDetails) {
        this.sleepDetails = sleepDetails;
    }

    @Override
    public String toString() {
        // Lists all ten mapped fields for logging, quoting date and sleepDetails.
        return "SleepDetails{" +
                "id=" + id +
                ", sleepFraction=" + sleepFraction +
                ", sleepDuration=" + sleepDuration +
                ", lightDuration=" + lightDuration +
                ", deepDuration=" + deepDuration +
                ", wakeDuration=" + wakeDuration +
                ", wakeUpNumber=" + wakeUpNumber +
                ", sleepNum=" + sleepNum +
                ", date='" + date + '\'' +
                ", sleepDetails='" + sleepDetails + '\'' +
                '}';
    }
}
