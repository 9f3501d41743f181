/*
 * Sets up app-wide services in the main process only: logging, BLE and presenter networking, crash
 * handling and dialogs. Once the stored first-entry flag reads false, it also starts maps privacy
 * consent, the ad SDK and the fusion auth SDK. Fusion state lives in static fields. initFusionSdk
 * fetches a token with a blocking call, builds fusionBusiness and attaches a callback that sets
 * sdkAuthPassed on success, or clears the user and unbinds the device on failure. A successful
 * verification passes its session to updateBusiness, whose async login tells the scene whether to
 * continue. Because token fetching blocks, the token paths are run on BackgroundExecutor.
 */
package com.solriza.gaofit;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.alicom.fusion.auth.AlicomFusionAuthCallBack;
import com.alicom.fusion.auth.AlicomFusionBusiness;
import com.alicom.fusion.auth.HalfWayVerifyResult;
import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;
import com.blankj.utilcode.util.ProcessUtils;
import com.kongzue.dialogx.DialogX;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.tallano.location.MapsInitializer;
import com.solriza.gaofit.core.data.repository.FirstGaoFitDataRepository;
import com.solriza.gaofit.core.model.NetworkResponse;
import com.solriza.gaofit.model.User;
import com.solriza.gaofit.utils.PreferenceUtil;
import com.solriza.gaofit.utils.ToastUtil;

import network.NetworkUtils2;

import executor.BackgroundExecutor;

import manager.BasePresenter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.x;

import app.ble.BleConfig;

import crash.CrashCallback;
import crash.CrashGuard;

import app.device.DeviceStorage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import scan.ScanRuleConfig;

import startup.SdkManager;

public class WatchApplication extends Application {

    public static AlicomFusionBusiness getBusiness(){
       return fusionBusiness;
    }

    /**
     * Reset to false at the start of initFusionSdk and set true only by onSDKTokenAuthSuccess.
     * isFusionReady combines it with a non-null fusionBusiness.
     */
    public static boolean sdkAuthPassed = false;

    public static void setSdkAuthPassed(boolean b) {
        sdkAuthPassed = b;
    }
    public static NetworkResponse getAuthTokenResponse(){
        return fetchFusionToken();
    }
    public static void updateBusinessSession(String session){
        updateBusiness(session);
    }


    /**
     * Null until initFusionSdk receives a token. Replaced by a new instance each time
     * initFusionSdk gets that far, and left unchanged when the token fetch returns null.
     */
    public static AlicomFusionBusiness fusionBusiness;
    public static  void putExtra(String key, String value) {
        extras.put(key, value);
    }
    /**
     * Filled by putExtra. A repeated key overwrites the earlier value.
     */
    public static Map<String, String> extras = new HashMap<>();
    public static WatchApplication instance;
    public static boolean isSynLang, isFistConnect;

