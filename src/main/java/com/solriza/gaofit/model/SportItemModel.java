/*
 * Read-only holder of one track as a list row. No setter or constructor writes the private fields,
 * so only reflective parsing such as a JSON mapper fills them; otherwise numbers read 0 and
 * strings null, and type follows the codes noted on its field.
 */
package com.solriza.gaofit.model;

/**
 * One outdoor sport record (track) as the server lists it.
 */
public class SportItemModel {
    private String trackId;
    /**
     * 1 = walk, 2 = run, 3 = bike
     */
    private int type;
    private String time;
    private double mileage;
    private double speed;
    private String matchSpeed;
    private String createTime;

    public String getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public double getMileage() {
        return mileage;
    }

    public double getSpeed() {
        return speed;
    }

    public String getMatchSpeed() {
        return matchSpeed;
    }

    public String getCreateTime() {
        return createTime;
    }
}
