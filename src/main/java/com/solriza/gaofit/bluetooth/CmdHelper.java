/*
 * Maps integer device type codes to models and sends each device command to the helper for that
 * model. The codes are 1 for N02, 3 for C7S, 7 for C15, 8 for C16 and 9 for C16-P. BLE models go
 * through BleUtil and the N02Helper, C15Helper or C16Helper commands. C7S is reached through
 * broadcasts and C7SHelper. Every dispatcher checks the type first, and a code outside these five
 * sends nothing. Many commands for C16 and C16-P reuse N02Helper, while time, profile, history and
 * file sync use C16Helper for them.
 */
package com.solriza.gaofit.bluetooth;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.utils.BleUtil;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.ble.C15Helper;
import com.solriza.gaofit.bluetooth.ble.C16Helper;
import com.solriza.gaofit.bluetooth.ble.N02Helper;
import com.solriza.gaofit.bluetooth.classic.C7SHelper;
import com.solriza.gaofit.pojo.DeviceContact;

import java.util.List;

import org.xutils.common.util.LogUtil;

/***
 * 设备命令帮助类
 */
public class CmdHelper {

    /**
     * 判断设备是否为双芯片
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isDoubleCPU(int deviceType) {
        // True for N02 (1), C16 (8) and C16-P (9); C15 (7) and C7S (3) are excluded.
        return deviceType == 9 || deviceType == 8 || deviceType == 1;
    }

    /**
     * 是否为 C15
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isC15(int deviceType) {
        return deviceType == 7;
    }

    /**
     * 是否为 C16
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isC16(int deviceType) {
        return deviceType == 8;
    }

    /**
     * 是否为 C16-P
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isC16_P(int deviceType) {
        return deviceType == 9;
    }

    /**
     * 是否为 N02
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isN02(int deviceType) {
        return deviceType == 1;
    }

    /**
     * 是否为 C7S
     *
     * @param deviceType 设备类型
     * @return
     */
    public static boolean isC7S(int deviceType) {
        return deviceType == 3;
    }

    /**
     * Only C7S counts as classic Bluetooth, matching its broadcast-based connect path.
     */
    public static boolean isClassicBle(int deviceType) {
        return isC7S(deviceType);
    }

