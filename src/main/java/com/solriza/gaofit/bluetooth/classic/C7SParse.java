/*
 * Routes each decoded watch message to a handler chosen by its command string, and each handler
 * turns the message's flag, order code, numeric value, text or raw bytes into app state. Handlers
 * store device settings and readings in preferences (SPUtil, DeviceSP), write heart-rate, step and
 * raw history records to the database, and announce changes through fixed-action broadcasts that
 * other components receive. Call and music commands act on the phone directly through CallHelper
 * and MusicUtil. Some handlers only log what they parse, and parse is the single entry point into
 * the private handlers.
 */
package com.solriza.gaofit.bluetooth.classic;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetooth.BaseParse;
import com.solriza.gaofit.bluetoothutil.MessageBean;
import com.solriza.gaofit.call.CallHelper;
import com.solriza.gaofit.callback.SyncCallback;
import com.solriza.gaofit.db.BleSrc;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.helper.HRHelper;
import com.solriza.gaofit.sp.DeviceSP;
import com.solriza.gaofit.utils.MusicUtil;
import com.solriza.gaofit.utils.NumberUtil;
import com.solriza.gaofit.utils.SPUtil;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.xutils.common.util.LogUtil;

/*
 * 说明： 蓝牙解析
 */
public class C7SParse extends BaseParse implements BluetoothCMD, SyncCallback {

    /**
     * Kept so every handler can read and write preferences and send broadcasts without being
     * handed a context.
     */
    private Context context;

