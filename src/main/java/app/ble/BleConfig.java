/*
 * Holds process-wide BLE settings as public static fields with defaults, read through static
 * getters and changed through setters or directly. Every value is shared by all callers, so a
 * change applies to whatever reads it next. WalleLog reads the log switch and tag prefix from
 * here, and BleMessageQueue reads the retry limit.
 */
package app.ble;

public class BleConfig {
    /**
     * The trailing space separates this prefix from the message when WalleLog prepends it.
     */
    public static String tagPrefix = "WalleBle ";
    public static boolean logEnabled = false;
    public static boolean connecting;
    public static int splitWriteSize = 20;
    public static int operateTimes = 1;
    /**
     * Read by BleMessageQueue.retry; 0 or less turns retries off.
     */
    public static int maxRetryCount = 5;
    public static int connectDelay = 1000;
    public static int connectTimeout = 20000;
    public static int operateTimeout = 20000;
    /**
     * How long TaskMessageQueue waits for the answer to one command before it sends the next.
     */
    public static int bleResultWaitTime = 3000;

    public static String getTag() {
        return tagPrefix;
    }

    public static int getSplitWriteSize() {
        return splitWriteSize;
    }

    public static int getOperateTimes() {
        return operateTimes;
    }

    public static int getMaxRetryCount() {
        return maxRetryCount;
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getOperateTimeout() {
        return operateTimeout;
    }

    public static int getBleResultWaitTime() {
        return bleResultWaitTime;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static boolean isConnecting() {
        return connecting;
    }

    public static void setConnectDelay(int delay) {
        connectDelay = delay;
    }

    public static void setLogEnabled(boolean isLog) {
        logEnabled = isLog;
    }

    public static void setSplitWriteSize(int splitWriteSize) {
        BleConfig.splitWriteSize = splitWriteSize;
    }

    public static void setOperateTimes(int count) {
        operateTimes = count;
    }

    public static void setConnectTimeout(int connectTimeout) {
        BleConfig.connectTimeout = connectTimeout;
    }

    public static void setOperateTimeout(int operateTimeout) {
        // Values under 1000 are dropped and the previous timeout stays, e.g.
        // setOperateTimeout(500) leaves 20000; 1000 itself is accepted.
        if (operateTimeout < 1000) {
            return;
        }
        BleConfig.operateTimeout = operateTimeout;
    }
}
