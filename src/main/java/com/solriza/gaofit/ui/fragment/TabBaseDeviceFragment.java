/*
 * Base for tab fragments that track a bound BLE watch. It loads the stored device when the host
 * activity is created. bind() takes the result of a scan activity and parses the QR text into a
 * numeric device type and a 17-character MAC address. When the type is supported, bind() saves the
 * device, replaces the in-memory copy, sets app-wide first-connect flags, reconnects to the new
 * address, and asks for location access.
 */
package com.solriza.gaofit.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.solriza.gaofit.R;
import com.solriza.gaofit.WatchApplication;
import com.solriza.gaofit.pojo.BleDevice;
import com.solriza.gaofit.utils.PhoneUtil;
import com.solriza.gaofit.utils.ToastUtil;

import java.util.Objects;

import app.device.DeviceStorage;
import app.measure.DeviceCommandHelper;

import org.xutils.common.util.LogUtil;

public class TabBaseDeviceFragment extends BaseFragment implements PermissionListener {

    /**
     * Assigned in onAttach by casting the context, so a host that is not a FragmentActivity fails
     * there with ClassCastException.
     */
    public FragmentActivity mActivity;
    protected BleDevice bleDevice;
    /**
     * Request code the scan activity must be started with; bind ignores results carrying any other
     * code.
     */
    protected final int REQUEST_SCAN_DEVICE = 0x01;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs on every activity creation, so bleDevice starts from what DeviceStorage holds then;
        // bind later overwrites it in memory.
        bleDevice = DeviceStorage.loadDevice(getContext());
    }

    /**
     * Acts only when the code matches, data is non-null, resultCode is RESULT_OK, result_type is 1
     * and result_data is non-null; any other result is ignored without feedback.
     */
    protected void bind(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SCAN_DEVICE && data != null && resultCode == Activity.RESULT_OK) {
            int resultType = data.getIntExtra("result_type", -1);
            String result = data.getStringExtra("result_data");
            if (resultType == 1 && result != null) {
                // QR content: device type digits followed by a 17-character MAC address
                if (result.length() < 17 + 1) {
                    ToastUtil.showLongResource(R.string.toast_invalid_qr_code);
                    return;
                }
                String deviceTypeStr = result.substring(0, result.length() - 17);
                // "\d*" admits only digits, but a digit string too large for an int still fails
                // parseInt and is caught below.
                if (!deviceTypeStr.matches("\\d*")){
                    ToastUtil.showLongResource(R.string.toast_invalid_qr_code);
                    return;
                }
                String address = result.substring(result.length() - 17);

                //添加判断二维码是不是有效
                int deviceType;
                try {
                    deviceType = Integer.parseInt(deviceTypeStr);
                } catch (NumberFormatException e) {
                    ToastUtil.showLongResource(R.string.toast_invalid_qr_code);
                    return;
                }
                LogUtil.d("deviceType:" + deviceType + " macAddress:" + address);

                // Only these device families are accepted; any other type shows the unsupported
                // toast and stores nothing.
                if (DeviceCommandHelper.isType1Group(deviceType) || DeviceCommandHelper.isType7(deviceType) || DeviceCommandHelper.isType3(deviceType)) {

                    DeviceStorage.saveDevice(WatchApplication.instance, address, deviceType);

                    // Replace the in-memory device too, so this fragment reflects the new watch
                    // without rereading DeviceStorage.
                    bleDevice = new BleDevice();
                    bleDevice.setMac(address);
                    bleDevice.setType(deviceType);
                    WatchApplication.isSynLang=true;//第一次绑定设备需要同步语言序号
                    WatchApplication.isFistConnect=true;

                    // The current link is dropped before connecting, so the old watch is
                    // disconnected before the new address is tried.
                    DeviceCommandHelper.disconnectDevice(getContext());
                    DeviceCommandHelper.connectDevice(getContext(), deviceType, address);
                    // The permission is requested after the connect call. Both permission
                    // callbacks are empty, so the user's answer does not change anything in this
                    // class.
                    if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                        PermissionsUtil.requestPermission(getContext(), this, permissions);

                    }
                    // The location warning is checked separately and shows whenever location
                    // services are off, whatever the permission state.
                    if (!PhoneUtil.isLocationEnabled(getContext())){
                        ToastUtil.shortToast(getContext(),R.string.toast_please_trun_on_location);
                    }
                } else {
                    ToastUtil.showLongResource(R.string.toast_version_is_not_supported);
                }

            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (FragmentActivity) context;
    }

    /**
     * No-op; granting or denying triggers no retry or follow-up here.
     */
    @Override
    public void permissionGranted(@NonNull String[] permissions) {

    }

    @Override
    public void permissionDenied(@NonNull String[] permissions) {

    }

}
