/*
 * Shows the app's about screen: a toolbar with back navigation, a version label and a list of
 * policy links. initViews reads the package's versionName into the label. It then binds a fixed
 * list of string-resource and URL pairs through setupAdapter. bindLinkItem sets each row's title
 * and click handler, and openLink passes the title and URL to WebViewActivity.
 */
package com.solriza.gaofit.feature.about

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowCompat
import com.google.android.material.divider.MaterialDividerItemDecoration
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.AdapterScope
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.core.common.base.BaseViewHolder
import app.binding.AboutBinding as ActivityAboutBinding
import app.binding.AboutItemBinding as ItemAboutBinding
import com.solriza.gaofit.feature.webview.WebViewActivity
import com.solriza.gaofit.utils.DimenUtils
import com.solriza.gaofit.utils.setupAdapter

class AboutActivity : BaseActivity<ActivityAboutBinding>(ActivityAboutBinding::inflate) {

    override fun initViews(binding: ActivityAboutBinding) {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { onBackClick(it) }

        // Android 13 and later use the PackageInfoFlags overload of getPackageInfo, and older
        // versions use the int-flags overload. Either way the result is a PackageInfo, and only
        // its versionName is read below.
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(1))
        } else {
            packageManager.getPackageInfo(packageName, 0)
        }
        binding.versionText.text = getString(R.string.app_version_label, versionCode.versionName)

        // Each pair holds the title string resource first and the page URL second, and
        // bindLinkItem reads them in that order.
        val linkList = listOf(
            R.string.sdk_shared_manifest to "http://files.example/privacy/transmission_sdk_android.html",
            R.string.privacy_policy to "http://files.example/privacy/GaoFit_privacy.html",
            R.string.personal_info_manifest to "http://files.example/privacy/thirdinfolist.html"
        )

        val recyclerView = binding.recyclerView
        val itemDecoration = MaterialDividerItemDecoration(this, MaterialDividerItemDecoration.VERTICAL)
        // The divider is inset 16dp from both start and end, so the lines do not run edge to edge.
        itemDecoration.setDividerInsetStart(DimenUtils.dp(16))
        itemDecoration.setDividerInsetEnd(DimenUtils.dp(16))
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.setupAdapter<Pair<Int, String>, ItemAboutBinding>(
            inflater = ItemAboutBinding::inflate,
            onBind = ::bindLinkItem
        ).submitList(linkList)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun bindLinkItem(
        scope: AdapterScope<Pair<Int, String>, ItemAboutBinding>,
        viewHolder: BaseViewHolder<ItemAboutBinding>,
        position: Int,
        item: Pair<Int, String>?
    ) {
        // Rows with no item are left unbound.
        item ?: return
        // The title is resolved once and used both for the row text and as the page title passed
        // to WebViewActivity on click.
        val title = getString(item.first)
        val binding = viewHolder.binding as ItemAboutBinding
        binding.text.text = title
        binding.root.setOnClickListener {
            openLink(title, item, it)
        }
    }

    private fun openLink(title: String, item: Pair<Int, String>, view: View) {
        WebViewActivity.start(this, title, item.second)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs before super.onCreate so the window lets content draw behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        super.onCreate(savedInstanceState)
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
