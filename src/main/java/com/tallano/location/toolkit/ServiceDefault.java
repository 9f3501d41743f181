/*
 * Runs the location service as a message-driven dispatcher. onCreate starts a background handler
 * thread, and binding clients receive that thread's Messenger, so every client command arrives as
 * a Message handled there. Commands load options from a Bundle and fill the shared AppConfig. They
 * also build a frequency controller and a mode-specific location controller, which later commands
 * start, stop or destroy. Replies such as fence ids, errors and events go back through the replyTo
 * Messenger recorded by the INIT command. The initialized flag lets options load once, until a
 * stop, destroy or reset command clears it.
 */
package com.tallano.location.toolkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.api.ILocationService;
import com.tallano.location.toolkit.control.Controller;
import com.tallano.location.toolkit.control.GeoFenceServiceController;
import com.tallano.location.toolkit.control.GeoFenceManager;
import com.tallano.location.toolkit.control.SensorServiceController;
import com.tallano.location.toolkit.control.ScreenStateReceiver;
import com.tallano.location.toolkit.control.SensorTrackController;
import com.tallano.location.toolkit.control.WifiScanController;
import com.tallano.location.toolkit.e.VerifyChecker;
import com.tallano.location.toolkit.e.AppInfoReader;
import com.tallano.location.toolkit.e.DeviceInfo;
import com.tallano.location.toolkit.e.ThreadErrorHandler;
import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.e.Md5Util;
import com.tallano.location.toolkit.e.LastLocationStore;
import com.tallano.location.toolkit.e.ConfigManager;
import com.tallano.location.toolkit.e.SerializationUtil;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.AppConfig;
import com.tallano.location.toolkit.model.LocationOption;

/**
 * 定位服务实现：通过 Messenger 接收控制指令，并分发给各控制器
 */
public final class ServiceDefault implements ILocationService {

    private Context context;
    /**
     * Starts as a default LocationOption, so controllers and params can read it before any options
     * arrive. loadOption replaces it only when deserialization returns a non-null object.
     */
    private LocationOption option = new LocationOption();
    private Controller frequencyController;
    private Controller locationController;
    private VerifyChecker configStore;
    /**
     * Set by the option command (7) and cleared by commands 3, 6, 10 and 11. While it is true, a
     * repeated option command returns without reloading anything.
     */
    private boolean initialized = false;
    private ServiceHandler serviceHandler = null;
    private GeoFenceManager fenceManager;
    /**
     * Wraps serviceHandler. onBind returns its binder, so binding relies on onCreate having run
     * first.
     */
    private Messenger messenger = null;
    /**
     * Taken from replyTo of the INIT command; every reply to the client is sent through it.
     */
    private Messenger clientMessenger = null;
    /**
     * Created in onCreate and filled in steps: applyParams sets the product, user agent and option
     * ids, and fillDeviceParams adds keys and hashed identifiers. Each controller's init receives
     * this same object.
     */
    private AppConfig params;

    @Override
    public int getVersionCode() {
        return 420;
    }

