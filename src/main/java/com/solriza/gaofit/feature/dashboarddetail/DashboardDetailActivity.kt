/*
 * Shows one dial item whose id, price, image, size and texts arrive as intent extras, and lets the
 * user buy it, unlock it with a reward video, or sync it to the stored Bluetooth device.
 * Launcher.start packs the extras. initView checks them and adapts the title bar and action button
 * to the device's type and flags. initData wires the view-model flows and click handlers, and
 * onStart asks the view model for the purchase state. A reward earned in onReward is only acted on
 * in onResume, and a picked custom image is written to a PNG file in onActivityResult and uploaded
 * later by startDownload.
 */
package com.solriza.gaofit.feature.dashboarddetail

import account.UserSession
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Environment
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.kongzue.dialogx.dialogs.WaitDialog
import com.luck.picture.lib.entity.LocalMedia
import com.qq.e.ads.rewardvideo.RewardVideoAD
import com.qq.e.ads.rewardvideo.RewardVideoADListener
import com.qq.e.comm.util.AdError
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.DashboardDetailBinding as ActivityDashboardDetailBinding
import com.solriza.gaofit.feature.dialorder.DailOrderActivity
import com.solriza.gaofit.utils.AdUtils
import com.solriza.gaofit.utils.DeviceStringUtils
import com.solriza.gaofit.utils.DeviceUtils
import com.solriza.gaofit.utils.FileUtils
import com.solriza.gaofit.utils.LocaleUtil
import com.solriza.gaofit.utils.PictureSelectorUtil
import com.solriza.gaofit.utils.ToastUtil
import com.solriza.gaofit.utils.collectFlow
import app.measure.DeviceCommandHelper
import app.device.DeviceStorage
import dialog.AlertDialogFragment
import com.luck.picture.lib.basic.PictureSelector
import java.io.File

/**
 * Implements the reward video listener itself, so the same instance that builds rewardVideoAd also
 * receives its load, reward and error callbacks.
 */
