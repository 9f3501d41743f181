/*
 * Shows the help screen. Tapping the guide image opens the help web page in WebViewActivity, and
 * every resume loads three instruction images in Chinese or English, chosen by the current default
 * locale.
 */
package com.solriza.gaofit.feature.help

import android.view.View
import com.bumptech.glide.Glide
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseBindingFragment
import app.binding.FragmentHelpBinding
import com.solriza.gaofit.feature.webview.WebViewActivity
import java.util.Locale

/**
 * 帮助信息界面
 */
class TabHelpFragment : BaseBindingFragment<FragmentHelpBinding>(
    FragmentHelpBinding::inflate
) {

    /**
     * 设置监听器
     */
    override fun FragmentHelpBinding.initView() {
        binding.helpGuideIv.setOnClickListener {
            openHelpPage(it)
        }
    }

    private fun openHelpPage(v: View) {
        WebViewActivity.start(requireContext(), getString(R.string.title_help), "https://help.vendor.example/mobile/androidOperatingInstructionsViewNew")
    }

    override fun onResume() {
        // Loading here rather than once at creation picks up a locale change whenever the fragment
        // becomes visible again.
        super.onResume()
        val language = Locale.getDefault().language
        // Any language code containing "zh" selects the Chinese images, and all others get
        // English.
        val isChinese = language.trim().contains("zh")

        Glide.with(requireContext())
            .load(if (isChinese) R.mipmap.help_android_zh01 else R.mipmap.help_android_en01)
            .into(binding.helpIv01)

        Glide.with(requireContext())
            .load(if (isChinese) R.mipmap.help_android_zh02 else R.mipmap.help_android_en02)
            .into(binding.helpIv02)

        Glide.with(requireContext())
            .load(if (isChinese) R.mipmap.help_android_zh03 else R.mipmap.help_android_en03)
            .into(binding.helpIv03)
    }
}
