package com.tallano.location;

/**
 * 定位工作方式
 */
public enum WzLocationMode {
    /** 高精度：Wi-Fi、基站与GNSS */
    HIGHT_ACCURACY,
    /** 节电：Wi-Fi与基站 */
    BATTERY_SAVING,
    /** 仅设备传感器（GNSS） */
    DEVICE_SENSORS,
    /** 室内：蓝牙 */
    INDOORS_BE,
    /** 普通：不做滤波 */
    NORMAL_MODE
}
