/*
 * Supplies the single "more" icon that sits at the end of a group's nested dashboard list. It
 * holds one placeholder item and builds a plain image view sized to match the dashboard items. A
 * click handler set from outside is attached when the icon binds.
 */
package com.solriza.gaofit.feature.store

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseSingleItemAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.solriza.gaofit.R
import com.solriza.gaofit.utils.DimenUtils

class MoreIconAdapter : BaseSingleItemAdapter<Int, QuickViewHolder>() {
    init {
        // Binding never reads this value; it only gives the adapter its single item.
        item = 0
    }

    /**
     * Read only when the icon binds, so set it before binding. While it is null, no listener is
     * attached, and any earlier one stays on the view.
     */
    var clickListener: ((view: View) -> Unit)? = null

    override fun onBindViewHolder(holder: QuickViewHolder, item: Int?) {
        clickListener?.let {
            holder.itemView.setOnClickListener(it)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        val viewGroup = AppCompatImageView(context)
        viewGroup.setImageResource(R.drawable.ic_more)
        // The width wraps the icon, and the height comes from ItemSizes so the icon lines up with
        // the dashboard items.
        val layoutParams: ViewGroup.MarginLayoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, ItemSizes.getItemSize())
        // This keeps the existing vertical padding and sets 10dp of padding at the start and 20dp
        // at the end.
        viewGroup.setPadding(DimenUtils.dp2px(10), viewGroup.paddingTop, DimenUtils.dp2px(20), viewGroup.paddingBottom)
        layoutParams.topMargin = DimenUtils.dp2px(10)
        layoutParams.marginEnd = DimenUtils.dp2px(10)
        layoutParams.marginStart = DimenUtils.dp2px(6)
        viewGroup.layoutParams = layoutParams
        return QuickViewHolder(viewGroup)
    }
}
