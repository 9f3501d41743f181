/*
 * One hourly weather entry: time, temperature and icon name as strings, an int _id and a daylight
 * flag, each only stored and returned.
 */
package com.solriza.gaofit.model;

public class Weather24Hour {
    private String time;
    private String temperature;
    private String weatherIcon;
    private int _id;
    /**
     * Field named isDaylight but exposed as isDaylight() and setDaylight(boolean), following the
     * boolean bean pattern; it defaults to false.
     */
    private boolean isDaylight;

    public String getTemperature() {
        return temperature;
    }

    public String getTime() {
        return time;
    }

    public String getWeatherIcon() {
        return weatherIcon;
    }

    public int get_id() {
        return _id;
    }

    public boolean isDaylight() {
        return isDaylight;
    }

    public void setDaylight(boolean daylight) {
        isDaylight = daylight;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void set_id(int _id) {
        this._id = _id;
    }
}