class DashboardDetailActivity : BaseActivity<ActivityDashboardDetailBinding>(ActivityDashboardDetailBinding::inflate),
    RewardVideoADListener {
    /**
     * Target pixel size for a custom background, read from the filename in initView. It stays 0
     * when the filename has no "WxH" part, and is passed to the picker and used for scaling.
     */
    private var imageWidth = 0
    private var imageHeight = 0
    /**
     * Set only after a picked image has been written to pickedImageFile. For type 10 devices it
     * makes startDownload upload that image instead of syncing the dial file.
     */
    private var hasPickedImage = false
    /**
     * Raised by onReward and consumed once in onResume, so the download starts after the ad screen
     * has closed and this activity is back in front.
     */
    private var rewardGranted = false

    private val viewModel: DashboardDetailViewModel by viewModels()
    /**
     * Loaded once on first access, so a device stored or removed later while this screen is open
     * is not seen here.
     */
    private val bleDevice by lazy { DeviceStorage.loadDevice(this) }
    private val rewardVideoAd by lazy { RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", this, false) }
    private val dashboardId by lazy { intent.getIntExtra("key_id", -1) }
    private val isFree by lazy { intent.getBooleanExtra("key_is_free", false) }
    private var pickedImageFile: File? = null
    private val imageUrl by lazy { intent.getStringExtra("key_image_url") }
    private val fileLength by lazy { intent.getLongExtra("key_file_length", -1L) }
    private val isAdDownload by lazy { intent.getBooleanExtra("key_ad_download", true) }
    private val dashboardName: String by lazy { intent.getStringExtra("key_dashboard_name") ?: "" }
    /**
     * Id of the current picked image; it also names its file "<id>.png". -1 means nothing has been
     * picked yet.
     */
    private var pickedImageId = -1
    private val dashboardPrice by lazy { intent.getDoubleExtra("key_dashboard_price", -1.0) }
    /**
     * True from the ad button tap until the wait dialog is closed. It keeps onADLoad, onError and
     * onResume from dismissing the dialog twice.
     */
    private var adLoading = false
    private val dashboardContent by lazy { intent.getStringExtra("key_dashboard_content") }

    /**
     * Receives sync progress for dial ids. Broadcasts for any other id are ignored, so several
     * detail screens can listen at the same time.
     */
    private val syncStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val id = intent.getIntExtra("id", 0)
            if (dashboardId != id) {
                return
            }
            if ("com.solriza.gaofit.DASHBOARD_SYNC_STATUS" == action) {
                // Only failure codes 1 and 0 make the button clickable again. Codes 3 and 2 just
                // change its text, and unknown codes leave it unchanged.
                when (intent.getIntExtra("status", 0)) {
                    3 -> binding.btnOption.setText(R.string.file_sync_status_change_success)
                    2 -> binding.btnOption.setText(R.string.file_sync_status_download_start)
                    1 -> {
                        binding.btnOption.setText(R.string.file_sync_status_download_fail)
                        binding.btnOption.setClickable(true)
                    }
                    0 -> {
                        binding.btnOption.setText(R.string.file_sync_status_network_error)
                        binding.btnOption.setClickable(true)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun ActivityDashboardDetailBinding.initView() {
        val filename = intent.getStringExtra("key_filename") ?: ""
        // The screen needs an id, an image URL and a price. A missing id arrives as -1 and a
        // missing price as -1.0, the defaults read in the lazy fields.
        if (dashboardId != -1) {
            if (imageUrl.isNullOrEmpty() || dashboardPrice == -1.0) {
                finish()
            }
        } else {
            finish()
        }

        titleBar.titleText.setText(R.string.title_dashboard_detail)
        titleBar.backButton.setOnClickListener { finish() }
        val dev = bleDevice
        if (dev != null) {
            when {
                // Type 1 and type 10 devices need bit 3 of viewShowMarks to support dials at all.
                // Other types are refused only when the flags are present and bit 3 is clear, so a
                // device without flags stays enabled.
                dev.type == 1 || DeviceCommandHelper.isType10(dev.type) -> {
                    if (dev.viewShowMarks != null && DeviceStringUtils.isBit3Set(dev.viewShowMarks)) {
                        // Only type 10 gets the custom dial button and the size parsing. The
                        // button also needs a version string that parses as a number at or above
                        // the constant, and a dial name that does not contain "gif".
                        if (DeviceCommandHelper.isType10(dev.type)) {
                            // type 10 特殊处理，添加自定义表盘功能，根据版本号判断是否有这个功能
                            if (dev.version.isNotEmpty() && dev.version.toLong() >= 20220803174105L && !dashboardName.contains("gif")) {
                                titleBar.customDialButton.visibility = View.VISIBLE
                                titleBar.customDialButton.setText(R.string.custom_dial)
                                titleBar.customDialButton.compoundDrawablePadding = SizeUtils.dp2px(8.0f)
                                titleBar.customDialButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_watch, 0)
                                val params = titleBar.customDialButton.layoutParams as ConstraintLayout.LayoutParams
                                params.setMargins(params.leftMargin, params.topMargin, SizeUtils.dp2px(8.0f), params.bottomMargin)
                                titleBar.customDialButton.layoutParams = params
                            }

                            LogUtils.i("表盘名称：$dashboardName")
                            // The size is taken from the second "_" part. For example,
                            // "face_240x280_v1" splits into three parts, and "240x280" gives width
                            // 240 and height 280. If a number does not parse, the exception is
                            // swallowed and the old values are kept.
                            if (dashboardName.isNotEmpty() && filename.contains("_")) {
                                val anStr = filename.split("_")
                                if (anStr.size >= 3 && anStr[1].contains("x")) {
                                    val arrStr = anStr[1].split("x")
                                    try {
                                        imageWidth = Integer.parseInt(arrStr[0])
                                        imageHeight = Integer.parseInt(arrStr[1])
                                    } catch (ignored: Exception) {
                                    }
                                }
                            }
                        }
                    } else {
                        btnOption.setText(R.string.device_not_support)
                        btnOption.isEnabled = false
                    }
                }
                else -> {
                    if (dev.viewShowMarks != null && !DeviceStringUtils.isBit3Set(dev.viewShowMarks)) {
                        btnOption.setText(R.string.device_not_support)
                        btnOption.isEnabled = false
                    }
                }
            }
        } else {
            // Without a stored device nothing can be synced, so the action button is disabled
            // before any state arrives.
            btnOption.isEnabled = false
        }
        Glide.with(this@DashboardDetailActivity).load(imageUrl).placeholder(R.mipmap.intheloading).error(R.mipmap.img_empty_circle).into(binding.dashboardImage)
        if (!dashboardContent.isNullOrEmpty()) {
            contentText.text = "*$dashboardContent"
        }

        // A length of -1 means the extra was missing, and the whole size row is hidden.
        if (fileLength != -1L) {
            sizeText.text = FileUtils.formatFileSize(fileLength)
        } else {
            llSize.visibility = View.GONE
        }
        // The name row is shown only for the Chinese locale. The text is still set, because
        // onActivityResult reads the same view.
        tvName.visibility = if (LocaleUtil.isZhCn()) View.VISIBLE else View.GONE
        tvName.text = dashboardName

        // 注册广播接收器
        ContextCompat.registerReceiver(this@DashboardDetailActivity, syncStatusReceiver, IntentFilter("com.solriza.gaofit.DASHBOARD_SYNC_STATUS"), ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Shows the price in the buy button's text, with a cart icon and the item1 tint. Called from
     * the two branches of updateViewByState where a purchase is offered.
     */
    private fun showBuyButton() {
        binding.btnOption.icon = ContextCompat.getDrawable(this, R.drawable.ic_shopping_cart)
        binding.btnOption.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.item1))
        binding.btnOption.text = getString(R.string.buy, dashboardPrice)
    }

    /**
     * Flow collection is bound to this activity through collectFlow. Each state the view model
     * emits rebuilds the buttons.
     */
    override fun initData() {
        PictureSelectorUtil.scanPicturesDir(this)
        viewModel.stateFlow.collectFlow(this) { state ->
            updateViewByState(state)
        }
        viewModel.paymentFlow.collectFlow(this) {
            AlertDialogFragment.create(R.string.dialog_title_alert, R.string.payment_successful_tip, R.string.go_to_payment, R.string.see_other)
                .setOnConfirmListener { _, _ ->
                    DailOrderActivity.start(this, 1)
                    false
                }
        }
        // Fires after the view model has stored the picked background. It then tells the device to
        // switch to that image under this dial id.
        viewModel.bgImageFlow.collectFlow(this) {
            DeviceCommandHelper.sendSyncData(this, 1, 0, dashboardId, pickedImageId)
            ToastUtil.showShortResource(R.string.switching)
        }
        // The custom dial button gets a click handler only for free dials. For paid dials the
        // button may be visible but does nothing.
        if (isFree) {
            binding.titleBar.customDialButton.setOnClickListener {
                PictureSelectorUtil.openSelector(this, imageWidth, imageHeight)
            }
        }
        // 初始化监听器
        if (isAdDownload) {
            // The ad is loaded only while the device is connected, because the reward leads
            // straight into startDownload. The wait dialog stays up until a load, error or resume
            // callback closes it.
            binding.btnAd.setOnClickListener {
                // 点开广告
                if (DeviceUtils.isConnected(bleDevice)) {
                    // 显示 Loading
                    adLoading = true
                    WaitDialog.show(R.string.loading)
                    rewardVideoAd.loadAD()
                } else {
                    ToastUtil.showShortResource(R.string.toast_device_not_connected)
                }
            }
        }
        binding.btnOption.setOnClickListener { onBuyClick() }

    }

    /**
     * Reads the latest state directly from the flow, so the click acts on what the buttons
     * currently show. Free dials or state 2 download, state 1 opens the order screen, and any
     * other state creates a pay record for guests-excluded users.
     */
    fun onBuyClick() {
        val state = viewModel.stateFlow.value
        // 下载按钮逻辑
        if (isFree || state == 2) {
            startDownload()
        } else {
            if (state == 1) {
                // 跳转支付
                DailOrderActivity.start(this, 1)
            } else {
                // Guests are stopped here, before any pay record is created.
                if (UserSession.isGuest()) {
                    ToastUtil.showShortResource(R.string.toast_guest_users_cannot_purchase_watch_faces)
                    return
                }
                viewModel.insertAppPayRecord(dashboardId)
            }
        }
    }

    /**
     * Runs from the button and from onResume after a reward. It checks the connection again each
     * time, because the device may have dropped in between.
     */
    private fun startDownload() {
        val dev = bleDevice
        if (dev == null || !DeviceUtils.isConnected(dev)) {
            ToastUtil.showShortResource(R.string.toast_device_not_connected)
            return
        }

        LogUtils.i(this, "同步文件 ID ：$dashboardId")

        // 自定义表盘
        if (DeviceCommandHelper.isType10(dev.type) && hasPickedImage) {
            // With an image picked, the type 10 path always returns here. It uploads only when the
            // file exists in memory and the id is not 0, so no dial file is synced.
            if (pickedImageFile != null && pickedImageId != 0) {
                viewModel.updateWatchBgImage(pickedImageId.toString(), pickedImageFile!!)
            }
            return
        }
        // Types 8 and 9 to 11 only show a "switching" toast. Other types lock the button until the
        // sync broadcast reports success or failure.
        DeviceCommandHelper.syncFile(this, dev.type, 1, 0, dashboardId)
        if (DeviceCommandHelper.isType8(dev.type) || DeviceCommandHelper.isType9To11(dev.type)) {
            ToastUtil.showShortResource(R.string.switching)
        } else {
            binding.btnOption.setText(R.string.ready_download)
            binding.btnOption.isClickable = false
        }
    }

    /**
     * Hides both buttons first, then shows the ones for the state. Free dials without an ad only
     * download, state 1 goes to payment, ad dials show the ad button plus a buy button when paid,
     * and the rest only buy.
     */
    private fun updateViewByState(state: Int) {
        // Removes itself after the first layout, then makes the ad button at least as tall as the
        // action button so the two line up. A new listener is added on every state change.
        binding.btnOption.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                if (binding.btnOption.height > binding.btnAd.height) {
                    binding.btnAd.height = binding.btnOption.height
                }
            }
        })
        binding.btnOption.visibility = View.GONE
        binding.btnAd.visibility = View.GONE
        when {
            // State 2 comes first, so an item already unlocked never shows the ad or buy buttons,
            // even when it is an ad dial.
            state == 2 || (isFree && !isAdDownload) -> {
                // 免费或已下载
                binding.btnOption.icon = null
                binding.btnOption.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1A222B"))
                binding.btnOption.text = getString(R.string.dashboard_btn_download_and_use)
                binding.btnOption.visibility = View.VISIBLE
                binding.btnAd.visibility = View.GONE
            }
            state == 1 -> {
                binding.btnOption.visibility = View.VISIBLE
                binding.btnAd.visibility = View.GONE
                binding.btnOption.icon = null
                binding.btnOption.text = getString(R.string.go_payment)
                binding.btnOption.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#1A222B"))
            }
            isAdDownload -> {
                binding.btnAd.visibility = View.VISIBLE
                if (isFree) {
                    binding.btnOption.visibility = View.GONE
                } else {
                    binding.btnOption.visibility = View.VISIBLE
                    showBuyButton()
                }
            }
            else -> {
                // 购买
                binding.btnOption.visibility = View.VISIBLE
                binding.btnAd.visibility = View.GONE
                showBuyButton()
            }
        }

    }

    override fun onADClick() {
        LogUtils.i("AD onADClick")
    }

    override fun onADClose() {
        LogUtils.i("AD onADClose")
    }

    override fun onADExpose() {
        LogUtils.i("AD onADExpose")
    }

    /**
     * Called by the ad SDK once loading has finished. It does not close the wait dialog when the
     * ad is shown; onResume closes it when the user comes back.
     */
    override fun onADLoad() {
        // ECPM is reported before showAD, and only for a valid ad. An invalid ad is logged, the
        // wait dialog is closed, and nothing is shown.
        if (rewardVideoAd.isValid) {
            // 设置ECPM后展示激励视频广告
            AdUtils.reportEcpm(rewardVideoAd, rewardVideoAd.getECPM())
            rewardVideoAd.showAD()
        } else {
            LogUtils.i("该条广告无效 无法播放！")
            if (adLoading) {
                WaitDialog.dismiss()
                adLoading = false
            }
        }
    }

    override fun onADShow() {
        LogUtils.i("AD onADShow")
    }

    /**
     * Handles the image picked for a custom dial under request code 188. Only the first selected
     * item is used.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            188 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val picSelectedList = PictureSelector.obtainSelectorList(data)
                    val localMedia = picSelectedList[0] as LocalMedia
                    val path = localMedia.i()
                    // The current time in milliseconds has 13 digits. Dropping the first four
                    // leaves nine digits, at most 999,999,999, so the value always fits in an Int.
                    // Leading zeros can give a small number, and even 0.
                    val suffix = System.currentTimeMillis().toString().substring(4)
                    pickedImageId = Integer.parseInt(suffix)
                    pickedImageFile = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.absolutePath, "$pickedImageId.png")
                    if (path != null) {
                        val bm = BitmapFactory.decodeFile(path)
                        // Scaling happens only when the picture is narrower than the target. Width
                        // and height are scaled separately, so 120x140 with a 240x280 target
                        // scales by 2.0 and 2.0. A wider picture is copied as it is.
                        if (bm != null && bm.width < imageWidth) {
                            // 图片宽度小于自定义表盘分辨率，进行拉伸处性
                            val scalePercentWidth = 1.0f * imageWidth / bm.width
                            val scalePercentHeight = 1.0f * imageHeight / bm.height
                            val matrix = Matrix()
                            matrix.postScale(scalePercentWidth, scalePercentHeight)
                            val btm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
                            val pngBytes = PictureSelectorUtil.bitmapToPng(btm)
                            // 生成目标文件
                            com.blankj.utilcode.util.FileIOUtils.writeFileFromBytesByStream(pickedImageFile!!.path, pngBytes)
                        } else {
                            // The copy runs only when no scaling was needed.
                            FileUtils.copyFile(path, pickedImageFile?.path)
                        }
                        // The size row now shows the prepared file, not the dial from the intent,
                        // and the name is hidden because it no longer applies.
                        binding.sizeText.text = FileUtils.formatFileSize(FileUtils.fileLengthOf(pickedImageFile))
                        binding.tvName.visibility = View.GONE
                        Glide.with(this).load(path).centerCrop()
                            .placeholder(R.mipmap.intheloading)
                            .error(R.mipmap.img_empty_circle).into(binding.dashboardImage)
                        // Set after the file has been written or copied, so startDownload can
                        // switch to the upload path. A null path leaves the earlier choice in
                        // place.
                        hasPickedImage = true
                    }
                }
            }
        }
    }

    /**
     * Unregisters the receiver registered in initView and scans the pictures folder again so files
     * written here are picked up.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销广播接收器
        unregisterReceiver(syncStatusReceiver)
        // 更新相册文件夹
        PictureSelectorUtil.scanPicturesDir(this)
    }

    /**
     * The SDK may call this off the main thread, so the dialog is closed on the UI thread, and
     * only if a load is still marked as running.
     */
    override fun onError(adError: AdError?) {
        LogUtils.w("AD onError code ${adError?.errorCode} msg ${adError?.errorMsg}")
        ThreadUtils.runOnUiThread {
            if (adLoading) {
                WaitDialog.dismiss()
                adLoading = false
            }
        }
    }

    /**
     * Returning from the ad screen closes any pending wait dialog. If a reward was granted, the
     * flag is cleared first and the download starts once.
     */
    override fun onResume() {
        super.onResume()
        ThreadUtils.runOnUiThread {
            if (adLoading) {
                WaitDialog.dismiss()
                adLoading = false
            }
            if (rewardGranted) {
                rewardGranted = false
                startDownload()
            }
        }
    }

    /**
     * Only records the reward. The download itself waits for onResume.
     */
    override fun onReward(map: Map<String, Any>) {
        LogUtils.i("AD onReward")
        ThreadUtils.runOnUiThread {
            rewardGranted = true
        }
    }

    /**
     * Refreshes the state every time the screen becomes visible again, for example after returning
     * from the order screen, so the buttons show the latest purchase result.
     */
    override fun onStart() {
        super.onStart()

        viewModel.refreshState(dashboardId)
    }

    override fun onVideoCached() {
        LogUtils.i("AD onVideoCached")
    }

    override fun onVideoComplete() {
        LogUtils.i("AD onVideoComplete")
    }

    /**
     * Builds the extras read by the lazy fields. Callers must pass a valid id, an image URL and a
     * price, or initView closes the screen.
     */
    companion object Launcher {
        fun start(context: Context,
                  id: Int, isFree: Boolean, filename: String, imageUrl: String, localImageUrl: String?, fileLength: Long, adDownload: Boolean,
                  dashboardName: String, dashboardEnname: String,
                  dashboardPrice: Double, dashboardContent: String?, dashboardContentEn: String?) {
            val intent = Intent(context, DashboardDetailActivity::class.java)
            intent.putExtra("key_id", id)
            intent.putExtra("key_is_free", isFree)
            intent.putExtra("key_filename", filename)
            // A local image path, when given, is used in place of the remote URL.
            intent.putExtra("key_image_url", localImageUrl ?: imageUrl)
            intent.putExtra("key_file_length", fileLength)
            intent.putExtra("key_ad_download", adDownload)
            // The name and content are localized here from their two language variants, so the
            // activity reads a single string for each.
            intent.putExtra("key_dashboard_name", DeviceStringUtils.localize(dashboardName, dashboardEnname))
            intent.putExtra("key_dashboard_price", dashboardPrice)
            intent.putExtra("key_dashboard_content", DeviceStringUtils.localize(dashboardContent, dashboardContentEn))
            context.startActivity(intent)
        }
    }

}
