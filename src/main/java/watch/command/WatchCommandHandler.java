/*
 * Routes each MessageBean decoded from the watch to a handler chosen by its command string. Each
 * handler turns the message into stored settings, database rows, system actions or app-wide
 * broadcasts. dispatch is the entry point, and each handler reads the bean field its command uses:
 * the true_false flag, order, current value, string or raw bytes. The heart-rate and alert-way
 * handlers compare the incoming flag with the stored one and save and broadcast only on a change.
 * The class extends AlarmSoundPlayer, whose inherited setAlarm serves the find-target command.
 */
package watch.command;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import app.measure.AlarmSoundPlayer;
import app.device.DeviceStorage;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetoothutil.MessageBean;
import com.solriza.gaofit.call.CallHelper;
import com.solriza.gaofit.db.BleSrc;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.utils.AudioUtil;
import com.solriza.gaofit.utils.ByteUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.xutils.common.util.LogUtil;

/**
 * Dispatches MessageBean commands received from the watch to individual handlers.
 */
public class WatchCommandHandler extends AlarmSoundPlayer {
    /**
     * The context every handler uses for storage, system services and broadcasts.
     */
    public Context context2;

    public WatchCommandHandler(Context context) {
        super(context);
        this.context2 = context;
    }

    public void dispatch(MessageBean chavi) {
        if (chavi == null) return;
        LogUtil.d("parse ->" + chavi.toString());
        // Commands are matched by exact string. "Sync userID deviceID" is accepted with no action,
        // and an unknown non-empty command is only logged.
        switch (chavi.getCmd()) {
            case "Find the target": handleFindTarget(chavi); break;
            case "Watch remind way": handleAlertWay(chavi); break;
            case "TURN_THE_WRIST": handleTurnWrist(chavi); break;
            case "Raise to wake": handleRaiseToWake(chavi); break;
            case "Moving target": handleMovingTarget(chavi); break;
            case "Health data": handleHealthData(chavi); break;
            case "Sync his data": handleSyncHisData(chavi); break;
            case "Device statistics": handleDeviceInfo(chavi); break;
            case "Remote camera": handleCamera(chavi); break;
            case "Heart-rate": handleHeartRate(chavi); break;
            case "Personal info": handlePersonalInfo(chavi); break;
            case "Watch Call State": handleCall(chavi); break;
            case "Remote music": handleRemoteMusic(chavi); break;
            case "Sync userID deviceID": break;
            case "Sync file": handleSyncFile(chavi); break;
            case "Battery": handleBattery(chavi); break;
            default:
                if (!TextUtils.isEmpty(chavi.getCmd())) {
                    LogUtil.w("有未处理的指令：" + chavi.getCmd());
                }
                break;
        }
    }

    public final void handleBattery(MessageBean chgs) {
        // The current value is treated as a battery percentage; it is saved and then broadcast
        // under the key "battery".
        int bVal = chgs.getCurrentValue();
        LogUtil.d("电量:" + bVal + "%");
        DeviceStorage.saveBattery(context2, bVal);
        Intent intent = new Intent("com.solriza.gaofit.battery");
        intent.putExtra("battery", bVal);
        context2.sendBroadcast(intent);
    }

