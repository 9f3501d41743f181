/*
 * Builds and drives a screen of message-alert switches with a call row, an SMS row, one row per
 * app from LocaleUtil.getMessageAlertApps, and a final "else" row. onCreate shows a progress
 * dialog and starts LoadAlertsTask, whose onPostExecute dismisses it and calls initAlertList to
 * fill the shared list and attach the adapter. Row toggles arrive in onCheckedChanged, which
 * stores the call, SMS and else flags in preferences and app rows through DBHelper, and then
 * syncAllSwitchState recomputes the open-or-close-all button. onResume leads the user through
 * notification-policy access, app notifications, the notification listener and phone permissions
 * via checkNotificationState, with preference flags that keep several of these prompts from
 * repeating.
 */
package com.solriza.gaofit.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.solriza.gaofit.R;
import com.solriza.gaofit.db.AppInfo;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.feature.permissionguide.PermissionGuideActivity;
import com.solriza.gaofit.pojo.MessageAlert;
import com.solriza.gaofit.utils.LocaleUtil;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ProgressDialogUtil;

import app.adapter.MessageAlertAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message_alert)
public class MessageAlertActivity extends BaseSwipeBackActivity implements CompoundButton.OnCheckedChangeListener {
    @ViewInject(R.id.btnOpenOrCloseAllType)
    public Button btnOpenOrCloseAllType;
    @ViewInject(R.id.rvContent)
    public RecyclerView rvContent;

    /**
     * Rows backing the adapter in a fixed layout: index 0 is call, index 1 is SMS, the last index
     * is the else row, and every index between them is an app row. onCheckedChanged maps a switch
     * to its preference or database record by this index.
     */
    public List<MessageAlert> list = new ArrayList<>();
    public MessageAlertAdapter mAdapter;
    /**
     * True while the button reads "close all"; btnOpenOrCloseAllTypeClick sets every row to the
     * negation of this value and then flips it.
     */
    public boolean isOpen;//操作所有消息类型开关

