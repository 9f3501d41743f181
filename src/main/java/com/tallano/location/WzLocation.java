package com.tallano.location;

import android.os.Bundle;

import com.tallano.location.toolkit.model.LocationRecord;

/**
 * A location fix as delivered to the client: coordinates, accuracy, source and the text fields
 * the service resolved. Text fields are never null.
 */
public class WzLocation {
    private double latitude;
    private double longitude;
    private float accuracy;
    private String source = "";
    private String address = "";
    private String country = "";
    private WzPlace mainScene;
    private WzPlace subScene;

    /**
     * From the service's location message (keys latitude, longitude, accuracy, source, address,
     * country).
     */
    public WzLocation(Bundle data) {
        latitude = data.getDouble("latitude");
        longitude = data.getDouble("longitude");
        accuracy = data.getFloat("accuracy");
        source = data.getString("source", "");
        address = data.getString("address", "");
        country = data.getString("country", "");
    }

    /**
     * From a stored record; a record without a position gives 0, 0.
     */
    public WzLocation(LocationRecord record) {
        if (record.source != null) source = record.source;
        if (record.location != null && record.location.position != null) {
            accuracy = (float) record.location.position.accuracy;
            if (record.location.position.point != null) {
                latitude = record.location.position.point.latitude;
                longitude = record.location.position.point.longitude;
            }
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAddress() {
        return address;
    }

    public String getCountry() {
        return country;
    }

    public WzPlace getMainScene() {
        return mainScene;
    }

    public WzPlace getSubScene() {
        return subScene;
    }
}