    public static AlicomFusionBusiness getFusionBusiness() {
        return fusionBusiness;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static boolean fusionFlagU = false;
    public static boolean fusionFlagV = false;
    public static boolean fusionFlagW = false;
    public static int sceneCount = 0;

    /**
     * The single scene id passed to every continue and stop call in this class, from both the SDK
     * callbacks and updateBusiness.
     */
    private static final String SCENE_TEMPLATE_ID = "100001";

    /**
     * Derived in onCreate from FLAG_DEBUGGABLE before any configuration runs. It drives BLE
     * logging, LogUtils switches and SdkManager debug mode, and installCrashHandler returns early
     * when it is true.
     */
    public static boolean debuggable = false;
    public static int tokenRetryCount = 0;
    /**
     * Log output follows debuggable, which onCreate sets before calling this; BasePresenter
     * logging is enabled regardless of build type.
     */
    public final void configureNetwork() {
        BleConfig.setLogEnabled(debuggable);
        BleConfig.setConnectDelay(2000);
        BleConfig.setConnectTimeout(25000);
        BleConfig.setOperateTimeout(15000);
        BleConfig.setOperateTimes(2);
        BleConfig.setSplitWriteSize(230);
        // The presenter is initialised with the application before the chained logging, retry,
        // timeout and scan-rule setters are applied to the same singleton.
        BasePresenter.getInstance().init(this);
        BasePresenter.getInstance().enableLog(true)
                .setRetry(10, 3000L)
                .setTimeout(30000L);
        ScanRuleConfig config1 = new ScanRuleConfig.Builder().
                setTimeout(15_000L).build();
        BasePresenter.getInstance().setScanRule(config1);
    }
    /**
     * The ad SDK is initialised without starting, then started with a listener that only logs
     * success or the failure message. Channel and mediation settings are applied after the start
     * request is made.
     */
    public final void initAdSdk() {
        GlobalSetting.setEnableCollectAppInstallStatus(true);
        GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
        GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
            @Override
            public void onStartFailed(Exception e) {
                LogUtils.i("initAD onStartFailed "+e.getMessage());
            }

            @Override
            public void onStartSuccess() {
                LogUtils.i("initAD onStartSuccess");
            }
        });
        GlobalSetting.setChannel(1);
        GlobalSetting.setEnableMediationTool(true);
    }
    public static boolean sdkInitialized;


    /**
     * Runs the scheme-info request synchronously with execute(), so it blocks the calling thread.
     * Retrofit's body() is null for an unsuccessful response, and an IOException is printed and
     * also yields null. Every caller here treats null as "no token".
     */
    public static NetworkResponse<String> fetchFusionToken() {
        try {
            NetworkResponse<String> result=FirstGaoFitDataRepository.INSTANCE.getSchemeInfo().execute().body();
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;

    }
    public static int initAttempts;
    /**
     * sdkAuthPassed is cleared first so isFusionReady stays false until the new instance reports
     * token success. A failed fetch returns early without touching an existing fusionBusiness.
     */
    public static void initFusionSdk() {
        sdkAuthPassed = false;

        NetworkResponse<String> fusionAuthToken = fetchFusionToken();
        if (fusionAuthToken ==  null) {
            LogUtils.w("initAlicomFusionSdk fail fusionAuthToken is null!");
            return;
        }

        fusionBusiness = new AlicomFusionBusiness();
        AlicomFusionAuthToken initToken = new AlicomFusionAuthToken();
        initToken.setAuthToken(fusionAuthToken.getData());

        fusionBusiness.initWithToken(getAppContext(),"YOUR_ALICOM_SCHEME_CODE", initToken);
        AlicomFusionAuthCallBack callBack = new AlicomFusionAuthCallBack() {
            @Override
            public void onAuthEvent(AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onAuthEvent"+alicomFusionEvent.getErrorCode());
            }

            @Override
            public void onSDKTokenAuthSuccess() {
                LogUtils.i("AlicomFusionAuthCallBack---onSDKTokenAuthSuccess");
                setSdkAuthPassed(true);
            }

            @Override
            public void onSDKTokenAuthFailure(AlicomFusionAuthToken alicomFusionAuthToken, AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onSDKTokenAuthFailure "+alicomFusionEvent.getErrorCode()+"  "+alicomFusionEvent.getErrorMsg());

                // The clean-up and toast run on the UI thread. The device is unbound only if one
                // is bound.
                ThreadUtils.runOnUiThread(()->{
                    //当token鉴权失败，不进行token更新，清除登录状态
                    NetworkUtils2.userLiveData.putValue(null);
                    if (DeviceStorage.isBound()) DeviceStorage.unbindDevice(false);
                    ToastUtil.showShortResource(R.string.login_expired);
                });


            }

            @Override
            public AlicomFusionAuthToken onSDKTokenUpdate() {
                LogUtils.i("AlicomFusionAuthCallBack---onSDKTokenUpdate");
                AlicomFusionAuthToken updateToken = new AlicomFusionAuthToken();
                NetworkResponse<String>  body = getAuthTokenResponse();
                if(body ==  null){
                    LogUtils.w("onSDKTokenUpdate fail updateToken is null!");
                    return null;
                }
                updateToken.setAuthToken(body.getData());
                return updateToken;
            }

            @Override
            public void onVerifySuccess(String s, String s1, AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onVerifySuccess");
                updateBusinessSession(s);
            }

            @Override
            public void onHalfWayVerifySuccess(String s, String s1, AlicomFusionEvent alicomFusionEvent, HalfWayVerifyResult halfWayVerifyResult) {
                LogUtils.i("AlicomFusionAuthCallBack---onHalfWayVerifySuccess  "+s1);
            }

            @Override
            public String onGetPhoneNumberForVerification(String s, AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onGetPhoneNumberForVerification");
                return "";
            }

            @Override
            public void onVerifyInterrupt(AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onVerifyInterrupt" + alicomFusionEvent.toString());
            }

            @Override
            public void onVerifyFailed(AlicomFusionEvent alicomFusionEvent, String s) {
                LogUtils.i("AlicomFusionAuthCallBack---onVerifyFailed "+alicomFusionEvent.getErrorCode()+"   "+alicomFusionEvent.getErrorMsg());
               // A failed verification continues the scene with false, the same signal
               // updateBusiness sends when login fails.
               getBusiness().continueSceneWithTemplateId(SCENE_TEMPLATE_ID, false);

            }

            @Override
            public void onTemplateFinish(AlicomFusionEvent alicomFusionEvent) {
                LogUtils.i("AlicomFusionAuthCallBack---onTemplateFinish  "+alicomFusionEvent.getErrorCode()+"  "+alicomFusionEvent.getErrorMsg());
                getBusiness().stopSceneWithTemplateId(SCENE_TEMPLATE_ID);
            }
        };
        fusionBusiness.setAlicomFusionAuthCallBack(callBack);
    }




    /**
     * Example: if a re-initialisation's token fetch fails after an earlier success, fusionBusiness
     * is still non-null but sdkAuthPassed is false, so this returns false.
     */
    public static boolean isFusionReady() {
        return sdkAuthPassed && fusionBusiness != null;
    }

    public static int sceneIndex;
    public static boolean businessReady;
    public static long startTime;
    public static long pauseTime;
    public static long resumeTime;
    public static int retries;
    public static long lastErrorTime;
    public static long lastRequestTime;
    public static long lastVerifyTime;
    public static long lastLoginTime;
    public static long lastSyncTime;
    public static long lastUpdateTime;
    public static long lastCheckTime;
    public static long lastTokenTime;
    public static String sceneTemplateId;
    /**
     * With an existing instance, fetches a new token and pushes it through updateToken; a null
     * response only logs. With no instance, falls back to initFusionSdk, which also registers the
     * callbacks. Blocks like fetchFusionToken, which is why scheduleTokenRefresh runs it on
     * BackgroundExecutor.
     */
    public static void refreshFusionToken(){
        if(fusionBusiness != null) {
            AlicomFusionAuthToken updateToken = new AlicomFusionAuthToken();
            NetworkResponse<String> body = fetchFusionToken();
            if(body ==  null){
                LogUtils.w("onSDKTokenUpdate fail updateToken is null!");
                return;
            }
            updateToken.setAuthToken(body.getData());
            fusionBusiness.updateToken(updateToken);
        } else {
            initFusionSdk();
        }
    }
    public static void scheduleTokenRefresh(){
        BackgroundExecutor.Companion.getInstance().execute(WatchApplication::refreshFusionToken);
    }





    /**
     * Logs in asynchronously with the verified session, and every outcome calls
     * continueSceneWithTemplateId. It passes true only when the body and its user data are both
     * non-null, after showing a success toast and publishing the user to userLiveData. A network
     * failure, null body or null data all continue with false.
     */
    public static void updateBusiness(String session){
        FirstGaoFitDataRepository.INSTANCE.loginWithToken(session).enqueue(new Callback<NetworkResponse<User>>() {
            @Override
            public void onFailure(@NonNull Call<NetworkResponse<User>> call, @NonNull Throwable t) {
                LogUtils.w("updateBusiness fail "+t.getMessage());
                getBusiness().continueSceneWithTemplateId(SCENE_TEMPLATE_ID, false);

            }

            @Override
            public void onResponse(@NonNull Call<NetworkResponse<User>> call, @NonNull Response<NetworkResponse<User>> result) {
                NetworkResponse<User> body = result.body();
                if (body != null && body.getData() != null) {
                    ToastUtil.showShortResource(R.string.toast_sign_in_success);
                    NetworkUtils2.userLiveData.putValue(body.getData());
                    getBusiness().continueSceneWithTemplateId(SCENE_TEMPLATE_ID, true);
                }else {
                    LogUtils.w("updateBusiness fail, body is null!");
                    getBusiness().continueSceneWithTemplateId(SCENE_TEMPLATE_ID, false);
                }
            }
        });

    }
    @Override
    public void onCreate() {
        super.onCreate();
        final String pkgName = getPackageName();
        final String curName = ProcessUtils.getCurrentProcessName();
        // Only initialise in the main process
        if (!pkgName.equals(curName)) {

            return;
        }
        // A non-zero AND with FLAG_DEBUGGABLE marks a debuggable build. This must run before
        // configureNetwork, installCrashHandler, configureLogger and SdkManager, which all read
        // the flag.
        debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        // Set before initSdkIfNeeded because initFusionSdk obtains its context through
        // getAppContext, which returns this field.
        instance=this;
        initXutils();
        configureNetwork();
        installCrashHandler();
        Utils.init(this);
        configureLogger();
        SdkManager.getInstance().setDebug(debuggable).init(this);
        com.kongzue.dialogx.DialogX.init(this);
        DialogX.globalTheme = DialogX.THEME.AUTO;
        WaitDialog.overrideEnterDuration = 250;
        WaitDialog.overrideExitDuration = 400;
        // Runs last, so the optional SDKs start only after logging, crash handling and dialogs are
        // configured.
        initSdkIfNeeded();
    }

    /**
     * The optional SDKs start only when isFirstEntry returns false; a fresh install's default of
     * true keeps them off. Fusion init goes to BackgroundExecutor because its token fetch blocks.
     */
    public void initSdkIfNeeded(){
        final boolean result = !isFirstEntry();
        LogUtils.d("try init SDK, result = " + result);
        if (result){
            agreeMapsPrivacy();
            initAdSdk();
            BackgroundExecutor.Companion.getInstance().execute(WatchApplication::initFusionSdk );
        }
    }

    /**
     * Debuggable builds return immediately, so crashes reach the default handler untouched. The
     * default handler is captured before install runs. onBlackScreen forwards a new "black screen"
     * RuntimeException to it against the main thread; the other callbacks only log or do nothing.
     */
    public final void installCrashHandler() {
        if (debuggable) return;
        final Thread.UncaughtExceptionHandler processor = Thread.getDefaultUncaughtExceptionHandler();
        CrashGuard.install(this, new CrashCallback() {
            @Override
            public void onExceptionCaught(Throwable throwable) {

            }

            @Override
            public void onRecover() {

            }

            @Override
            public void onBlackScreen(Throwable throwable) {
                final Looper looper = Looper.getMainLooper();
                final Thread thread = looper.getThread();
                LogUtil.e("WatchApplication--->onUncaughtExceptionHappened:"+thread+"<---"+throwable.getMessage());
                processor.uncaughtException(thread,new RuntimeException("black screen"));
            }

            @Override
            public void onUncaughtException(Thread thread,Throwable throwable) {
                LogUtil.e("WatchApplication--->onUncaughtExceptionHappened:"+thread+"<---"+throwable.getMessage());
            }
        });
    }

    /**
     * A missing preference falls back to true, which counts as first entry.
     */
    public final boolean isFirstEntry() {
        return PreferenceUtil.getBoolean2(this, " FIRST_ENTRY", true);
    }

    /**
     * Marks the maps privacy notice as shown and agreed. It is called only from initSdkIfNeeded,
     * after the first-entry check.
     */
    public final void agreeMapsPrivacy() {
        MapsInitializer.updatePrivacyShow(this, true, false);
        MapsInitializer.updatePrivacyAgree(this, true);
    }

    /**
     * The log switch, console output and file output all follow debuggable. Files go under the
     * app-specific external directory "media_type", which getExternalFilesDir returns as null when
     * shared storage is unavailable.
     */
    public final void configureLogger() {
        final File externFileDir = getExternalFilesDir("media_type");

        LogUtils.getConfig().setLogSwitch(debuggable);
        LogUtils.getConfig().setConsoleSwitch(debuggable);
        LogUtils.getConfig().setGlobalTag("GaoFit");
        LogUtils.getConfig().setLog2FileSwitch(debuggable);
        LogUtils.getConfig().setDir(externFileDir);
    }

    /**
     * xUtils debug mode is forced off regardless of debuggable.
     */
    public final void initXutils() {
        x.Ext.init(this);
        x.Ext.setDebug(false);
    }
}