    @Override
    public String getVersion() {
        return "4.2.0";
    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public boolean onUnBind(Intent intent) {
        return false;
    }

    @Override
    public void onCreate(Context ctx) {
        Logger.e("DYLOAD", "启动版本名：4.2.0 版本号：420 isDynamic:false");
        Logger.e("deviceInfo",
                "androidId：" + DeviceInfo.getAndroidId(ctx) + " deviceId：" + DeviceInfo.getDeviceId(ctx)
                + " imei:" + DeviceInfo.getImei(ctx));
        Logger.e("deviceInfo",
                "imeiNew：" + DeviceInfo.getImeiNew(ctx) + " carrierName：" + DeviceInfo.getCarrierName(ctx)
                + " serialNumber:" + DeviceInfo.getSerialNumber());
        Logger.e("deviceInfo",
                "0rGenUUIDByFile：" + DeviceInfo.getOrGenUUIDByFile(ctx) + " orGenUUIDBySharedPreferences："
                + DeviceInfo.getOrGenUUIDBySharedPreferences(ctx) + " phoneNum:" + DeviceInfo.getPhoneNum(ctx));
        Logger.e("deviceInfo",
                "model：" + DeviceInfo.getModel() + " manufacturer：" + DeviceInfo.getManufacturer()
                + " osVersion:" + DeviceInfo.getOsVersion());
        // initHandlers must run before any client binds, because onBind returns the Messenger it
        // creates.
        context = ctx;
        initHandlers();
        params = new AppConfig();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 1 即 START_STICKY
        return 1;
    }


    /**
     * 销毁并释放全部资源
     */
    @Override
    public void onDestroy() {
        // Controllers are released before the looper quits. Quitting discards pending messages, so
        // queued commands are not processed after destroy.
        releaseControllers();
        if (null != serviceHandler) {
            serviceHandler.getLooper().quit();
        }
    }

    private void releaseControllers() {
        LastLocationStore.getInstance().destroy();
        if (null != frequencyController) {
            frequencyController.onDestroy();
        }

        if (null != locationController) {
            locationController.onDestroy();
        }
    }

    private void initHandlers() {
        // All commands are processed one at a time on this single thread, so state changes made by
        // the handler never interleave with each other.
        HandlerThread handlerThread = new HandlerThread("service-thread");
        handlerThread.setUncaughtExceptionHandler(ThreadErrorHandler.EXCEPTION_HANDLER);
        handlerThread.start();
        serviceHandler = new ServiceHandler(handlerThread.getLooper());
        messenger = new Messenger(serviceHandler);
        fenceManager = GeoFenceManager.getInstance();
    }


    /**
     * 初始化传递过来的参数，具体初始化在 控制器 中执行
     *
     * @param msg msg
     */
    private void loadOption(Bundle msg) {
        // A null bundle leaves both option and the ConfigManager option unchanged.
        if (null != msg) {
            msg.setClassLoader(this.getClass().getClassLoader());
            byte[] option_bytes = msg.getByteArray("BUNDLE_OPTION");
            // When this returns null, the previous option (initially the default) is kept and is
            // still pushed to ConfigManager below.
            LocationOption loaded = SerializationUtil.getFromSerializableBytes(option_bytes, LocationOption.class);
            if (null != loaded) {
                option = loaded;
            }
            ConfigManager.getInstance().setOption(option);
        }
    }

    private void applyParams(Bundle msg) {
        if (null != msg) {
            String product = msg.getString("Product");
            params.product = product;
            // For example, product "demo" gives the user agent "demo/4.2.0". A missing Product key
            // gives null, and the user agent becomes "null/4.2.0".
            String userAgent = product + "/" + getVersion();
            params.userAgent = userAgent;
        }
        // Option ids override params only when they are non-empty. fillDeviceParams also writes
        // deviceId, so whichever of the INIT and option commands runs last decides
        // params.deviceId.
        if (!TextUtils.isEmpty(option.deviceId)) {
            params.deviceId = option.deviceId;
        }

        if (!TextUtils.isEmpty(option.userId)) {
            params.tenant = option.userId;
        }
    }

    private void initComponents() {
        LastLocationStore.getInstance().initMessageHandler(serviceHandler);
        fillDeviceParams();
        initConfigStore();
    }

    private void fillDeviceParams() {
        params.apiKey = AppInfoReader.checkAppKey(context);
        params.applicationId = AppInfoReader.getAppId(context);
        params.deviceId = DeviceInfo.getDeviceId(context);
        final String imei = DeviceInfo.getImeiNew(context);
        // Identifiers are stored only as MD5 hashes, and are left unset when the raw value is
        // empty.
        if (!TextUtils.isEmpty(imei)) {
            params.imeiMD5 = Md5Util.getMD5(imei);
        }
        final String mac = DeviceInfo.getMac(context);
        if (!TextUtils.isEmpty(mac)) {
            params.macMD5 = Md5Util.getMD5(mac);
        }
    }

    private void initConfigStore() {
        configStore = new VerifyChecker(context);
    }

    private void configureControllers() {
        initFrequencyController();
        createLocationController();
        // The screen receiver gets the same option object that the controllers were just built
        // from.
        ScreenStateReceiver.getInstance().setProfile(option);
    }

    /**
     * 创建具体的定位功能
     */
    private void createLocationController() {
        // A previous controller is stopped and destroyed only if it is still running; a stopped
        // one is simply replaced.
        if (null != locationController && locationController.isRunning()) {
            locationController.stop();
            locationController.onDestroy();
        }
        // Mode 0 and any unlisted value both produce a SensorServiceController; for example,
        // serviceMode 5 falls to the default branch.
        switch (option.serviceMode) {
            case 0:
                Logger.e("CONTROL_SERVICE", "[控制]定位模式");
                locationController = new SensorServiceController(context, serviceHandler.getLooper());
                break;
            case 1:
                Logger.e("CONTROL_SERVICE", "[控制]场景模式");
                locationController = new
                        WifiScanController(context, serviceHandler.getLooper());
                break;
            case 2:
                Logger.e("CONTROL_SERVICE", "[控制]geofence模式");
                locationController = new GeoFenceServiceController(context, serviceHandler.getLooper());
                break;
            default:
                locationController = new SensorServiceController(context, serviceHandler.getLooper());
                break;
        }
        // Every controller is initialized with the shared params, so it sees only the values
        // applyParams and fillDeviceParams have written by this point.
        locationController.init(params);
    }

    /**
     * 创建频率控制功能
     */
    private void initFrequencyController() {
        if (null != frequencyController && frequencyController.isRunning()) {
            frequencyController.stop();
            frequencyController.onDestroy();
        }
        // The frequency is read from option when the controller is built, so later option changes
        // need a rebuild to take effect.
        frequencyController = new SensorTrackController(context, option.frequency);
        frequencyController.init(params);
    }

    private void sendToClient(Message message) {
        // clientMessenger is null until the INIT command arrives. The resulting exception, like a
        // failed send to a gone client, is ignored and the reply is dropped.
        try {
            clientMessenger.send(message);
        } catch (Exception ignore) {
        }
    }

    public final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                // The reply is obtained from this handler up front, even for commands that send
                // nothing back.
                Message resp = obtainMessage();
                Bundle bundle = null;
                // A payload that is not a Bundle leaves bundle null. The option command then skips
                // option and product loading, while the other steps still run.
                if (msg.obj instanceof Bundle) {
                    bundle = (Bundle) msg.obj;
                }
                switch (msg.what) {
                    //初始化参数信息
                    case 7:
                        Logger.e("CONTROL_SERVICE", "[控制]INIT_OPTION");
                        // Returning here also skips the deviceId check and the controller rebuild,
                        // so a second option message has no effect until the flag is cleared.
                        if (initialized) {
                            return;
                        }
                        initialized = true;
                        loadOption(bundle);
                        applyParams(bundle);
                        //校正deviceId
                        final String deviceId = DeviceInfo.checkCustomDeviceId(context, option.deviceId);
                        DeviceInfo.setLastCustomId(context, deviceId);
                        configureControllers();
                        break;
                    case 1:
                        Logger.e("CONTROL_SERVICE", "[控制]INIT");
                        // Fills the device fields of params and creates the config store. It does
                        // not rebuild the controllers, so ones built earlier keep the params they
                        // were initialized with.
                        initComponents();
                        //记录客户端用于接收回复的 Messenger
                        clientMessenger = msg.replyTo;
                        break;
                    case 9:
                        Logger.e("CONTROL_SERVICE", "[控制]START_SENSOR");
                        // Lazily creates the frequency controller from the current option if the
                        // option command has not built one yet.
                        if (null == frequencyController) {
                            initFrequencyController();
                        }
                        if (null != frequencyController) {
                            // Both timing arguments are 20 * 1000 = 20000.
                            frequencyController.start(20 * 1000, 20 * 1000, option);
                        }
                        break;
                    case 10:
                        Logger.e("CONTROL_SERVICE", "[控制]STOP_SENSOR");
                        if (null != frequencyController) {
                            frequencyController.stop();
                        }
                        if (null != locationController) {
                            locationController.stop();
                        }
                        // Clearing the flag lets the next option command reload options and
                        // rebuild both controllers.
                        initialized = false;
                        break;
                    case 8:
                        // Only logged; no state changes.
                        Logger.e("CONTROL_SERVICE", "[控制]SYNC_LOCATION");
                        break;
                    //开始定位指令
                    case 2:
                        Logger.e("CONTROL_SERVICE", "[控制]START_LOCATION");
                        if (null == locationController) {
                            createLocationController();
                        }
                        // Passes option.interval, 500 and the option itself; for example, interval
                        // 2000 gives start(2000, 500, option).
                        locationController.start(option.interval, 500, option);
                        break;
                    //停止定位指令
                    case 3:
                        Logger.e("CONTROL_SERVICE", "[控制]STOP_LOCATION");
                        if (null != locationController) {
                            locationController.stop();
                        }
                        initialized = false;
                        break;
                    case 6://销毁
                        Logger.e("CONTROL_SERVICE", "[控制]DESTROY");
                        // Unlike onDestroy, this keeps the looper running and leaves both
                        // controller references set.
                        releaseControllers();
                        initialized = false;
                        break;
                    case 11:
                        initialized = false;
                        break;
                    case 14:
                        Logger.e("CONTROL_SERVICE", "[控制]ADD_GEOFENCE_REQ");
                        if (null == bundle) {
                            return;
                        }
                        GeoFence fence = SerializationUtil.getFromSerializableBytes(bundle.getByteArray("BUNDLE_ADDFENCE"), GeoFence.class);
                        if (null == fence) {
                            Logger.e("CONTROL_SERVICE", "[ASSERT]GeoFence序列化失败");
                            return;
                        }
                        // A non-empty id means the fence was created locally, and it is returned
                        // with reply code 15. An empty or null id yields code 16, with an error
                        // message saying too many fences were created.
                        String fenceId = fenceManager.tryOfflineCreateFence(fence);
                        if (!TextUtils.isEmpty(fenceId)) {
                            resp.what = 15;
                            Bundle data = new Bundle();
                            data.putString("BUNDLE_ADDFENCE_FENCEID", fenceId);
                            resp.obj = data;
                        } else {
                            resp.what = 16;
                            Bundle data = new Bundle();
                            data.putString("ERROR", "创建了过多围栏");
                            resp.obj = data;
                        }
                        sendToClient(resp);
                        break;
                    case 4:
                        // Codes 4, 5, 12 and 17 are relayed to the client unchanged, keeping the
                        // same code and payload.
                        resp.what = 4;
                        resp.obj = msg.obj;
                        sendToClient(resp);
                        break;
                    case 5:
                        Logger.e("CONTROL_SERVICE", "[控制]SEND_ERROR");
                        resp.what = 5;
                        resp.obj = msg.obj;
                        sendToClient(resp);
                        break;
                    case 12:
                        Logger.e("CONTROL_SERVICE", "[控制]SEND_EVENT");
                        resp.what = 12;
                        resp.obj = msg.obj;
                        sendToClient(resp);
                        break;
                    case 17:
                        resp.what = 17;
                        resp.obj = msg.obj;
                        sendToClient(resp);
                        break;
                }
            } catch (Exception e) {
                // Any exception in a command is logged and swallowed, so the handler thread keeps
                // processing later messages.
                Logger.e("WzException", Log.getStackTraceString(e));
            }
        }
    }
}
