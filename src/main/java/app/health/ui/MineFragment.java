/*
 * Drives the profile and device-settings screen: the signed-in user's avatar, nickname and
 * location, plus rows for the bound watch. Settings changed here go three ways at once: into the
 * shared bleDevice object, into local storage through DeviceStorage or PreferenceUtil, and to the
 * watch through DeviceCommandHelper. Views are rebuilt from the stored device on resume and
 * whenever DeviceStateReceiver gets a connection, battery or setting broadcast. Switches are
 * updated programmatically with their change listener detached, so restoring state never reaches
 * onCheckedChanged and resends commands. The class also customises the number-auth login pages and
 * posts a signed feedback form on a background thread.
 */
package app.health.ui;

import com.solriza.gaofit.ui.fragment.BaseFragment;

import app.dialog.ConfirmDialog;
import app.dialog.InputDialog;
import app.dialog.IntroduceDialog;
import app.binding.FeedbackBinding;
import app.binding.MineFragmentBinding;
import app.binding.OtherNumberBinding;
import app.ble.BleCommander;
import app.callback.InputCallback;
import app.callback.IntroduceCallback;
import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;
import app.setting.UnitDialog;
import network.NetworkUtils2;
import watch.command.LegacyC7sCommander;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Lifecycle;

import com.alicom.fusion.auth.AlicomFusionAuthUICallBack;
import com.alicom.fusion.auth.numberauth.FusionNumberAuthModel;
import com.alicom.fusion.auth.smsauth.AlicomFusionVerifyCodeView;
import com.alicom.fusion.auth.upsms.AlicomFusionUpSMSView;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.LogUtils;
import com.kongzue.dialogx.dialogs.CustomDialog;
import com.kongzue.dialogx.interfaces.OnBindView;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.tallano.location.WzException;
import com.tallano.location.WzLocation;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.db.SportTarget;
import com.solriza.gaofit.feature.about.AboutActivity;
import com.solriza.gaofit.feature.dialorder.DailOrderActivity;
import com.solriza.gaofit.feature.permissionguide.PermissionGuideActivity;
import com.solriza.gaofit.feature.swartwatch.SmartWatchActivity;
import com.solriza.gaofit.feature.userinfo.UserInfoActivity;
import com.solriza.gaofit.feature.webview.WebViewActivity;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.ui.activity.DeviceContactActivity;
import com.solriza.gaofit.ui.activity.MessageAlertActivity;
import com.solriza.gaofit.ui.dialog.ChooseBoTimeDialog;
import com.solriza.gaofit.ui.dialog.ChooseRateTimeDialog;
import com.solriza.gaofit.ui.dialog.ChooseTargetStepsDialog;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.DeviceStringUtils;
import com.solriza.gaofit.utils.DisplayUtils;
import com.solriza.gaofit.utils.LayoutUtils;
import com.solriza.gaofit.utils.LocaleUtil;
import com.solriza.gaofit.utils.LocationHelper;
import com.solriza.gaofit.utils.PermissionHelperKt;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

