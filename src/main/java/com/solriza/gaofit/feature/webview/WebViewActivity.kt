/*
 * Shows a URL passed through intent extras in a WebView under a toolbar whose title also comes
 * from the extras. start builds the intent with the "title" and "url" extras that initView reads.
 * initView then checks the URL, sets up the toolbar, configures the WebView settings and finally
 * loads the page. A null or empty URL closes the activity before any of that setup happens.
 */
package com.solriza.gaofit.feature.webview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.webkit.URLUtil
import android.webkit.WebSettings
import com.blankj.utilcode.util.LogUtils
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.databinding.ActivityWebviewBinding

class WebViewActivity : BaseActivity<ActivityWebviewBinding>(ActivityWebviewBinding::inflate) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun ActivityWebviewBinding.initView() {
        var title = intent.getStringExtra("title")
        var url = intent.getStringExtra("url")

        // Runs only when neither extra is present. The orientation extra defaults to portrait and
        // is applied only on this path.
        if (title == null && url == null) {
            // Fall back to the "url"/"name" extras and an optional orientation
            url = intent.getStringExtra("url")
            title = intent.getStringExtra("name")
            val reqOrientation = intent.getIntExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            requestedOrientation = reqOrientation
        }

        // Null and empty URLs both end here, so the toolbar and WebView are never configured for
        // them.
        if (url.isNullOrEmpty()) {
            LogUtils.i("url invalid!")
            finish()
            return
        }

        setSupportActionBar(toolbar)
        toolbar.setNavigationOnClickListener { finish() }

        // A null title, as when start is given a null name, shows the app name instead.
        if (title == null) title = getString(R.string.app_name)
        setTitle(title)

        // Configure WebView
        val settings = webView.settings
        // Several settings below are assigned twice and the later assignment wins. Caching ends as
        // LOAD_DEFAULT, and zoom ends enabled with built-in gestures but without on-screen
        // controls.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.blockNetworkImage = false
        settings.blockNetworkLoads = false
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true // 与UseWideViewPort可以配合使用，设置加载进来的页面自适应手机屏幕的大小，以最小比例进行缩放。
        settings.domStorageEnabled = true // 这句话做一下存储
        settings.builtInZoomControls = false
        settings.setSupportZoom(false)
        settings.displayZoomControls = false
        // File access is granted only when the URL being loaded is itself a file URL.
        settings.allowFileAccess = URLUtil.isFileUrl(url)
        settings.databaseEnabled = true
        settings.useWideViewPort = true
        settings.builtInZoomControls = true // 设置缩放工具
        settings.displayZoomControls = false
        settings.setSupportZoom(true) // 支持缩放

        // 开启 Dom Storage 与数据库存储
        settings.domStorageEnabled = true
        settings.databaseEnabled = true

        // Load the URL
        webView.loadUrl(url)
    }

    companion object {
        /**
         * 启动 WebView
         */
        @JvmStatic
        fun start(context: Context, name: String?, url: String) {
            val sIntent = Intent(context, WebViewActivity::class.java)
            sIntent.putExtra("title", name)
            sIntent.putExtra("url", url)
            context.startActivity(sIntent)
        }
    }
}
