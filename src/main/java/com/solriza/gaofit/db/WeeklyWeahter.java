/*
 * A serializable record that xUtils maps by its @Table annotation to a table of the same name,
 * holding an id, a date string, a location, high and low temperatures and an icon number, with
 * plain getters, setters and a toString for logging.
 */
package com.solriza.gaofit.db;

import java.io.Serializable;

import org.xutils.db.annotation.Table;

@Table(name = "WeeklyWeahter")
public class WeeklyWeahter implements Serializable {

    /**
     * Set only through set_id; nothing in this class assigns it on its own.
     */
    private int _id;
    private String date;
    private int highTemp;
    private String location;
    private int lowTemp;
    private int weatherIcon;

    public String getDate() {
        return date;
    }

    public int getHighTemp() {
        return highTemp;
    }

    public String getLocation() {
        return location;
    }

    public int getLowTemp() {
        return lowTemp;
    }

    public int getWeatherIcon() {
        return weatherIcon;
    }

    public int get_id() {
        return _id;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHighTemp(int highTemp) {
        this.highTemp = highTemp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLowTemp(int lowTemp) {
        this.lowTemp = lowTemp;
    }

    public void setWeatherIcon(int weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * Wraps date and location in single quotes, so a null field prints as 'null' and an empty one
     * as ''.
     */
    @Override
    public String toString() {
        return "WeeklyWeahter{" +
                "_id=" + _id +
                ", date='" + date + '\'' +
                ", highTemp=" + highTemp +
                ", location='" + location + '\'' +
                ", lowTemp=" + lowTemp +
                ", weatherIcon=" + weatherIcon +
                '}';
    }
}
