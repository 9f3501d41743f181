/*
 * Three movement modes. The order of the constants fixes their ordinal values.
 */
package com.tallano.location;

/**
 * 移动方式
 */
public enum WzTransportMode {
    WALKING,
    RIDING,
    DRIVING
}
