/*
 * Keeps the bound wearable's state in the "Device2" SharedPreferences file and carries out
 * unbinding. The save methods write one or a few keys with apply(). loadDevice reads the keys back
 * into a BleDevice, filling in defaults, and isBound checks the same "mac" key. unbindDevice is
 * the entry point for unbinding. It loads the device, shows a wait dialog, optionally sends a
 * reset command, and hands the server request to a background executor. After 3000 ms it runs
 * performUnbind on the UI thread, which clears the local database, HID and pairing state,
 * calibration data and this file, then disconnects and broadcasts the change.
 */
package app.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.clj.fastble.service.WalleBleService;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.bluetoothutil.BluetoothTool;
import com.solriza.gaofit.bluetoothutil.HidUtil;
import com.solriza.gaofit.db.DBHelper;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.AppStateUtil;
import com.solriza.gaofit.utils.DateUtil;
import com.solriza.gaofit.utils.RequestSigner;
import com.solriza.gaofit.utils.ToastUtil;

import java.util.Date;

import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

import app.measure.DeviceCommandHelper;
import executor.BackgroundExecutor;

/**
 * 设备状态存储（原 DeviceSP）
 * 统一使用 "Device2" SharedPreferences
 */
public class DeviceStorage
{
    
    public static MutableLiveData<Integer> bindStatus = new MutableLiveData<>();
    
    public static int bindCount = 0;
    
