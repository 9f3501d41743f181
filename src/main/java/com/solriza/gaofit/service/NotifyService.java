/*
 * Forwards phone notifications, call-state changes and media track titles to the saved BLE device
 * through DeviceCommandHelper. Each posted or removed notification goes through
 * processNotification. It is dropped when no device is stored or the user's alert preferences
 * filter its package. Otherwise the title and text are pulled out, empty or fixed system texts are
 * filtered, both fields are shortened by byte length, and near-repeats of the previous
 * notification are suppressed. CallStateListener sends call records, and RemoteController metadata
 * updates send changed song titles. All of these reload the device from DeviceStorage on each
 * event and do nothing without one.
 */
package com.solriza.gaofit.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteController;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.AppPackageFilter;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.PreferenceUtil;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

public class NotifyService extends NotificationListenerService implements RemoteController.OnClientUpdateListener {
    public TelephonyManager telephonyManager;
    public CallStateListener phoneListener;//电话状态监听

    public RemoteController remoteController;

    /**
     * Call tracking flags. isCallStarted marks that a call is under way. isCallActive suppresses
     * sending while it is set. Both reset on idle.
     */
    public boolean isCallStarted = false;
    public boolean isCallActive = false;

    /**
     * Snapshot of the last processed notification, which processNotification uses to drop repeats.
     * Title and content are stored without spaces.
     */
    public int lastId;
    public long lastPostTime;
    public String lastPackageName;
    public String lastTitle;
    public String lastContent;
    public int lastClearable;
    public String lastTag;


    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i("NotificationListene", "IBinder");
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("通知服务启动");

        telephonyManager = (TelephonyManager) getSystemService(Service.TELEPHONY_SERVICE);
        phoneListener = new CallStateListener();
        try {

            // A failure here is only logged, so the service keeps running without call alerts.
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {
            LogUtils.e("Exception:" + e.getMessage());
        }

        initRemoteController();
    }

