/*
 * Holds a latitude and longitude pair and converts it to the toolkit's LatLng2.
 */
package com.tallano.location;

import com.tallano.location.toolkit.model.LatLng2;

/**
 * 经纬度坐标
 */
public class WzLatLng {
    private final double latitude;
    private final double longitude;

    public WzLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * LatLng2 takes longitude first.
     */
    public LatLng2 toLatLng2() {
        // For latitude 31.2 and longitude 121.5, this passes 121.5 and then 31.2.
        return new LatLng2(longitude, latitude);
    }
}
