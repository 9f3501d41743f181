/*
 * Gathers GPS, Wi-Fi, cell, passive and Bluetooth readings on a timer, sends them to a positioning
 * service and passes the smoothed answer on through LastLocationStore. The constructor builds the
 * Wi-Fi, GPS, telephony and Bluetooth sources and starts Wi-Fi scanning at once; start() then
 * starts the other sources and a processing timer. Each process() call dedupes the latest Wi-Fi
 * list, builds a LocationRequest2 in collectSnapshot, hands it to the subclass's processScan, and
 * then reports missing sources in checkLocationValidity, which reads the has* flags the snapshot
 * just set. locate() does the network round trip and runs replies through filterResult and the
 * cascade filter.
 */
package com.tallano.location.toolkit.control;

import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tallano.location.toolkit.filter.CascadeFilter;
import com.tallano.location.toolkit.filter.CascadeFilterParams;
import com.tallano.location.toolkit.filter.PositionNoiseModel;
import com.tallano.location.toolkit.filter.SpeedNoiseModel;
import com.tallano.location.toolkit.provider.GpsListener;
import com.tallano.location.toolkit.provider.PassiveLocationListener;
import com.tallano.location.toolkit.d.MockLocationDetector;
import com.tallano.location.toolkit.e.LastLocationStore;
import com.tallano.location.toolkit.e.LocationCache;
import com.tallano.location.toolkit.e.LocationConverter;
import com.tallano.location.toolkit.e.Logger;
import com.tallano.location.toolkit.e.PrivacyChecker;
import com.tallano.location.toolkit.e.ServerUrlProvider;
import com.tallano.location.toolkit.e.ToolkitUtils;
import com.tallano.location.toolkit.e.TrackBuilder;
import com.tallano.location.toolkit.model.FilteredLocation;
import com.tallano.location.toolkit.model.LatLng2;
import com.tallano.location.toolkit.model.LocationMode;
import com.tallano.location.toolkit.model.LocationOption;
import com.tallano.location.toolkit.model.LocationRecord;
import com.tallano.location.toolkit.model.LocationRequest2;
import com.tallano.location.toolkit.model.LocationTrack;
import com.tallano.location.toolkit.model.Position;
import com.tallano.location.toolkit.model.WifiAccessPoint;
import com.tallano.location.toolkit.telephony.CellTowers;
import com.tallano.location.toolkit.telephony.DefaultTelephonyStatusMonitor;
import com.tallano.location.toolkit.telephony.TelephonyStatusMonitor;
import com.tallano.location.toolkit.task.HttpResult;
import com.tallano.location.toolkit.task.HttpTaskClient;
import com.tallano.location.toolkit.wifi.WifiNetwork;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public abstract class BaseServiceController extends BaseController implements WifiController.FirstScanCallback {
    protected Context context;
    protected WifiController wifiController;
    protected GpsListener locationListener;
    protected PassiveLocationListener passiveListener;
    protected BlueToothController smoothController;

    protected boolean hasWifiResult = false;
    protected boolean hasGpsFix = false;
    protected boolean hasCellResult = false;
    protected boolean hasBluetoothResult = false;

    protected volatile boolean sensorReady = false;
    protected int scanInterval = 0;
    protected volatile boolean firstScanDone = false;
    protected TelephonyStatusMonitor telephonyMonitor;
    private PositionNoiseModel coarseModel;
    private PositionNoiseModel fineModel;
    private SpeedNoiseModel coarseSpeedModel;
    private SpeedNoiseModel fineSpeedModel;
    private CascadeFilterParams filterParams;
    private CascadeFilter cascadeFilter;

    /**
     * Wi-Fi scanning starts here with a default LocationOption whose interval is 5000, so Wi-Fi
     * results can arrive before start(). ScreenStateReceiver and the Bluetooth controller are
     * given this default object.
     */
    public BaseServiceController(Context context, Looper gpsLooper) {
        this.context = context;
        wifiController = new WifiController();
        wifiController.init(context, this);
        if (locationListener == null) {
            locationListener = new GpsListener(context.getApplicationContext(), gpsLooper);
        }

        if (telephonyMonitor == null) {
            telephonyMonitor = DefaultTelephonyStatusMonitor.getInstance(context.getApplicationContext());
        }
        locateOptions = new LocationOption();
        locateOptions.interval = 5000;
        ScreenStateReceiver.getInstance().register(context, locateOptions);
        smoothController = new BlueToothController(context, locateOptions);
        smoothController.init(config);

        wifiController.start(500, 0, locateOptions);
        // Coarse and fine position and speed noise models feed CascadeFilterParams together with
        // 0.3 and 5.0. The same 500.0, 8, 0.3 and 5.0 values are set again on the filter right
        // after it is built.
        coarseModel = new PositionNoiseModel(500.0, 35.0, 8.0);
        fineModel = new PositionNoiseModel(50, 35, 4);
        coarseSpeedModel = new SpeedNoiseModel(2.0, 5, 600);
        fineSpeedModel = new SpeedNoiseModel(0.1, 5, 600);
        filterParams = new CascadeFilterParams(coarseModel, fineModel, coarseSpeedModel, fineSpeedModel, 0.3, 5.0);
        cascadeFilter = new CascadeFilter(filterParams, 500.0, 8);
        cascadeFilter.setCascadeFilterParams(500.0, 8, 0.3, 5.0);
    }

    /**
     * Smooths a server result through cascadeFilter and writes the smoothed values back into the
     * same record, returning it, or null when the filter rejects it. It first calls
     * resetFilterOnWifi, which may clear the filter state before this point is added.
     */
    private LocationRecord filterLocation(LocationRecord locationRecord, Location gpsLocation) {

        resetFilterOnWifi();

        FilteredLocation filteredLocation = LocationConverter.getLocation(locationRecord, gpsLocation);

        FilteredLocation varLoc = cascadeFilter.processLocationRecord(filteredLocation);
        //被滤波器拦截且有误差时丢弃结果
        if (varLoc == null || (varLoc.isValid(256) && (varLoc.m_error != 0))) {
            return null;
        }
        locationRecord.location.position.point.longitude = varLoc.m_lon;
        locationRecord.location.position.point.latitude = varLoc.m_lat;
        // m_time is multiplied by 1000 into the record's timestamp, e.g. 12.5 becomes 12500, and
        // the cast drops any remaining fraction.
        locationRecord.location.position.timestamp = ((long) (varLoc.m_time * 1000));
        // Only results whose source is "gnss" take the filter's speed, while other sources keep
        // the server's velocity. Heading and accuracy are always overwritten.
        if ("gnss".equals(locationRecord.location.position.source)) {//GNSS输出速度值
            locationRecord.location.position.velocity = varLoc.m_speed;
        }
        locationRecord.location.position.heading = varLoc.m_heading;
        locationRecord.location.position.accuracy = varLoc.m_pos_acc;
        return locationRecord;
    }

    /**
     * Returns the same vector after removing repeated MAC addresses in place. Because it is the
     * list WifiController.getLastWifiNetworks returned, the controller's stored scan result is
     * edited too. Null passes through as null.
     */
    private Vector<WifiNetwork> dedupeWifi(Vector<WifiNetwork> source) {
        if (source == null) return null;
        removeDuplicateMacs(source);
        return source;
    }

    /**
     * Sends error 1002 when all of the current mode's required sources came back empty in the last
     * snapshot. High accuracy needs any of Wi-Fi, cell or GPS, battery saving needs Wi-Fi or cell,
     * device sensors needs GPS and indoors needs Bluetooth; NORMAL_MODE never triggers it.
     */
    private void checkLocationValidity() {
        LocationMode locateMode = locateOptions.locationMode;
        if (locateMode == LocationMode.HIGHT_ACCURACY && (!hasWifiResult && !hasCellResult && !hasGpsFix)) {
            LastLocationStore.getInstance().sendErrorToClient(1002);
        } else if (locateMode == LocationMode.BATTERY_SAVING && (!hasWifiResult && !hasCellResult)) {
            LastLocationStore.getInstance().sendErrorToClient(1002);
        } else if (locateMode == LocationMode.DEVICE_SENSORS && !hasGpsFix) {
            LastLocationStore.getInstance().sendErrorToClient(1002);
        } else if (locateMode == LocationMode.INDOORS_BE && !hasBluetoothResult) {
            LastLocationStore.getInstance().sendErrorToClient(1002);
        }
        // A one-shot request stops everything after the first snapshot that gets this far, whether
        // or not processScan produced a location.
        if (locateOptions != null && locateOptions.isLocateOnce) {
            stop();//直接关闭定位
        }
    }

    /**
     * Keeps the first network seen for each MAC address and removes later ones, e.g. A, B, A, C
     * becomes A, B, C.
     */
    private void removeDuplicateMacs(Vector<WifiNetwork> networks) {
        Set<String> macSet = new HashSet<>();
        Iterator<WifiNetwork> iterator = networks.iterator();
        while (iterator.hasNext()) {
            WifiNetwork wifi = iterator.next();
            if (!macSet.add(wifi.getMACAddress())) {
                iterator.remove();
            }
        }
    }

    private boolean allowsGpsFix() {
        LocationMode locateMode = locateOptions.locationMode;
        if (locateMode == LocationMode.HIGHT_ACCURACY || locateMode == LocationMode.DEVICE_SENSORS ||
                locateMode == LocationMode.NORMAL_MODE) {
            return true;
        }
        return false;
    }

    /**
     * Resets the four has* flags and recomputes them from the sources, then builds the request
     * from only the sources the current mode allows. It returns a request object on every path.
     */
    private LocationRequest2 collectSnapshot(Vector<WifiNetwork> validWifiNetworks) {
        hasWifiResult = false;
        hasGpsFix = false;
        hasCellResult = false;
        hasBluetoothResult = false;
        boolean isMocking = false;
        if (locationListener != null && locationListener.getLastKnownLocation() != null) {
            // isMocking goes into the request, and each snapshot that sees a mocked location also
            // sends error 1006 without dropping that location.
            isMocking = MockLocationDetector.getIsMocking(locationListener.getLastKnownLocation(), context);
            // hasGpsFix is set for any last known location whatever its accuracy, so
            // checkLocationValidity can be satisfied by a location that the request itself leaves
            // out.
            hasGpsFix = true;
            if (MockLocationDetector.getIsMocking(locationListener.getLastKnownLocation(), context)) {
                LastLocationStore.getInstance().sendErrorToClient(1006);
            }
        }
        if (validWifiNetworks != null && validWifiNetworks.size() > 0) {
            hasWifiResult = true;
        }
        List cells = CellTowers.getAllCellInfo(context, telephonyMonitor);
        if (cells != null && cells.size() > 0) {
            hasCellResult = true;
        }
        String connectingWifiMacAddress = "";
        if (wifiController != null) {
            connectingWifiMacAddress = wifiController.getConnectingWifiMacAddress();//连接wifi的mac地址
        }

        //锁定某个模式后不进行对应扫描
        Location locatedGps = allowsGpsFix() && locationListener != null && locationListener.getLastKnownLocation() != null && locationListener.getLastKnownLocation().getAccuracy() < 50 ? locationListener.getLastKnownLocation() : null;

        // As with the GPS location just above, which is kept only when allowsGpsFix() holds and
        // accuracy is under 50 (one at 35 is sent, one at 80 is not), the Wi-Fi and cell lists are
        // included only when their mode check passes and they are non-empty.
        Vector<WifiNetwork> locatedWifi = allowsWifiScan() && hasWifiResult ? validWifiNetworks : null;

        List locatedCells = allowsCellScan() && hasCellResult ? cells : null;

        int wifiListMaxCount = locateOptions.wifiListMaxCount;
        LocationRequest2 requestBody = new LocationRequest2(locatedGps, locatedWifi, locatedCells,
                wifiListMaxCount, connectingWifiMacAddress, isMocking);
        // The passive provider's last location, if any, is copied as latitude, longitude and
        // altitude into a Position tagged "passive"; its accuracy and time are not copied.
        if (passiveListener != null) {
            Location passiveLocation = passiveListener.getPassiveLastLocation();
            if (passiveLocation != null) {
                requestBody.passive = new Position();
                requestBody.passive.point = new LatLng2();
                requestBody.passive.point.latitude = passiveLocation.getLatitude();
                requestBody.passive.point.longitude = passiveLocation.getLongitude();
                requestBody.passive.point.altitude = passiveLocation.getAltitude();
                requestBody.passive.source = "passive";
            }
        }
        //加入蓝牙扫描结果
        if (smoothController != null) {
            Map<String, WifiAccessPoint> accessPointMap = smoothController.getSmoothMap();
            // Bluetooth entries older than 3000 ms are removed through the map's entry iterator,
            // and the rest are gathered into the reused bluetoothObservations list.
            if (accessPointMap != null && accessPointMap.size() > 0) {
                hasBluetoothResult = true;
                Iterator<Map.Entry<String, WifiAccessPoint>> iterator = accessPointMap.entrySet().iterator();
                bluetoothObservations.clear();
                while (iterator.hasNext()) {
                    WifiAccessPoint accessPoint = iterator.next().getValue();
                    if (System.currentTimeMillis() - accessPoint.timeStamp >= (3 * 1000)) {//超过3秒的蓝牙结果视为过期
                        iterator.remove();
                    } else {
                        bluetoothObservations.add(accessPoint);
                    }
                }
            }
        }

        // Bluetooth observations are attached only in INDOORS_BE mode; in other modes they are
        // collected but not sent.
        if (isIndoorsMode()) {
            requestBody.blueToothObservations = bluetoothObservations;
        }
        Logger.e("CONTROL_SERVICE", "[定位]信息收集 gps:" + (locationListener.getLastKnownLocation() != null ?
                locationListener.getLastKnownLocation().getLatitude() + "," + locationListener.getLastKnownLocation().getLongitude() : "null") + " wifi:" + (validWifiNetworks != null ? validWifiNetworks.size() : "null") + " cell:" + (cells != null ? cells.size() : "null") + " 蓝牙: " + (requestBody.blueToothObservations != null ? requestBody.blueToothObservations.size() : "null"));
        return requestBody;
    }

    /**
     * Cell data is used in battery saving, high accuracy and normal modes, so device sensors and
     * indoors requests carry no cells.
     */
    private boolean allowsCellScan() {
        boolean enableCell;
        LocationMode locateMode = locateOptions.locationMode;

        if (locateMode == LocationMode.BATTERY_SAVING || locateMode == LocationMode.HIGHT_ACCURACY ||
                locateMode == LocationMode.NORMAL_MODE) {
            enableCell = true;
        } else {
            enableCell = false;
        }
        return enableCell;
    }

    /**
     * Wi-Fi follows the same three modes and also needs locateOptions.allowWifiScan.
     */
    private boolean allowsWifiScan() {
        boolean enableWifi;
        LocationMode locateMode = locateOptions.locationMode;

        if (locateMode == LocationMode.HIGHT_ACCURACY || locateMode == LocationMode.NORMAL_MODE ||
                locateMode == LocationMode.BATTERY_SAVING) {
            enableWifi = true;
        } else {
            enableWifi = false;
        }
        return enableWifi && locateOptions.allowWifiScan;
    }

    private List<WifiAccessPoint> bluetoothObservations = new ArrayList<>();//复用的蓝牙观测列表

    private boolean isIndoorsMode() {
        return locateOptions.locationMode == LocationMode.INDOORS_BE;
    }

    /**
     * Uploads the last stored location through LastLocationStore only when ServerUrlProvider
     * returns a non-empty report URL string built from locateOptions.reportUrls.
     */
    private void sendReport() {
        String reportUrls = ServerUrlProvider.getReportUrls(context, locateOptions.reportUrls);
        if (!TextUtils.isEmpty(reportUrls)) {
            LastLocationStore.getInstance().sendLocationToServer(config, reportUrls);
        }
    }

    /**
     * Clears the cascade filter when the last delivered location came from Wi-Fi and a GPS
     * location with accuracy under 50 is now available. For example, a last source of "wifi" with
     * a GPS accuracy of 20 resets the filter, while an accuracy of 50 or no GPS location leaves it
     * alone. Nothing happens while no location has been stored yet.
     */
    private void resetFilterOnWifi() {
        LocationRecord record = LastLocationStore.getInstance().getLastLocation();
        if (record == null || record.location == null || record.location.position == null)
            return;
        Location gpsLocation = null;
        if (locationListener != null) {
            gpsLocation = locationListener.getLastKnownLocation();
        }
        //wifi时若GPS可用则重置滤波器
        if (!record.location.position.source.equals("wifi") || gpsLocation == null || gpsLocation.getAccuracy() >= 50) {
            return;
        }
        Logger.e("CONTROL_SERVICE", "m_filter reset .....");
        cascadeFilter.Reset();
    }

    /**
     * Posts the request as a LocationTrack JSON body and turns the reply into either a delivered
     * location or an error code sent through LastLocationStore.
     */
    public void locate(LocationRequest2 requestBody) {
        LocationTrack track = TrackBuilder.getLocationTrack(config, requestBody, "4.2.0");
        // serviceMode 0 or 2 uses the trace URL from ServerUrlProvider, and any other mode uses
        // the fixed scenarios endpoint. The access key is appended before ToolkitUtils.getUrl
        // receives the URL with the options and config.
        String url = locateOptions.serviceMode == 0 || locateOptions.serviceMode == 2
                ? ServerUrlProvider.getTraceUrl(context, locateOptions.traceUrl) :
                "https://api.locator.example/positioning/scenario/v1/scenarios";

        url = url + "?access_key=" + config.apiKey;
        url = ToolkitUtils.getUrl(url, locateOptions, config);
        HttpResult result = HttpTaskClient.request(url, "POST", 10000, track.toJsonString(), false);
        // Only a 200 reply with a non-empty body is parsed; any other reply forwards its HTTP code
        // as the client error.
        if (result.code == 200 && !TextUtils.isEmpty(result.jsonData)) {
            LocationRecord temp = LastLocationCache.parseLocation(result.jsonData, locateOptions, track);
            if (temp != null && temp.location != null && temp.location.position != null && temp.location.position.point != null) {

                // The subclass's filterResult sees the parsed record before the cascade filter
                // runs.
                filterResult(temp);

                // NORMAL_MODE results skip the cascade filter. In every other mode a rejected
                // result becomes null and ends as a 404 error below.
                if (locateOptions.locationMode != LocationMode.NORMAL_MODE) {//非普通模式使用滤波
                    Location gpsLocation = locationListener != null ? locationListener.getLastKnownLocation() : null;
                    temp = filterLocation(temp, gpsLocation);
                }

                if (temp != null) {
                    // The track id is cached with the location only when isNeedLocationid is set,
                    // otherwise an empty string is cached. The order is cache first, then delivery
                    // to the client, then the report upload.
                    String cacheTrack = locateOptions.isNeedLocationid ? track.id : "";
                    LocationCache.cacheLastWzlocation(temp.toJsonString(), cacheTrack, context, "com.tallano.location.appkey");
                    LastLocationStore.getInstance().sendLocationToClient(temp);
                    sendReport();
                } else {
                    Logger.e("HTTP", "filter res is null");
                    LastLocationStore.getInstance().sendErrorToClient(404);
                }
            } else {
                LastLocationStore.getInstance().sendErrorToClient(404);
            }
        } else {
            LastLocationStore.getInstance().sendErrorToClient(result.code);
        }
    }

    /**
     * Subclass hook that receives each non-empty snapshot, with the deduped Wi-Fi list, and only
     * after the user's privacy consent.
     */
    public abstract void processScan(Vector<WifiNetwork> validWifiNetworks, LocationRequest2 requestBody);

    public abstract boolean filterResult(LocationRecord temp);

    @Override
    public void onDestroy() {
        if (wifiController != null) {
            wifiController.onDestroy();
        }
        if (smoothController != null) {
            smoothController.onDestroy();
        }
        if (telephonyMonitor != null) {
            telephonyMonitor.stop();
        }
        stop();
        ScreenStateReceiver.getInstance().unregister(context);
    }

    @Override
    public void onFirstScan() {
        if (firstScanDone) {
            return;
        }
        Logger.e("CONTROL_SERVICE", "第一次扫描完成");
        firstScanDone = true;
        // The restart happens only when ToolkitUtils.isValidValue accepts scanInterval for the
        // range 2000 to Integer.MAX_VALUE.
        if (ToolkitUtils.isValidValue(scanInterval, 2000, Integer.MAX_VALUE)) {
            super.stop();
            super.start(scanInterval, 0, locateOptions);
        }
    }

    @Override
    public void process() {
        if (!isRunning()) {
            return;
        }
        try {
            Vector<WifiNetwork> validWifiNetworks = wifiController.getLastWifiNetworks();
            validWifiNetworks = dedupeWifi(validWifiNetworks);

            LocationRequest2 body = collectSnapshot(validWifiNetworks);
            if (body == null) {
                return;
            }
            // When Wi-Fi, cells, GNSS coordinates and Bluetooth are all empty the tick ends here.
            // Neither processScan nor the error check runs, so a one-shot request keeps running.
            if ((body.wifiObservations == null || body.wifiObservations.size() == 0)
                    && (body.cellObservations == null || body.cellObservations.size() == 0)
                    && (body.gnss == null || body.gnss.lngLat == null)
                    && (body.blueToothObservations == null || body.blueToothObservations.size() == 0)) {
                return;
            }
            // Without privacy consent no request is processed, but checkLocationValidity still
            // runs and can report errors or stop a one-shot request.
            if (PrivacyChecker.getIsAgree(context)) {
                processScan(validWifiNetworks, body);
            }
            checkLocationValidity();
        } catch (Exception exception) {
            Logger.e("WzException", Log.getStackTraceString(exception));
        }
    }

    @Override
    public void start(int interval, int delay, LocationOption locationOption) {
        if (isRunning()) {
            return;
        }
        try {
            scanInterval = interval;

            locateOptions = locationOption;
            Logger.e("CONTROL_SERVICE", "[定位]开始业务处理计时器");
            // The first processing tick is scheduled 5000 ms later unless onFirstScan restarts the
            // timer sooner.
            super.start(scanInterval, 5000, locationOption);//延迟5秒开始处理
            locationListener.startListening();
            telephonyMonitor.startListen();
            // Wi-Fi scanning was already started in the constructor, so this call usually returns
            // early. It still rearms the first-scan callback and takes the new options.
            wifiController.start(500, 0, locationOption);
            smoothController.start(500, 0, locationOption);
            resetFilterOnWifi();
        } catch (Exception exception) {
            Logger.e("WzException", Log.getStackTraceString(exception));
        }
    }

    @Override
    public void stop() {
        if (!isRunning()) {
            return;
        }
        try {
            super.stop();
            Logger.e("CONTROL_SERVICE", "[定位]停止业务处理计时器");
            if (locationListener != null) {
                locationListener.stopListening();
            }
            if (wifiController != null) {
                wifiController.stop();
            }
            if (telephonyMonitor != null) {
                telephonyMonitor.stop();
            }
            if (smoothController != null) {
                smoothController.stop();
            }
            if (passiveListener != null) {
                passiveListener.stopListening();
            }
            if (cascadeFilter != null) {
                cascadeFilter.Reset();
            }
            firstScanDone = false;//重置首次扫描标记
        } catch (Exception exception) {
            Logger.e("WzException", Log.getStackTraceString(exception));
        }
    }
}
