package com.solriza.gaofit.model;

import java.util.List;

/**
 * One outdoor sport record (track) in full, as the server gives its detail: the figures of the
 * list row, the watch's counts and the track's points.
 */
public class SportDetailOutdoorModel {
    /**
     * 1 = walk, 2 = run, 3 = bike
     */
    private int type;
    private String time;
    private double mileage;
    private double speed;
    private String matchSpeed;
    private int calorie;
    private int step;
    private int heratRate;
    private String endDate;
    private List<RackPoints> rackPoints;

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

    public int getCalorie() {
        return calorie;
    }

    public int getStep() {
        return step;
    }

    public int getHeratRate() {
        return heratRate;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<RackPoints> getRackPoints() {
        return rackPoints;
    }

    /**
     * One point of the track, in WGS-84 degrees.
     */
    public static class RackPoints {
        private double latitude;
        private double longitude;

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
