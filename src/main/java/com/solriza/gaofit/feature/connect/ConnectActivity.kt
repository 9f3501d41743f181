/*
 * The scan result comes back in onActivityResult, which parses the device type and address, saves
 * the device and calls connect. connect shows the busy state and asks DeviceCommandHelper to link.
 * The broadcast receiver then calls showResult with the outcome. The receiver lives from onCreate
 * to onDestroy, address decides whether it reacts at all, and connected decides what the positive
 * button does.
 */
package com.solriza.gaofit.feature.connect

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import app.binding.ConnectBinding
import app.device.DeviceStorage
import app.measure.DeviceCommandHelper
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.utils.ToastUtil
import com.xuexiang.xqrcode.XQRCode

/**
 * Binds a watch from its QR code (the device type digits followed by the 17-character MAC
 * address) and shows the connection until it succeeds or fails. Retry connects again; cancel
 * closes the screen and keeps the binding.
 */
class ConnectActivity : BaseActivity<ConnectBinding>(ConnectBinding::inflate) {
    /**
     * Stays 0 until a scan is accepted, and connect sends whatever value it holds.
     */
    private var deviceType = 0
    private var address: String? = null
    /**
     * Set only by showResult and cleared by connect; the positive button reads it to choose
     * between closing and retrying.
     */
    private var connected = false

    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Results before a scanned device is being connected are not ours.
            if (address == null) return
            // Only the success action counts as success; both the fail action and the scan-timeout
            // action show failure.
            showResult("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS" == intent.action)
        }
    }

    override fun initViews(binding: ConnectBinding) {
        binding.btnNegative.setOnClickListener { finish() }
        // This button is disabled during a connect attempt, so a retry cannot start while one is
        // still running.
        binding.btnPositive.setOnClickListener { if (connected) finish() else connect() }
        // The scanner opens right away, and its answer returns to onActivityResult under
        // REQUEST_SCAN.
        XQRCode.startScan(this, REQUEST_SCAN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filter = IntentFilter().apply {
            addAction("com.solriza.gaofit.ACTION_CONNECTED_SUCCESS")
            addAction("cn.wiite.ble.ACTION_CONNECT_FAIL")
            addAction("cn.wiite.ble.ACTION_SCAN_TIMEOUT")
        }
        // ContextCompat applies the exported flag on platforms that require one and ignores it on
        // older ones.
        ContextCompat.registerReceiver(this, statusReceiver, filter, ContextCompat.RECEIVER_EXPORTED)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(statusReceiver)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Answers to other request codes do not belong to the scan.
        if (requestCode != REQUEST_SCAN) return
        val result = data?.getStringExtra("result_data")
        // A cancelled scan, missing data, a result_type other than 1 or a missing string all close
        // the screen without a message.
        if (resultCode != Activity.RESULT_OK || data == null || data.getIntExtra("result_type", -1) != 1 || result == null) {
            finish()
            return
        }
        // "12AA:BB:CC:DD:EE:FF" gives type 12 and address AA:BB:CC:DD:EE:FF.
        val typeText = result.dropLast(17)
        // On a result of 17 characters or fewer, dropLast(17) leaves empty text, so a bare address
        // is rejected here.
        if (typeText.isEmpty() || !typeText.all { it.isDigit() }) {
            ToastUtil.showShortResource(R.string.toast_invalid_qr_code)
            finish()
            return
        }
        val type = typeText.toInt()
        // A number outside these three families closes the screen with a toast.
        if (!DeviceCommandHelper.isBluetoothType(type) && !DeviceCommandHelper.isType7(type) && !DeviceCommandHelper.isType3(type)) {
            ToastUtil.showShortResource(R.string.toast_version_is_not_supported)
            finish()
            return
        }
        deviceType = type
        // The same 17-character tail that was cut off to get the type becomes the address.
        address = result.takeLast(17)
        // The device is saved before connecting, so the binding remains even if the connection
        // fails or the user cancels.
        DeviceStorage.saveDevice(this, address, type)
        connect()
    }

    private fun connect() {
        // Reset so that the positive button, once re-enabled, means retry until a success arrives.
        connected = false
        binding.tvStatus.setText(R.string.device_connect_status_connecting)
        binding.btnPositive.isEnabled = false
        // showResult stops this animation when the receiver reports an outcome.
        binding.dotPollingView.startDotAnimation()
        // Any earlier link is dropped before the new address is connected.
        DeviceCommandHelper.disconnectDevice(this)
        DeviceCommandHelper.connectDevice(this, deviceType, address)
    }

    private fun showResult(success: Boolean) {
        // For example, after a success OK closes the screen, and after a failure Retry runs
        // connect again with the same address.
        connected = success
        binding.dotPollingView.stopDotAnimation()
        binding.tvStatus.setText(if (success) R.string.bracelet_status_connected else R.string.device_connect_status_fail)
        binding.btnPositive.setText(if (success) R.string.dialog_ok else R.string.retry)
        binding.btnPositive.isEnabled = true
    }

    companion object {
        private const val REQUEST_SCAN = 1

        @JvmStatic
        fun launch(context: Context) {
            context.startActivity(Intent(context, ConnectActivity::class.java))
        }
    }
}
