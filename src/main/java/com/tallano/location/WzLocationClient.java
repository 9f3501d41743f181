/*
 * Client side of a Messenger link to a bound location service. The constructor binds WzService,
 * starts a fast location and sets up a GeoFenceManager. Replies from the service come back through
 * ServiceHandler on the chosen looper. Starting location first hands over a cached fix when the
 * option asks for one, then checks the context and app key, and queues a task on a single-thread
 * executor that waits for the binding before sending its messages. Replies are dispatched to the
 * registered listeners, with coordinates converted to the configured type and scene changes turned
 * into enter and leave calls.
 */
package com.tallano.location;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.control.FastLocationController;
import com.tallano.location.toolkit.control.GeoFenceManager;
import com.tallano.location.toolkit.model.CircleGeometry;
import com.tallano.location.toolkit.model.GeoFence;
import com.tallano.location.toolkit.model.Geometry;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.e.AppInfoReader;
import com.solriza.gaofit.utils.CoordinateConverter2;
import com.tallano.location.toolkit.e.LocationCache;
import com.tallano.location.toolkit.e.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 定位客户端，与定位服务通信并分发定位、情景和围栏回调
 */
public final class WzLocationClient {

  /**
   * Receives the service's replies on the constructor's looper; mMessenger wraps it so the service
   * can address it.
   */
  private ServiceHandler mServiceHandler;

  /**
   * Set by onServiceConnected and cleared on disconnect; while it is null, sendMessage silently
   * drops whatever it is given.
   */
  private Messenger mService;

  /**
   * Written by the connection callbacks and polled by waitForConnection on the executor thread, so
   * it is volatile to make the change visible across threads.
   */
  private volatile boolean mConnected = false;

  /**
   * Holds the same object that was handed to the location listener, already converted to the
   * configured coordinate type.
   */
  private WzLocation mLastLocation;
  private WzLocationListener mLocationListener;
  private WzLocationClientOption mClientOption;
  private WzSceneListener mSceneListener;

  /**
   * Scenes currently treated as entered; updatePlaces compares incoming scenes with them by name
   * to decide which enter and leave calls to make.
   */
  private WzPlace mainPlace;
  private WzPlace subPlace;

  private WzGeoFenceEventListener mGeoFenceListener;

  private Context mContext;

  private boolean started = false;

  /**
   * Attached as replyTo on every message built by createMessage.
   */
  private Messenger mMessenger;