    /**
     * 获取已绑定的设备信息。
     */
    @Nullable
    public static BleDevice loadDevice(@Nullable Context context)
    {
        // A null context returns null, which is the same result as having no bound device, so
        // callers cannot tell the two cases apart.
        if (context == null)
        {
            return null;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        String mac = sharedPreferences.getString("mac", null);
        LogUtil.d("Mac:" + (mac == null ? "为空" : mac));
        // "mac" is the binding marker: saveDevice writes it and clearDevice wipes it. A missing
        // key means nothing is bound, and no other field is read.
        if (mac == null) // 没有绑定设备
        {
            return null;
        }
        BleDevice bleDevice = new BleDevice();
        bleDevice.setMac(mac);
        bleDevice.setName(sharedPreferences.getString("name", ""));
        bleDevice.setType(sharedPreferences.getInt("type", 0));
        bleDevice.setStep(sharedPreferences.getInt("step", 0));
        bleDevice.setViewShowMarks(sharedPreferences.getString("showMark", null));
        
        bleDevice.setCalorie(sharedPreferences.getFloat("calorie", 0));
        bleDevice.setDistance(sharedPreferences.getFloat("distance", 0));
        bleDevice.setBattery(sharedPreferences.getInt("battery", 0));
        bleDevice.setBrightScreen(sharedPreferences.getBoolean("brightScreen", true));
        
        bleDevice.setAutoMeasuringHeartRate(sharedPreferences.getBoolean("autoMeasuringHeartRate", true));
        bleDevice.setAutoMeasuringHeartRateTime(sharedPreferences.getInt("autoMeasuringHeartRateTime", 5));
        
        bleDevice.setAutoMeasuringHeartBo(sharedPreferences.getBoolean("autoMeasuringHeartBo", true));
        bleDevice.setAutoMeasuringHeartBoTime(sharedPreferences.getInt("autoMeasuringHeartBoTime", 1));
        // These defaults apply when a key was never saved. For example, a device stored only
        // through saveDevice loads with sport target 8000, height 175, weight 60 and both
        // auto-measure switches on.
        bleDevice.setSportTarget(sharedPreferences.getInt("SPORT_TARGET", 8000));
        bleDevice.setHeight(sharedPreferences.getFloat("HEIGHT", 175));
        bleDevice.setWeight(sharedPreferences.getFloat("WEIGHT", 60));
        bleDevice.setSex(sharedPreferences.getInt("SEX", 0));
        bleDevice.setVersion(sharedPreferences.getString("VERSION", ""));
        bleDevice.setHr(sharedPreferences.getInt("HR", 0));
        // saveStepProgress writes this key in yyyy-MM-dd form together with the step, calorie and
        // distance values.
        bleDevice.setUpdateDate(sharedPreferences.getString("KEY_UPDATE_DATE", ""));
        bleDevice.setDeviceId(sharedPreferences.getString("KEY_DEVICE_ID", null));
        bleDevice.setImgUrl(sharedPreferences.getString("KEY_IMG_URL", null));
        bleDevice.setModelName(sharedPreferences.getString("KEY_MODEL_NAME", null));
        
        bleDevice.setAvgHr(sharedPreferences.getInt("avgHr", 0));
        bleDevice.setSleepDuration(sharedPreferences.getString("sleepDuration", null));
        bleDevice.setSleepQuality(sharedPreferences.getInt("sleepQuality", 0));
        // The key is spelled "iemi", the same key saveImei writes, so the reader and the writer
        // must change together.
        bleDevice.setImei(sharedPreferences.getString("iemi", null));
        return bleDevice;
    }
    
    /**
     * 获取布尔配置
     */
    public static boolean getBooleanPref(@NonNull Context context, String key, boolean defaultValue)
    {
        // The generic getters read the same file, so they see keys written by the dedicated save
        // methods. The requested type must match the stored one, because SharedPreferences throws
        // ClassCastException on a type mismatch.
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        return pref.getBoolean(key, defaultValue);
    }
    
    /**
     * 获取浮点配置
     */
    public static float getFloatPref(@NonNull Context context, String key, float defaultValue)
    {
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        return pref.getFloat(key, defaultValue);
    }
    
    /**
     * 获取整数配置
     */
    public static int getIntPref(@NonNull Context context, String key, int defaultValue)
    {
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        return pref.getInt(key, defaultValue);
    }
    
    /**
     * 获取字符串配置
     */
    public static String getStringPref(@NonNull Context context, String key, String defaultValue)
    {
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        return pref.getString(key, defaultValue);
    }
    
    /**
     * 检查设备是否已绑定
     */
    public static boolean isBound()
    {
        // SPUtils with mode 0, the value of Context.MODE_PRIVATE, opens the same "Device2" file.
        // It therefore agrees with loadDevice on whether a device is bound, and it needs no
        // Context.
        return SPUtils.getInstance("Device2", 0).getString("mac", null) != null;
    }
    
    /**
     * 通知服务器解绑并删除运动轨迹
     */
    public static void deleteRemoteTrack(BleDevice device)
    {
        // Only devices for which isType10 holds and that have a device id trigger the server call.
        // All others return without a request. The request is signed by RequestSigner, and
        // UnbindCallback handles its reply.
        if (DeviceCommandHelper.isType10(device.getType()))
        {
            if ((device.getDeviceId() != null))
            {
                RequestParams params = new RequestParams("http://api.example/api/v2/sportTrack/unbindAndDeleteTrack");
                params.addBodyParameter("deviceIdn", device.getDeviceId());
                RequestSigner.addChannelAndSign(params);
                x.http().get(params, new UnbindCallback());
            }
        }
    }
    
    /**
     * Local teardown for a device loaded earlier by unbindDevice. Once clearDevice has wiped the
     * preferences, the passed-in object is the only source of the mac and type, which is why it is
     * passed in rather than reloaded.
     */
    public static void performUnbind(BleDevice device)
    {
        // 删除本地数据库所有内容
        DBHelper.deleteAll();
        if (DeviceCommandHelper.isType11(device.getType())) // 有屏的设备需要将HID伪装取消
        {
            HidUtil hidUtil = HidUtil.getInstance(WatchApplication.instance);
            // The HID disconnect is attempted only when WalleBleService.haveHid is set, a HidUtil
            // instance exists and a mac is stored. Bluetooth's getRemoteDevice needs a well-formed
            // MAC string.
            if (WalleBleService.haveHid && hidUtil != null && device.getMac() != null)
            {
                BluetoothDevice bDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
                if (hidUtil.isConnected(bDevice))
                {
                    hidUtil.disconnect(bDevice);
                }
            }
        }
        if (DeviceCommandHelper.isType8(device.getType()))
        {
            if (device.getMac() != null)
            {
                // getDefaultAdapter returns null on hardware without Bluetooth, and unpairing is
                // then skipped.
                if (BluetoothAdapter.getDefaultAdapter() != null)
                {
                    BluetoothDevice bDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.getMac());
                    BluetoothTool.unPair(bDevice);
                }
            }
        }
        WatchApplication.sceneTemplateId = null;
        // 删除校准数据
        SPUtils.getInstance("Calibration").clear();
        // After this line "mac" is gone, so isBound returns false and loadDevice returns null.
        clearDevice();
        // 删除未绑定状态,处于未绑定状态
        AppStateUtil.setUnbound(WatchApplication.instance, true);
        // 断开蓝牙
        DeviceCommandHelper.disconnectDevice(WatchApplication.instance);
        // Announces the unbind to any receiver registered for this action.
        WatchApplication.instance.sendBroadcast(new Intent("com.solriza.gaofit.UNBIND_BLE_DEVICE"));
        // Closes the dialog that unbindDevice opened before the delay.
        WaitDialog.dismiss();
        ToastUtil.showShortResource(R.string.toast_unind_success);
    }
    
    /**
     * 保存自动血氧监测设置
     */
    public static void saveAutoMeasuringHeartBo(@NonNull Context context, boolean value, int time)
    {
        // The switch and its interval go into one editor, so apply() stores them together. apply()
        // writes to disk asynchronously, but the in-memory values are visible to loadDevice at
        // once.
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoMeasuringHeartBo", value);
        editor.putInt("autoMeasuringHeartBoTime", time);
        editor.apply();
    }
    
