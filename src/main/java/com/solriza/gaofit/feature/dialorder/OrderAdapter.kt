/*
 * Binds one dial order per list row, taking the image, localized title and subtitle, author and
 * price from the order's first dashboard entry, and the creation time and button state from the
 * order itself. A full bind fills every view and then calls updateButtons. A bind whose first
 * payload is "update_order_state" only reruns updateButtons inside a delayed transition, so state
 * changes animate without reloading the image or text.
 */
package com.solriza.gaofit.feature.dialorder

import androidx.core.view.isVisible
import androidx.transition.TransitionManager
import com.blankj.utilcode.util.StringUtils
import com.bumptech.glide.Glide
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.AdapterScope
import com.solriza.gaofit.core.common.base.BaseViewHolder
import com.solriza.gaofit.core.model.DailOrder
import app.binding.OrderItemBinding as ItemOrderBinding
import com.solriza.gaofit.utils.DeviceStringUtils

class OrderAdapter : AdapterScope<DailOrder, ItemOrderBinding>(
        ItemOrderBinding::inflate
) {

    override fun onBindViewHolder(holder: BaseViewHolder<ItemOrderBinding>, position: Int, item: DailOrder?) {
        if (item == null) return
        // An order with no dashboard entries gets nothing bound.
        val dailInfo = item.dashboardInformations.firstOrNull() ?: return
        val binding = holder.binding
        Glide.with(context)
                .load(dailInfo.imgUrl)
                .centerCrop()
                .placeholder(R.mipmap.intheloading)
                .error(R.mipmap.intheloading)
                .into(binding.rivPreview);
        binding.tvTitle.text = DeviceStringUtils.localize(dailInfo.dashboardName, dailInfo.dashboardEnname)
        // Missing content in either language becomes an empty string before localization.
        binding.tvSubtitle.text = DeviceStringUtils.localize(dailInfo.dashboardContent ?: "", dailInfo.dashboardEncontent ?: "")
        binding.tvCreateTime.text = StringUtils.getString(R.string.dail_create_time, item.createTime)
        binding.tvAuthor.text = StringUtils.getString(R.string.dail_author, dailInfo.dashboardAuthor)
        binding.tvPrice.text = StringUtils.getString(R.string.dail_price, dailInfo.dashboardPrice)
        updateButtons(binding, item.state)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<ItemOrderBinding>, position: Int, item: DailOrder?, payloads: List<Any>) {
        if (item == null) return
        val orderState = payloads.firstOrNull() as? String
        if (orderState == "update_order_state") {
            // partial update
            TransitionManager.beginDelayedTransition(holder.binding.constraintLayout)
            updateButtons(holder.binding, item.state)
        } else {
            // Any other payload, or none, goes to the base class's handling.
            super.onBindViewHolder(holder, position, item, payloads)
        }
    }

    fun updateButtons(binding: ItemOrderBinding, orderState: Int) {
        // Example: state 2 shows a clickable ivMore and hides both buttons. State 1 shows confirm
        // plus a cancel button labelled cancel_order. Any other value hides ivMore and confirm and
        // labels the visible button delete_order.
        binding.ivMore.isVisible = orderState == 2
        binding.ivMore.isClickable = orderState == 2
        binding.btnConfirm.isVisible = orderState == 1
        binding.btnCancel.isVisible = orderState != 2
        binding.btnCancel.setText(if (orderState == 1) R.string.cancel_order else R.string.delete_order)
    }

    override fun getItemId(position: Int): Long {
        // Orders with the same hashCode get the same id, and a missing item falls back to the base
        // id.
        return getItem(position)?.hashCode()?.toLong() ?: super.getItemId(position)
    }

    companion object
}
