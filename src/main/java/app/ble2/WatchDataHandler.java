/*
 * Parses watch notifications after the base handler has seen them. One characteristic's data goes
 * to history parsing. All other data is dispatched on a command byte to inherited handlers for
 * sport, battery, heart rate, alarms, camera, music, contacts, calls and settings. Type 0x20 also
 * tells BleCommander that phone status sync finished.
 */
package app.ble2;

import android.content.Context;

import com.blankj.utilcode.util.LogUtils;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;

import app.ble.BleCommander;

public class WatchDataHandler extends BleDataHandler {

    public WatchDataHandler(Context context) {
        super(context);
    }

    @Override
    public void handleReserved(String uuid, ArrayList<Integer> value, byte[] rawVal) {
        super.handleReserved(uuid, value, rawVal);
        // Null or empty input stops here. The switch still reads a third element, and most cases
        // also read a fourth, so shorter input fails at those reads.
        if (value == null || value.size() == 0) {
            return;
        }

        if ("00001216-bda5-4672-84ff-ab1f98e349b6".equals(uuid)) {
            dispatchHistoryData(rawVal, value);
            return;
        }
        // 第3个字节为命令类型
        int type = value.get(2);
        int status;
        switch (type) {
            // These types are accepted without any action.
            case 0x10:
            case 0x18:
            case 0x2A:
                break;
            case 0x11:
                handleSportNow(rawVal);
                break;
            case 0x12: {
                updateBattery(value.get(3));
                break;
            }
            case 0x13:
                handleHeartRateNow(value.get(3));
                break;
            case 0x14:
                status = value.get(3);
                LogUtil.d("手环心率开关：" + (status == 1 ? "开" : "关"));
                break;
            case 0x15:
                status = value.get(3);
                setAlarm(status == 1);
                break;
            case 0x16:
                handleCameraCommand(value.get(3));
                break;
            case 0x17:
                handleMusicControl(value);
                break;
            case 0x19:
                status = value.get(3);
                LogUtil.d("手环运动模式：" + status);
                break;
            case 0x1B:
                setAlertWay(value);
                break;
            case 0x1C:
                setRaiseToWakeScreen(value);
                break;
            case 0x1D:
                handleSportTarget(rawVal);
                break;
            case 0x20:
                LogUtil.d("同步手机状态成功");
                BleCommander.onPhoneStatusSynced(context);
                break;
            case 0x22:
                handleUserProfile(value);
                break;
            case 0x25:
                setAutoMeasure(value);
                break;
            case 0x26:
                handleContacts(rawVal, value);
                break;
            case 0x27:
                LogUtils.i("挂断电话");
                handleCallEnd(rawVal, value);
                break;
            case 0x2B:
                handleSyncStatus(rawVal, value);
                break;
            default: {
                // Unknown types are only logged in hex; for example, 0x1A is logged as 1a.
                LogUtil.w("有未处理的类型 :" + Integer.toHexString(type));
                break;
            }
        }
    }
}