    public C7SParse(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void parse(MessageBean messageBean) {
        // A null message is dropped before anything is logged or dispatched.
        if(messageBean == null)
            return;

        LogUtil.d("parse ->" + messageBean.toString());
        // The match is exact and case-sensitive. A null command makes a String switch throw
        // NullPointerException, so the default branch only sees non-null commands, and its isEmpty
        // check keeps empty ones out of the warning log.
        switch (messageBean.getCmd()) {
            case "Heart-rate":// 心率
                handleHeartRate(messageBean);
                break;
            case "Watch remind way":// 预警方式
                handleWatchRemindWay(messageBean);
                break;
            case "Battery": // 电量
                parseBattery(messageBean);
                break;
            case "Health data": // 时时健康数据
                parseHealthData(messageBean);
                break;
            case "Sync userID deviceID": // 设备ID、用户ID
                break;
            case "Personal info": // 个人信息
                parseProfile(messageBean);
                break;
            case "Sync file": // 文件
                parseSyncFile(messageBean);
                break;
            case "TURN_THE_WRIST": // 举手亮屏设置
                parseRaiseToWake(messageBean);
                break;
            case "Raise to wake": // 举手亮屏状态
                parseRaiseToWakeState(messageBean);
                break;
            case "Find the target": // 找设备方向
                parseFindDevice(messageBean);
                break;
            case "Remote camera": // 远程相机
                parseRemoteCamera(messageBean);
                break;
            case "Sync his data": // 历史数据
                parseHisData(messageBean);
                break;
            case "Watch Call State": // 手机来电状态
                parseCall(messageBean);
                break;
            case "Device statistics": // 设备信息
                parseDeviceInfo(messageBean);
                break;
            case "Moving target": // 运动目标
                parseSportTarget(messageBean);
                break;
            case "Remote music": // 远程音乐
                parseRemoteMusic(messageBean);
                break;
            default:
                if(!TextUtils.isEmpty(messageBean.getCmd())) {
                    LogUtil.w("有未处理的指令：" + messageBean.getCmd());
                }
                break;
        }
    }

    /**
     * 心率
     * @param messageBean
     */
    private void handleHeartRate(MessageBean messageBean) {
        LogUtil.d("handleHeartRate: " + messageBean.getTrue_false());
        LogUtil.d("handleHeartRate: " + messageBean.getCmd());
        LogUtil.d("handleHeartRate  open_state: " + SPUtil.get_heartRate_open_state(context));
        // Broadcasts only when the watch's flag differs from the stored one. A repeated report of
        // the same state leaves the preference untouched and sends nothing.
        if (messageBean.getTrue_false()!=SPUtil.get_heartRate_open_state(context)){
            SPUtil.set_heartRate_open_state(context,messageBean.getTrue_false());
            Intent intent = new Intent("com.solriza.gaofit.CMD_HEART_RATE");
            intent.putExtra("Heart-rate",messageBean.getCmd());
            intent.putExtra("true_false",messageBean.getTrue_false());
            context.sendBroadcast(intent);
        }
    }
    /**
     * 电量
     *
     * @param messageBean
     */
    private void parseBattery(MessageBean messageBean) {
        int battery = messageBean.getCurrentValue();
        LogUtil.d("电量:" + battery + "%");
        DeviceSP.setBattery(context, battery);
        Intent intent = new Intent("com.solriza.gaofit.battery");
        intent.putExtra("battery", battery);
        context.sendBroadcast(intent);
    }

    /**
     * 实时数据
     *
     * @param messageBean
     */
    private void parseHealthData(MessageBean messageBean) {
        String str = messageBean.getStr();
        // Every occurrence of the marker character is stripped before splitting, so it cannot end
        // up attached to the last number.
        str = str.replace("完", "");
        // The regex [|] matches a literal pipe. At least four fields are required; a shorter
        // payload throws ArrayIndexOutOfBoundsException and a non-numeric field throws
        // NumberFormatException, and neither is caught here. For example "1200|0.85|45.2|72" gives
        // step 1200, distance 0.85, kcal 45.2 and hr 72.
        String[] split = str.split("[|]");

        int step = Integer.parseInt(split[0]);
        float distance = Float.parseFloat(split[1]);
        float kcal = Float.parseFloat(split[2]);
        int hr = Integer.parseInt(split[3]);

        LogUtil.d("时时数据 step：" + step + " kcal:" + kcal + " distance:" + distance + "  hr:" + hr);
        DeviceSP.updateSport(context, step, kcal, distance);
        //HR表里重复心率不存了，
        if (hr > 0 && DeviceSP.getInt(context, "HR", 0) != hr) {
            DeviceSP.setInt(context, "HR", hr);
            HRHelper.addHeartRate(new Date(), hr);
        }

        // Zero-step snapshots are not recorded, but the broadcast below still carries them.
        if(step > 0) {
            HRHelper.addHeartStep(new Date(), step, distance, kcal);
        }

        //发送广播
        Intent intent = new Intent("com.solriza.gaofit.sport.now");
        intent.putExtra("step", step);
        intent.putExtra("calorie", kcal);
        intent.putExtra("distance", distance);
        intent.putExtra("hr", hr);
        context.sendBroadcast(intent);
    }

    private void parseCall(MessageBean messageBean) {
        // Only orders 1 and 2 act. Any exception from CallHelper is logged by message and
        // swallowed, so a failed accept or reject never reaches the dispatcher.
        switch (messageBean.getOrder()) {
            case 0:
                break;
            case 1://accept the call
                try {
                    CallHelper.getsInstance(context).acceptCall(context);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                break;
            case 2://reject the call
                try {
                    CallHelper.getsInstance(context).rejectCall(context);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
                break;
        }
    }

    private void parseSportTarget(MessageBean messageBean) {
        String sportTarget = messageBean.getStr().trim();
        // The target is parsed only for the log and is not stored. A non-numeric payload throws
        // here.
        LogUtil.d("运动目标：" + Integer.parseInt(sportTarget));
    }

    /**
     * 设备信息
     *
     * @param messageBean
     */
    private void parseDeviceInfo(MessageBean messageBean) {
        String str = messageBean.getStr();
        LogUtil.d("设备信息：" + str);
        String[] split = str.split("\\|");
        // The model name is the third pipe-separated field, so the payload needs at least three
        // fields.
        String model = split[2];
        DeviceSP.setString(context, "KEY_MODEL_NAME", model);
    }

    /**
     * 设备、用户ID
     *
     * @param messageBean
     */
    private void parseUserIdOrDeviceId(MessageBean messageBean) {
        //读取成功
        if (1 == messageBean.getOrder()) {

            byte[] tmp = messageBean.getBytes();
            // Byte 0 is not read. The ranges 1 to 5 and 5 to the end of the array are handed to
            // NumberUtil.byteToInt for the two IDs.
            int deviceId = NumberUtil.byteToInt(tmp, 1, 5);
            int userId = NumberUtil.byteToInt(tmp, 5, tmp.length);
            LogUtil.d("设备ID：" + deviceId + " 用户ID:" + userId);
            //设备ID为负时按0处理
            if (deviceId < 0) {
                deviceId = 0;
            }

            Intent intent = new Intent("com.solriza.gaofit.READ_DEVICE_OR_USER_ID_SUCCESS");
            intent.putExtra("userId", userId);
            intent.putExtra("deviceId", deviceId);
            context.sendBroadcast(intent);

        }
    }
    /**
     * 远程音乐
     *
     * @param messageBean
     */
    private void parseRemoteMusic(MessageBean messageBean) {
        String action = "";
        switch (messageBean.getOrder()) {
            case 0: // 播放音乐
                //向手表推送音量最大最小值
                C7SHelper.sendMusicMaxandMinVolume(context);
                break;
            case 1: // comunicate the volume
                Log.d("音量测试", "parseRemoteMusic: " + messageBean.getCurrentValue());
                // 0xFE and 0xFD are step commands; any other value is applied as an absolute
                // volume through MusicUtil.setVolume.
                if (messageBean.getCurrentValue() == 0xFE) { //音量加
                    MusicUtil.volumePlus(context);
                } else if (messageBean.getCurrentValue() == 0xFD) { //音量减
                    MusicUtil.volumeMinus(context);
                } else {
                    MusicUtil.setVolume(context ,messageBean.getCurrentValue());
                }
                AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The maximum stream volume is read only for logging and does not affect what was
                // set above.
                int maxVolume = amanager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                Log.d("音量测试", "手机最大音量: " + maxVolume);
                // Returns so that no playback broadcast follows a volume change.
                return;
            case 2: // 继续播放
                action = "com.solriza.gaofit.MUSIC_PLAY";
                break;
            case 3: // 暂停播放
                action = "com.solriza.gaofit.MUSIC_PAUSE";
                break;
            case 4: // 上一曲
                action = "com.solriza.gaofit.MUSIC_PREVIOUS";
                break;
            case 5: // 下一曲
                action = "com.solriza.gaofit.MUSIC_NEXT";
                break;
            default:
                // Orders above 5 or below 0 are ignored without a broadcast.
                return;
        }
        context.sendBroadcast(new Intent(action));
    }

    /**
     * 手环提醒开关
     *
     * @param messageBean
     */
    private void handleWatchRemindWay(MessageBean messageBean) {
        // Same change-only rule as the heart-rate switch: the preference is written and the
        // broadcast sent only when the watch reports a different state.
        if (messageBean.getTrue_false() != SPUtil.get_watch_remind_way(context)) {
            LogUtil.d("手环提醒开关：" + (messageBean.getTrue_false() ? "开" : "关"));
            SPUtil.set_watch_remind_way(context, messageBean.getTrue_false());
            Intent intent = new Intent("com.solriza.gaofit.ALERT_WAY");
            intent.putExtra("state", messageBean.getTrue_false());
            context.sendBroadcast(intent);
        }

    }

    /**
     * 获取文件
     * @param messageBean
     */
    private void parseSyncFile(MessageBean messageBean) {
        String action = "";
        // Only orders 1 and 2 produce a broadcast; any other order returns before logging.
        switch (messageBean.getOrder()) {
            case 1: //成功的接收到系统消息数据，可以进行后续的发送命令。
                action = "com.solriza.gaofit.DASHBOARD_SYNC_STATUS";
                break;
            case 2://成功接收到APP，发送的string命令。
                // Records the text and status pair in WatchApplication before the broadcast, so
                // receivers can look it up.
                WatchApplication.addParam(messageBean.getStr(),String.valueOf(messageBean.getCurrentValue()));
                action = "com.solriza.gaofit.APP_SYNC_STATUS";
                break;
            default:
                return;
        }
        LogUtils.d("parseSyncFile:" + messageBean.toString());

        Intent intent = new Intent(action);
        // In both cases the message text must be an integer ID; otherwise Integer.parseInt throws
        // and no broadcast is sent.
        intent.putExtra("id", Integer.parseInt(messageBean.getStr()));
        intent.putExtra("status", messageBean.getCurrentValue());
        context.sendBroadcast(intent);
    }

    /**
     * 推送个人信息
     *
     * @param messageBean
     */
    private void parseProfile(MessageBean messageBean) {
        String info = messageBean.getStr();
        info = info.trim();
        // Expects height, weight and gender separated by pipes, for example "170|65.5|1". The
        // values are only logged, and missing or non-numeric fields throw.
        String[] arr = info.split("\\|");

        float h = Float.parseFloat(arr[0]);
        float w = Float.parseFloat(arr[1]);
        int gender = Integer.parseInt(arr[2]);

        LogUtil.d("个人信息 身高：" + h + " 体重：" + w + " 性别：" + gender);
    }

    /**
     * 历史数据
     *
     * @param messageBean
     */
    private void parseHisData(MessageBean messageBean) {
        // The raw bytes are stored as a hex string. The UTF-8 decoding below is used only for the
        // log line.
        String hisData = NumberUtil.bytesToHex(messageBean.getBytes());
        String result = null;
        try {
            result = new String(messageBean.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        LogUtil.d("历史原始数据:" + result);

        // The refresh time is set before the save, so it moves forward even when saving fails.
        WatchApplication.bleSrcResultRefreshTime = System.currentTimeMillis();
        // A null result means the save failed. A record already marked uploaded is only logged and
        // is not saved again.
        BleSrc bleSrc = DBHelper.addBleSrc(hisData);
        if (bleSrc == null) {
            LogUtil.e("蓝牙原始数据保存数据库失败");
        } else if (bleSrc.isUploaded()) {
            LogUtil.d("蓝牙原始数据已上传过");
        }
    }

    /**
     * 举手亮屏
     *
     * @param messageBean
     */
    private void parseRaiseToWake(MessageBean messageBean) {
        // Writes the same preference as parseRaiseToWakeState. The two commands differ only in
        // that the state report is logged first.
        DeviceSP.setBrightScreen(context, messageBean.getTrue_false());
    }

    private void parseRaiseToWakeState(MessageBean messageBean) {
        if (messageBean.getTrue_false()) {
            LogUtil.d("举手亮屏 开");
        } else {
            LogUtil.d("举手亮屏 关");
        }
        DeviceSP.setBrightScreen(context, messageBean.getTrue_false());
    }

    /**
     * 查找手机
     */
    private void parseFindDevice(MessageBean messageBean) {
        boolean rc = messageBean.getTrue_false();
        // The watch's flag is passed straight to the inherited findPhone.
        findPhone(rc);
    }

    /**
     * 远程相机
     *
     * @param messageBean
     */
    private void parseRemoteCamera(MessageBean messageBean) {
        Intent intent = null;
        // Orders 0, 1 and 2 map to open, capture and close; any other order leaves intent null and
        // sends nothing.
        switch (messageBean.getOrder()) {
            case 0://打开
                intent = new Intent("com.solriza.gaofit.OPEN_CAMERA");
                break;
            case 1://拍照
                intent = new Intent("com.solriza.gaofit.TAKE_A_PICTURE");
                break;
            case 2://关闭
                intent = new Intent("com.solriza.gaofit.CLOSE_CAMERA");
                break;
        }
        if (intent != null) {
            context.sendBroadcast(intent);
        }
    }
}
