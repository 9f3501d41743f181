/*
 * Shows a web permission guide page chosen by phone manufacturer. The device manufacturer,
 * lowercased, is matched against an English, lowercased copy of the supported-manufacturer array
 * to build the page address for the current language, with the first entry as the fallback. A
 * bottom menu lists the localized names so the user can pick another model. The chosen index is
 * reused on the English list. Two buttons lead to the system app-details settings and to
 * SportPermissionSettingActivity.
 */
package com.solriza.gaofit.feature.permissionguide

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.webkit.WebSettings
import android.widget.LinearLayout
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.SizeUtils
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.util.TextInfo
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import app.binding.PermissionGuideBinding as ActivityPermissionGuideBinding
import com.solriza.gaofit.ui.activity.SportPermissionSettingActivity
import com.solriza.gaofit.utils.getStringArrayRes
import java.util.Locale

class PermissionGuideActivity : BaseActivity<ActivityPermissionGuideBinding>(
    ActivityPermissionGuideBinding::inflate
) {

    /**
     * Localized names shown in the menu. Their order must match manufacturers, since a menu index
     * is used directly on that list.
     */
    val supportManufacturers : Array<String> by lazy { loadSupportManufacturers() }
    /**
     * The same array resolved under an English configuration and lowercased, so the page
     * identifiers do not change with the app language.
     */
    val manufacturers : List<String> by lazy { loadLowerCaseManufacturers() }
    val languageCode : String by lazy { getDefaultLanguage() }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PermissionGuideActivity::class.java)
            context.startActivity(intent)
        }
    }

    private fun getDefaultLanguage(): String {
        // 获取当前默认的语言
        val currentLanguage = Locale.getDefault().language
        // Only an exact "zh" yields the Chinese guide, and every other language gets "en".
        return if (currentLanguage != "zh") "en" else "zh"
    }

    private fun loadSupportManufacturers(): Array<String> {
        return getStringArrayRes(R.array.support_manufacturer)
    }

    private fun loadLowerCaseManufacturers(): List<String> {
        val configuration = Configuration(resources.configuration).apply {
            setLocale(Locale.ENGLISH)
        }
        // createConfigurationContext gives a separate context whose resources resolve in English
        // without changing this activity's own locale.
        val englishContext : Context = createConfigurationContext(configuration)
        // 使用英文列表获取id（全小写）
        val englishManufacturers = englishContext
            .getStringArrayRes(R.array.support_manufacturer)
            .map { it.lowercase(Locale.ROOT) }
        return englishManufacturers

    }

    override fun initData() {
        // Lowercasing with Locale.ROOT makes the match ignore case and the device's own locale.
        if (manufacturers.contains(DeviceUtils.getManufacturer().lowercase(Locale.ROOT))) {
            binding.webView.loadUrl("https://www.guide-vendor.example/permission_guide/${languageCode}/${DeviceUtils.getManufacturer().lowercase(Locale.ROOT)}.html")
        } else {
            // 未识别的厂商，展示列表中的第一个
            binding.webView.loadUrl("https://www.guide-vendor.example/permission_guide/${languageCode}/${manufacturers.first()}.html")
        }
        val titleTextInfo = TextInfo().apply {
            setGravity(17)
            setFontSize(16)
            setFontColor(getColor(R.color.item1))
            setBold(true)
        }
        val messageTextInfo = TextInfo().apply {
            setGravity(17)
        }
        binding.titleLayout.tvAction.setOnClickListener {
            showPhoneModelDialog(titleTextInfo, messageTextInfo, it)
        }
        binding.enterSettingsButton.setOnClickListener {
            openAppSettings(it)
        }
        binding.quickEnterSettingsButton.setOnClickListener {
            openSportPermissionSettings(it)
        }
    }

    private fun showPhoneModelDialog(titleTextInfo: TextInfo, messageTextInfo: TextInfo, v: View) {
        // which is the row index in supportManufacturers and is applied unchanged to manufacturers
        // to build the page address.
        BottomMenu.build()
            .setMenuList(supportManufacturers)
            .setTitle(R.string.please_select_phone_model)
            .setTitleTextInfo(titleTextInfo)
            .setMessageTextInfo(messageTextInfo)
            .setOnMenuItemClickListener { _, _, which ->
                binding.webView.loadUrl("https://www.guide-vendor.example/permission_guide/${languageCode}/${manufacturers[which]}.html")
                false
            }
            .show()
            .dialogImpl
            .txtDialogTip.apply {
                // The cast requires the tip view to sit in a LinearLayout. Only the top margin is
                // replaced with 20dp, and reassigning layoutParams makes the view apply it.
                val layoutParams = layoutParams as LinearLayout.LayoutParams
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    SizeUtils.dp2px(20f),
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
                this.layoutParams = layoutParams
            }
    }

    private fun openAppSettings(v: View) {
        // Opens the system details page for this app's own package.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.setData(Uri.fromParts("package", packageName, null))
        startActivity(intent)
    }

    private fun openSportPermissionSettings(v: View) {
        SportPermissionSettingActivity.launch(this)
    }

    override fun ActivityPermissionGuideBinding.initView() {
        @Suppress("SetJavaScriptEnabled", "DEPRECATION")
        apply {
            // region 标题栏
            titleLayout.apply {
                backButton.setOnClickListener { finish() }
                titleText.setText(R.string.title_sport_permission_setting)
                tvAction.apply {
                    visibility = View.VISIBLE
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    // The string must contain a newline, since displayText[1] is read without a
                    // check. Text after a second newline is dropped.
                    val displayText = getString(R.string.phone_identification_error).split("\n")
                    text = SpannedString(android.text.SpannableStringBuilder().apply {
                        append(displayText[0])
                        append("\n")
                        val color = getColor(R.color.item1)
                        // Example: if the first line has 10 characters, index is 11 after the
                        // newline, so the colour span runs from 11 to the end and tints only the
                        // second line.
                        val index = length
                        append(displayText[1])
                        setSpan(ForegroundColorSpan(color), index, length, android.text.Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    })
                }
            }
            // endregion

            // region webview 配置
            webView.settings.apply {
                cacheMode = WebSettings.LOAD_NO_CACHE
                setAllowFileAccessFromFileURLs(false)
                setAllowUniversalAccessFromFileURLs(false)
                blockNetworkImage = false
                blockNetworkLoads = false
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                // This later assignment replaces the LOAD_NO_CACHE set above, so pages load with
                // the default cache policy.
                cacheMode = WebSettings.LOAD_DEFAULT
                useWideViewPort = true
                loadWithOverviewMode = true
                domStorageEnabled = true
                builtInZoomControls = false
                setSupportZoom(false)
                displayZoomControls = false
                allowFileAccess = false
                databaseEnabled = true

                // 设置
                setUseWideViewPort(true)
                setBuiltInZoomControls(true)
                setDisplayZoomControls(false)
                setSupportZoom(true)
                setDomStorageEnabled(true)
                setDatabaseEnabled(true)
            }
            // endregion
        }
    }
}