    @Override
    public void onDestroy() {
        if (telephonyManager != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        if (remoteController != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterRemoteController(remoteController);
        }
        super.onDestroy();
        LogUtils.i("通知服务关闭");
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        LogUtils.i("onNotificationPosted");
        try {
            processNotification(sbn, false);
        } catch (ClassCastException e) {
            LogUtils.e("onNotificationPosted 异常", e);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        LogUtils.i("onNotificationRemoved");
        try {
            processNotification(sbn, true);
        } catch (ClassCastException e) {
            LogUtils.e("onNotificationRemoved 异常", e);
        }
    }

    /**
     * Runs on every posted or removed notification and leaves without sending anything on a
     * missing device, a null or empty package, a package named "android", or a package-level
     * filter.
     */
    public final void processNotification(StatusBarNotification sbn, boolean isClearable) {
        final BleDevice device = DeviceStorage.loadDevice(getBaseContext());
        if (device == null || sbn == null || sbn.getNotification() == null || TextUtils.isEmpty(sbn.getPackageName())
                || "android".equals(sbn.getPackageName())) {
            LogUtils.i("onNotification 变量为空");
            return;
        }

        String tag = "null";
        if (sbn.getTag() != null) {
            tag = sbn.getTag();
        }
        String type = sbn.getPackageName();
        // Package filter, checked in order. When MESSAGE_ALERT_WECHAT is true, or the notification
        // comes from this app, everything passes. Messaging packages then need MESSAGE_ALERT_SMS,
        // which defaults to true. Packages in AppPackageFilter need their per-app switch in
        // DBHelper. All others need MESSAGE_ALERT_ELSE, which defaults to false.
        if (PreferenceUtil.getBoolean2(getBaseContext(), "MESSAGE_ALERT_WECHAT", false)
                || getPackageName().equals(type)) {
            // ok
        } else if (PhoneUtil.isMessagingPackage(type)) {
            // 其他消息类
            if (!PreferenceUtil.getBoolean2(getBaseContext(), "MESSAGE_ALERT_SMS", true)) {
                return;
            }
        } else if (AppPackageFilter.isListedPackage(type)) {
            // 应用消息
            if (!DBHelper.getAppInfoSwitch(type)) {
                return;
            }
        } else {
            // 其他
            if (!PreferenceUtil.getBoolean2(getBaseContext(), "MESSAGE_ALERT_ELSE", false)) {
                return;
            }
        }

        String title = "", content = "";
        // A missing extras bundle leaves both fields empty, so the ticker text becomes the only
        // possible title.
        Bundle bundle = sbn.getNotification().extras;
        if (bundle != null) {
            title = String.valueOf(bundle.getCharSequence(Notification.EXTRA_TITLE, "")).trim();
            content = String.valueOf(bundle.getCharSequence(Notification.EXTRA_TEXT, "")).trim();
        }

        // A field that reads exactly "null" becomes a single space; that is not empty, so it does
        // not count as missing in the check below.
        if (title.equals("null")) {
            title = " ";
        }
        if (content.equals("null")) {
            content = " ";
        }
        String msgCont = null;
        if (sbn.getNotification().tickerText != null) {
            msgCont = String.valueOf(sbn.getNotification().tickerText);
        }

        if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(msgCont)) {
            title = msgCont;
        }

        // Dropped when both fields are empty, or when the content equals one of the two fixed
        // system texts.
        if (((TextUtils.isEmpty(title)) && (TextUtils.isEmpty(content)))
                || "点按即可了解详情或停止应用。".equals(content)
                || "正在发送或接收信息".equals(content)) {
            LogUtils.i("通知已过滤：PackageName:" + type);
            return;
        }

        // Shorten content to at most 120 bytes, marking the cut with "..."
        if (content.getBytes().length > 120) {
            String tem = content;
            // The prefix grows from 39 characters until the next one would pass 120 bytes, and the
            // last prefix that fits gets "..." appended. For example, 200 ASCII characters give
            // the first 120 plus "...". Text of 3-byte characters fits at 40 characters (120
            // bytes), breaks at 41, and keeps 40. If even 39 characters are over 120 bytes, the
            // content stays unchanged.
            for (int i = 39; i < content.length(); i++) {
                String substring = content.substring(0, i);
                if (substring.getBytes().length > 120) {
                    break;
                } else {
                    tem = substring + "...";
                }
            }

            content = tem;
        }

        // Shorten title to at most 30 bytes, marking the cut with "..."
        if (title.getBytes().length > 30) {
            String substring = title;
            // Same method with a 30-byte limit starting at 9 characters. A 50-character ASCII
            // title keeps 30 characters plus "...", and 3-byte characters keep 10 (30 bytes).
            for (int i = 9; i < title.length(); i++) {
                String tem = title.substring(0, i);
                if (tem.getBytes().length > 30) {
                    break;
                } else {
                    substring = tem + "...";
                }
            }
            title = substring;
        }

        int id = sbn.getId();
        long postTime = sbn.getPostTime();
        int clearable;
        if (isClearable) clearable = 2;
        else clearable = 1;


        LogUtils.i("有新通知 ID:" + sbn.getId() + " packageName:" + type + " isClearable:" + clearable + " tag:" + tag + " time:" + postTime);


        // Spaces are removed before comparing, so two versions that differ only in spacing count
        // as the same.
        String compactTitle = title.replace(" ", "");
        String compactContent = content.replace(" ", "");
        // A notification counts as a repeat only when all of these match the previous one: posted
        // less than 5000 ms later, same id, package, compacted title and content, post/remove
        // kind, and tag. The first notification never matches, because lastPackageName starts
        // null.
        if ((postTime - lastPostTime) < 5000 && id == lastId && type.equals(lastPackageName)
                && compactTitle.equals(lastTitle) && compactContent.equals(lastContent)
                && clearable == lastClearable && tag.equals(lastTag)
                ) {
            LogUtils.i("该通知由于内容与上一条相同且发布间隔过短, 已被过滤: PackageName:" + type);
        } else {
            DeviceCommandHelper.saveHealthRecord(getBaseContext(), device.getType(), sbn.getId(), 0, type, title, content, tag, clearable);
        }

        // The snapshot is updated even for a filtered repeat. A notification refreshed every few
        // seconds with identical content therefore stays filtered, since each repeat moves
        // lastPostTime forward.
        lastId = id;
        lastPackageName = type;
        lastTitle = compactTitle;
        lastContent = compactContent;
        lastClearable = clearable;
        lastTag = tag;
        lastPostTime = postTime;
    }

    /**
     * Last song title sent to the device; it changes only after a successful send.
     */
    public String lastMetadataTitle;

    /**
     * Maps call states to call types: ringing 1, off-hook 2, idle 3. Events are handled only when
     * a device exists and MESSAGE_ALERT_CALL, which defaults to true, is on.
     */
    public class CallStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int callState, String incomingNumber) {
            final BleDevice device = DeviceStorage.loadDevice(getBaseContext());
            if (device != null && PreferenceUtil.getBoolean2(getBaseContext(), "MESSAGE_ALERT_CALL", true)) {
                int callType = 0;
                switch (callState) {
                    case TelephonyManager.CALL_STATE_IDLE: // 挂断
                        LogUtils.i("挂断电话");
                        isCallStarted = false;
                        isCallActive = false;
                        callType = 3;
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 接听
                        LogUtils.i("接听电话");
                        // Off-hook with no call started means the call began without ringing. That
                        // marks it active, so it is not sent. In an incoming call that was
                        // answered, the ringing step already set isCallStarted, so isCallActive
                        // stays false and the off-hook is sent as 2.
                        if (!isCallStarted) {
                            isCallStarted = true;
                            isCallActive = true;
                        }
                        callType = 2;
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 响铃
                        LogUtils.i("来电话");
                        // Ringing while a call is already started marks it active, so a second
                        // call arriving during a call is not sent.
                        if (isCallStarted) {
                            isCallActive = true;
                        }
                        if (!isCallStarted) {
                            isCallStarted = true;
                        }
                        callType = 1;
                        break;
                    default:
                        break;
                }

                String contactName = null;
                if (!TextUtils.isEmpty(incomingNumber)) {
                    contactName = PhoneUtil.getContactName(incomingNumber, getBaseContext());
                }

                // Without a matching contact, the raw number is used for both title and content;
                // it may be empty or null.
                if (TextUtils.isEmpty(contactName)) {
                    contactName = incomingNumber;
                }

                // Worked trace for an incoming call: ringing sends 1, answering sends 2, hanging
                // up sends 3. For an outgoing call, off-hook is skipped, and idle sends 3 because
                // the flags are reset before this check.
                if (!isCallActive) {
                    LogUtils.i("来电话 通话类型：" + callType);
                    // Call records always use id 9999, and the call type as a string becomes the
                    // tag.
                    DeviceCommandHelper.saveHealthRecord(getBaseContext(), device.getType(), 9999, callType, "com.apple.mobilephone", contactName, contactName, String.valueOf(callType), 1);
                } else {
                    LogUtils.i("PhoneStateListener 打电话，不做处理");
                }

                super.onCallStateChanged(callState, incomingNumber);
            }
        }

    }

    /**
     * Registration failures from a null pointer or a security exception leave registered false. In
     * that case artwork and sync are not configured, but the controller object still exists.
     */
    public void initRemoteController() {
        remoteController = new RemoteController(this, this);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        boolean registered = false;
        try {
            registered = am.registerRemoteController(remoteController);
        } catch (NullPointerException e) {
            // ignored
        } catch (SecurityException e) {
            // ignored
        }

        if (registered) {
            try {
                remoteController.setArtworkConfiguration(100, 100);

                remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClientChange(boolean b) {
        LogUtils.i("onClientChange clearing:" + b);
    }

    @Override
    public void onClientPlaybackStateUpdate(int i) {
        LogUtils.i("onClientPlaybackStateUpdate");
    }

    @Override
    public void onClientPlaybackStateUpdate(int i, long l, long l1, float v) {
        LogUtils.i("onClientPlaybackStateUpdate");
    }

    @Override
    public void onClientTransportControlUpdate(int i) {
        LogUtils.i("onClientTransportControlUpdate");
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");
        LogUtils.i("onClientMetadataUpdate " + title);
        BleDevice device = DeviceStorage.loadDevice(getBaseContext());
        LogUtils.i("最后一首歌title");
        // The title is sent only when it is non-empty and differs from the last one sent, so
        // repeated metadata updates for the same track reach the device once.
        if (device != null && !TextUtils.isEmpty(title) && !title.equals(lastMetadataTitle)) {

            DeviceCommandHelper.setStringSetting(getBaseContext(), device.getType(), title);

            lastMetadataTitle = title;
        }
    }
}
