package com.solriza.gaofit.model;

/**
 * One point of a night's sleep curve: the time a sleep state starts ("HH:mm", the part before
 * '=' in a "time=type" pair of the device's sleep details) and that state's type.
 */
public class SleepDetailViewModel {

    private String time;
    private int type;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
