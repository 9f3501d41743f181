package com.tallano.location.toolkit.filter;

/**
 * The coarse stage (network fixes) and the fine stage (good GNSS fixes), the speed smoothing
 * weight and the least movement in metres that sets a heading.
 */
public class CascadeFilterParams {
    final PositionNoiseModel coarsePosition;
    final PositionNoiseModel finePosition;
    final SpeedNoiseModel coarseSpeed;
    final SpeedNoiseModel fineSpeed;
    final double speedWeight;
    final double headingDistance;

    public CascadeFilterParams(PositionNoiseModel coarsePosition, PositionNoiseModel finePosition,
                               SpeedNoiseModel coarseSpeed, SpeedNoiseModel fineSpeed,
                               double speedWeight, double headingDistance) {
        this.coarsePosition = coarsePosition;
        this.finePosition = finePosition;
        this.coarseSpeed = coarseSpeed;
        this.fineSpeed = fineSpeed;
        this.speedWeight = speedWeight;
        this.headingDistance = headingDistance;
    }
}
