/*
 * Shows a full-screen splash ad, then opens MainActivity once the ad is done and the screen is in
 * the foreground. onCreate hides the system bars, initData starts the request, and the ad SDK
 * calls this class back as its listener. onADLoaded shows the ad, while onADDismissed and onNoAD
 * lead to goToMainIfReady. The readyToJump flag, shared with onPause and onResume, holds the jump
 * back while the activity is paused.
 */
package com.solriza.gaofit.feature.splash

import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.binding.SplashBinding as ActivitySplashBinding
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.LogUtils
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.ui.activity.MainActivity
import com.solriza.gaofit.utils.AdUtils

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity<ActivitySplashBinding>(ActivitySplashBinding::inflate), SplashADListener {

    // 控制当前开屏页面是否可以跳转到主页
    private var readyToJump = false

    override fun initData() = requestSplashAd()

    /**
     * 初始化广告
     */
    private val splashAd by lazy { createSplashAd() }

    /**
     * Elapsed-realtime stamp of the ad request, which onNoAD uses to enforce the minimum splash
     * time.
     */
    private var startTime = 0L

    /**
     * 广告请求
     */
    private fun requestSplashAd() {
        startTime = SystemClock.elapsedRealtime()
        // Reading splashAd for the first time builds the SDK object here, with this activity as
        // its listener.
        splashAd.fetchFullScreenAdOnly()
    }

    /**
     * 广告跳转方法
     */
    private fun goToMainIfReady() {
        if (readyToJump) {
            MainActivity.start(this)
            finish()
        } else {
            readyToJump = true
        }
    }

    override fun onADClicked() = LogUtils.i("AD onADClicked")

    override fun onADDismissed() {
        LogUtils.i("AD onADDismissed")
        goToMainIfReady()
    }

    override fun onADExposure() = LogUtils.i("AD onADExposure")

    /**
     * 广告加载成功回调
     */
    override fun onADLoaded(expireTimestamp: Long) {
        // Reports the loaded ad's eCPM before showing the ad in the layout's container.
        AdUtils.reportEcpm(splashAd, splashAd.ecpm)
        splashAd.showFullScreenAd(binding.container)
    }

    override fun onADPresent() = LogUtils.i("AD onADPresent")

    override fun onADTick(l: Long) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        // 隐藏状态栏和导航栏
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val sdkVersion = Build.VERSION.SDK_INT
        if (sdkVersion >= Build.VERSION_CODES.Q)
            window.isNavigationBarContrastEnforced = true

        if (sdkVersion >= Build.VERSION_CODES.P)
            window.attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES

        // The bars stay hidden and reappear only briefly when the user swipes from a screen edge.
        WindowCompat.getInsetsController(window, window.decorView).run {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
        // The window settings are applied before the base class's onCreate runs.
        super.onCreate(savedInstanceState)
    }

    // 拦截 Home 键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true consumes the Home event, so the base handling is skipped for it.
        return if (keyCode == KeyEvent.KEYCODE_HOME) {
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * 广告加载失败回调
     */
    override fun onNoAD(error: AdError) {
        LogUtils.w("NoAD eCode = ${error.errorCode} eMsg = ${error.errorMsg}")
        val minSplashTime = 500L
        // For example, a failure after 200 ms waits 300 ms more, while a failure after 800 ms
        // jumps at once.
        val elapsedTime = SystemClock.elapsedRealtime() - startTime
        val delayTime =
            if (elapsedTime > minSplashTime) 0L else minSplashTime - elapsedTime // 为防止广告加载失败后立刻跳过开屏，此处将广告加载失败后的跳转时间延迟至开屏最小时间后
        ThreadUtils.runOnUiThreadDelayed({ goToMainIfReady() }, delayTime) // 跳转至您的应用主界面
    }

    override fun onPause() {
        super.onPause()
        readyToJump = false
    }

    override fun onResume() {
        super.onResume()
        if (readyToJump) {
            goToMainIfReady()
        }
        // The flag is set after the check, so a plain resume only arms it. Resuming navigates only
        // when a dismissal or failure set the flag while the activity was paused.
        readyToJump = true
    }

    private fun createSplashAd() =
        SplashAD(
            this,
            "YOUR_SPLASH_POS_ID",
            this
        )

    companion object
}