    public final void handleCall(MessageBean chgs) {
        // Order 1 accepts the ringing call and order 2 rejects or ends it; any other order is
        // ignored. A failure is logged rather than rethrown.
        switch (chgs.getOrder()) {
            case 1:
                try {
                    CallHelper.getInstance(context2).acceptCall(context2);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                break;
            case 2:
                try {
                    CallHelper.getInstance(context2).rejectOrEndCall(context2);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                break;
        }
    }

    public final void handleDeviceInfo(MessageBean chgs) {
        String chgs_str = chgs.getStr();
        LogUtil.d("设备信息：" + chgs_str);
        // Fields are pipe-separated and the model name is the third field, so "a|b|M1" stores
        // "M1". A string with fewer than three fields throws ArrayIndexOutOfBoundsException.
        String[] infs = chgs_str.split("\\|");
        String model = infs[2];
        DeviceStorage.saveStringPref(context2, "KEY_MODEL_NAME", model);
    }

    public final void handleFindTarget(MessageBean chgs) {
        setAlarm(chgs.getTrue_false());
    }

    public final void handleHealthData(MessageBean chgs) {
        String str = chgs.getStr();
        // The payload is step|distance|kcal|hr after the trailing 完 marker is removed. For
        // example, "1200|0.8|45.5|72完" yields 1200 steps, distance 0.8, 45.5 kcal and heart rate
        // 72.
        str = str.replace("完", "");
        String[] values = str.split("[|]");
        int step = Integer.parseInt(values[0]);
        float distance = Float.parseFloat(values[1]);
        float kcal = Float.parseFloat(values[2]);
        int hr = Integer.parseInt(values[3]);

        LogUtil.d("时时数据 step：" + step + " kcal:" + kcal + " distance:" + distance + "  hr:" + hr);
        DeviceStorage.saveStepProgress(context2, step, kcal, distance);
        // A zero heart rate is skipped, and so is a value equal to the stored one, so repeated
        // identical readings add no new record.
        if (hr > 0) {
            int curHr = DeviceStorage.getIntPref(context2, "HR", 0);
            if (curHr != hr) {
                DeviceStorage.saveIntPref(context2, "HR", hr);
                HRHelper.addHeartRate(new Date(), hr);
            }
        }
        // Step history is recorded only for a positive count; the step progress above is saved
        // even when the count is zero.
        if (step > 0) {
            HRHelper.addHeartStep(new Date(), step, distance, kcal);
        }

        // The live-data broadcast is sent every time, even with zero values.
        Intent intent = new Intent("com.solriza.gaofit.sport.now");
        intent.putExtra("step", step);
        intent.putExtra("calorie", kcal);
        intent.putExtra("distance", distance);
        intent.putExtra("hr", hr);
        context2.sendBroadcast(intent);
    }

    public final void handleSyncHisData(MessageBean chgs) {
        // The raw bytes are stored in the database as hex; the UTF-8 string is decoded only for
        // the log line.
        String hex = ByteUtil.bytesToHex(chgs.getBytes());
        String src = null;
        try {
            src = new String(chgs.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.d("历史原始数据:" + src);
        // The app-wide last-sync time is updated before saving, even if the save then fails.
        WatchApplication.lastSyncTime = System.currentTimeMillis();
        BleSrc entity = DBHelper.addBleSrc(hex);
        if (entity == null) {
            LogUtil.e("蓝牙原始数据保存数据库失败");
            return;
        }
        // An already uploaded record is only logged; nothing further happens here in either case.
        if (entity.isUploaded()) {
            LogUtil.d("蓝牙原始数据已上传过");
        }
    }

    public final void handlePersonalInfo(MessageBean chgs) {
        // Expects height|weight|sex; the values are parsed and logged but not stored.
        String[] infs = chgs.getStr().trim().split("\\|");
        float height = Float.parseFloat(infs[0]);
        float weight = Float.parseFloat(infs[1]);
        int sex = Integer.parseInt(infs[2]);
        LogUtil.d("个人信息 身高：" + height + " 体重：" + weight + " 性别：" + sex);
    }

    /**
     * Stores the flag under the same bright-screen setting, and sends the same broadcast, as
     * handleRaiseToWake.
     */
    public final void handleTurnWrist(MessageBean chgs) {
        DeviceStorage.saveBrightScreen(context2, chgs.getTrue_false());
        context2.sendBroadcast(new Intent("com.wiite.waveon.AUTO_SCREEN_LIGHT"));
    }

    public final void handleRaiseToWake(MessageBean chgs) {
        LogUtil.d(chgs.getTrue_false() ? "抬手亮屏 开" : "抬手亮屏 关");
        DeviceStorage.saveBrightScreen(context2, chgs.getTrue_false());
        context2.sendBroadcast(new Intent("com.wiite.waveon.AUTO_SCREEN_LIGHT"));
    }

    public final void handleCamera(MessageBean chgs) {
        Intent intent;
        // Order 0 opens the camera, 1 takes a picture and 2 closes it; any other order sends
        // nothing.
        switch (chgs.getOrder()) {
            case 0:
                intent = new Intent("com.solriza.gaofit.OPEN_CAMERA");
                break;
            case 1:
                intent = new Intent("com.solriza.gaofit.TAKE_A_PICTURE");
                break;
            case 2:
                intent = new Intent("com.solriza.gaofit.CLOSE_CAMERA");
                break;
            default:
                return;
        }
        context2.sendBroadcast(intent);
    }

    public final void handleHeartRate(MessageBean chgs) {
        LogUtil.d("handleHeartRate: " + chgs.getTrue_false());
        LogUtil.d("handleHeartRate: " + chgs.getCmd());
        LogUtil.d("handleHeartRate  open_state: " + PreferenceUtil.getHeartRateOpenState(context2));
        // Only a change from the stored state is saved and broadcast, so a repeated report of the
        // same state does nothing.
        if (chgs.getTrue_false() != PreferenceUtil.getHeartRateOpenState(context2)) {
            PreferenceUtil.setHeartRateOpenState(context2, chgs.getTrue_false());
            Intent intentHeartRate = new Intent("com.solriza.gaofit.CMD_HEART_RATE");
            intentHeartRate.putExtra("Heart-rate", chgs.getCmd());
            intentHeartRate.putExtra("true_false", chgs.getTrue_false());
            context2.sendBroadcast(intentHeartRate);
        }
    }

    public final void handleAlertWay(MessageBean chgs) {
        if (chgs.getTrue_false() != PreferenceUtil.getWatchRemindWay(context2)) {
            LogUtil.d("手环提醒开关：" + (chgs.getTrue_false() ? "开" : "关"));
            PreferenceUtil.setWatchRemindWay(context2, chgs.getTrue_false());
            Intent intentAlertType = new Intent("com.solriza.gaofit.ALERT_WAY");
            intentAlertType.putExtra("state", chgs.getTrue_false());
            context2.sendBroadcast(intentAlertType);
        }
    }

    public final void handleSyncFile(MessageBean chgs) {
        String action;
        // Order 1 reports dashboard sync status. Order 2 first stores the status under the string
        // key in WatchApplication and then reports app sync status. Other orders send nothing.
        switch (chgs.getOrder()) {
            case 1: action = "com.solriza.gaofit.DASHBOARD_SYNC_STATUS"; break;
            case 2:
                WatchApplication.putExtra(chgs.getStr(), String.valueOf(chgs.getCurrentValue()));
                action = "com.solriza.gaofit.APP_SYNC_STATUS";
                break;
            default: return;
        }
        LogUtils.i("parseSyncFile:" + chgs.toString());
        Intent intent = new Intent(action);
        // The string must parse as an integer id; a non-numeric value throws
        // NumberFormatException, after order 2 has already stored its extra.
        intent.putExtra("id", Integer.parseInt(chgs.getStr()));
        intent.putExtra("status", chgs.getCurrentValue());
        context2.sendBroadcast(intent);
    }

    public final void handleRemoteMusic(MessageBean chgs) {
        String action;
        // Order 0 opens the music player, order 1 adjusts the volume, and orders 2 to 5 broadcast
        // play, pause, previous and next; any other order is ignored.
        switch (chgs.getOrder()) {
            case 0:
                LegacyC7sCommander.openMusicPlayer(context2);
                return;
            case 1:
                Log.d("音量测试", "parseRemoteMusic: " + chgs.getCurrentValue());
                // 254 raises and 253 lowers the volume; any other value is set directly
                if (chgs.getCurrentValue() == 254) {
                    AudioUtil.increaseVolume(context2);
                } else if (chgs.getCurrentValue() == 253) {
                    AudioUtil.decreaseVolume(context2);
                } else {
                    AudioUtil.setStreamVolume2(context2, chgs.getCurrentValue());
                }
                AudioManager audioManager = (AudioManager) context2.getSystemService(Context.AUDIO_SERVICE);
                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.d("音量测试", "手机最大音量: " + chgs.getCurrentValue());
                return;
            case 2:
                action = "com.solriza.gaofit.MUSIC_PLAY";
                break;
            case 3:
                action = "com.solriza.gaofit.MUSIC_PAUSE";
                break;
            case 4:
                action = "com.solriza.gaofit.MUSIC_PREVIOUS";
                break;
            case 5:
                action = "com.solriza.gaofit.MUSIC_NEXT";
                break;
            default:
                return;
        }
        context2.sendBroadcast(new Intent(action));
    }

    public final void handleMovingTarget(MessageBean chgs) {
        // The target is only parsed and logged; a non-numeric string throws NumberFormatException.
        LogUtil.d("运动目标：" + Integer.parseInt(chgs.getStr().trim()));
    }
}
