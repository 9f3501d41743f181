/*
 * Routes device operations, keyed by an integer device type, to one of several command senders:
 * BleCommander, WatchCommands2, WatchCommands, DeviceCommands or LegacyC7sCommander. The isType
 * predicates group the codes, and each dispatcher tests its groups in order and calls the first
 * matching sender. A type that matches no branch leaves the method silently doing nothing.
 * Connecting and disconnecting also send broadcast intents, and calibration values come from a
 * "Calibration" preferences store as comma-separated strings.
 */
package app.measure;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.TodayWeather;
import com.solriza.gaofit.db.WeeklyWeahter;
import com.solriza.gaofit.pojo.DeviceContact;

import java.util.List;

import org.xutils.common.util.LogUtil;

import app.ble.BleCommander;
import app.device.DeviceStorage;
import app.ble2.DeviceCommands;
import app.ble2.WatchCommands;
import app.ble2.WatchCommands2;
import watch.command.LegacyC7sCommander;

public class DeviceCommandHelper {

    public static boolean isType7(int deviceType) {
        return deviceType == 7;
    }

    public static boolean isType8(int deviceType) {
        return deviceType == 8;
    }

    /**
     * Types 9, 10 and 11 form one group and are usually tested together with 1 and 8, which are
     * the BLE-driven types.
     */
    public static boolean isType9To11(int deviceType) {
        return deviceType  == 9 || deviceType == 10 || deviceType == 11;
    }

    public static boolean isType10(int deviceType) {
        return deviceType == 10;
    }

    public static boolean isType3(int deviceType) {
        return deviceType == 3;
    }

    /**
     * Covers the same codes as isType1 or isType8 or isType9To11, so types 3 and 7 are excluded.
     */
    public static boolean isBluetoothType(int deviceType) {
        return deviceType  == 9 || deviceType == 8 || deviceType == 1 || deviceType == 10|| deviceType == 11;
    }

    /**
     * Unlike isBluetoothType, this leaves out 10 and 11.
     */
    public static boolean isType1Group(int deviceType) {
        return deviceType  == 9 || deviceType == 8 || deviceType == 1;
    }

    public static boolean isType11(int deviceType) {
        return deviceType == 11;
    }

    public static boolean isType1(int deviceType) {
        return deviceType == 1;
    }

    public static void connectDevice(Context context, int deviceType, String address) {
        Intent intent;
        // Inside this group only type 11 passes true to connect, and a CONNECTING broadcast
        // follows for the whole group.
        if (isType1(deviceType) || isType8(deviceType) || isType9To11(deviceType)) {
            if (isType11(deviceType)) {
                LogUtil.d("开始连接JL");
                BleCommander.connect(context, address, true);
            } else {
                LogUtil.d("开始连接N02手环");
                BleCommander.connect(context, address, false);
            }
            intent = new Intent("com.solriza.gaofit.DEVICE_STATUS_CONNECTING");
        } else if (isType7(deviceType)) {
            BleCommander.connect(context, address, false);
            LogUtil.d("开始连接C15手表");
            return;
        } else if (isType3(deviceType)) {
            LogUtil.d("开始连接C7S手表");
            intent = new Intent("com.solriza.gaofit.CONNECT_BLUETOOTH");
            intent.putExtra("address", address);
        } else {
            return;
        }
        context.sendBroadcast(intent);
    }

    public static void disconnectDevice(Context context) {
        LogUtil.d("CmdHelper disConnect");
        // Both paths are used so that BLE-driven and broadcast-driven devices both drop their
        // link, whatever the saved type.
        BleCommander.disconnect(context);
        context.sendBroadcast(new Intent("com.solriza.gaofit.DISCONNECT_BLUETOOTH"));
        WatchApplication.businessReady = false;
    }

    public static void setMeasureEnabled(Context context, boolean enable, int type) {
        // No type check, so the switch setting goes to DeviceCommands for every type.
        DeviceCommands.sendSwitchSetting(context, enable, type);
    }

    public static void startMonitor(Context context, int deviceType) {
        // Despite the name, this only sends a battery read to types 1, 7, 8 and 9–11.
        if (isType1(deviceType) || isType7(deviceType) || isType8(deviceType) || isType9To11(deviceType)) {
            WatchCommands2.readBattery(context);
        }
    }

    public static void stopMonitor(Context context, int deviceType) {
        // Only sends a realtime step read; there is no matching undo of startMonitor.
        if (isType1(deviceType) || isType7(deviceType) || isType8(deviceType) || isType9To11(deviceType)) {
            WatchCommands2.readRealtimeSteps(context);
        }
    }

