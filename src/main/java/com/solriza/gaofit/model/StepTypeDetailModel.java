/*
 * Mutable holder for one motion segment in a day's runMotion list. It keeps the begin and end
 * times as raw strings, along with the step, distance and calorie totals and the duration and type
 * codes. No parsing or checks happen here.
 */
package com.solriza.gaofit.model;

public class StepTypeDetailModel {

    private String beginTime;

    private float calorie;

    private float distance;

    private String endTime;

    /**
     * This field is a boxed Integer and may be null, and motionType works the same way. Assigning
     * a null getter result to an int throws NullPointerException.
     */
    private Integer motionDuration;

    private Integer motionType;

    private int step;

    public String getBeginTime() {
        return beginTime;
    }

    public float getCalorie() {
        return calorie;
    }

    public float getDistance() {
        return distance;
    }

    public String getEndTime() {
        return endTime;
    }

    public Integer getMotionDuration() {
        return motionDuration;
    }

    public Integer getMotionType() {
        return motionType;
    }

    public int getStep() {
        return step;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMotionDuration(Integer motionDuration) {
        this.motionDuration = motionDuration;
    }

    public void setMotionType(Integer motionType) {
        this.motionType = motionType;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
