/*
 * Holds one day's sleep report as received: total, light, deep and wake durations with their
 * averages, bed, start, awake and wake-up times, a wake-up count, an int sleepFraction and a list
 * of SleepDetailViewModel entries. Fields are only stored and returned; no value is parsed, summed
 * or checked, so the durations need not add up and the averages are whatever was set.
 */
package com.solriza.gaofit.model;

import java.util.List;

public class SleepDetail {

    private String date;
    /**
     * asleepDuration is kept separately from sleepDuration; the class does not relate or compute
     * either one.
     */
    private String asleepDuration;
    /**
     * Time strings such as awakeTime, bedTime, startTime and wakeUpTime are stored verbatim with
     * no format check or ordering between them.
     */
    private String awakeTime;
    private String bedTime;
    private String deepDuration;
    /**
     * Each Avg field is a string beside its current value and is never calculated from it here.
     */
    private String deepDurationAvg;
    /**
     * Set by reference: setDetail keeps the caller's list and getDetail hands back that same list,
     * so edits through either side change this object; null until set.
     */
    private List<SleepDetailViewModel> detail;
    private String lightDuration;
    private String lightDurationAvg;
    private String sleepDuration;
    private String sleepDurationAvg;
    private String startTime;
    private String wakeDuration;
    private String wakeDurationAvg;
    /**
     * Plain int count that defaults to 0, while its average below is a string, so the two cannot
     * be compared without parsing.
     */
    private int wakeUpNumber;
    private String wakeUpNumberAvg;
    private String wakeUpTime;
    /**
     * Int that starts at 0; the class sets no range on it.
     */
    private int sleepFraction;

    public String getAsleepDuration() {
        return asleepDuration;
    }

    public String getAwakeTime() {
        return awakeTime;
    }

    public String getBedTime() {
        return bedTime;
    }

    public String getDate() {
        return date;
    }

    public String getDeepDuration() {
        return deepDuration;
    }

    public String getDeepDurationAvg() {
        return deepDurationAvg;
    }

    public List<SleepDetailViewModel> getDetail() {
        return detail;
    }

    public String getLightDuration() {
        return lightDuration;
    }

    public String getLightDurationAvg() {
        return lightDurationAvg;
    }

    public String getSleepDuration() {
        return sleepDuration;
    }

    public String getSleepDurationAvg() {
        return sleepDurationAvg;
    }

    public int getSleepFraction() {
        return sleepFraction;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getWakeDuration() {
        return wakeDuration;
    }

    public String getWakeDurationAvg() {
        return wakeDurationAvg;
    }

    public int getWakeUpNumber() {
        return wakeUpNumber;
    }

    public String getWakeUpNumberAvg() {
        return wakeUpNumberAvg;
    }

    public String getWakeUpTime() {
        return wakeUpTime;
    }

    public void setAsleepDuration(String asleepDuration) {
        this.asleepDuration = asleepDuration;
    }

    public void setAwakeTime(String awakeTime) {
        this.awakeTime = awakeTime;
    }

    public void setBedTime(String bedTime) {
        this.bedTime = bedTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDeepDuration(String deepDuration) {
        this.deepDuration = deepDuration;
    }

    public void setDeepDurationAvg(String deepDurationAvg) {
        this.deepDurationAvg = deepDurationAvg;
    }

    public void setDetail(List<SleepDetailViewModel> detail) {
        this.detail = detail;
    }

    public void setLightDuration(String lightDuration) {
        this.lightDuration = lightDuration;
    }

    public void setLightDurationAvg(String lightDurationAvg) {
        this.lightDurationAvg = lightDurationAvg;
    }

    public void setSleepDuration(String sleepDuration) {
        this.sleepDuration = sleepDuration;
    }

    public void setSleepDurationAvg(String sleepDurationAvg) {
        this.sleepDurationAvg = sleepDurationAvg;
    }

    public void setSleepFraction(int sleepFraction) {
        this.sleepFraction = sleepFraction;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWakeDuration(String wakeDuration) {
        this.wakeDuration = wakeDuration;
    }

    public void setWakeDurationAvg(String wakeDurationAvg) {
        this.wakeDurationAvg = wakeDurationAvg;
    }

    public void setWakeUpNumber(int wakeUpNumber) {
        this.wakeUpNumber = wakeUpNumber;
    }

    public void setWakeUpNumberAvg(String wakeUpNumberAvg) {
        this.wakeUpNumberAvg = wakeUpNumberAvg;
    }

    public void setWakeUpTime(String wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }
}