    /**
     * 保存自动心率监测设置
     */
    public static void saveAutoMeasuringHeartRate(@NonNull Context context, boolean value, int time)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("autoMeasuringHeartRate", value);
        editor.putInt("autoMeasuringHeartRateTime", time);
        editor.apply();
    }
    
    /**
     * 保存电池电量
     */
    public static void saveBattery(@NonNull Context context, int battery)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("battery", battery);
        editor.apply();
    }
    
    /**
     * 清除设备信息
     */
    public static void clearDevice()
    {
        LogUtil.d("DeviceSP clear");
        // Removes every key in "Device2", not only the mac: body metrics, sport target,
        // auto-measure settings and step values too. Later saves and loads start again from
        // defaults.
        SPUtils.getInstance("Device2", 0).clear();
    }
    
    /**
     * 保存常亮屏幕开关状态
     */
    public static void saveBrightScreen(@NonNull Context context, boolean value)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("brightScreen", value);
        editor.apply();
    }
    
    /**
     * 保存绑定设备的IMEI信息。
     */
    public static void saveImei(@NonNull Context content, String imei)
    {
        SharedPreferences preferences = content.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Must stay "iemi" to match the key that loadDevice reads.
        editor.putString("iemi", imei);
        editor.apply();
    }
    
    /**
     * 保存整数配置
     */
    public static void saveIntPref(@NonNull Context context, String key, int value)
    {
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, value);
        editor.apply();
    }
    
    /**
     * 保存字符串配置
     */
    public static void saveStringPref(@NonNull Context context, String key, String value)
    {
        SharedPreferences pref = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        editor.apply();
    }
    
    /**
     * 保存人体测量数据（身高、体重、性别）
     *
     * @param context 上下文
     * @param height  身高
     * @param weight  体重
     * @param sex     性别
     */
    public static void saveBodyMetrics(@NonNull Context context, float height, float weight, int sex)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the upper-case keys HEIGHT, WEIGHT and SEX that loadDevice reads.
        editor.putFloat("HEIGHT", height);
        editor.putFloat("WEIGHT", weight);
        editor.putInt("SEX", sex);
        editor.apply();
    }
    
    /**
     * 保存已绑定的设备信息。
     *
     * @param context 上下文
     * @param mac     蓝牙设备mac地址
     * @param type    蓝牙设备类型
     */
    public static void saveDevice(@NonNull Context context, String mac, int type)
    {
        // Writing "mac" is what makes isBound true. Every other field keeps its earlier value or
        // falls back to the loadDevice default.
        LogUtil.d("DeviceSP bind 3");
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mac", mac);
        editor.putInt("type", type);
        editor.apply();
    }
    
    /**
     * 保存运动统计数据（卡路里和距离）
     *
     * @param context  上下文
     * @param calories 卡路里
     * @param distance 距离
     */
    public static void saveCalorieDistance(@NonNull Context context, float calories, float distance)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Unlike saveStepProgress, this method leaves the step count and KEY_UPDATE_DATE
        // unchanged.
        editor.putFloat("calorie", calories);
        editor.putFloat("distance", distance);
        editor.apply();
    }
    
    /**
     * 保存实时计步进度
     *
     * @param context  上下文
     * @param step     步数
     * @param calories 卡路里
     * @param distance 距离
     */
    public static void saveStepProgress(@NonNull Context context, int step, float calories, float distance)
    {
        SharedPreferences preferences = context.getSharedPreferences("Device2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("step", step);
        editor.putFloat("calorie", calories);
        editor.putFloat("distance", distance);
        // Stamps the current day in yyyy-MM-dd, so the stored step values carry the date they were
        // saved.
        editor.putString("KEY_UPDATE_DATE", DateUtil.formatDate(new Date(), "yyyy-MM-dd"));
        editor.apply();
    }
    
    /**
     * 解除绑定设备（可选硬件重置）
     * 执行流程：
     * 1. 检查是否已绑定
     * 2. 显示等待对话框
     * 3. 如果需要，向设备发送解绑指令
     * 4. 异步删除云端数据
     * 5. 延迟执行实际解绑操作
     */
    public static void unbindDevice(boolean resetHardware)
    {
        // Reads through WatchApplication.instance. With no bound device it only shows a toast and
        // returns, so no dialog is opened and nothing is scheduled.
        BleDevice bleDevice = loadDevice(WatchApplication.instance);
        if (bleDevice == null)
        {
            ToastUtil.showShortResource(R.string.device_not_bound);
            return;
        }
        // 显示等待对话框
        WaitDialog.show(R.string.loading);
        ToastUtil.showShortResource(R.string.unbundling);
        // 向设备发送解绑指令（恢复默认）
        if (resetHardware)
        {
            // The reset command goes out before performUnbind disconnects, and that disconnect
            // happens at least 3000 ms later.
            DeviceCommandHelper.resetDevice(WatchApplication.instance, bleDevice.getType());
        }
        // The server request is not awaited, and its failures only show a message through
        // UnbindCallback. Local unbinding goes ahead either way.
        BackgroundExecutor.Companion.getInstance().execute(() -> deleteRemoteTrack(bleDevice));
        // A fixed 3000 ms main-thread delay separates the reset and server steps from the local
        // teardown.
        ThreadUtils.runOnUiThreadDelayed(() -> performUnbind(bleDevice), 3000);
    }
}
