/*
 * Shows the bound watch's name, MAC address and image, with rows for firmware update and unbinding
 * and a find-device switch. initView loads the device from DeviceStorage and asks the view model
 * to fetch its image. Each view model event then makes initData's collector reload the device and
 * draw its imgUrl. The find-device switch sends a device command, and handler message 1 unchecks
 * it after 15 s. onDestroy clears that message, turns the device switch off if it is still
 * checked, and unregisters the receiver that initData registered.
 */
package com.solriza.gaofit.feature.swartwatch

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.ThreadUtils
import com.bumptech.glide.Glide
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.SmartWatchBinding as ActivitySmartWatchBinding
import com.solriza.gaofit.pojo.BleDevice
import com.solriza.gaofit.ui.activity.FirmwareUpdateActivity
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.LayoutUtils
import com.solriza.gaofit.utils.PhoneUtil
import com.solriza.gaofit.utils.collectFlow
import app.measure.DeviceCommandHelper
import dialog.AlertDialogFragment
import app.device.DeviceStorage

class SmartWatchActivity : BaseActivity<ActivitySmartWatchBinding>(ActivitySmartWatchBinding::inflate) {

    private val viewModel: SmartWatchViewModel by viewModels()
    /**
     * Cached device, set in initView and replaced each time loadDeviceImage runs; every handler
     * here reads this copy.
     */
    private var device: BleDevice? = null

    /**
     * Message 1 is the find-device timeout; unchecking the switch also fires its checked-change
     * listener, which calls setAlarmEnabled(false).
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) binding.findDeviceSwitch.isChecked = false
        }
    }

    private val deviceNameChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Refreshes the label from the cached device; it does not reload the device from
            // storage.
            if ("com.weitetech.wear.UPDATE_DEVICE_NAME" == intent.action) {
                val current = device
                if (current != null) {
                    binding.modelText.text = current.name
                }
            }
        }
    }

    override fun initData() {
        // An emission means fetchDeviceImage has saved a new image URL, so the device is reloaded
        // and its image redrawn.
        viewModel.deviceState.collectFlow(this) {
            loadDeviceImage(this, it)
        }
        // Registered as exported so the broadcast can come from outside this app; it must stay
        // paired with unregisterReceiver in onDestroy.
        ContextCompat.registerReceiver(
            this,
            deviceNameChangeReceiver,
            IntentFilter("com.weitetech.wear.UPDATE_DEVICE_NAME"),
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    private fun showUnbindDialog() {
        AlertDialogFragment.create(
            R.string.dialog_title_alert,
            R.string.dialog_message_unbind_device,
            R.string.dialog_confirm,
            R.string.dialog_cancel
        ).setOnConfirmListener { _, _ ->
            DeviceStorage.unbindDevice(true)

            // Storage is unbound first, and the device captured here keeps its type and name for
            // the 3000 ms delayed step.
            val currentDevice = device
            currentDevice?.let {
                ThreadUtils.runOnUiThreadDelayed(Runnable {
                    // When isType9To11 holds, the screen just closes. Otherwise the follow-up
                    // alert adds another 500 ms, so it appears about 3.5 s after confirming.
                    if (!DeviceCommandHelper.isType9To11(it.type)) {
                        showUnbindAlertDelayed(it.type, it.name)
                    } else {
                        finish()
                    }
                }, 3000)
            }
            false
        }
    }

    private fun setAlarmEnabled(enabled: Boolean) {
        // An invalid device gets neither the command nor the timeout below.
        if (!DeviceUtils.isValidDevice(device)) return
        val currentDevice = device ?: return
        DeviceCommandHelper.setDeviceSwitch(this, currentDevice.type, enabled)

        // 15 秒后自动关闭开关
        handler.run {
            // Removing the earlier message means each toggle restarts the full 15000 ms window.
            // Turning the switch off also schedules it, and the later uncheck then changes
            // nothing.
            if (hasMessages(1)) removeMessages(1)
            sendEmptyMessageDelayed(1, 15000)
        }
    }

    override fun ActivitySmartWatchBinding.initView() {
        titleLayout.titleText.setText(R.string.mine_device)
        titleLayout.backButton.setOnClickListener {
            finish()
        }
        // The arrow icons follow the layout direction: next_left in right-to-left layouts and next
        // otherwise, for both rows.
        if (LayoutUtils.isRtl()) {
            Glide.with(this@SmartWatchActivity).load(R.mipmap.next_left)
                .into(disconnectImage)
        } else {
            Glide.with(this@SmartWatchActivity).load(R.mipmap.next)
                .into(disconnectImage)
        }
        if (!LayoutUtils.isRtl()) {
            Glide.with(this@SmartWatchActivity).load(R.mipmap.next)
                .into(firmwareImage)
        } else {
            Glide.with(this@SmartWatchActivity).load(R.mipmap.next_left)
                .into(firmwareImage)
        }
        firmwareUpdateRl.setOnClickListener {
            startActivity(Intent(this@SmartWatchActivity, FirmwareUpdateActivity::class.java))
        }
        disconnectLayout.setOnClickListener {
            showUnbindDialog()
        }
        findDeviceSwitch.setOnCheckedChangeListener { _, isChecked ->
            setAlarmEnabled(isChecked)
        }

        // The device is read after the listeners are set. Its name is the model name for the image
        // request, and the firmware row is made visible only when isType1 holds.
        device = DeviceStorage.loadDevice(this@SmartWatchActivity)
        device?.let {
            viewModel.fetchDeviceImage(this@SmartWatchActivity, it.name)
            if (DeviceCommandHelper.isType1(it.type)) firmwareUpdateRl.visibility =
                View.VISIBLE
            modelText.text = it.name
            macText.text = it.mac
        }
    }

    /**
     * Runs on the UI thread after 500 ms. isType1 devices get the fixed message; others get the
     * c16 template with the device name filled in, e.g. a device named W1 puts W1 in its
     * placeholder. The dialog is set non-cancelable, and both of its buttons finish the activity.
     */
    @SuppressLint("StringFormatInvalid")
    fun showUnbindAlertDelayed(deviceType: Int, deviceName: String) {
        ThreadUtils.runOnUiThreadDelayed(Runnable {
            var message = getString(R.string.dialog_message_unbind_bracelet)
            if (!DeviceCommandHelper.isType1(deviceType)) {
                val template = getString(R.string.dialog_message_unbind_bracelet_c16)
                message = String.format(template, deviceName)
            }
            AlertDialogFragment.newInstance()
                .setTitle(R.string.dialog_title_alert)
                .setMessage(message)
                .setConfirmText(R.string.dialog_confirm)
                .setCancelText(R.string.dialog_cancel)
                .setDialogCancelable(false)
                .setOnConfirmListener(::onAlertConfirmed)
                .setOnCancelListener(::onAlertCancelled)
                .showDialog()
        }, 500)
    }

