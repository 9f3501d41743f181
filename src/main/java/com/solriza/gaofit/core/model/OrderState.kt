/*
 * isPayment is true when paymentDashboard is non-empty; isPurchased is true when
 * purchasedDashboard is non-empty.
 */
package com.solriza.gaofit.core.model

data class OrderState(
    private val paymentDashboard: List<String>,
    private val purchasedDashboard: List<String>
) {
    val isPayment get() = paymentDashboard.isNotEmpty()

    val isPurchased get() = purchasedDashboard.isNotEmpty()
}
