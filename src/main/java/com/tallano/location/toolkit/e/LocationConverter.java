/*
 * Turns a LocationRecord into a FilteredLocation, copying time, coordinates and accuracy and
 * coding the source type as a number. For a GNSS source with an Android Location at hand, accuracy
 * and altitude come from that Location, and speed and heading are added.
 */
package com.tallano.location.toolkit.e;

import android.location.Location;

import com.tallano.location.toolkit.model.FilteredLocation;
import com.tallano.location.toolkit.model.LocationInfo;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.Position;

public class LocationConverter {

    /**
     * Returns null when the record, its location, position or point is missing; pos.source is not
     * checked and must be non-null.
     */
    public static FilteredLocation getLocation(LocationRecord data, Location loc) {
        if (data == null || data.location == null
                || data.location.position == null
                || data.location.position.point == null) {
            return null;
        }

        LocationInfo locInfo = data.location;
        Position pos = locInfo.position;
        String source = pos.source;
        long ts = locInfo.timestamp;
        double acc = pos.accuracy;
        double lat = pos.point.latitude;
        double lon = pos.point.longitude;
        double alt = pos.point.altitude;
        FilteredLocation fl = new FilteredLocation();
        // Field mask for fixes without extra GNSS data, kept for wifi, cell and unknown sources
        // and for GNSS without a Location.
        int validFields = 315;

        // Divides the timestamp by 1000 into a fractional value: 1500 becomes 1.5.
        fl.m_time = ts / 1000.0;
        fl.m_lat = lat;
        fl.m_lon = lon;
        fl.m_alt = alt;
        fl.m_pos_acc = (float) acc;
        fl.m_error = 0;
        // Checked in the order wifi, cell, gnss, so a source containing both wifi and gnss codes
        // as 2; a source matching none codes as 0.
        if (source.contains("wifi")) {
            fl.m_src = 2;
        }
        else if (source.contains("cell")) {
            fl.m_src = 8;
        }
        else if (source.contains("gnss")) {
            fl.m_src = 1;
            if (loc != null) {
                float speed = loc.getSpeed();
                float heading = loc.getBearing();
                fl.m_pos_acc = loc.getAccuracy();
                fl.m_alt = loc.getAltitude();
                fl.m_heading = heading;
                fl.m_speed = speed;
                fl.m_error = 0;
                // altitude, heading and speed become valid too
                validFields = 511;
            }
        }
        else {
            fl.m_src = 0;
        }
        fl.m_validFields = validFields;

        return fl;
    }


}