  /**
   * One worker and a queue of 10; while the worker is busy and 10 tasks wait, further tasks are
   * dropped without notice by DiscardPolicy. The single worker keeps sends in submission order.
   */
  private ThreadPoolExecutor executorPoxy = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
      new ArrayBlockingQueue<Runnable>(10), new ThreadPoolExecutor.DiscardPolicy());

  private GeoFenceManager geoFenceManager;

  /**
   * Binding is asynchronous, so these callbacks arrive some time after bindService returns.
   */
  private final ServiceConnection mConnection = new ServiceConnection() {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      try {
        mService = new Messenger(service);
        mConnected = true;
      } catch (Throwable t) {

      }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
      try {
        // Once cleared, later sends become no-ops until the service binds again.
        mService = null;
        mConnected = false;
      } catch (Throwable t) {

      }
    }

  };

  /**
   * 获取sdk的version
   */
  public static String getVersion() {

    return "4.2.0";
  }

  /**
   * 通过一个{@link android.content.Context}来构造实例。
   */
  public WzLocationClient(Context context) {

    // Looper.myLooper() is null on a thread without a looper; the two-argument constructor then
    // falls back to the main looper.
    this(context, Looper.myLooper());
  }

  /**
   * 通过额外的Looper来构造实例，Looper指定callback运行的线程。 <br> 参照 {@link #WzLocationClient(Context)}。
   */
  public WzLocationClient(Context context, Looper looper) {

    // Thrown before the try block, so this is the one failure the constructor does not swallow.
    if (context == null) {
      throw new IllegalStateException("传入了空context");
    }
    try {

      // Callbacks run on this looper; without one, the main looper is used.
      if (looper == null) {
        looper = Looper.getMainLooper();
      }
      mServiceHandler = new ServiceHandler(WzLocationClient.this, looper);
      mMessenger = new Messenger(mServiceHandler);
      Intent intent = new Intent(context, WzService.class);

      // Binding through the application context keeps it independent of the caller's lifecycle;
      // onDestroy unbinds through the same context.
      context.getApplicationContext()
          .bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
      // 发起一次快速定位
      FastLocationController locationController = new FastLocationController(context);
      locationController.startFastLocation(context);
      // Assigned only after binding and the fast location succeed, so if either throws, mContext
      // stays null and later calls fail in checkContext.
      mContext = context;
      // 默认配置，可由带option的构造方法覆盖
      mClientOption = new WzLocationClientOption();

      geoFenceManager = GeoFenceManager.getInstance();
      geoFenceManager.setMode(2);
      // init runs after setMode, so the manager is initialised with that mode already set.
      geoFenceManager.init(context);
    } catch (Throwable e) {
      Log.e("WzLocationClient", Log.getStackTraceString(e));
    }
  }

  /**
   * Static with a WeakReference so queued messages do not keep a discarded client alive; messages
   * arriving after collection are ignored.
   */
  public static final class ServiceHandler extends Handler {

    WeakReference<WzLocationClient> client;

    public ServiceHandler(WzLocationClient c, Looper looper) {

      super(looper);
      client = new WeakReference<>(c);
    }

    @Override
    public void handleMessage(Message msg) {
      try {

        if (client == null) {
          return;
        }
        if (client.get() == null) {
          return;
        }
        // A message whose obj is null or not a Bundle is dropped before the switch.
        if (!(msg.obj instanceof Bundle)) {
          return;
        }
        Bundle data = (Bundle) msg.obj;
        switch (msg.what) {
          case 5:
            int error = data.getInt("BUNDLE_ERROR");
            // Error code 404 from the service is reported as 1010; any other code is passed to the
            // listener unchanged.
            if (error == 404) {
              WzLocationClient.getLocationListener(client.get())
                  .onLocationError(new WzException(1010));
            } else {
              WzLocationClient.getLocationListener(client.get())
                  .onLocationError(new WzException(error));
            }
            break;
          case 4:
            WzLocation wzLocation = new WzLocation(data);
            // mLastLocation is updated only when a location listener is registered. Conversion
            // happens before the callback, so the listener receives coordinates in the configured
            // type.
            if (WzLocationClient.getLocationListener(client.get()) != null) {
              WzLocationClient.setLastLocation(client.get(), wzLocation);
              WzLocationClient.convertCoordinate(client.get(), wzLocation);
              WzLocationClient.getLocationListener(client.get())
                  .onLocationReceived(wzLocation);
            }

            // Scene handling runs separately from the location listener check and receives the
            // already converted fix.
            if (WzLocationClient.getSceneListener(client.get()) != null) {
              WzLocationClient.updatePlaces(client.get(), wzLocation,
                  wzLocation.getMainScene(),
                  wzLocation.getSubScene());
            }
            break;

          case 17:

            // Fence events are forwarded only when a fence listener exists and the option's
            // service mode is 2; otherwise the message is ignored.
            if (WzLocationClient.getGeoFenceListener(client.get()) == null
                || WzLocationClient.getClientOption(client.get()).getServiceMode()
                != 2) {

              return;
            }

            List<WzGeoFenceEvent> events = WzGeoFenceEvent
                .fromBundle(data);

            WzLocationClient.getGeoFenceListener(client.get())
                .onGeoFenceEventReceived(events);
            break;
          case 15:
            if (WzLocationClient.getGeoFenceListener(client.get()) != null) {
              // The service's creation reply is turned into a single CREATED event carrying the
              // new fence id.
              String fenceId = data.getString("BUNDLE_ADDFENCE_FENCEID");

              WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent();
              wzGeoFenceEvent.setType(WzGeoFenceEventType.CREATED);
              wzGeoFenceEvent.setFenceId(fenceId);
              WzLocationClient.getGeoFenceListener(client.get()).onGeoFenceEventReceived(
                  Arrays.asList(wzGeoFenceEvent));
            }
            break;
          case 16:
            // The error text is read before the listener check, so with no fence listener the
            // reply is simply discarded.
            String errMessage = data.getString("ERROR");

            if (WzLocationClient.getGeoFenceListener(client.get()) != null) {
              WzGeoFenceEvent wzGeoFenceEvent = new WzGeoFenceEvent();
              wzGeoFenceEvent.setType(WzGeoFenceEventType.CREATE_ERR);
              wzGeoFenceEvent.setErrorMessage(errMessage);
              WzLocationClient.getGeoFenceListener(client.get()).onGeoFenceEventReceived(
                  Arrays.asList(wzGeoFenceEvent));
            }
            break;
          default:
            break;
        }
      } catch (Exception e) {

        // Any exception raised by a listener or by bundle parsing is logged here and does not
        // reach the looper.
        Logger.e("WzException", "WzLocationClient:" + Log.getStackTraceString(e));
      }
    }
  }

  private Message createMessage(int what, Bundle data) {

    // Message.obtain takes from the platform's message pool rather than allocating a new Message
    // each time.
    Message message = Message.obtain();
    message.what = what;
    message.replyTo = mMessenger;
    message.obj = data;
    return message;
  }

  private void sendMessage(Message message) {

    try {

      // Send failures are swallowed, so callers get no signal that a message was lost.
      if (mService != null) {
        mService.send(message);
      }
    } catch (Throwable e) {

    }

  }

  /**
   * 装载 WzLocationOption配置。 请注意：确保在 {@link #startLocation(WzLocationListener)} 之前调用有效。
   */
  public void setLocationOption(WzLocationClientOption option) {

    // convertCoordinate reads this field for every incoming fix, so a later change affects how
    // subsequent fixes are converted.
    mClientOption = option;
  }

  /**
   * 设置情景监听器
   */
  public void setSceneListener(WzSceneListener l) {

    mSceneListener = l;
  }

  /**
   * 设置围栏事件监听器
   */
  public void setGeoFenceEventListener(WzGeoFenceEventListener l) {

    mGeoFenceListener = l;
  }

  /**
   * 启动定位.
   *
   * @param l 监听定位结果
   */
  public void startLocation(WzLocationListener l) {

    try {

      started = true;
      // The listener passed here replaces any listener set earlier through setLocationListener.
      deliverCachedLocation(l);
    } catch (Throwable t) {

    }
  }

  /**
   * start a location ,please set WzLocationListener before this method call,or you
   * may not receive any location information
   */
  public void startLocation() {

    try {
      started = true;
      // If no listener was set beforehand, this still queues the start, but no cached fix is
      // delivered.
      deliverCachedLocation(mLocationListener);
    } catch (Throwable e) {

    }
  }

  public void setLocationListener(WzLocationListener l) {

    mLocationListener = l;
  }


  /**
   * deliver a cached location if necessary
   */
  private void deliverCachedLocation(WzLocationListener l) {

    // Overwrites the stored listener even with null, so a later startLocation() uses the listener
    // from this call.
    mLocationListener = l;
    try {
      // A cached fix is delivered only when a listener exists, fast location is enabled and at
      // least one of position, scenario or address is requested.
      if (mLocationListener != null&&mClientOption.isFastLocation() &&
          (mClientOption.isNeedPosition() || mClientOption.isNeedScenario() || mClientOption.isNeedAddress())) {

        // The track cache is tried first and the fast-location cache only when it has nothing;
        // whichever record is found is marked "cache" and converted before delivery.
        LocationRecord locationRecord = LocationCache.getLastTrackResp(mContext, "com.tallano.location.appkey");
        if (locationRecord == null) {
          locationRecord = LocationCache.getLastFastWzlocation(mContext);
          if (locationRecord != null) {
            locationRecord.source = "cache";
            WzLocation wzLocation = new WzLocation(locationRecord);
            convertCoordinate(wzLocation);
            //如果客户设置了回调监听,视为有效监听
            mLocationListener.onLocationReceived(wzLocation);
          }

        } else {
          locationRecord.source = "cache";
          WzLocation wzLocation = new WzLocation(locationRecord);
          convertCoordinate(wzLocation);
          //如果客户设置了回调监听,视为有效监听
          mLocationListener.onLocationReceived(wzLocation);
        }

      }

      // The cached fix is delivered synchronously on the caller's thread before the start task is
      // queued. A missing app key makes checkAndStart throw, and the catch below logs it, so the
      // exception does not reach startLocation's caller.
      checkAndStart();
    } catch (Throwable e) {

      Logger.e("WzLocationClient", Log.getStackTraceString(e));
    }
  }


  /**
   * Runs on executorPoxy's worker, so the blocking wait for the binding never holds up the thread
   * that called startLocation.
   */
  public final class SendStartLocationAsync implements Runnable {

    @Override
    public void run() {

      // The option message (7) is queued ahead of the start message (2) on the same Messenger, so
      // they reach the service handler in that order. The option bundle is built here, when the
      // task runs, not when startLocation was called. INIT (1) goes first: it gives the service the
      // Messenger its replies go to.
      waitForConnection();
      sendMessage(createMessage(1, null));
      sendMessage(createMessage(7, buildOptionBundle()));
      sendMessage(createMessage(2, null));
    }
  }

  /**
   * Incoming coordinates are treated as gcj02: "bd09" and "wgs84" convert the fix in place, and
   * any other type leaves it unchanged. The converter takes longitude then latitude and returns
   * them in the same order, index 0 then 1.
   */
  private void convertCoordinate(WzLocation wzLocation) {

    if (mClientOption.getCoordinateType().equals("bd09")) {

      Double[] bdLoc = CoordinateConverter2
          .gcj02ToBd09(wzLocation.getLongitude(), wzLocation.getLatitude());
      wzLocation.setLongitude(bdLoc[0]);
      wzLocation.setLatitude(bdLoc[1]);
    } else if (mClientOption.getCoordinateType().equals("wgs84")) {

      Double[] bdLoc = CoordinateConverter2
          .gcj02ToWgs84(wzLocation.getLongitude(), wzLocation.getLatitude());
      wzLocation.setLongitude(bdLoc[0]);
      wzLocation.setLatitude(bdLoc[1]);
    }
  }

  /**
   * check context is valid
   */
  private boolean checkContext() {

    // A missing context is reported to the location listener with code 1005, including when a
    // fence method is the caller.
    if (mContext == null) {
      if (mLocationListener != null) {
        mLocationListener
            .onLocationError(new WzException(1005));
      }
      return false;
    }
    return true;
  }

  /**
   * punch location request to sdk
   */
  private void checkAndStart() {

    if (!checkContext()) {

      return;
    }
    String key = AppInfoReader.checkAppKey(mContext);
    if (TextUtils.isEmpty(key)) {
      String errMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
      Log.e("WzLocationClient", "ERROR: " + errMsg);
      if (mLocationListener != null) {
        mLocationListener.onLocationError(new WzException(1008));
      }
      // Besides the listener error with code 1008, the caller also gets an exception.
      throw new IllegalStateException(errMsg);
    }

    // If the executor's queue is full, this start task is discarded without notice.
    executorPoxy.execute(new SendStartLocationAsync());

  }

  private Bundle buildOptionBundle() {

    // Falls back to default options lazily when none were set.
    if (mClientOption == null) {
      mClientOption = new WzLocationClientOption();
    }
    return mClientOption.toBundle();
  }

  private void waitForConnection() {

    // Polls every 500 ms at most 20 times, so it waits about 10 s at most and then returns whether
    // or not the service is bound; a following send is then dropped if mService is still null.
    int i = 20; // 10s
    while (!mConnected && i > 0) {
      i--;
      try {

        Thread.sleep(500);
      } catch (InterruptedException e) {

      }
    }
  }

  /**
   * 获取全部围栏
   */
  public List<WzGeoFence> getAllGeoFence() {
    // Returns null when the context or app key is missing; otherwise it returns a list, which may
    // be empty.
    if (!checkContext()) {
      return null;
    }
    String key = AppInfoReader.checkAppKey(mContext);
    if (TextUtils.isEmpty(key)) {
      String errMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
      }
      return null;
    }
    List<GeoFence> geoFences = geoFenceManager.getAllFence();
    List<WzGeoFence> retGeoFence = new ArrayList<>();
    for (GeoFence geoFence : geoFences) {
      // Fences with no geometry are skipped. The first geometry decides the wrapper: a circle
      // gives WzRoundGeoFence, and any other kind gives WzPolygonGeoFence.
      if (geoFence.geometries == null || geoFence.geometries.size() <= 0) {
        continue;
      }
      Geometry geometry = geoFence.geometries.get(0);
      if (geometry instanceof CircleGeometry) {
        retGeoFence.add(new WzRoundGeoFence(geoFence));
      } else {
        retGeoFence.add(new WzPolygonGeoFence(geoFence));
      }
    }
    return retGeoFence;
  }

  /**
   * 停止定位
   */
  public void stopLocation() {

    // Sent directly on the caller's thread, not through executorPoxy, so it is dropped if the
    // service is not bound yet.
    Message message = createMessage(3, null);

    try {

      sendMessage(message);
    } catch (Throwable t) {

    }
  }

  /**
   * 销毁服务
   */
  public void onDestroy() {

    try {
      // The quit message goes out before unbinding, while mService can still deliver it.
      Message quitService = createMessage(6, null);
      sendMessage(quitService);
      if (mContext != null) {
        try {
          mContext.getApplicationContext().unbindService(mConnection);
        } catch (Throwable e) {

        }
        // Set by hand because onServiceDisconnected is not called when the client unbinds on its
        // own.
        mConnected = false;
      }
      if (mServiceHandler != null) {
        // Drops replies still queued on the handler, so no listener is called after destroy.
        mServiceHandler.removeCallbacksAndMessages(null);
      }
      // Tasks already queued still run, but new ones are rejected, and DiscardPolicy drops them
      // silently.
      executorPoxy.shutdown();

      geoFenceManager.destroy();
    } catch (Throwable e) {

    }
  }

  /**
   * 创建多边形围栏
   */
  public void addPolygonGeoFence(WzPolygonGeoFence geoFence) {
    if (!checkContext()) {
      return;
    }
    String key = AppInfoReader.checkAppKey(mContext);
    if (TextUtils.isEmpty(key)) {

      String errMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";
      Log.e("WzLocationClient", "ERROR: " + errMsg);
      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
        throw new IllegalStateException(errMsg);
      }
      return;
    }
    List<WzLatLng> list = geoFence.getLatLngList();
    // For example, a fence with only 2 points produces one CREATE_ERR event and nothing is sent to
    // the service.
    if(list==null || list.size() < 3) {

      String errMsg = "创建多边形围栏至少有3个点";
      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
      }
      Log.e("WzLocationClient", "ERROR: " + errMsg);
      return;
    }
    // The message is built now but sent only when the executor task runs and the binding is ready.
    Message message = createMessage(14, geoFence.getBundle());

    executorPoxy.execute(new SendMessageAsync(message));

  }

  /**
   * 创建圆形围栏
   */
  public void addRoundGeoFence(WzRoundGeoFence geoFence) {
    if (!checkContext()) {
      return;
    }
    String key = AppInfoReader.checkAppKey(mContext);
    if (TextUtils.isEmpty(key)) {

      String errMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";

      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
      }
      return;
    }
    // A radius of exactly zero is rejected with a CREATE_ERR event before anything is sent.
    if (geoFence.geoFence.pointRadius == 0) {
      String errMsg = "创建圆形围栏半径大于0";
      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
      }
      return;
    }

    Message message = createMessage(14, geoFence.getBundle());

    executorPoxy.execute(new SendMessageAsync(message));

  }

  /**
   * 根据id删除围栏
   */
  public void deleteGeoFence(String fenceId) {
    if (!checkContext()) {
      return;
    }
    String key = AppInfoReader.checkAppKey(mContext);
    if (TextUtils.isEmpty(key)) {
      String errMsg = "请先在AndroidManifest.xml中配置appkey，详细配置方法参考开发者文档或sample项目";

      if (mGeoFenceListener != null) {
        WzGeoFenceEvent event = new WzGeoFenceEvent(errMsg, WzGeoFenceEventType.CREATE_ERR);
        mGeoFenceListener.onGeoFenceEventReceived(Arrays.asList(event));
      }
      return;
    }
    // Deletion goes straight to GeoFenceManager rather than through the service, and no fence
    // event is reported for it.
    GeoFenceManager.getInstance().deleteFence(fenceId);

  }

  /**
   * 获取上次定位结果，可能是定位结果，也可能是缓存的结果<br/>
   * 请先确保有效调用{@link #startLocation(WzLocationListener)}
   */
  public WzLocation getLastKnownLocation() {

    // Returns the stored object itself, so setting its source to "cache" also changes the instance
    // the listener received.
    if (mLastLocation != null) {
      mLastLocation.setSource("cache");
      return mLastLocation;
    }
    // Only the track cache is consulted here; unlike deliverCachedLocation, the fast-location
    // cache is not tried.
    LocationRecord locationRecord = LocationCache.getLastTrackResp(mContext, "com.tallano.location.appkey");
    if (locationRecord != null) {
      locationRecord.source = "cache";
      // Like the cached delivery at start, this fallback is converted to the configured
      // coordinate type.
      WzLocation wzLocation = new WzLocation(locationRecord);
      convertCoordinate(wzLocation);
      return wzLocation;
    }
    return null;
  }

  /**
   * These static accessors let the static ServiceHandler reach the client's private state through
   * its weak reference.
   */
  public static WzSceneListener getSceneListener(WzLocationClient wzLocationClient) {

    return wzLocationClient.mSceneListener;
  }

  public static WzLocationListener getLocationListener(WzLocationClient wzLocationClient) {
    return wzLocationClient.mLocationListener;
  }

  public static WzLocationClientOption getClientOption(WzLocationClient wzLocationClient) {
    return wzLocationClient.mClientOption;
  }

  public static WzGeoFenceEventListener getGeoFenceListener(WzLocationClient wzLocationClient) {
    return wzLocationClient.mGeoFenceListener;
  }

  public static void convertCoordinate(WzLocationClient wzLocationClient, WzLocation wzLocation) {
    wzLocationClient.convertCoordinate(wzLocation);
  }

  public static void sendMessage(WzLocationClient wzLocationClient, Message message) {
    wzLocationClient.sendMessage((message));
  }

  public static void awaitConnection(WzLocationClient wzLocationClient) {
    wzLocationClient.waitForConnection();
  }

  public static void updatePlaces(WzLocationClient wzLocationClient, WzLocation wzLocation,WzPlace mainPlace,WzPlace subPlace) {
    wzLocationClient.updatePlaces(wzLocation,mainPlace,subPlace);
  }

  public static Bundle buildOptionBundle(WzLocationClient wzLocationClient) {
    return wzLocationClient.buildOptionBundle();
  }

  public static Message createMessage(WzLocationClient wzLocationClient, int what, Bundle data) {
    return wzLocationClient.createMessage(what, data);
  }

  public static WzLocation setLastLocation(WzLocationClient wzLocationClient, WzLocation wzLocation) {
    wzLocationClient.mLastLocation = wzLocation;
    return wzLocation;
  }

  /**
   * Lets code outside the instance replace the Messenger that sendMessage writes to.
   */
  public static Messenger setmService(WzLocationClient wzLocationClient,Messenger service) {
    wzLocationClient.mService = service;
    return service;
  }

  /**
   * Setting this to true makes waitForConnection return at once, even if mService is null.
   */
  public static boolean setConnected(WzLocationClient wzLocationClient, boolean connected) {

    wzLocationClient.mConnected = connected;
    return connected;
  }

  /**
   * The base constructor installs a default option first; a non-null option then replaces it,
   * while null keeps the default.
   */
  public WzLocationClient(Context context, final WzLocationClientOption wzLocationClientOption) {

    this(context);
    if (wzLocationClientOption != null) {

      this.mClientOption = wzLocationClientOption;
    }
  }

  public WzLocationClient(Context context, final WzLocationClientOption wzLocationClientOption,
      Looper looper) {

    this(context, looper);
    if (wzLocationClientOption != null) {

      this.mClientOption = wzLocationClientOption;
    }
  }

  /**
   * Turns the main and sub scenes from each fix into leave and enter calls, keeping mainPlace and
   * subPlace in step. For example, with A/B current and A/C incoming, the main names match, so B
   * is left and the listener gets onEnter(A, C).
   */
  private void updatePlaces(WzLocation wzLocation, WzPlace sceneInfo, WzPlace sceneInfo1) {
    try {

      if (mSceneListener == null) {
        return;
      }
      // With no sub scene, an empty main clears both places, leaving the sub before the main. A
      // main scene with the current name only drops the sub; a new name leaves both and enters the
      // new main with no sub.
      if (sceneInfo1 == null) {

        if (sceneInfo == null) {

          if (subPlace != null) {

            mSceneListener.onLeave(wzLocation, subPlace);
            subPlace = null;
          }

          if (mainPlace != null) {

            mSceneListener.onLeave(wzLocation, mainPlace);
            mainPlace = null;
          }
        } else {

          if (mainPlace != null) {

            if (sceneInfo.getName().equals(mainPlace.getName())) {

              if (subPlace != null) {

                mSceneListener.onLeave(wzLocation, subPlace);
                subPlace = null;
              }
            } else {

              if (subPlace != null) {

                mSceneListener.onLeave(wzLocation, subPlace);
                subPlace = null;
              }
              mSceneListener.onLeave(wzLocation, mainPlace);
              mainPlace = sceneInfo;
              mSceneListener.onEnter(wzLocation, mainPlace, subPlace);
            }
          } else {
            mainPlace = sceneInfo;
            mSceneListener.onEnter(wzLocation, mainPlace, subPlace);
          }
        }
      } else {

        // When a sub scene arrives without a main scene, the update is ignored and the state stays
        // as it was.
        if (sceneInfo == null) {
          return;
        }

        if (mainPlace == null) {
          mainPlace = sceneInfo;
          mSceneListener.onEnter(wzLocation, mainPlace, null);
        } else if (!mainPlace.getName().equals(sceneInfo.getName())) {

          // Leave calls for the old places are made only when the old main's name is non-empty.
          // Trace: with A/B current and D/B incoming, B and A are left and onEnter(D, null) is
          // called. subPlace is then null, so B is entered again as onEnter(D, B).
          if (mainPlace.getName().length() > 0) {

            if (subPlace != null) {

              mSceneListener.onLeave(wzLocation, subPlace);
              subPlace = null;
            }
            mSceneListener.onLeave(wzLocation, mainPlace);
          }
          mainPlace = sceneInfo;
          mSceneListener.onEnter(wzLocation, mainPlace, null);
        }
        if (subPlace != null) {

          // A sub scene whose name matches the current one produces no call.
          if (sceneInfo1.getName().equals(subPlace.getName())) {
            return;
          }
          mSceneListener.onLeave(wzLocation, subPlace);
          subPlace = sceneInfo1;
          mSceneListener.onEnter(wzLocation, mainPlace, subPlace);
        } else {
          subPlace = sceneInfo1;
          mSceneListener.onEnter(wzLocation, mainPlace, subPlace);
        }
      }
    } catch (Exception e) {

      Logger.e("WzException", Log.getStackTraceString(e));
    }

  }

  /**
   * Wraps a prebuilt message so it is sent from the executor thread only after waitForConnection
   * returns; it is dropped if the binding never arrives.
   */
  public final class SendMessageAsync implements Runnable {
    private Message message;

    public SendMessageAsync(Message message) {
      this.message = message;
    }

    @Override
    public void run() {

      waitForConnection();
      sendMessage(message);
    }
  }
}
