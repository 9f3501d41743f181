/*
 * Shows dashboards in grouped rows, where each row item is a Triple of group title, numeric id
 * string and that group's dashboards. Each row holds its own nested list, built from a
 * TabStoreItemAdapter that a QuickAdapterHelper wraps. Groups with more than three dashboards also
 * get a trailing MoreIconAdapter, and clicking that icon opens MoreDashboardActivity for the
 * group. The nested lists of all rows share one RecycledViewPool.
 */
package com.solriza.gaofit.feature.store

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.QuickAdapterHelper
import com.solriza.gaofit.core.common.base.BaseViewHolder
import com.solriza.gaofit.core.model.Dashboard
import databinding.ItemDashboardGroupBinding

class DashboardGroupAdapter(
    private val context: Context,
) : BaseQuickAdapter<Triple<String, String, List<Dashboard>>, DashboardGroupAdapter.GroupViewHolder>() {
    /**
     * Created on first bind and handed to every row's nested RecyclerView, so item views can be
     * reused between groups.
     */
    val recycledViewPool by lazy(::createRecycledViewPool)

    private fun bindItem(holder: GroupViewHolder, position: Int, item: Triple<String, String, List<Dashboard>>?) {
        if (item != null) {
            val binding = holder.binding
            binding.title.text = item.first
            val groupSize = item.third.size
            // A group of 4 dashboards shows the more area; a group of 3 hides it.
            binding.llMore.isVisible = groupSize > 3

            // Holders are recycled, so the icon must be added or removed on every bind to match
            // the current group.
            if (binding.llMore.isVisible) {
                holder.showMoreIcon()
            } else {
                holder.hideMoreIcon()
            }

            binding.llMore.isClickable = binding.llMore.isVisible

            holder.adapter.submitList(item.third)
            // Reassigned on every bind so the click opens the group now bound, not one from an
            // earlier use of this holder.
            holder.moreIconAdapter.clickListener = { openMoreScreen(item, it) }
            // The helper's adapter contains the dashboard list followed by any after-adapter, so
            // the icon appears after the last dashboard.
            binding.recycler.adapter = holder.adapterHelper.adapter
            binding.recycler.setRecycledViewPool(recycledViewPool)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): GroupViewHolder {
        // The adapter's own context is passed, not the parameter.
        val adapter = TabStoreItemAdapter(this.context, 0)
        val binding = ItemDashboardGroupBinding.inflate(LayoutInflater.from(context), parent, false)
        return GroupViewHolder(adapter, binding)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int, item: Triple<String, String, List<Dashboard>>?) {
        bindItem(holder, position, item)
    }

    override fun getItemId(position: Int): Long {
        val item = getItem(position)
        // The id comes from parsing the Triple's second value: "12" gives 12. A non-numeric value
        // makes toLong throw. A null item falls back to the base id.
        return item?.second?.toLong() ?: super.getItemId(position)
    }

    private fun createRecycledViewPool() = RecyclerView.RecycledViewPool().apply {
        // Keeps up to 10 spare views of view type 0 for all rows together.
        setMaxRecycledViews(0, 10)
    }

    private fun openMoreScreen(item: Triple<String, String, List<Dashboard>>, view: View) {
        MoreDashboardActivity.start(context, item.first, item.second)
    }

    /**
     * Owns one nested adapter, a lazily created icon adapter and a helper that joins them.
     */
    class GroupViewHolder(val adapter: TabStoreItemAdapter,binding: ItemDashboardGroupBinding) : BaseViewHolder<ItemDashboardGroupBinding>(binding) {
        val moreIconAdapter by lazy {
            MoreIconAdapter()
        }

        val adapterHelper = QuickAdapterHelper.Builder(adapter).build()

        fun showMoreIcon() {
            // This guard stops a rebind from adding the icon adapter twice. It only checks whether
            // any after-adapter is present.
            if (adapterHelper.afterAdapterList.isEmpty()) {
                adapterHelper.addAfterAdapter(moreIconAdapter)
            }
        }

        fun hideMoreIcon() {
            adapterHelper.removeAdapter(moreIconAdapter)
        }
    }
}
