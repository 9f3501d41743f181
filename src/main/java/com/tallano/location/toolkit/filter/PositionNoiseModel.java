package com.tallano.location.toolkit.filter;

/**
 * Noise of one class of fixes: fixes up to maxAccuracy metres belong to it, no movement faster than
 * maxSpeed m/s is believed, and no accuracy is taken as better than minAccuracy metres.
 */
public class PositionNoiseModel {
    final double maxAccuracy;
    final double maxSpeed;
    final double minAccuracy;

    public PositionNoiseModel(double maxAccuracy, double maxSpeed, double minAccuracy) {
        this.maxAccuracy = maxAccuracy;
        this.maxSpeed = maxSpeed;
        this.minAccuracy = minAccuracy;
    }
}
