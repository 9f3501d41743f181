// Stand-in for the GDT ad SDK: no ad ever loads, so the settings change nothing.
package com.qq.e.comm.managers.setting;

public class GlobalSetting {

    public static void setChannel(int channel) {
    }

    public static void setEnableMediationTool(boolean enable) {
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
    }
}