public class MineFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Created in onCreateView and set to null in onDestroyView. Code that can run after the view
     * is gone, such as handler messages and location callbacks, therefore checks it for null
     * first.
     */
    public MineFragmentBinding binding;
    /**
     * Main-thread handler whose message 0 hides the location text. requestLocation schedules that
     * message 30 s ahead as a timeout, and a received address cancels it, so the text disappears
     * only when no address arrived in time.
     */
    public final Handler hideHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0 && binding != null && binding.locationText != null) {
                binding.locationText.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Built once in onViewCreated by showInputDialog; showInputDialogNow shows it later, when the
     * input row is tapped.
     */
    public InputDialog inputDialog;
    /**
     * Built in onViewCreated by setupUnitDialog; showUnitDialog shows it only while a device is
     * connected.
     */
    public UnitDialog unitDialog;
    /**
     * Registered per view in registerStateReceiver, then unregistered and set to null in
     * onDestroyView.
     */
    public DeviceStateReceiver stateReceiver;
    /**
     * Created lazily on the first requestLocation and reused afterwards, so retries don't add new
     * listener objects. It is removed from LocationHelper in onDestroy.
     */
    public LocationHelper.LocationListenerAdapter locationCallback;
    /**
     * Passed by LoginMethodBinder to the number-auth scene. On the one-tap page it sets layout
     * offsets, texts, privacy entries and an extra body offering another number. On the SMS-code
     * page it builds a clickable agreement sentence.
     */
    public final AlicomFusionAuthUICallBack authCallback = new AlicomFusionAuthUICallBack() {
        // Each of these openers shows a terms page in the in-app WebViewActivity with no title.
        // They are the click targets of the links built in onSMSCodeVerifyUICustomView.
        private void openUserAgreement(View view) {
            WebViewActivity.start(requireContext(), null, "https://terms.alicdn.com/legal-agreement/terms/product/20230213121650869/20230213121650869.html");
        }

        private void openPrivacyPolicy(View view) {
            WebViewActivity.start(requireContext(), null, "https://terms.aliyun.com/legal-agreement/terms/suit_bu1_ali_cloud/suit_bu1_ali_cloud202112211045_86198.html?spm=a2c4g.11186623.0.0.72701a9edzzvbz");
        }

        private void openFusionAuthTerms(View view) {
            WebViewActivity.start(requireContext(), null, "https://terms.alicdn.com/legal-agreement/terms/product/20230213121650869/20230213121650869.html");
        }

        @Override
        public void onPhoneNumberVerifyUICustomView(String loginBtnText, String logBtnToastHidden, FusionNumberAuthModel fusionNumberAuthModel) {
            // Removing the earlier XML and view configs first keeps repeated calls from stacking a
            // second copy of the custom body added below.
            fusionNumberAuthModel.removeAuthRegisterXmlConfig();
            fusionNumberAuthModel.removeAuthRegisterViewConfig();
            fusionNumberAuthModel.getBuilder()
                    //是否隐藏导航栏
                    .setNavHidden(false)
                    //是否隐藏导航栏返回按钮
                    .setNavReturnHidden(false)
                    // logo隐藏
                    .setLogoHidden(false)
                    // 自定义logo宽度
                    .setLogoWidth(85)
                    // 自定义logo高度
                    .setLogoHeight(110)
                    //自定义导航栏标题
                    .setNavText("一键登录")
                    //自定义导航栏返回图标
                    .setNavReturnImgDrawable(ContextCompat.getDrawable(getContext(), R.mipmap.ic_title_back))
                    // 自定义logo图片
                    .setLogoImgPath("gaofit_logo")
                    // 自定义logo偏移量
                    .setLogoOffsetY(80)
                    // 自定义"号码栏"偏移量
                    .setNumFieldOffsetY(240)
                    // 号码栏X轴偏移量
                    .setNumberFieldOffsetX(0)
                    //自定义授权页面号码栏居中显示
                    .setNumberLayoutGravity(1)
                    //自定义隐私协议区偏移量
                    .setPrivacyOffsetY(300)
                    // 自定义slogan偏移量
                    .setSloganOffsetY(350)
                    //登录按钮偏移量
                    .setLogBtnOffsetY(380)
                    //运营商协议名称前后缀
                    .setVendorPrivacyPrefix("《")
                    .setVendorPrivacySuffix("》")
                    //自定义隐私条款一＋url
                    .setAppPrivacyOne("《用户协议》", "http://www.vendor-tech.example/version/policy.html")
                    //自定义隐私条款二+url
                    .setAppPrivacyTwo("《个人信息保护政策》","http://file.vendor.example/privacy/app_privacy.html")
                    //修改隐私协议区文字颜色，前者为"即同意..."颜色，后者为协议文字颜色
                    .setAppPrivacyColor(ContextCompat.getColor(getContext(), R.color.black), ContextCompat.getColor(getContext(), R.color.md_theme_onPrimaryContainer))
                    .setLogBtnText("本机号码一键登录");
            // 自定义授权页展示的其他号码
            AuthRegisterXmlConfig authRegisterXmlConfig = new AuthRegisterXmlConfig.Builder().setLayout(R.layout.layout_fusion_custom_body, new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View view) {
                    // The extra body layout is inflated by the auth page. Its other-number text
                    // calls otherPhoneLogin on the same auth model.
                    OtherNumberBinding otherNumberBinding = OtherNumberBinding.bind(view);
                    otherNumberBinding.otherNumberText.setOnClickListener( view1 ->{
                        fusionNumberAuthModel.otherPhoneLogin();
                    });
                }
            }).build();
            fusionNumberAuthModel.addAuthRegisterXmlConfig(authRegisterXmlConfig);
        }

        @Override
        public void onSMSCodeVerifyUICustomView(String phoneNum, String logBtnToastHidden, boolean requestVerifyCodeResult, AlicomFusionVerifyCodeView fusionVerifyCodeView) {
            // Builds the agreement sentence piece by piece so that each document name becomes its
            // own clickable span. The result then replaces the privacy text of the code-input
            // view.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("我已阅读并同意");
            appendPrivacyLink(spannableStringBuilder, "《用户协议》", view -> openUserAgreement(view));
            spannableStringBuilder.append("、");
            appendPrivacyLink(spannableStringBuilder, "《个人信息保护政策》", view -> openPrivacyPolicy(view));
            spannableStringBuilder.append("和");
            appendPrivacyLink(spannableStringBuilder, "《阿里云融合认证服务条款》", view -> openFusionAuthTerms(view));
            fusionVerifyCodeView.getInputView().getPrivacyTV().setText(spannableStringBuilder);
        }

        // No customisation is applied to this page.
        @Override
        public void onSMSSendVerifyUICustomView(String phoneNum, String logBtnToastHidden, AlicomFusionUpSMSView fusionUpSMSView, String protocolName, String protocolUrl) {
        }
    };

    /**
     * Applies a value picked in ChooseBoTimeDialog. A null pick turns automatic measurement off
     * and stores an interval of 1. Any other pick must parse as a decimal int and turns it on with
     * that many hours. State goes to bleDevice, then storage, then the device. The label then
     * reads, for a pick of "2", the number 2 followed by the hour string, or the close text when
     * measurement is off or zero.
     */
    private void applyHeartBoTime(String selectedValue) {
        boolean autoMeasuringHeartBo;
        if (selectedValue == null) {
            autoMeasuringHeartBo = false;
            bleDevice.setAutoMeasuringHeartBoTime(1);
        } else {
            autoMeasuringHeartBo = true;
            bleDevice.setAutoMeasuringHeartBoTime(Integer.parseInt(selectedValue));
        }
        bleDevice.setAutoMeasuringHeartBo(autoMeasuringHeartBo);
        DeviceStorage.saveAutoMeasuringHeartBo(activity, autoMeasuringHeartBo, bleDevice.getAutoMeasuringHeartBoTime());
        DeviceCommandHelper.setMeasureEnabled(activity, autoMeasuringHeartBo, bleDevice.getAutoMeasuringHeartBoTime());
        if (bleDevice.isAutoMeasuringHeartBo() && bleDevice.getAutoMeasuringHeartBoTime() != 0) {
            binding.mineItem.autoMeasuringHeartBoText.setText(bleDevice.getAutoMeasuringHeartBoTime() + getString(R.string.hour));
        } else {
            binding.mineItem.autoMeasuringHeartBoText.setText(R.string.close);
        }
    }

    /**
     * Applies a picked step goal, which must parse as an int. For "8000", the label, bleDevice, a
     * SportTarget database row dated today as yyyyMMdd, the SPORT_TARGET preference and the device
     * command all receive 8000.
     */
    private void applySportTarget(String selectedValue) {
        int target = Integer.parseInt(selectedValue);
        binding.mineItem.sportTargetText.setText(String.valueOf(target));
        bleDevice.setSportTarget(target);
        SportTarget sportTarget = new SportTarget();
        sportTarget.setTarget(target);
        sportTarget.setDate(DateUtil.formatDate(new Date(), "yyyyMMdd"));
        DBHelper.addSportTarget(sportTarget);
        DeviceStorage.saveIntPref(activity, "SPORT_TARGET", target);
        DeviceCommandHelper.setSportTarget(activity, bleDevice.getType(), target);
    }

    /**
     * Appends text to the builder and styles only the appended range. One span is clickable,
     * forwards taps to listener and is drawn in the link colour without underline; a second span
     * sets the foreground colour. The start offset is taken before appending: after the
     * 7-character 我已阅读并同意, a 6-character name covers offsets 7 to 13. INCLUSIVE_EXCLUSIVE keeps
     * text appended later at the end outside the span.
     */
    public final void appendPrivacyLink(SpannableStringBuilder builder, String text, View.OnClickListener listener) {
        int start = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        }, start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.md_theme_onPrimaryContainer)), start, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    /**
     * Opens the step-goal picker preset to the current goal. It does nothing without a live
     * connection or a loaded bleDevice; in that case isDeviceConnected may show a toast.
     */
    public final void chooseSportTarget() {
        if (!isDeviceConnected() || bleDevice == null) {
            return;
        }
        ChooseTargetStepsDialog dialog = ChooseTargetStepsDialog.newInstance(bleDevice.getSportTarget());
        dialog.setOnClickListener(this::applySportTarget);
        dialog.show(activity.getSupportFragmentManager(), "chooseTargetSteps");
    }

    /**
     * The callback holds the dialog so it can dismiss it, and holds this fragment so it can reach
     * its activity for the clear broadcast.
     */
    private void onClearHistoryClick(View v) {
        ConfirmDialog dialog = new ConfirmDialog(requireContext());
        dialog.setCallback(new ConfirmClearCallback(this, dialog));
        dialog.show();
    }

    private void onForumClick(View v) {
        openWebPage("http://watch.vendor.example/mobile/forumView");
    }
    private void onAboutClick(View v) {
        AboutActivity.start(requireContext());
    }
    private void onPermissionGuideClick(View v) {
        PermissionGuideActivity.start(requireContext());
    }
    /**
     * Keeps the header background moving with the scrolled content by offsetting its margins. The
     * title bar fades from transparent to opaque white over the first 100 px of vertical scroll.
     */
    private void onScrollLayoutChanged(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY){
        ConstraintLayout.MarginLayoutParams params = (ConstraintLayout.LayoutParams) binding.backgroundImage.getLayoutParams();
        params.leftMargin = scrollX;
        params.topMargin = -scrollY;
        binding.backgroundImage.setLayoutParams(params);

        // For scrollY 50 the ratio is 0.5 and alpha is 127. For scrollY 250 the ratio is capped at
        // 1, giving alpha 255, so the bar stays fully white once scrolled past 100.
        float ratio = scrollY / 100.0F;
        if (ratio >= 1) ratio = 1;
        int alpha = (int) (255 * ratio);
        int argb = Color.argb(alpha, 255, 255, 255);
        binding.includeTitle.titleContainer.setBackgroundColor(argb);
    }

    /**
     * Tapping needs a live connection. Otherwise isDeviceConnected toasts while the fragment is
     * resumed, and no picker is shown.
     */
    public final void onHeartBoSettingClick() {
        if (!isDeviceConnected()) {
            return;
        }
        showHeartBoPicker();
    }

    public final void onHeartRateSettingClick() {
        if (!isDeviceConnected()) {
            return;
        }
        showHeartRatePicker();
    }

    private void onRetryLocationClick(View v) {
        requestLocation();
    }

    /**
     * Both permission results return Unit because they are passed as Kotlin function values to
     * preRequestPermission. Granted starts a location request; denied hides the location text and
     * its retry button.
     */
    private Unit onLocationPermissionGranted() {
        requestLocation();
        return Unit.INSTANCE;
    }

    private Unit onLocationPermissionDenied() {
        binding.locationText.setVisibility(View.INVISIBLE);
        binding.refreshLocationButton.setVisibility(View.INVISIBLE);
        return Unit.INSTANCE;
    }

    /**
     * Opens a fixed help page through ACTION_VIEW, handing it to an external app rather than the
     * in-app web view used by openWebPage.
     */
    public final void openCallSettings() {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("http://watch.vendor.example/mobile/braceletBTCallAndroidView");
        i.setData(uri);
        startActivity(i);
    }

    public final void openContactPage() {
        if (!isDeviceConnected()) {
            return;
        }
        Intent contactIntent = new Intent(activity, DeviceContactActivity.class);
        startActivity(contactIntent);
    }

    /**
     * The first tap, tracked by the IS_SHOW_NOTIFY_ALERT preference, opens the message-alert page,
     * sets the flag and sets WatchApplication.tokenRetryCount to 2. Later taps open
     * SmartWatchActivity. Unlike most rows, this one needs no connection.
     */
    public final void openDeviceSettings() {
        if (!PreferenceUtil.getBoolean2(WatchApplication.instance, "IS_SHOW_NOTIFY_ALERT", false)) {
            PreferenceUtil.putBoolean(WatchApplication.instance, "IS_SHOW_NOTIFY_ALERT", true);
            WatchApplication.tokenRetryCount = 2;
            Intent intent = new Intent(activity, MessageAlertActivity.class);
            startActivity(intent);
        } else {
            SmartWatchActivity.start(activity);
        }
    }

    public final void openMessageAlertPage() {
        if (!isDeviceConnected()) {
            return;
        }
        Intent messageIntent = new Intent(activity, MessageAlertActivity.class);
        startActivity(messageIntent);
    }

    /**
     * Every page opened through here gets the help title, whatever the url is.
     */
    public final void openWebPage(String url) {
        String title = getString(R.string.title_help);
        Intent intent = new Intent(getHostActivity(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        getHostActivity().startActivity(intent);
    }

    /**
     * Re-applies direction-dependent arrows and texts: left-to-right layouts use next_left for
     * each row arrow, others use next. A true unit preference means metric. The remind switch is
     * restored with its listener removed, so setting the stored value doesn't resend the command.
     * The retry-location button accepts one click per 60 seconds.
     */
    public final void refreshAllViews() {
        boolean isLeftToRight = LayoutUtils.isLeftToRight();
        binding.mineItem.arrowCall.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowDevice.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowInput.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowBo.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowRate.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowContact.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowSport.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowMessage.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowFeedback.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowForum.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowAbout.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowPermission.setImageResource(isLeftToRight ? R.mipmap.next_left : R.mipmap.next);
        binding.mineItem.arrowUnit.setImageResource(!isLeftToRight ? R.mipmap.next : R.mipmap.next_left);
        binding.includeTitle.titleText.setText(getString(R.string.title_mine));
        binding.mineItem.unitText.setText(PreferenceUtil.getUnit(activity) ? R.string.setting_metric : R.string.setting_imperial);
        binding.mineItem.remindSwitch.setOnCheckedChangeListener(null);
        binding.mineItem.remindSwitch.setChecked(PreferenceUtil.getWatchRemindWay(activity));
        binding.mineItem.remindSwitch.setOnCheckedChangeListener(this);
        com.blankj.utilcode.util.ClickUtils.applySingleDebouncing(binding.refreshLocationButton, 60000L, this::onRetryLocationClick);
    }

    /**
     * Shows battery or connection text for the bound device. It is skipped when the Bluetooth
     * adapter is missing or off, which leaves the previous text in place. bleDevice is loaded from
     * storage if it is not set yet.
     */
    public final void refreshBatteryStatus() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return;
        }
        if (bleDevice == null) {
            bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        }
        // 2：已连接，1：连接中
        int connectStatus = DeviceCommandHelper.getDeviceLimit(bleDevice.getType());
        // When connected, a battery of 57 shows the battery label followed by 57%. A value of 0 or
        // less shows "--" instead.
        if (2 == connectStatus) {
            if (bleDevice.getBattery() > 0) {
                binding.mineItem.connectStatusText.setText(activity.getResources().getString(R.string.battery) + bleDevice.getBattery() + "%");
            } else {
                binding.mineItem.connectStatusText.setText(activity.getResources().getString(R.string.battery) + "--");
            }
        } else if (1 == connectStatus) {
            binding.mineItem.connectStatusText.setText(activity.getResources().getString(R.string.device_connect_status_connecting));
        } else {
            // Any status other than 1 or 2 shows disconnected.
            binding.mineItem.connectStatusText.setText(R.string.device_connect_status_disconnect);
        }
    }

    /**
     * Acts only for a bound device, meaning one stored with a non-empty name. It aligns the
     * bright-screen switch with the stored value only while connected, then refreshes the battery
     * text whether connected or not. The XOR is true only when the switch and the stored value
     * differ, so a switch that already matches is left untouched.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshBrightScreen() {
        BleDevice device = DeviceStorage.loadDevice(WatchApplication.instance);
        if (device != null && !TextUtils.isEmpty(device.getName())) {
            if (BleCommander.getConnectionState() == 2 || WatchApplication.businessReady) {
                LogUtils.i("抬手亮屏：" + device.isBrightScreen());
                if (binding.mineItem.brightScreenSwitch.isChecked() ^ device.isBrightScreen()) {
                    binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
                    binding.mineItem.brightScreenSwitch.setChecked(device.isBrightScreen());
                    binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
                }
            }
            refreshBatteryStatus();
        }
    }

    /**
     * "Connected" here means a device is stored with a name, not that a live link exists. Such a
     * device shows the info block with its name, both interval labels and the step goal. Without
     * one, the labels read "--" and both switches are unchecked. Listeners are removed before
     * setChecked so these updates don't reach onCheckedChanged.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshDeviceInfo() {
        bleDevice = DeviceStorage.loadDevice(WatchApplication.instance);
        boolean isConnected = bleDevice != null && !TextUtils.isEmpty(bleDevice.getName());
        binding.mineItem.deviceInfoLayout.setVisibility(isConnected ? View.VISIBLE : View.GONE);
        if (bleDevice != null && !TextUtils.isEmpty(bleDevice.getName())) {
            binding.mineItem.remindSwitch.setOnCheckedChangeListener(null);
            binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
            binding.mineItem.remindSwitch.setChecked(PreferenceUtil.getWatchRemindWay(WatchApplication.instance));
            binding.mineItem.remindSwitch.setOnCheckedChangeListener(this);
            binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
            binding.mineItem.deviceNameText.setText(bleDevice.getName());
            // An interval label shows the value plus a unit string only when measurement is
            // enabled and non-zero. For example, heart rate on at 10 gives 10 followed by the
            // minute string; otherwise the label shows the close text.
            if (bleDevice.isAutoMeasuringHeartRate() && bleDevice.getAutoMeasuringHeartRateTime() != 0) {
                binding.mineItem.autoMeasuringHeartRateText.setText(bleDevice.getAutoMeasuringHeartRateTime() + getString(R.string.minute));
            } else {
                binding.mineItem.autoMeasuringHeartRateText.setText(R.string.close);
            }
            if (bleDevice.isAutoMeasuringHeartBo() && bleDevice.getAutoMeasuringHeartBoTime() != 0) {
                binding.mineItem.autoMeasuringHeartBoText.setText(bleDevice.getAutoMeasuringHeartBoTime() + getString(R.string.hour));
            } else {
                binding.mineItem.autoMeasuringHeartBoText.setText(R.string.close);
            }
            binding.mineItem.sportTargetText.setText(String.valueOf(bleDevice.getSportTarget()));
        } else {
            LogUtils.i("解绑为空");
            binding.mineItem.autoMeasuringHeartBoText.setText("--");
            binding.mineItem.autoMeasuringHeartRateText.setText("--");
            binding.mineItem.sportTargetText.setText("--");
            binding.mineItem.remindSwitch.setOnCheckedChangeListener(null);
            binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
            binding.mineItem.brightScreenSwitch.setChecked(false);
            binding.mineItem.remindSwitch.setChecked(false);
        }
    }

    /**
     * Chooses which rows suit the stored device type, then syncs the switch and labels. Nothing
     * happens without a stored device that has a name. Types for which hidesMeasureRows is true
     * lose the heart-rate and measure rows. Other types show those rows and hide boRow and the
     * blood-pressure row.
     */
    public final void refreshDeviceView() {
        bleDevice = DeviceStorage.loadDevice(activity);
        if (bleDevice == null || TextUtils.isEmpty(bleDevice.getName())) {
            return;
        }
        LogUtil.d("设备类型：" + bleDevice.getType());
        if (DeviceCommandHelper.hidesMeasureRows(bleDevice.getType())) {
            binding.mineItem.heartRateRow.setVisibility(View.GONE);
            binding.mineItem.measureRow.setVisibility(View.GONE);
        } else {
            binding.mineItem.bloodPressureRow.setVisibility(View.GONE);
            binding.mineItem.heartRateRow.setVisibility(View.VISIBLE);
            binding.mineItem.measureRow.setVisibility(View.VISIBLE);
            // The input row needs text-input support. Its value text is hidden for some device
            // names, and when viewShowMarks is present it can hide the value text or the whole
            // row. Types for which showsBloodPressureRow is true then swap the blood-pressure row
            // in for the heart-rate and measure rows.
            if (DeviceCommandHelper.supportsTextInput(bleDevice.getType()) || DeviceCommandHelper.supportsTextInputExtended(bleDevice.getType())) {
                binding.mineItem.inputRow.setVisibility(View.VISIBLE);
                binding.mineItem.inputValueText.setVisibility(DeviceStringUtils.hidesInputValue(bleDevice.getName()) ? View.GONE : View.VISIBLE);
                if (bleDevice.getViewShowMarks() != null && !DeviceStringUtils.showsInputValue(bleDevice.getViewShowMarks())) {
                    binding.mineItem.inputValueText.setVisibility(View.GONE);
                }
                if (bleDevice.getViewShowMarks() != null && !DeviceStringUtils.showsInputRow(bleDevice.getViewShowMarks())) {
                    binding.mineItem.inputRow.setVisibility(View.GONE);
                }
                if (DeviceCommandHelper.showsBloodPressureRow(bleDevice.getType())) {
                    binding.mineItem.bloodPressureRow.setVisibility(View.VISIBLE);
                    binding.mineItem.heartRateRow.setVisibility(View.GONE);
                    binding.mineItem.measureRow.setVisibility(View.GONE);
                }
            } else {
                binding.mineItem.inputRow.setVisibility(View.GONE);
                binding.mineItem.inputValueText.setVisibility(View.GONE);
            }
            binding.mineItem.boRow.setVisibility(View.GONE);
        }
        // Listeners are reattached only at the end, so the checked-state sync and the heart-label
        // refresh in between can't trigger device commands.
        binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
        if (binding.mineItem.brightScreenSwitch.isChecked() ^ bleDevice.isBrightScreen()) {
            binding.mineItem.brightScreenSwitch.setChecked(bleDevice.isBrightScreen());
        }
        refreshHeartSettings();
        binding.mineItem.deviceNameText.setText(bleDevice.getName());
        binding.mineItem.sportTargetText.setText(String.valueOf(bleDevice.getSportTarget()));
        binding.mineItem.remindSwitch.setOnCheckedChangeListener(this);
        binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Listens for connection, battery, Bluetooth adapter and setting broadcasts, which
     * DeviceStateReceiver handles. It is called from onViewCreated and paired with the unregister
     * in onDestroyView. RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching
     * the receiver.
     */
    public final void registerStateReceiver() {
        stateReceiver = new DeviceStateReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.solriza.gaofit.battery");
        mIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        mIntentFilter.addAction("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS");
        mIntentFilter.addAction("cn.wiite.ble.ACTION_GATT_DISCONNECTED");
        mIntentFilter.addAction("cn.wiite.ble.ACTION_DISCONNECT_DEVICE");
        mIntentFilter.addAction("cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE");
        mIntentFilter.addAction("cn.wiite.ble.ACTION_CONNECT_FAIL");
        mIntentFilter.addAction("com.solriza.gaofit.ACTION_START_CONNECTION");
        mIntentFilter.addAction("cn.wiite.ble.ACTION_SCAN_TIMEOUT");
        mIntentFilter.addAction("com.solriza.gaofit.ALERT_WAY");
        mIntentFilter.addAction("com.wiite.waveon.AUTO_SCREEN_LIGHT");
        mIntentFilter.addAction("com.weitetech.wear.UPDATE_DEVICE_NAME");
        mIntentFilter.addAction("com.solriza.gaofit.DEVICE_STATUS_CONNECTING");
        mIntentFilter.addAction("com.solriza.gaofit.DEVICE_STATUS_SUCCESS");
        mIntentFilter.addAction("com.wiite.waveon.UPDATE_AUTO_MEASURE");
        ContextCompat.registerReceiver(activity, stateReceiver, mIntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Shows the loading text and retry button, restarts the hide timeout, attaches a single
     * listener and starts a location fix. Results can arrive off the main thread, so the callbacks
     * post their UI work through ThreadUtils.runOnUiThread and recheck binding, which may be null
     * once the view is gone.
     */
    public final void requestLocation() {
        LogUtils.i("begin get location");
        binding.refreshLocationButton.setVisibility(View.VISIBLE);
        binding.locationText.setVisibility(View.VISIBLE);
        binding.locationText.setText(R.string.loading);
        hideHandler.removeMessages(0);
        // removeMessages comes first so that a retry restarts the 30-second timer rather than
        // leaving an older hide pending.
        hideHandler.sendEmptyMessageDelayed(0, 30000);
        if (locationCallback == null) {
            locationCallback = new LocationHelper.LocationListenerAdapter() {

                @Override
                public void onLocationReceived(WzLocation location) {
                    LogUtils.i("location response " + location);
                    ThreadUtils.runOnUiThread(() -> {
                        // An empty address leaves the loading text in place, and the timeout hides
                        // it later.
                        if (binding != null && !location.getAddress().isEmpty()) {
                            hideHandler.removeMessages(0);
                            binding.locationText.setText(location.getAddress());
                        }
                    });
                }

                @Override
                public void onLocationError(WzException error) {
                    LogUtils.w("onLocationError " + error.getErrorMessage());
                    // An error hides the text only while it still shows the loading string, so an
                    // address shown by an earlier success stays visible.
                    if (binding != null && WatchApplication.instance.getString(R.string.loading).contentEquals(binding.locationText.getText())) {
                        ThreadUtils.runOnUiThread(() -> {
                            if (binding != null) binding.locationText.setVisibility(View.GONE);
                        });
                    }
                }
            };
        }
        // containsListener prevents a second registration when the user retries, which would
        // otherwise deliver each result twice.
        if (!LocationHelper.getInstance().containsListener(locationCallback)) {
            LocationHelper.getInstance().addListener(locationCallback);
        }
        LocationHelper.getInstance().startLocation();
    }

    /**
     * Most rows go through onClick, which switches on the view id; four rows use dedicated
     * handlers instead. Both kinds need binding, so this runs from onViewCreated.
     */
    public final void bindClickListeners() {
        binding.mineItem.callRow.setOnClickListener(this);
        binding.mineItem.measureRow.setOnClickListener(this);
        binding.mineItem.heartRateRow.setOnClickListener(this);
        binding.mineItem.boRow.setOnClickListener(this);
        binding.mineItem.bloodPressureRow.setOnClickListener(this);
        binding.mineItem.inputRow.setOnClickListener(this);
        binding.mineItem.inputValueText.setOnClickListener(this);
        binding.mineItem.messageRow.setOnClickListener(this);
        binding.mineItem.feedbackRow.setOnClickListener(this);
        binding.mineItem.contactRow.setOnClickListener(this);
        binding.mineItem.unitRow.setOnClickListener(this);
        binding.mineItem.llOrder.setOnClickListener(this);
        binding.mineItem.deviceRl.setOnClickListener(this);
        binding.avatarsView.setOnClickListener(this);
        binding.nickNameText.setOnClickListener(this);

        binding.mineItem.clearHistoryRow.setOnClickListener(this::onClearHistoryClick);
        binding.mineItem.forumRow.setOnClickListener(this::onForumClick);
        binding.mineItem.aboutRow.setOnClickListener(this::onAboutClick);
        binding.mineItem.permissionRow.setOnClickListener(this::onPermissionGuideClick);
    }

    /**
     * Drains the stream in 1 KB chunks until read returns -1, then decodes the bytes with the
     * platform default charset. An IOException is printed and ends the loop, so the string holds
     * whatever was read up to that point. The stream is left for the caller to close.
     */
    public static String readStream(InputStream is){
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int len;
        byte[] buff = new byte[1024];
        try {
            while((len=is.read(buff)) != -1){
                bo.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new String(bo.toByteArray());
    }

    /**
     * Reloads the device and refreshes only the two interval labels. It runs for the
     * UPDATE_AUTO_MEASURE broadcast and from refreshDeviceView. If no device is stored, the labels
     * keep their previous text.
     */
    @SuppressLint("SetTextI18n")
    public final void refreshHeartSettings() {
        bleDevice = DeviceStorage.loadDevice(activity);
        if (bleDevice == null) {
            return;
        }
        if (bleDevice.isAutoMeasuringHeartRate() && bleDevice.getAutoMeasuringHeartRateTime() != 0) {
            binding.mineItem.autoMeasuringHeartRateText.setText(bleDevice.getAutoMeasuringHeartRateTime() + getString(R.string.minute));
        } else {
            binding.mineItem.autoMeasuringHeartRateText.setText(R.string.close);
        }
        if (bleDevice.isAutoMeasuringHeartBo() && bleDevice.getAutoMeasuringHeartBoTime() != 0) {
            binding.mineItem.autoMeasuringHeartBoText.setText(bleDevice.getAutoMeasuringHeartBoTime() + getString(R.string.hour));
        } else {
            binding.mineItem.autoMeasuringHeartBoText.setText(R.string.close);
        }
    }

    /**
     * Shows the feedback form: the cancel text closes it, and the confirm text validates the input
     * before sending.
     */
    public final void showFeedbackDialog() {
        CustomDialog.show(new OnBindView<CustomDialog>(R.layout.dialog_feedback) {
            private void dismissDialog(CustomDialog dialog, View view) {
                dialog.dismiss();
            }

            private void submitFeedback(FeedbackBinding binding, CustomDialog dialog, View view) {
                String suggest = binding.feedEditText.getText().toString();
                String contact = binding.mailEditText.getText().toString();
                int errorMsg;
                if (suggest.isEmpty()) {
                    errorMsg = R.string.input_comments_and_suggestions;
                } else if (contact.isEmpty()) {
                    errorMsg = R.string.error_please_input_email;
                } else if (!Pattern.matches("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", contact)) {
                    errorMsg = R.string.error_email_invalid;
                } else {
                    sendFeedback(suggest, contact);
                    dialog.dismiss();
                    return;
                }
                ToastUtil.showShortResource(errorMsg);
            }

            @Override
            public void onBind(CustomDialog dialog, View rootView) {
                FeedbackBinding binding = FeedbackBinding.bind(rootView);
                binding.cancelText.setOnClickListener(v -> dismissDialog(dialog, v));
                binding.confirmText.setOnClickListener(v -> submitFeedback(binding, dialog, v));
            }
        }).setMaskColor(Color.parseColor("#4D000000")).show();
    }

    /**
     * Composes the report and posts it on a new thread, since HttpURLConnection work is not
     * allowed on the main thread. Nothing is sent if either field is empty or no device is stored.
     * The content is the feedback text, then phone model, OS build and app version, then
     * bleDevice.toString().
     */
    public final void sendFeedback(String feed, String mail) {
        if (!TextUtils.isEmpty(feed) && !TextUtils.isEmpty(mail)) {
            BleDevice bleDevice = DeviceStorage.loadDevice(getContext());
            if (bleDevice == null) {
                return;
            }

            String versionName;
            try {
                versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                // If the package lookup fails, the version field holds the literal 空.
                versionName = "空";
            }

            String mineInfo = "[手机信息：手机型号(" + Build.MODEL +
                    "),手机的操作系统版本(" + Build.DISPLAY + "),APP软件版本(" + versionName + ")]";
            String watch = "\t[手表信息：(" + bleDevice.toString() + ")]";
            String content = feed + mineInfo + watch;
            new Thread(new FeedbackTask(content, mail)).start();
        }
    }

    /**
     * Builds the form body and its signature from map entries in iteration order, so a TreeMap
     * gives key-sorted order. The MD5 signature covers the raw, unencoded pairs joined by & with a
     * fixed key parameter appended, while the body carries URL-encoded pairs followed by sign. For
     * {contact=a b, opinion=x}, it signs "contact=a b&opinion=x&key=…" and returns
     * "contact=a+b&opinion=x&sign=" plus 32 hex digits. An empty map throws at deleteCharAt, which
     * is caught, and an empty body without sign is returned.
     */
    public static StringBuffer buildSignedQuery(Map<String, String> map, String charset) {
        StringBuffer paramSb = new StringBuffer();
        StringBuffer bodySb = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                paramSb.append(entry.getKey());
                paramSb.append("=");
                paramSb.append(entry.getValue());
                paramSb.append("&");
                bodySb.append(URLEncoder.encode(entry.getKey(), charset));
                bodySb.append("=");
                bodySb.append(URLEncoder.encode(entry.getValue(), charset));
                bodySb.append("&");
            }
            paramSb.deleteCharAt(paramSb.length() - 1); // 去掉末尾多余的&
            String str = new String(paramSb);
            // 参数串拼接密钥后取MD5作为签名
            String param = str + "&key=YOUR_SIGN_KEY";
            String sign = md5Hex(param);
            bodySb.append("sign=" + sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bodySb;
    }

    /**
     * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex digits. Each byte is masked to 0–255
     * so negative bytes don't sign-extend, and values below 0x10 get a leading zero: byte -1
     * becomes "ff" and byte 5 becomes "05". It returns null only if MD5 or UTF-8 is unavailable.
     */
    public static String md5Hex(String in){
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] block = digest.digest(in.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(block.length * 2);
            for (byte bt : block) {
                int by = bt & 0xFF;
                if (by < 0x10) hex.append("0");
                hex.append(Integer.toHexString(by));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POSTs the signed form body. It returns the response text on HTTP 200, "-1" for any other
     * status, or "err: " plus the message for any exception, including the connect timeout of 3 s.
     * Content-Length is the byte count of the body, and the connection is disconnected in finally
     * on every path.
     */
    public static String postForm(String url, Map<String, String> map, String charset){
        StringBuffer paramSb = buildSignedQuery(map, charset);
        byte[] requestData = paramSb.toString().getBytes();
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(3 * 1000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(requestData.length));

            try (OutputStream outputStream = conn.getOutputStream()) {
                outputStream.write(requestData);
            }
            int response = conn.getResponseCode();
            if(response == HttpURLConnection.HTTP_OK){
                LogUtils.i("提交成功");
                try (InputStream inptStream = conn.getInputStream()) {
                    return readStream(inptStream);
                }
            }
            return "-1";
        } catch (Exception e) {
            return "err: " + e.getMessage();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Creates the unit dialog and its callback. The first option selects metric: preference true
     * and unit code 0 sent to the device. The second selects imperial: preference false and code
     * 1. Each option acts only when it changes the stored unit; it then updates the label and
     * broadcasts CHANGE_UNIT. bleDevice must be set when an option is chosen, because the command
     * uses its type.
     */
    public final void setupUnitDialog() {
        unitDialog = new UnitDialog(activity);
        if (!unitDialog.isShowing()) {
            unitDialog.setCallback(new IntroduceCallback() {
                @Override
                public void onFirstOption() {
                    if (!PreferenceUtil.getUnit(activity)) {
                        PreferenceUtil.setUnit(activity, true);
                        binding.mineItem.unitText.setText(R.string.setting_metric);
                        activity.sendBroadcast(new Intent("com.weitetech.wear.CHANGE_UNIT"));
                        DeviceCommandHelper.sendUnit(activity, bleDevice.getType(), 0);
                    }
                }

                @Override
                public void onSecondOption() {
                    if (PreferenceUtil.getUnit(activity)) {
                        PreferenceUtil.setUnit(activity, false);
                        binding.mineItem.unitText.setText(R.string.setting_imperial);
                        activity.sendBroadcast(new Intent("com.weitetech.wear.CHANGE_UNIT"));
                        DeviceCommandHelper.sendUnit(activity, bleDevice.getType(), 1);
                    }
                }
            });
        }
    }

    /**
     * Turns off refresh and load-more but keeps over-scroll drag, so pulling down only stretches
     * the layout. The scroll listener drives the header offset and title fade in
     * onScrollLayoutChanged.
     */
    public final void setupScrollAndSlide() {
        binding.smartRefreshLayout.setEnableRefresh(false);
        binding.smartRefreshLayout.setEnableLoadMore(false);
        binding.smartRefreshLayout.setEnableOverScrollDrag(true);
        binding.scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollLayoutChanged);
        binding.smartRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Scales the background from its top edge by 1 + percent × 0.2, so a drag at
                // percent 0.5 gives scale 1.1.
                binding.backgroundImage.setPivotY(0);
                binding.backgroundImage.setScaleX(1 + percent * 0.2f);
                binding.backgroundImage.setScaleY(1 + percent * 0.2f);
            }
        });
    }

    /**
     * Presets the picker from stored state: the close string when the autoMeasuringHeartBo
     * preference is false (default true), otherwise the hour count when it is positive, otherwise
     * null. applyHeartBoTime applies the pick.
     */
    public final void showHeartBoPicker() {
        if (bleDevice == null) {
            return;
        }
        String selectedValue;
        if (!DeviceStorage.getBooleanPref(requireContext(), "autoMeasuringHeartBo", true)) {
            selectedValue = getString(R.string.close);
        } else {
            selectedValue = bleDevice.getAutoMeasuringHeartBoTime() > 0 ? String.valueOf(bleDevice.getAutoMeasuringHeartBoTime()) : null;
        }
        ChooseBoTimeDialog dialog = ChooseBoTimeDialog.newInstance(selectedValue);
        dialog.setOnClickListener(this::applyHeartBoTime);
        dialog.show(activity.getSupportFragmentManager(), "chooseBoTime");
    }

    /**
     * Presets the picker the same way as showHeartBoPicker, using the heart-rate preference and
     * the interval in minutes.
     */
    public final void showHeartRatePicker() {
        if (bleDevice == null) {
            return;
        }
        String selectedValue;
        if (!DeviceStorage.getBooleanPref(requireContext(), "autoMeasuringHeartRate", true)) {
            selectedValue = getString(R.string.close);
        } else if (bleDevice.getAutoMeasuringHeartRateTime() > 0) {
            selectedValue = String.valueOf(bleDevice.getAutoMeasuringHeartRateTime());
        } else {
            selectedValue = null;
        }
        ChooseRateTimeDialog dialog = ChooseRateTimeDialog.newInstance(selectedValue);
        dialog.setOnClickListener(new ChooseRateTimeDialog.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void confirm(String selectedValue) {
                // A null pick disables automatic heart-rate measurement and stores an interval of
                // 5. Any other pick is parsed as minutes and enables it. State goes to bleDevice,
                // then storage, then the device command, and the label is rebuilt as in
                // refreshHeartSettings.
                boolean autoMeasuringHeartRate;
                if (selectedValue == null) {
                    autoMeasuringHeartRate = false;
                    bleDevice.setAutoMeasuringHeartRateTime(5);
                    DeviceStorage.saveAutoMeasuringHeartRate(activity, autoMeasuringHeartRate, bleDevice.getAutoMeasuringHeartRateTime());
                } else {
                    autoMeasuringHeartRate = true;
                    bleDevice.setAutoMeasuringHeartRateTime(Integer.parseInt(selectedValue));
                }
                bleDevice.setAutoMeasuringHeartRate(autoMeasuringHeartRate);
                DeviceStorage.saveAutoMeasuringHeartRate(activity, autoMeasuringHeartRate, bleDevice.getAutoMeasuringHeartRateTime());
                DeviceCommandHelper.setAutoHeartRateMeasure(activity, bleDevice.getType(), false, autoMeasuringHeartRate, bleDevice.getAutoMeasuringHeartRateTime());
                if (bleDevice.isAutoMeasuringHeartRate() && bleDevice.getAutoMeasuringHeartRateTime() != 0) {
                    binding.mineItem.autoMeasuringHeartRateText.setText(bleDevice.getAutoMeasuringHeartRateTime() + getString(R.string.minute));
                } else {
                    binding.mineItem.autoMeasuringHeartRateText.setText(R.string.close);
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager(), "chooseRateTime");
    }

    /**
     * Prepares the auxiliary text-input dialog. On commit, the text goes through setDeviceNotice
     * for device types with text-input support and through LegacyC7sCommander otherwise; then the
     * field is cleared and the dialog closes. Commit needs bleDevice for the type check.
     */
    public final void showInputDialog() {
        inputDialog = new InputDialog(activity);
        if (!inputDialog.isShowing()) {
            inputDialog.setListener(new InputCallback() {
                @Override
                public void cancel() {
                    inputDialog.dismiss();
                }

                @Override
                public void commit() {
                    String inputText = inputDialog.getInputText();
                    if (DeviceCommandHelper.supportsTextInput(bleDevice.getType()) || DeviceCommandHelper.supportsTextInputExtended(bleDevice.getType())) {
                        DeviceCommandHelper.setDeviceNotice(activity, bleDevice.getType(), inputText);
                        LogUtil.d("辅助输入" + inputText);
                    } else {
                        LegacyC7sCommander.sendInputText(activity, inputText);
                    }
                    inputDialog.clearInput();
                    inputDialog.dismiss();
                }
            });
        }
    }

    /**
     * Each option opens an operating-instructions page whose deviceType query differs between the
     * two.
     */
    public final void showInstructions() {
        IntroduceDialog introduceDialog = new IntroduceDialog(getContext());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        if (!introduceDialog.isShowing()) {
            introduceDialog.setListener(new IntroduceCallback() {
                @Override
                public void onFirstOption() {
                    openWebPage("http://watch2.vendor.example/mobile/getOperatingInstructions?deviceType=watch&sysType=android");
                }

                @Override
                public void onSecondOption() {
                    openWebPage("http://watch2.vendor.example/mobile/getOperatingInstructions?deviceType=bracelet&sysType=android");
                }
            });
        }
    }

    public final void showInputDialogNow() {
        if (inputDialog != null && !inputDialog.isShowing()) {
            inputDialog.show();
        }
    }

    /**
     * Opens the bottom login sheet, whose choices LoginMethodBinder wires.
     */
    public final void showLoginDialog() {
        com.kongzue.dialogx.dialogs.BottomDialog.build().setCustomView(new LoginMethodBinder(this, R.layout.dialog_login_method_choose)).show();
    }

    /**
     * Needs a live connection and a prepared dialog. A dialog that is already showing is not shown
     * again.
     */
    public final void showUnitDialog() {
        if (!isDeviceConnected()) {
            return;
        }
        if (unitDialog != null && !unitDialog.isShowing()) {
            unitDialog.show();
        }
    }

    /**
     * Makes the switch match bleDevice without firing onCheckedChanged. bleDevice must be non-null
     * here, which the AUTO_SCREEN_LIGHT branch checks before calling.
     */
    public final void syncBrightScreenSwitch() {
        if (binding.mineItem.brightScreenSwitch.isChecked() ^ bleDevice.isBrightScreen()) {
            binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
            binding.mineItem.brightScreenSwitch.setChecked(bleDevice.isBrightScreen());
            binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Observer for the shared user LiveData. Null means signed out: default avatar, the
     * click-to-login prompt and no location text. For a user, Glide loads the avatar with one
     * drawable while loading and another on error, the nickname is shown, and fine location is
     * requested after an explanation. Only the granted path starts requestLocation.
     */
    public final void onUserChanged(User it) {
        if (it == null) {
            binding.avatarsView.setImageResource(R.drawable.ic_default_avatars);
            binding.nickNameText.setText(R.string.click_login);
            binding.locationText.setVisibility(View.INVISIBLE);
        } else {
            com.bumptech.glide.Glide.with(requireContext()).load(it.getAvatarUrl()).placeholder(R.drawable.ic_default_avatars).error(R.drawable.ic_default_user_avatars).into(binding.avatarsView);
            binding.nickNameText.setText(it.getNickname());
            PermissionHelperKt.preRequestPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION, R.string.phone_location_permission_pre_explain, this::onLocationPermissionGranted, this::onLocationPermissionDenied);
        }
    }

    /**
     * Counts as connected when BleCommander reports state 2 or WatchApplication.businessReady is
     * set. The not-connected toast appears only while the fragment is resumed, so checks made in
     * the background stay silent.
     */
    public final boolean isDeviceConnected() {
        if (BleCommander.getConnectionState() == 2 || WatchApplication.businessReady) {
            return true;
        }
        if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            ToastUtil.showShortResource(R.string.toast_device_not_connected);
        }
        return false;
    }

    /**
     * Both switches need a live connection; otherwise a toggle saves and sends nothing. The two
     * settings exclude each other. Turning bright screen on while remind is on is reverted with a
     * toast. Turning remind on while bright screen is on switches bright screen off in bleDevice,
     * storage, the device and the UI.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isDeviceConnected()) {
            return;
        }
        if (buttonView.getId() == R.id.switchBrightScreen) {
            if (binding.mineItem.remindSwitch.isChecked() && isChecked) {
                // The listener is removed so that reverting the switch doesn't call this method
                // again.
                binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
                binding.mineItem.brightScreenSwitch.setChecked(false);
                binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
                if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
                    ToastUtil.showShortResource(R.string.disturb_mode_hit);
                }
            } else {
                bleDevice.setBrightScreen(isChecked);
                DeviceStorage.saveBrightScreen(activity, isChecked);
                DeviceCommandHelper.setScreenSwitch(activity, bleDevice.getType(), isChecked);
            }
        } else if (buttonView.getId() == R.id.sb_me_raise_mute) {
            boolean isShow = PreferenceUtil.getWatchRemindWay(activity);
            // Acting only on a real change avoids resending the setting when it already matches
            // the stored preference.
            if (isShow != isChecked) {
                PreferenceUtil.setWatchRemindWay(activity, isChecked);
                DeviceCommandHelper.setRemindSwitch(activity, bleDevice.getType(), isChecked);
                if (isChecked && bleDevice.isBrightScreen()) {
                    bleDevice.setBrightScreen(false);
                    DeviceStorage.saveBrightScreen(activity, false);
                    DeviceCommandHelper.setScreenSwitch(activity, bleDevice.getType(), false);
                    binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(null);
                    binding.mineItem.brightScreenSwitch.setChecked(false);
                    binding.mineItem.brightScreenSwitch.setOnCheckedChangeListener(this);
                }
            }
        }
    }

    /**
     * Routes the rows registered with this listener by view id. The avatar and nickname open the
     * user profile when logged in, and the login sheet otherwise.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_avatars: case R.id.tv_nick_name:
                if (NetworkUtils2.INSTANCE.isLoggedIn()) {
                    UserInfoActivity.start(getContext());
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.ll_order:
                DailOrderActivity.start(requireContext(), 0);
                break;
            case R.id.bt_call_rl:
                openCallSettings();
                break;
            case R.id.device_rl:
                openDeviceSettings();
                break;
            case R.id.viewContact:
                openContactPage();
                break;
            case R.id.rl_unit:
                showUnitDialog();
                break;
            case R.id.viewMessageAlert:
                openMessageAlertPage();
                break;
            case R.id.feedback_rl:
                showFeedbackDialog();
                break;
            case R.id.viewAutoMeasuringHeartRate:
                onHeartRateSettingClick();
                break;
            case R.id.viewAutoMeasuringHeartBo:
                onHeartBoSettingClick();
                break;
            case R.id.viewSportTarget:
                chooseSportTarget();
                break;
            case R.id.rl_input:
                showInputDialogNow();
                break;
        }
    }

    /**
     * Inflates without attaching, because the fragment attaches the returned root itself.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MineFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroyView clears stateReceiver after unregistering it, so this unregisters only a
        // receiver that is still set here. The location listener is removed in this method because
        // it is tied to the fragment, not the view.
        if (stateReceiver != null) {
            activity.unregisterReceiver(stateReceiver);
        }
        if (locationCallback != null) {
            LocationHelper.getInstance().removeListener(locationCallback);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so a recreated view registers a fresh
        // receiver. binding is dropped so the destroyed views are no longer referenced.
        if (stateReceiver != null) {
            activity.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the device section on every return to the screen: labels and switches, then row
        // visibility, then the bright-screen switch and battery text. Each step reloads the device
        // from storage.
        refreshDeviceInfo();
        refreshDeviceView();
        refreshBrightScreen();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sizes the title bar spacer to the status bar height, then sets up views, the receiver,
        // scrolling, listeners and the two dialogs that later taps show. The forum row is visible
        // only when LocaleUtil reports China. The user observer is tied to the view lifecycle, so
        // it stops with the view.
        binding.includeTitle.titleBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getStatusBarHeight(getContext())));
        showInstructions();
        refreshAllViews();
        registerStateReceiver();
        setupScrollAndSlide();
        bindClickListeners();
        showInputDialog();
        setupUnitDialog();
        binding.mineItem.forumRow.setVisibility(!LocaleUtil.isInChina() ? View.GONE : View.VISIBLE);
        NetworkUtils2.userLiveData.observe(getViewLifecycleOwner(), this::onUserChanged);
    }

    /**
     * A non-static inner class, so it can reach binding and the refresh methods. It is registered
     * only between registerStateReceiver and onDestroyView, while binding is set.
     */
    public class DeviceStateReceiver extends BroadcastReceiver {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.solriza.gaofit.battery".equals(action)) {
                // The level comes from the battery extra (0 when absent) and is shown as a
                // percentage straight away.
                int batteryLevel = intent.getIntExtra("battery", 0);
                binding.mineItem.connectStatusText.setText(activity.getResources().getString(R.string.battery) + batteryLevel + "%");
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only the off state writes disconnected; other adapter states change nothing
                // here.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (blueState == BluetoothAdapter.STATE_OFF) {
                    binding.mineItem.connectStatusText.setText(R.string.device_connect_status_disconnect);
                }
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action) || "com.solriza.gaofit.ACTION_CONNECTED_SUCCESS".equals(action) || "cn.wiite.ble.ACTION_GATT_DISCONNECTED".equals(action) || "cn.wiite.ble.ACTION_DISCONNECT_DEVICE".equals(action) || "cn.wiite.ble.ACTION_SERVICES_DISCOVERED_DONE".equals(action) || "cn.wiite.ble.ACTION_CONNECT_FAIL".equals(action) || "cn.wiite.ble.ACTION_SCAN_TIMEOUT".equals(action) || "com.solriza.gaofit.ACTION_START_CONNECTION".equals(action)) {
                // Connection lifecycle events rebuild the whole device section, in the same order
                // as onResume.
                refreshDeviceInfo();
                refreshDeviceView();
                refreshBrightScreen();
            } else if ("com.solriza.gaofit.ALERT_WAY".equals(action)) {
                // Syncs the remind switch to the broadcast state with its listener detached, so
                // the change isn't sent back to the device.
                boolean isShow = intent.getBooleanExtra("state", false);
                if (binding.mineItem.remindSwitch.isChecked() != isShow) {
                    binding.mineItem.remindSwitch.setOnCheckedChangeListener(null);
                    binding.mineItem.remindSwitch.setChecked(isShow);
                    binding.mineItem.remindSwitch.setOnCheckedChangeListener(MineFragment.this);
                }
            } else if ("com.wiite.waveon.AUTO_SCREEN_LIGHT".equals(action)) {
                // Reloads the device so bleDevice carries the new bright-screen value before the
                // switch is synced.
                bleDevice = DeviceStorage.loadDevice(getContext());
                if (bleDevice != null) {
                    LogUtils.i("抬手亮屏2：" + bleDevice.isBrightScreen());
                    syncBrightScreenSwitch();
                }
            } else if ("com.weitetech.wear.UPDATE_DEVICE_NAME".equals(action)) {
                // Only the device rows and name are redrawn.
                refreshDeviceView();
            } else if ("com.solriza.gaofit.DEVICE_STATUS_CONNECTING".equals(action) || "com.solriza.gaofit.DEVICE_STATUS_SUCCESS".equals(action)) {
                // Connecting and connected status updates change only the battery and status text.
                refreshBatteryStatus();
            } else if ("com.wiite.waveon.UPDATE_AUTO_MEASURE".equals(action)) {
                refreshHeartSettings();
            }
        }
    }

    /**
     * Posts one feedback report off the main thread. Being static, it holds no fragment reference
     * while the request runs.
     */
    public static class FeedbackTask implements Runnable {
        public String contact;//联系方式
        public String opinion;//意见
        public FeedbackTask(String op, String cContact){
            opinion = op;
            contact = cContact;
        }

        @Override
        public void run() {
            // Sends only with a network connection and non-empty fields. Putting the fields in a
            // TreeMap makes the signed parameter order alphabetical, contact before opinion.
            if (NetworkUtils.isConnected() && opinion.length() > 0 && contact.length() > 0) {
                Map<String, String> data = new TreeMap<>();
                data.put("contact", contact);
                data.put("opinion", opinion);
                String urlStr = "http://terminal.vendor-tech.example:81/device/feedback?";
                try {
                    // postForm returns text instead of throwing. A "-1" or "err: …" result is not
                    // a JSON object, so it ends in the ignored JSONException.
                    String feedback = postForm(urlStr, data, "utf-8");
                    if (feedback == null) {
                        return;
                    }

                    JSONObject obj = new JSONObject(feedback);
                    int errorCode = obj.getInt("errcode");
                } catch (JSONException ignored) {
                }
            }
        }
    }
}
