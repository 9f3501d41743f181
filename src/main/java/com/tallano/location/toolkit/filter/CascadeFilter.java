package com.tallano.location.toolkit.filter;

import com.tallano.location.toolkit.model.FilteredLocation;

/**
 * Smooths a stream of fixes with a one-dimensional Kalman filter per axis. A fix is taken by the
 * fine stage when it is GNSS within the fine accuracy, else by the coarse stage. A fix further
 * than maxJump metres away that would need more than the stage's top speed is rejected (m_error 1,
 * field 256 valid), until maxRejects fixes in a row were rejected; then the filter starts over
 * from the new fix.
 */
public class CascadeFilter {

    private static final double EARTH_RADIUS = 6371000.0;

    private CascadeFilterParams params;
    private double maxJump;
    private int maxRejects;

    private FilteredLocation state;
    private double variance;
    private double speed;
    private int samples;
    private int rejects;

    public CascadeFilter(CascadeFilterParams params, double maxJump, int maxRejects) {
        this.params = params;
        this.maxJump = maxJump;
        this.maxRejects = maxRejects;
    }

    public void setCascadeFilterParams(double maxJump, int maxRejects, double speedWeight, double headingDistance) {
        this.maxJump = maxJump;
        this.maxRejects = maxRejects;
        this.params = new CascadeFilterParams(params.coarsePosition, params.finePosition,
                params.coarseSpeed, params.fineSpeed, speedWeight, headingDistance);
    }

    public synchronized void Reset() {
        state = null;
        variance = 0;
        speed = 0;
        samples = 0;
        rejects = 0;
    }

    /**
     * Null in gives null out; otherwise a new fix with the filtered position, accuracy, and, when
     * the input had none, speed and heading.
     */
    public synchronized FilteredLocation processLocationRecord(FilteredLocation in) {
        if (in == null) {
            return null;
        }
        boolean fine = in.m_src == 1 && in.m_pos_acc <= params.finePosition.maxAccuracy;
        PositionNoiseModel position = fine ? params.finePosition : params.coarsePosition;
        SpeedNoiseModel speedModel = fine ? params.fineSpeed : params.coarseSpeed;
        double accuracy = Math.max(in.m_pos_acc, position.minAccuracy);

        double dt = state == null ? 0 : in.m_time - state.m_time;
        if (state == null || dt < 0 || dt > speedModel.maxGapSeconds) {
            return restart(in, accuracy);
        }

        double distance = distance(state.m_lat, state.m_lon, in.m_lat, in.m_lon);
        if (distance > maxJump && distance / Math.max(dt, 1) > position.maxSpeed) {
            if (++rejects < maxRejects) {
                FilteredLocation out = in.copy();
                out.m_error = 1;
                out.m_validFields |= 256;
                return out;
            }
            return restart(in, accuracy);
        }
        rejects = 0;

        double drift = speedModel.acceleration * dt * dt / 2 + speed * dt;
        variance += drift * drift;
        double gain = variance / (variance + accuracy * accuracy);
        FilteredLocation out = in.copy();
        out.m_lat = state.m_lat + gain * (in.m_lat - state.m_lat);
        out.m_lon = state.m_lon + gain * (in.m_lon - state.m_lon);
        variance = (1 - gain) * variance;
        out.m_pos_acc = (float) Math.max(Math.sqrt(variance), position.minAccuracy);
        out.m_error = 0;

        double moved = distance(state.m_lat, state.m_lon, out.m_lat, out.m_lon);
        if (dt > 0) {
            speed = params.speedWeight * (moved / dt) + (1 - params.speedWeight) * speed;
        }
        samples++;
        if (!in.isValid(128) && samples >= speedModel.minSamples) {
            out.m_speed = (float) speed;
            out.m_validFields |= 128;
        }
        if (!in.isValid(64) && moved >= params.headingDistance) {
            out.m_heading = (float) bearing(state.m_lat, state.m_lon, out.m_lat, out.m_lon);
            out.m_validFields |= 64;
        }
        state = out;
        return out.copy();
    }

    private FilteredLocation restart(FilteredLocation in, double accuracy) {
        state = in.copy();
        state.m_error = 0;
        state.m_pos_acc = (float) accuracy;
        variance = accuracy * accuracy;
        speed = 0;
        samples = 0;
        rejects = 0;
        return state.copy();
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * EARTH_RADIUS;
    }

    private static double bearing(double lat1, double lon1, double lat2, double lon2) {
        double x = Math.toRadians(lon2 - lon1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return (Math.toDegrees(Math.atan2(x, y)) + 360) % 360;
    }
}