    public static void setBodyInfo(Context context, int type, float height, float weight, int age, int sex) {
        // The int casts truncate, so a height of 175.9 is sent as 175; only the DeviceCommands
        // branch passes sex, and type 3 keeps floats.
        if (isType1(type) || isType7(type)) {
            WatchCommands2.setPersonalInfo(context, (int) height, (int) weight, age);
        } else if (isType3(type)) {
            LegacyC7sCommander.setBodyInfo(context, height, weight, age);
        } else if (isType8(type) || isType9To11(type)) {
            DeviceCommands.setPersonalInfo(context, (int) height, (int) weight, age, sex);
        }
    }

    public static void setSportTarget(Context context, int type, int target) {
        LogUtils.i("setSportTarget == " + target);
        // Type 7 is tested after the BLE group and so uses the older WatchCommands sender.
        if (isType1(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setSportGoal(context, target);
        } else if (isType7(type)) {
            WatchCommands.setSportTarget(context, target);
        } else if (isType3(type)) {
            LegacyC7sCommander.setSportTarget(context, target);
        }
    }

    public static void setAutoHeartRateMeasure(Context context, int type, boolean isQuiesce, boolean isRealTimeMeasure, int timeInt) {
        LogUtils.i("setAutoMeasuringHeartRate isQuiesce :" + isQuiesce + " open:" + isRealTimeMeasure + " time:" + timeInt);
        // Heart-rate options reach only the BLE group; types 3 and 7 get nothing, which matches
        // hidesMeasureRows.
        if (isType1(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setNotifyOptions(context, isQuiesce, isRealTimeMeasure, timeInt);
        }
    }

    public static void setDeviceSwitch(Context context, int type, boolean isEnable) {
        if (isType3(type)) {
            LegacyC7sCommander.setDeviceSwitch(context, isEnable);
        } else if (isType1(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.findDevice(context, isEnable);
        }
    }

    public static int getDeviceLimit(int type) {
        int limit = 0;
        // BLE types return BleCommander's limit, type 3 returns the scene count, and any other
        // type, such as 7, returns 0.
        if (isType1(type) || isType8(type) || isType9To11(type)) {
            return BleCommander.getDeviceLimit();
        } else if (isType3(type)) {
            limit = WatchApplication.sceneCount;
        }
        return limit;
    }

    public static void setRemindSwitch(Context context, int type, boolean isOn) {
        if (isType1(type) || isType7(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setRemindSwitch(context, isOn);
        } else if (isType3(type)) {
            LegacyC7sCommander.setRemindSwitch(context, isOn);
        }
    }


    public static void setDeviceString(Context context, int type, String str) {
        if (isType1(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setDisplayText(context, str);
        }
    }

    public static void syncContacts(Context context, int type, boolean deleteAll, List<DeviceContact> list) {
        // Only type 1 gets contacts through here; setContactsList below sends to DeviceCommands
        // for any type.
        if (isType1(type)) {
            WatchCommands2.syncContacts(context, deleteAll, list);
        }
    }

    public static void setContactsList(Context context, boolean contactOption, int byteCount, int packetCount, List<DeviceContact> list) {
        DeviceCommands.syncContacts(context, contactOption, byteCount, packetCount, list);
    }

    public static void requestDeviceInfo(Context context, int deviceType) {
        if (isType9To11(deviceType) || isType8(deviceType)) {
            DeviceCommands.requestDeviceInfo(context);
        }
    }

    public static void setDeviceNotice(Context context, int type, String notice) {
        if (isType1(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.sendAssistInput(context, notice);
        }
    }

    public static void setWorkMode(Context context, int type) {
        if (isType1(type) || isType7(type)) {
            WatchCommands2.syncTime(context);
        } else if (isType8(type) || type == 9 || isType11(type)) {
            DeviceCommands.syncTime(context);
        } else if (isType10(type))
            DeviceCommands.syncTimeZone(context);
        else if (isType3(type)) {
            LegacyC7sCommander.setWorkMode(context);
        }
    }

    public static void setSleepMode(Context context, int type) {
        if (isType1(type) || isType7(type)) {
            WatchCommands2.readSyncData(context);
        } else if (isType8(type) ||  isType9To11(type)) {
            DeviceCommands.requestSyncData(context);
        }
    }

    public static void startMeasure(Context context, int type) {
        // The numbered query codes from here to startDataCollect go only to types 10 and 11.
        if (isType10(type) || isType11(type)) {
            DeviceCommands.sendQueryCode20(context);
        }
    }

    public static void stopMeasure(Context context, int type) {
        if (isType10(type) || isType11(type)) {
            DeviceCommands.sendQueryCode19(context);
        }
    }

    public static void pauseMeasure(Context context, int type) {
        if (isType10(type) || isType11(type)) {
            DeviceCommands.sendQueryCode21(context);
        }
    }

    public static void startTrack(Context context, int type) {
        if (isType8(type) || isType9To11(type)) {
            DeviceCommands.sendQueryCode17(context);
        }
    }

    public static void startBloodMonitor(Context context, int type) {
        // Type 1 gets a sport-history read, while 8 and 9–11 get query code 12; the two
        // blood-monitor methods below follow the same split.
        if (isType1(type)) {
            WatchCommands2.readSportHistory(context);
        } else if (isType8(type) || isType9To11(type)) {
            DeviceCommands.sendQueryCode12(context);
        }
    }

    public static void stopBloodMonitor(Context context, int type) {
        if (isType1(type)) {
            WatchCommands2.readSleepData(context);
        } else if (isType8(type) || isType9To11(type)) {
            DeviceCommands.sendQueryCode11(context);
        }
    }

    public static void resetBloodMonitor(Context context, int type) {
        if (isType1(type)) {
            WatchCommands2.syncSteps(context);
        } else if (isType8(type) || isType9To11(type)) {
            DeviceCommands.sendQueryCode10(context);
        }
    }

    public static void startRecord(Context context, int type) {
        if (isType10(type) || isType11(type)) {
            DeviceCommands.sendQueryCode18(context);
        }
    }

    public static void startFirmwareUpdate(Context context, int type) {
        if (isType10(type) || isType11(type)) {
            DeviceCommands.startHealthSync(context);
        }
    }

    public static void startDataCollect(Context context, int type) {
        if (isType10(type) || isType11(type)) {
            DeviceCommands.sendQueryCode22(context);
        }
    }

    public static void sendSyncData(Context context, int type, int steps, int heart, int timeStamp) {
        // No type check; type is forwarded as-is, together with an empty string.
        DeviceCommands.sendDashboardToken(context, type, steps, heart, "", timeStamp);
    }

    public static void syncFile(Context context, int type, int steps, int heart, int timeStamp) {
        // Each type group gets its own packet format for the same steps, heart and timestamp
        // values.
        if (isType7(type)) {
            LogUtils.i("同步C15 syncFile");
            WatchCommands.sendStatus(context, steps, heart, timeStamp);
        } else if (isType3(type)) {
            LogUtils.i("同步C7S syncFile");
            LegacyC7sCommander.syncFile(context, steps, heart, timeStamp);
        } else if (isType8(type) || isType9To11(type)) {
            DeviceCommands.sendDashboardTokenShort(context, steps, heart, timeStamp, "");
        }
    }

    public static void resetDevice(Context context, int deviceType) {
        LogUtil.d("reset : deviceType == " + deviceType);
        // Every BLE type, and also type 7, uses the WatchCommands2 factory reset; type 3 uses the
        // legacy reset.
        if (isType1(deviceType) || isType7(deviceType) || isType8(deviceType) ||  isType9To11(deviceType)) {
            WatchCommands2.resetToFactory(context);
        } else if (isType3(deviceType)) {
            LegacyC7sCommander.resetDevice(context);
        }
    }

    public static void startTest(Context context, int type) {
        if (isType1(type) || isType7(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.readDeviceInfo(context);
        }
    }

    public static void stopTest(Context context, int type) {
        if (isType1(type) || isType7(type)|| isType8(type) || isType9To11(type)) {
            WatchCommands2.syncLanguage(context);
        } else if (isType3(type)) {
            LegacyC7sCommander.stopTest(context);
        }
    }

    public static void saveHealthRecord(Context context, int type, int duration, int rate, String testTime, String sys, String dia, String mile, int deviceType) {
        // 两项都为空或都为空白时不发送
        if (!(sys == null && dia == null || sys != null && sys.trim().equals("") && dia != null && dia.trim().equals(""))) {
            if (isType1(type) || isType8(type) || isType9To11(type)) {
                // In the BLE group the alert is sent only when the separate deviceType argument is
                // 1, whatever type is.
                if (deviceType == 1)
                    WatchCommands2.sendMessageAlert(context, duration, rate, testTime, sys, dia);
            } else if (isType7(type)) {
                WatchCommands.sendLogPacket(context, duration, rate, testTime, sys, dia);
            } else if (isType3(type)) {
                LegacyC7sCommander.saveHealthRecord(context, sys, dia, System.currentTimeMillis() / 1000, mile, duration, deviceType, testTime);
            }
        }
    }

    public static void setMeasureInterval(Context context, int type, int unit) {
        // The unit value is sent as a unit system, despite the method name.
        if (isType1(type) || isType7(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setUnitSystem(context, unit);
        }
    }

    // 读取保存的校准值并发送到设备
    public static void applyCalibration(Context context) {
        // Each stored string starts with a comma, so index 0 after split is empty and the values
        // begin at index 1.
        String bloodFatCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_FAT_CALIBRATION", ",3.5,1.3,2.0,1.5");
        String bloodPressureCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_PRESSURE_CALIBRATION", ",75,110");
        String bloodSugarCalibration = SPUtils.getInstance("Calibration").getString("BLOOD_SUGAR_CALIBRATION", ",4.2,6.0");
        String uricAcidCalibration = SPUtils.getInstance("Calibration").getString("URIC_ACID_CALIBRATION", ",200");
        String[] bf = bloodFatCalibration.split(",");
        String[] bp = bloodPressureCalibration.split(",");
        String[] bs = bloodSugarCalibration.split(",");
        String[] ua = uricAcidCalibration.split(",");
        // With the defaults, bp gives 75 as diaP and 110 as sysP, bs gives 4.2 and 6.0, ua gives
        // 200, and bf gives only 3.5 of its four values. A stored string with fewer fields throws
        // ArrayIndexOutOfBoundsException, and a non-numeric field throws NumberFormatException.
        sendCalibration(context, DeviceStorage.loadDevice(context).getType(), Float.parseFloat(bp[1]), Float.parseFloat(bp[2]),
                Float.parseFloat(bs[1]), Float.parseFloat(bs[2]), Float.parseFloat(ua[1]), Float.parseFloat(bf[1]));
    }

    public static void sendCalibration(Context context, int type, float diaP, float sysP, float sugar6, float sugar9, float uric, float lipids) {
        // The boolean flag is true for every type except 10.
        DeviceCommands.sendHealthIndicators(context, !isType10(type), diaP, sysP, sugar6, sugar9, uric, lipids);
    }

    public static void setStringSetting(Context context, int type, String string) {
        if (isType3(type)) {
            LegacyC7sCommander.setStringSetting(context, string);
        }
    }

    public static void setDisplayUnit(Context context, int type, int unit) {
        if (isType3(type)) {
            LegacyC7sCommander.setDisplayUnit(context, unit);
        }
    }

    public static void setScreenSwitch(Context context, int type, boolean isOn) {
        if (isType1(type) || isType7(type) || isType8(type) || isType9To11(type)) {
            WatchCommands2.setWristWakeScreen(context, isOn);
        } else if (isType3(type)) {
            LegacyC7sCommander.setScreenSwitch(context, isOn);
        }
    }

    public static void setBrightSwitch(Context context, int type, boolean bright) {
        if (isType3(type)) {
            LegacyC7sCommander.setBrightSwitch(context, bright);
        } else if (isType1(type) || isType8(type) || isType9To11(type)) {
            // For the BLE group the bright flag turns heart rate on or off, not screen brightness.
            WatchCommands2.setHeartRateEnabled(context, bright);
        }
    }

    public static void setHeartRateInterval(Context context, int type, int time) {
        if (isType3(type)) {
            LegacyC7sCommander.setHeartRateInterval(context, time);
        } else if (isType1(type) || isType8(type) || isType9To11(type))
            WatchCommands2.setFlagOption(context, time);
    }

    public static void updateTodayWeather(Context context, int type, TodayWeather todayWeather, List<WeeklyWeahter> weahters) {
        // Type 10 gets only today's weather, type 11 also gets the weekly list, and any other type
        // gets nothing.
        if (isType10(type)) {
            DeviceCommands.sendWeather(context, todayWeather);
        } else if (isType11(type)) {
            DeviceCommands.sendWeatherForecast(context, todayWeather, weahters);
        }
    }

    /**
     * Types 3 and 7 have no heart-rate settings.
     */
    public static boolean hidesMeasureRows(int type) {
        return isType3(type) || isType7(type);
    }

    public static boolean showsBloodPressureRow(int type) {
        return isType10(type) || isType11(type);
    }

    /**
     * Type 8 and types 9–11 are reported by separate predicates so that callers can show different
     * text-input options.
     */
    public static boolean supportsTextInput(int type) {
        return isType8(type);
    }

    public static boolean supportsTextInputExtended(int type) {
        return isType9To11(type);
    }

    public static void sendUnit(Context context, int type, int unit) {
        // The two calls cover disjoint types: 1, 7, 8 and 9–11 get the unit system and type 3 gets
        // the display unit, so each type gets at most one command.
        setMeasureInterval(context, type, unit);
        setDisplayUnit(context, type, unit);
    }
}