    // 确认后的逻辑
    private fun onAlertConfirmed(dialogFragment: AlertDialogFragment, view: View?): Boolean {
        // Dismisses the dialog and finishes the screen, then hands the user to the system
        // Bluetooth settings.
        dialogFragment.dismissDialog()
        finish()
        PhoneUtil.openBluetoothSettings(this)
        return false
    }

    // 取消后的逻辑
    private fun onAlertCancelled(dialogFragment: AlertDialogFragment, view: View?): Boolean {
        dialogFragment.dismissDialog()
        finish()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Edge-to-edge is set before super.onCreate, so content draws behind the status bar and
        // the insets listener below offsets the title bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
        window.decorView.setOnApplyWindowInsetsListener { _, insets ->
            window.decorView.setOnApplyWindowInsetsListener(null)
            val h = binding.titleLayout.root
            // The cast requires the title root to sit in a LinearLayout; any other parent throws
            // ClassCastException.
            val lp = h.layoutParams as LinearLayout.LayoutParams
            val statusBarInsets =
                WindowInsetsCompat.toWindowInsetsCompat(insets).getInsets(WindowInsetsCompat.Type.statusBars())
            lp.topMargin += statusBarInsets.top
            h.layoutParams = lp
            insets
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending timeouts are dropped so the handler cannot touch the switch after destruction. A
        // switch that is still checked means the alarm is on, so it is switched off.
        handler.removeCallbacksAndMessages(null)
        device?.let {
            val enable = binding.findDeviceSwitch.isChecked
            if (enable) DeviceCommandHelper.setDeviceSwitch(this, it.type, false)
        }
        unregisterReceiver(deviceNameChangeReceiver)
    }

    private fun loadDeviceImage(activity: SmartWatchActivity, it: Unit) {
        // Reloads the device after the view model has saved the image URL; a null URL or a failed
        // load shows ic_default.
        activity.device = DeviceStorage.loadDevice(activity)
        Glide.with(activity)
            .load(activity.device?.imgUrl)
            .error(R.mipmap.ic_default)
            .into(activity.binding.deviceImage)
    }

    companion object {
        /**
         * Lets Java callers write SmartWatchActivity.start(context).
         */
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SmartWatchActivity::class.java))
        }
    }
}
