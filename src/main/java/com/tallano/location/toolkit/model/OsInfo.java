package com.tallano.location.toolkit.model;

/**
 * Part of DeviceInfo that is never filled or written.
 */
public class OsInfo {
}
