/*
 * Shows the user's dial orders as four swipeable tabs and reacts to payment results broadcast
 * inside the app. Each tab is a DailOrderGroupFragment created with the type from its tabItems
 * pair, and the tab label comes from the same pair. A receiver registered in onCreate and removed
 * in onDestroy listens for the pay response action. On success, it asks the fragment on the
 * visible page to handle the payment. start opens the screen at a page index passed in the
 * init_state extra.
 */
package com.solriza.gaofit.feature.dialorder

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.blankj.utilcode.util.LogUtils
import com.google.android.material.tabs.TabLayoutMediator
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.BaseActivity
import com.solriza.gaofit.utils.ToastUtil
import app.binding.DailOrderActivityBinding as ActivityDailOrderBinding

class DailOrderActivity : BaseActivity<ActivityDailOrderBinding>(ActivityDailOrderBinding::inflate) {

    /**
     * init_state is a page index, not an order type: 3 opens the fourth tab, whose type is 5, and
     * a missing extra opens the first tab.
     */
    private val initState by lazy { intent.getIntExtra("init_state", 0) }

    // 选项数据，存储 Pair<type, label>
    private val tabItems by lazy {
        listOf(
            (0 to getString(R.string.str_total)),
            (1 to getString(R.string.payment_pending)),
            (2 to getString(R.string.paid)),
            (5 to getString(R.string.cancelled))
        )
    }

    override fun ActivityDailOrderBinding.initView() {
        titleBar.backButton.setOnClickListener { finish() }
        titleBar.titleText.setText(R.string.my_dial)

        viewPager.adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabItems.size
            override fun createFragment(position: Int): Fragment =
                DailOrderGroupFragment.newInstance(tabItems[position].first)
        }

        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabItems[position].second
        }.attach()

        viewPager.currentItem = initState
    }

    private val payReceiver by lazy { PayBroadcastReceiver() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app.
        ContextCompat.registerReceiver(
            this,
            payReceiver,
            IntentFilter("com.solriza.gaofit.PAY_RESPONSE"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    private inner class PayBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.solriza.gaofit.PAY_RESPONSE") {
                // A missing code defaults to 1, which matches no case below and so reaches the
                // unknown-state branch.
                val code = intent.getIntExtra("pay_response_code", 1)
                LogUtils.i("[收到微信支付状态广播] code =$code, viewPager2.currentItem = ${binding.viewPager.currentItem}")
                when (code) {
                    0 -> {
                        // 支付成功
                        ToastUtil.showShortResource(R.string.payment_successful)
                        // FragmentStateAdapter tags its fragments "f" plus the item id, and the
                        // default item id equals the position, so "f2" is the fragment on the
                        // third page. If the lookup or cast fails, no fragment is told about the
                        // payment.
                        val tag = "f${binding.viewPager.currentItem}"
                        (supportFragmentManager.findFragmentByTag(tag) as? DailOrderGroupFragment)?.onPaymentSuccess()
                    }

                    -1 -> {
                        // 支付失败
                        ToastUtil.showShortResource(R.string.payment_fail)
                    }

                    -2 -> {
                        // 支付取消
                        ToastUtil.showShortResource(R.string.payment_canceled)
                    }

                    else -> {
                        // 未知状态
                        ToastUtil.showShortResource(R.string.unknown_payment_state)
                    }
                }
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // This call pairs with the registration in onCreate, so the receiver is active for the
        // activity's whole lifetime.
        unregisterReceiver(payReceiver)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, initState: Int) {
            context.startActivity(Intent(context, DailOrderActivity::class.java).apply {
                putExtra("init_state", initState)
            })
        }
    }
}
