package com.tallano.location.toolkit.filter;

/**
 * How fast the position may drift between fixes (acceleration noise, m/s²), how many fixes the
 * speed estimate needs before it is reported, and after how many seconds without a fix the filter
 * starts over.
 */
public class SpeedNoiseModel {
    final double acceleration;
    final int minSamples;
    final int maxGapSeconds;

    public SpeedNoiseModel(double acceleration, int minSamples, int maxGapSeconds) {
        this.acceleration = acceleration;
        this.minSamples = minSamples;
        this.maxGapSeconds = maxGapSeconds;
    }
}
