/*
 * Lists int command codes for the device protocol, one for each kind of exchange such as time and
 * data sync, live sport or heart-rate readings, device control, settings and file sync. Values run
 * from 0x10 to 0x30 with gaps.
 */
package com.solriza.gaofit.constant;

public class BleTypeConstant {

    //同步步数、心跳、睡眠 应用程序、电量的参数
    public static final int SYNC_TIME = 0x10;
    public static final int SPORT_NOW = 0x11;
    public static final int SYNC_DATA = 0x28;
    /**
     * Written in decimal: 18 is 0x12, so it falls between SPORT_NOW at 0x11 and HEART_RATE_NOW at
     * 0x13.
     */
    public static final int BATTERY = 18;

    public static final int HEART_RATE_NOW = 0X13;
    public static final int MEASURING_HEART_RATE = 0X14;
    public static final int FIND_DEVICE = 0X15;
    public static final int TAKE_A_PICTURE = 0X16;
    public static final int MUSIC_CONTROL = 0X17;
    public static final int DEVICE_INFO = 0X18;
    public static final int SPORT_MODEL = 0X19;
    /**
     * Listed out of numeric order: ALERT at 0x1C comes before BRIGHT_SCREEN at 0x1B, and 0x1A is
     * unused.
     */
    public static final int ALERT = 0X1C;
    public static final int BRIGHT_SCREEN = 0X1B;
    public static final int SPORT_TARGET = 0X1D;
    public static final int MESSAGE_ALERT = 0X1E;
    public static final int INPUT = 0X1F;
    public static final int SYNC_STATUS = 0X20;
    public static final int SYNC_INFO = 0X21;
    public static final int PROFILE = 0X22;
    public static final int APP_FUNC = 0X23;
    public static final int CHANGE_LANG = 0X24;
    public static final int AUTO_MEASURING_TIME = 0X25;
    public static final int CONTACT = 0X26;
    public static final int CALL = 0X27;
    public static final int UNIT = 0X29;
    public static final int DEVICE_ID_OR_USER_ID = 0X2A;
    public static final int SYNC_FILE = 0X2B;
    public static final int RESET = 0X2C;
    public static final int TURN_THE_WRIST = 0X2F;
    public static final int SLEEP_AUTH = 0X30;

}