    /**
     * App rows followed by the else row. LoadAlertsTask sets it first, initAlertList replaces it,
     * and the open-all branch passes it to DBHelper.setAppInfo.
     */
    public List<MessageAlert> list1;
    /**
     * Request code handed to ActivityCompat.requestPermissions in showPermissionDialog.
     */
    public int requestCode = 2;
    public int alertCode = 3;
    /**
     * Notification-policy prompt kept across onResume calls, so it is built once and later only
     * shown again.
     */
    public Dialog dialog;
    /**
     * Last switch value written to the database for each package name. A repeated change with the
     * same value, for example from a rebound row, therefore causes no second write.
     */
    public Map<String, Boolean> appsSwitchMap = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setTitleBarText(getString(R.string.title_message_alert));
        // Dismissed in LoadAlertsTask.onPostExecute once the rows are ready.
        ProgressDialogUtil.showProgressDialog(this, R.string.loading);
        LoadAlertsTask LoadalertsTask = new LoadAlertsTask(this);
        LoadalertsTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Check if the notification policy access has been granted for the app.
        //判断权限是Android 6.0 以上权限，我们才执行弹窗提示弹窗，其他权限的跳转都是一样的
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && !mNotificationManager.isNotificationPolicyAccessGranted()) {
            // A hidden dialog is shown again. If it is already showing, this resume does nothing
            // more.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                // With access still missing, checkNotificationState opens the policy settings
                // screen itself unless the NOTIFICATION_POLICY flag is already set.
                checkNotificationState();
            } else if (dialog == null) {
                //弹窗提示用户手动打开权限
                dialog = new android.app.AlertDialog.Builder(this)
                        .setMessage(R.string.responsefindPhoneMeassge)
                        .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the user to the system screen for notification-policy
                                // access; onResume runs again on return and re-checks.
                                Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                                startActivity(intent);
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel still continues the chain; the NOTIFICATION_POLICY flag
                                // inside checkNotificationState decides whether the settings
                                // screen opens once more.
                                checkNotificationState();
                            }
                        })
                        .create();
                // Not cancelable, so the prompt closes only through one of its two buttons.
                dialog.setCancelable(false);
                dialog.show();
                Window window = dialog.getWindow(); //得到对话框
                Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
                android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
                // Dialog width is 95% of the display width; for example, a 1080 px display gives
                // (int)(1080 * 0.95) = 1026 px.
                p.width = (int) (d.getWidth() * 0.95);
                p.gravity = Gravity.CENTER;
                window.setAttributes(p); // 设置生效
            }
        } else {
            checkNotificationState();
        }
    }

    /**
     * Loads the app rows off the main thread; onPostExecute runs back on the main thread, where
     * views may be touched.
     */
    public class LoadAlertsTask extends AsyncTask<Void, Void, List<MessageAlert>> {

        public Context mContext;

        public LoadAlertsTask(Context context) {
            super();
            mContext = context;
        }

        @Override
        public List<MessageAlert> doInBackground(Void... params) {
            // No views are touched here; the result is handed to onPostExecute.
            List<MessageAlert> list = LocaleUtil.getMessageAlertApps(mContext);
            return list;
        }

        @Override
        public void onPostExecute(List<MessageAlert> messageAlerts) {
            super.onPostExecute(list1);
            ProgressDialogUtil.dismissImmediately();
            // Stored before initAlertList builds the rows.
            list1 = messageAlerts;
            initAlertList();
        }
    }

    @Event(R.id.btnOpenOrCloseAllType)
    private void btnOpenOrCloseAllTypeClick(View v) {
        for (MessageAlert messageAlert : list) {
            messageAlert.setOpen(!isOpen);
        }
        isOpen = !isOpen;
        // Clears the per-package cache so that later single toggles are written again, even when a
        // value matches an earlier write.
        appsSwitchMap.clear();
        if (isOpen) {
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_CALL", true);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_SMS", true);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", true);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_ELSE", true);
            btnOpenOrCloseAllType.setText(R.string.btn_close_all_type);

            // Skipped when loading has not yet produced list1.
            if (list1 != null) {
                DBHelper.setAppInfo(list1);
            }

        } else {
            DBHelper.deleteAllAppInfo();
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", false);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_SMS", false);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_CALL", false);
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_ELSE", false);
            btnOpenOrCloseAllType.setText(R.string.btn_open_all_type);


        }
        // Redraws every row so each switch shows its new value.
        mAdapter.notifyDataSetChanged();
    }


    public final void initAlertList() {
        // Fixed row order: call, SMS, apps, else. The button reads "close all" when any of the
        // call, SMS, WECHAT or else flags is on.
        rvContent.setLayoutManager(new LinearLayoutManager(this));

        boolean callOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_CALL", true);
        boolean smsOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_SMS", true);
        boolean wechatOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", false);
        boolean qqOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_QQ", false);
        boolean elseOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_ELSE", false);
        boolean allOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", false);
        // Example: on a fresh install, call and SMS default to true, so isOpen is true and the
        // button reads "close all".
        if (callOpen || smsOpen || wechatOpen || elseOpen) {
            isOpen = true;
            btnOpenOrCloseAllType.setText(R.string.btn_close_all_type);
        } else {
            isOpen = false;
            btnOpenOrCloseAllType.setText(R.string.btn_open_all_type);
        }


        list.add(new MessageAlert(getDrawable(R.mipmap.ic_msg_notify_call), getString(R.string.message_alert_call), callOpen, ""));
        list.add(new MessageAlert(getDrawable(R.mipmap.ic_msg_notify_sms), getString(R.string.message_alert_sms), smsOpen, ""));

        // Re-queried here on the calling thread; the loaded rows replace whatever the task stored.
        list1 = LocaleUtil.getMessageAlertApps(this);

        // Appending the else row to list1 is what puts it last in list.
        list1.add(new MessageAlert(getDrawable(R.mipmap.ic_msg_notify_else), getString(R.string.message_alert_else), elseOpen, ""));

        list.addAll(list1);
        mAdapter = new MessageAlertAdapter(list);
        // The activity receives every switch change through onCheckedChanged.
        mAdapter.setCheckListener(this);
        rvContent.setAdapter(mAdapter);
    }

    /**
     * Recomputes isOpen and the WECHAT flag, which here means "everything is open". It is true
     * only when call, SMS, else and every stored app record are on.
     */
    public final void syncAllSwitchState() {
        boolean callOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_CALL", true);
        boolean smsOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_SMS", true);
        boolean elseOpen = PreferenceUtil.getBoolean2(MessageAlertActivity.this, "MESSAGE_ALERT_ELSE", false);

        boolean isAllOpen = true;
        // A null result counts as not all open. An empty list leaves isAllOpen true, so with no
        // stored apps the answer depends only on the three flags.
        List<AppInfo> allAppInfo = DBHelper.getAllAppInfo();
        if (allAppInfo != null) {
            for (AppInfo appInfo : allAppInfo) {
                if (!appInfo.isAppSwitch()) {
                    isAllOpen = false;
                    break;
                }
            }
        } else {
            isAllOpen = false;
        }
        // Example: call on, SMS on, else off gives WECHAT = false, while isOpen and the button
        // text stay unchanged.
        if (callOpen && smsOpen && isAllOpen && elseOpen) {
            isOpen = true;
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", true);
            btnOpenOrCloseAllType.setText(R.string.btn_close_all_type);
        } else {
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", false);
        }
        // The button switches to "open all" only when all four are off. In mixed states isOpen and
        // the text keep their previous values.
        if (!callOpen && !smsOpen && !isAllOpen && !elseOpen) {
            isOpen = false;
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_WECHAT", false);
            btnOpenOrCloseAllType.setText(R.string.btn_open_all_type);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag holds the row index set by the adapter. It must be an Integer, or the cast
        // fails.
        int pos = (int) buttonView.getTag();
        // The model changes first, so the isOpen reads below and in syncAllSwitchState see the new
        // value.
        list.get(pos).setOpen(isChecked);

        if (pos == 0) {
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_CALL", isChecked);
        } else if (pos == 1) {
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_SMS", isChecked);
        } else if (pos == list.size() - 1) {
            PreferenceUtil.putBoolean(MessageAlertActivity.this, "MESSAGE_ALERT_ELSE", isChecked);
        } else {
            Boolean appsSwitch = appsSwitchMap.get(list.get(pos).getPackageName());
            // Writes only when this package has no cached value or the cached value differs from
            // the new one.
            if (appsSwitch == null || appsSwitch != list.get(pos).isOpen()) {
                LogUtils.i("当前应用的开关" + list.get(pos).getPackageName() + "开关状态：" + list.get(pos).isOpen());
                appsSwitchMap.put(list.get(pos).getPackageName(), list.get(pos).isOpen());
                AppInfo appInfo = new AppInfo();
                appInfo.setAppSwitch(list.get(pos).isOpen());
                appInfo.setPackageName(list.get(pos).getPackageName());
                appInfo.setAppName(list.get(pos).getTitle());
                // One AppInfo record per changed app switch, carrying package, title and state.
                DBHelper.addAppInfo(appInfo);
            }

        }
        // Runs after every toggle, so the all-toggle button follows individual changes.
        syncAllSwitchState();
    }


    public final void showPermissionDialog() {
        // The flag is set before the dialog appears, so checkNotificationState never offers this
        // dialog again, even if the user cancels.
        PreferenceUtil.putBoolean(MessageAlertActivity.this, "IS_SHOW_PHONE_STATE_PERMISSION_ALERT", true);
        AlertDialog.Builder builder = new AlertDialog.Builder(MessageAlertActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_read_notification_phone_state_permission);
        builder.setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LogUtils.i("BuildConfig.FLAVOR:cn");
                // The result comes back to onRequestPermissionsResult with requestCode 2.
                ActivityCompat.requestPermissions(MessageAlertActivity.this, new String[]{
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.ANSWER_PHONE_CALLS,
                                Manifest.permission.CALL_PHONE},
                        requestCode);
            }
        });
        // Cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dia = builder.create();
        dia.show();
        setDialogWidth(dia);
    }

    /**
     * Shown whenever the notification listener is off. Cancel moves on to the sport dialog until
     * IS_SHOW_SETTING_PERMISSION is set.
     */
    public final void showNotificationPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MessageAlertActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.dialog_read_notification_permission);
        builder.setPositiveButton(R.string.title_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the notification settings for the listener; the next onResume checks
                // again.
                PhoneUtil.openNotificationSettings(MessageAlertActivity.this);
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (!PreferenceUtil.getBoolean2(MessageAlertActivity.this, "IS_SHOW_SETTING_PERMISSION", false)) {
                    showSportPermissionDialog();
                }
            }
        });
        AlertDialog dia = builder.create();
        dia.show();
        setDialogWidth(dia);
    }

    /**
     * The positive button opens PermissionGuideActivity only once, because the flag is stored
     * before the activity is started.
     */
    public final void showSportPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MessageAlertActivity.this);
        builder.setCancelable(false);
        builder.setMessage(R.string.record_data_sport_permission_setting);
        builder.setPositiveButton(R.string.title_setting, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!PreferenceUtil.getBoolean2(MessageAlertActivity.this, "IS_SHOW_SETTING_PERMISSION", false)) {
                    PreferenceUtil.putBoolean(MessageAlertActivity.this, "IS_SHOW_SETTING_PERMISSION", true);
                    PermissionGuideActivity.start(MessageAlertActivity.this);
                }
            }
        });
        builder.setNegativeButton(R.string.dialog_cancel, null);
        AlertDialog dia = builder.create();
        dia.show();
        setDialogWidth(dia);
    }

    /**
     * 检查消息通知是否打开
     */
    public final void checkNotificationState() {
        // Chain order: policy access (or the already-opened flag), then app notifications on API
        // 26+, then the listener, phone permissions and the sport guide. Each step that leaves the
        // screen returns early, so the next step is checked on a later onResume.
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The NOTIFICATION_POLICY flag lets the chain continue once the settings screen has been
        // opened, even if access is still not granted.
        if (notificationManager.isNotificationPolicyAccessGranted() || PreferenceUtil.getBoolean2(this, "NOTIFICATION_POLICY", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.d("MessageAlertActivity", ", enable:" + notificationManager.areNotificationsEnabled());

                // App notification settings open only the first time notifications are found off.
                // APP_NOTIFICATION is set before leaving, so later resumes skip this step.
                if (!notificationManager.areNotificationsEnabled() && !PreferenceUtil.getBoolean2(this, "APP_NOTIFICATION", false)) {
                    // 进入设置系统应用权限界面
                    PreferenceUtil.putBoolean(this, "APP_NOTIFICATION", true);
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);

                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, "com.solriza.gaofit");

                    startActivity(intent);
                    return;
                } else if (notificationManager.areNotificationsEnabled()) {
                    Log.d("MessageAlertActivity", ", 发送广播:");

                    // 创建广播意图
                    Intent intent = new Intent("com.wiite.waveon.ACTION_SHOW_NOTIFICATION_");
                    // Sent on every pass that finds notifications enabled.
                    sendBroadcast(intent);
                }
            }
            LogUtil.d("MessageAlertActivity:消息通知" + PhoneUtil.isNotificationListenerEnabled(this));
            // The listener dialog has no shown-flag, so it appears on every pass while the
            // listener is off.
            if (!PhoneUtil.isNotificationListenerEnabled(this)) {
                showNotificationPermissionDialog();
                return;
            }
            // The phone dialog is offered once while any permission is missing; otherwise the
            // sport dialog is offered until its flag is set.
            if (hasMissingPhonePermission() && !PreferenceUtil.getBoolean2(MessageAlertActivity.this, "IS_SHOW_PHONE_STATE_PERMISSION_ALERT", false)) {
                showPermissionDialog();
            } else if (!PreferenceUtil.getBoolean2(MessageAlertActivity.this, "IS_SHOW_SETTING_PERMISSION", false)) {
                showSportPermissionDialog();
            }
        } else {
            // The flag is stored before leaving, so on return the chain goes on whether or not
            // access was granted.
            PreferenceUtil.putBoolean(this, "NOTIFICATION_POLICY", true);
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
            return;
        }
    }

    /**
     * 检查是否缺失phone权限
     */
    public final boolean hasMissingPhonePermission() {
        boolean pmsState = false;
        // True if any of the same four permissions requested in showPermissionDialog is not
        // granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            pmsState = true;
        }
        return pmsState;
    }

    /**
     * 设置对话框大小
     */
    public final void setDialogWidth(AlertDialog dia) {
        Window window = dia.getWindow(); //得到对话框
        Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
        // 95% of the display width, centred; the same sizing the policy prompt in onResume uses.
        p.width = (int) (d.getWidth() * 0.95);
        p.gravity = Gravity.CENTER;
        window.setAttributes(p); // 设置生效
    }
}