    /**
     * C16 alone passes true as BleUtil's third argument, while N02, C16-P and C15 pass false. The
     * connecting broadcast goes out for N02, C16 and C16-P but not for C15. C7S is connected by
     * broadcasting the address instead of through BleUtil.
     */
    public static void connectDevice(Context context, int deviceType, String address) {
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            if (isC16(deviceType)) {
                LogUtil.d("开始连接C16");
                BleUtil.connectDevice(context, address, true);
            } else {
                LogUtil.d("开始连接N02手环");
                BleUtil.connectDevice(context, address, false);
            }
            context.sendBroadcast(new Intent("com.solriza.gaofit.DEVICE_STATUS_CONNECTING"));
        } else if (isC15(deviceType)) {
            BleUtil.connectDevice(context, address, false);
            LogUtil.d("开始连接C15手表");
        } else if (isC7S(deviceType)) {
            LogUtil.d("开始连接C7S手表");
            Intent intent = new Intent("com.solriza.gaofit.CONNECT_BLUETOOTH");
            intent.putExtra("address", address);
            context.sendBroadcast(intent);
        }
    }

    /**
     * 断开设备的连接
     *
     * @param context
     */
    public static void disconnect(Context context) {
        // Runs the BLE disconnect and the classic disconnect broadcast together whatever the
        // device type, then clears the global connected flag.
        LogUtil.d("CmdHelper disConnect");
        BleUtil.disConnect(context);
        context.sendBroadcast(new Intent("com.solriza.gaofit.DISCONNECT_BLUETOOTH"));
        WatchApplication.deviceConnected = false;
    }

    /**
     * Reads BleUtil status for N02, C16 and C16-P, and the application-wide field for C7S. C15 and
     * unknown types fall through and return 0.
     */
    public static int getConnectStatus(int deviceType) {
        int status = 0;
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            status = BleUtil.getConnectStatus();
        } else if (isC7S(deviceType)) {
            status = WatchApplication.deviceConnectStatus;
        }
        return status;
    }

    /**
     * Same source choice as getConnectStatus, so a C15 is never reported connected here.
     */
    public static boolean isConnected(int deviceType) {
        int deviceConnectStatus = 0;
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            deviceConnectStatus = BleUtil.getConnectStatus();
        } else if (isC7S(deviceType)) {
            deviceConnectStatus = WatchApplication.deviceConnectStatus;
        }
        // 2 表示已连接
        return deviceConnectStatus == 2;
    }

    /**
     * Every BLE model, C15 included, goes through N02Helper; C7S gets nothing.
     */
    public static void syncSystem(Context context, int deviceType, int language) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.syncSystem(context, language);
        }
    }

    public static void syncInfo(Context context, int deviceType) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.syncInfo(context);
        }
    }

    /**
     * Only the C16 family answers a device info request; other types are ignored.
     */
    public static void deviceInfo(Context context, int deviceType) {
        if (isC16_P(deviceType) || isC16(deviceType)) {
            C16Helper.deviceInfo(context);
        }
    }

    /**
     * Logged before dispatch, so the target shows up in the log even for unsupported types.
     */
    public static void setSportTarget(Context context, int deviceType, int target) {
        LogUtils.d("setSportTarget == " + target);
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setSportTarget(context, target);
        } else if (isC15(deviceType)) {
            C15Helper.setSportTarget(context, target);
        } else if (isC7S(deviceType)) {
            C7SHelper.setSportTarget(context, target);
        }
    }

    /**
     * Checks C7S first; C15 gets no unit command.
     */
    public static void sendDataUnit(Context context, int deviceType, int unit) {
        if (isC7S(deviceType)) {
            C7SHelper.sendDataUnit(context, unit);
        } else if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setUnit(context, unit);
        }
    }

    /**
     * BLE models reuse the one-shot measuring command from N02Helper with the on flag.
     */
    public static void heartRateMonitoring(Context context, int deviceType, boolean on) {
        if (isC7S(deviceType)) {
            C7SHelper.heartRateMonitoring(context, on);
        } else if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.measuringHeartRate(context, on);
        }
    }

    public static void setWatchRemindWay(Context context, int deviceType, boolean on) {
        if (isC7S(deviceType)) {
            C7SHelper.setWatchRemindWay(context, on);
        } else if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setWatchRemindWay(context, on);
        }
    }

    /**
     * Only C7S receives call state.
     */
    public static void sendCallState(Context context, int deviceType, int state) {
        if (isC7S(deviceType)) {
            C7SHelper.sendCallState(context, state);
        }
    }

    /**
     * 查询设备当前电量
     */
    public static void readBattery(Context context, int deviceType) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.readBattery(context);
        }
    }

    /**
     * Asks the device for its current sport data, for all BLE models.
     */
    public static void readSportNow(Context context, int deviceType) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.readSportNow(context);
        }
    }

    /***
     *  同步时间
     */
    public static void syncTime(Context context, int deviceType) {
        // C16 and C16-P take C16Helper here, unlike most other commands, where they share
        // N02Helper.
        if (isN02(deviceType) || isC15(deviceType)) {
            N02Helper.syncTime(context);
        } else if (isC7S(deviceType)) {
            C7SHelper.syncTime(context);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.syncTime(context);
        }
    }

    /**
     * C7S maps the same on/off to its raise-to-wake setting.
     */
    public static void setBrightScreen(Context context, int deviceType, boolean on) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setBrightScreen(context, on);
        } else if (isC7S(deviceType)) {
            C7SHelper.setRaiseToWakeState(context, on);
        }
    }

    /***
     * 自动测量心率
     *
     * @param context
     * @param isQuiesce    是否为静息心率测量
     * @param hrAutoOn      是否打开自动测量
     * @param interval     测量间隔
     */
    public static void setAutoMeasuringHeartRate(Context context, int deviceType, boolean isQuiesce, boolean hrAutoOn, int interval) {
        LogUtils.d("setAutoMeasuringHeartRate isQuiesce :" + isQuiesce + " open:" + hrAutoOn + " time:" + interval);
        // C15 and C7S receive no auto heart rate setting.
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setAutoMeasuringHeartRate(context, isQuiesce, hrAutoOn, interval);
        }
    }

    /**
     * 自动测量血氧
     *
     * @param context
     * @param enable
     * @param interval
     */
    public static void setAutoMeasuringHeartBo(Context context, boolean enable, int interval) {
        // Takes no device type, so it always sends the C16 blood oxygen command whatever is
        // connected.
        C16Helper.setAutoMeasuringHeartBo(context,enable,interval);
    }

    /**
     * 测量心率
     *
     * @param context
     * @param on
     */
    public static void measuringHeartRate(Context context, int deviceType, boolean on) {
        // Unlike heartRateMonitoring, this includes C15 and leaves out C7S.
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.measuringHeartRate(context, on);
        }
    }

    /**
     * 设置联系人
     *
     * @param context
     * @param start
     * @param contactList 联系人集合
     */
    public static void contact(Context context, int deviceType, boolean start, List<DeviceContact> contactList) {
        //暂只有N02有联系人设置
        if (isN02(deviceType)) {
            N02Helper.contact(context, start, contactList);
        }
    }

    public static void messageAlert(Context context, int deviceType, int id, int type, String packageName, String titleString, String contentString, String appName, int isClearable) {
        // Skips only when both texts are null or both are non-null blank. For example, title null
        // and content "" is not skipped, because the first test needs both null and the second
        // needs title non-null.
        if ((titleString == null && contentString == null) || (titleString != null && titleString.trim().equals("") && contentString != null && contentString.trim().equals(""))) {
            return;
        }
        LogUtils.d("messageAlert-> id:" + id + " type:" + type + " pkg:" + packageName + " title:" + titleString + " content:" + contentString + " tag:" + appName + " isClearable:" + isClearable);

        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            // Only notifications flagged clearable (1) reach N02, C16 and C16-P, while C15 gets
            // every one.
            if (isClearable == 1) { //只转发可移除的消息
                N02Helper.messageAlert(context, id, type, packageName, titleString, contentString);
            }
        } else if (isC15(deviceType)) {
            C15Helper.messageAlert(context, id, type, packageName, titleString, contentString);
        } else if (isC7S(deviceType)) {
            // C7S gets the current time in whole seconds (milliseconds divided by 1000) plus the
            // clearable flag itself.
            long time = System.currentTimeMillis() / 1000;
            C7SHelper.sendNotification(context, titleString, contentString, time, appName, id, isClearable, packageName);
        }
    }

    /**
     * 设置个人信息
     *
     * @param context
     * @param height
     * @param weight
     * @param age
     * @param gender
     */
    public static void setProfile(Context context, int deviceType, float height, float weight, int age, int gender) {
        // Height and weight are truncated by the int cast for BLE models, so 175.9 becomes 175.
        // Only the C16 family also receives gender, and C7S keeps the float values.
        if (isN02(deviceType) || isC15(deviceType)) {
            N02Helper.setProfile(context, (int) height, (int) weight, age);
        } else if (isC7S(deviceType)) {
            C7SHelper.setPersonInfo(context, height, weight, age);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.setProfile(context, (int) height, (int) weight, age, gender);
        }
    }

    /**
     * 向设备发送文本
     */
    public static void inputText(Context context, int deviceType, String num) {
        // Sends the text string to N02, C16 and C16-P; C15 and C7S are left out.
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.inputText(context, num);
        }
    }

    /**
     * N02 and C15 share one upload command; the C16 family has its own.
     */
    public static void uploadData(Context context, int deviceType) {
        if (isN02(deviceType) || isC15(deviceType)) {
            N02Helper.uploadData(context);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.uploadData(context);
        }
    }

    /**
     * History sync (steps, heart rate, sleep) covers N02 and the C16 family only; C15 and C7S are
     * not handled.
     */
    public static void synStepHis(Context context, int deviceType) {

        if (isN02(deviceType)) {
            N02Helper.synStepHis(context);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.synStepHis(context);
        }
    }

    public static void synHrHis(Context context, int deviceType) {
        if (isN02(deviceType)) {
            N02Helper.synHrHis(context);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.synHrHis(context);
        }
    }

    /**
     * Blood oxygen history exists only for the C16 family.
     */
    public static void synBoHis(Context context, int deviceType) {

        if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.synBoHis(context);
        }
    }

    public static void synSleepHis(Context context, int deviceType) {
        if (isN02(deviceType)) {
            N02Helper.synSleepHis(context);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.synSleepHis(context);
        }
    }

    public static void findDevice(Context context, int deviceType, boolean on) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.findDevice(context, on);
        } else if (isC7S(deviceType)) {
            C7SHelper.findTheTarget(context, on);
        }
    }

    public static void deviceIdOrUserId(Context context, int deviceType, int deviceId, int userId) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.deviceIdOrUserId(context, deviceId, userId);
        } else if (isC7S(deviceType)) {
            C7SHelper.userIdOrDeviceId(context, deviceId, userId);
        }
    }

    /**
     * N02 has no file sync branch; C16 and C16-P pass an empty string as the extra last argument.
     */
    public static void syncFile(Context context, int deviceType, int fileSize, int filePacketIndex, int fileMaxIndex) {
        if (isC15(deviceType)) {
            LogUtils.d("同步C15 syncFile");
            C15Helper.syncFile(context, fileSize, filePacketIndex, fileMaxIndex);
        } else if (isC7S(deviceType)) {
            LogUtils.d("同步C7S syncFile");
            C7SHelper.syncFile(context, fileSize, filePacketIndex, fileMaxIndex);
        } else if (isC16(deviceType) || isC16_P(deviceType)) {
            C16Helper.syncFile(context,fileSize,filePacketIndex,fileMaxIndex,"");
        }
    }

    public static void syncLang(Context context, int deviceType) {
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.syncLang(context);
        } else if (isC7S(deviceType)) {
            C7SHelper.syncLang(context);
        }
    }

    /**
     * Routes on type, unlike the overload below, which resets both paths.
     */
    public static void reset(Context context, int deviceType) {
        LogUtil.d("reset : deviceType == " + deviceType);
        if (isN02(deviceType) || isC15(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.reset(context);
        } else if (isC7S(deviceType)) {
            C7SHelper.reset(context);
        }
    }

    /**
     * 重置所有类型的设备 -> 忽略设备类型
     *
     * @param context
     */
    public static void reset(Context context) {
        // Sends both the BLE and the C7S reset, so it can be used when the device type is unknown.
        N02Helper.reset(context);
        C7SHelper.reset(context);
    }

    /**
     * Sleep auth read and write apply to N02 and the C16 family only.
     */
    public static void readSleepAuth(Context context, int deviceType) {
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.readSleepAuth(context);
        }
    }

    public static void setSleepAuth(Context context, int deviceType, String str) {
        if (isN02(deviceType) || isC16(deviceType) || isC16_P(deviceType)) {
            N02Helper.setSleepAuth(context, str);
        }
    }

    /**
     * Music info is sent only to C7S.
     */
    public static void setMusicInfo(Context context, int deviceType, String str) {
        if (isC7S(deviceType)) {
            C7SHelper.setMusicInfo(context, str);
        }
    }
}
