/*
 * Sends a win notification to a bidding ad, reporting the given price.
 */
package com.solriza.gaofit.utils

import com.qq.e.comm.pi.IBidding

/**
 * 广告工具类
 * 处理广告竞价回传等逻辑
 */
object AdUtils {

    /**
     * 处理竞价回传 - 通知广告竞价获胜，按传入价格上报
     */
    fun reportEcpm(ad: IBidding, price: Int) {
        // 构建竞胜信息Map
        val winInfo = mapOf(
            "expectCostPrice" to price,  // 竞价胜利方出价
            "highestLossPrice" to price  // 最高的竞败方出价
        )
        // The loss price equals the win price, e.g. 500 for both.
        ad.sendWinNotification(winInfo)
    }
}
