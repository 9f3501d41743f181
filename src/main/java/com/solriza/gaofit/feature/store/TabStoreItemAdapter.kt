/*
 * Binds Dashboard records to card rows and opens the detail screen when a card is tapped. Sizing
 * is fixed once per view holder from layoutMode. Mode 1 gives full-width rows, and any other mode
 * gives wrapped cards whose image width comes from ItemSizes. On each bind the click target,
 * image, localized name and price text are set. The price shows a free label or the number in
 * colour.
 */
package com.solriza.gaofit.feature.store

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.solriza.gaofit.R
import com.solriza.gaofit.core.common.base.AdapterScope
import com.solriza.gaofit.core.common.base.BaseViewHolder
import com.solriza.gaofit.core.model.Dashboard
import com.solriza.gaofit.feature.dashboarddetail.DashboardDetailActivity
import com.solriza.gaofit.utils.DeviceStringUtils
import app.binding.DashboardItemBinding

class TabStoreItemAdapter(context: Context, val layoutMode: Int) : AdapterScope<Dashboard, DashboardItemBinding>(
    DashboardItemBinding::inflate
) {
    init {
        // This empty-state layout is shown instead of rows while the list is empty.
        setStateViewLayout(context, R.layout.empty_state_view)
        setStateViewEnable(true)
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DashboardItemBinding> {
        // The parent inflates the binding, and the sizes below are applied here so they are set
        // once per holder rather than on every bind.
        val vh = super.onCreateViewHolder(context, parent, viewType)

        // For example, layoutMode 1 gives a MATCH_PARENT root and image width; layoutMode 0 or 2
        // gives a WRAP_CONTENT root and an image exactly ItemSizes.getItemSize() wide.
        val (layoutParams, imageSize) = when (layoutMode) {
            1 -> Pair(
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ), RecyclerView.LayoutParams.MATCH_PARENT
            )

            else -> Pair(
                RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ), ItemSizes.getItemSize()
            )
        }

        // 设置 root 的布局参数
        vh.binding.root.layoutParams = layoutParams

        // 设置 image 的大小
        val inner = vh.binding.image
        val imgParams = inner.layoutParams as ConstraintLayout.LayoutParams
        imgParams.apply {
            width = imageSize
        }
        // Setting the params again makes the image request a new layout with the changed width.
        inner.setLayoutParams(imgParams)

        return vh
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<DashboardItemBinding>,
        position: Int,
        item: Dashboard?
    ) {
        // Null items are left without binding, so the holder keeps whatever it showed before.
        if (item == null) return
        val binding = holder.binding
        // The listener is replaced on every bind so a recycled row opens the item now shown,
        // passing all fields the detail screen needs.
        binding.root.setOnClickListener(View.OnClickListener { view: View? ->
            DashboardDetailActivity.start(
                context,
                item.id, item.isFree, item.fileName, item.imgUrl,
                item.gifUrl, item.fileLenth, item.adDownload, item.dashboardName,item.dashboardEnname,
                item.dashboardPrice, item.dashboardContent, item.dashboardEncontent
            )
        })

        // 加载图片
        Glide.with(context)
            .load(item.imgUrl)
            .placeholder(R.mipmap.intheloading)
            .error(R.mipmap.intheloading)
            .into(binding.image)

        binding.nameText.text = DeviceStringUtils.localize(item.dashboardName, item.dashboardEnname)

        // A card is free when flagged free or when its price is exactly 0.0; otherwise a price of
        // 12.5 shows as "12.5", and 10.0 as "10.0".
        binding.priceText.text = if (item.isFree || item.dashboardPrice == 0.0) {
            context.getString(R.string.free)
        } else {
            val spannable = SpannableStringBuilder()
            // The builder is new, so start is 0 and the colour span covers the whole price string.
            val start = spannable.length
            val color = context.getColor(R.color.item1)
            spannable.append(item.dashboardPrice.toString())
            spannable.setSpan(
                ForegroundColorSpan(color),
                start,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // An immutable copy of the styled text is given to the TextView.
            SpannedString(spannable)
        }
    }

}
