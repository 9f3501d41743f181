package com.solriza.gaofit.utils

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.solriza.gaofit.core.common.base.AdapterScope
import com.solriza.gaofit.core.common.base.BaseViewHolder

/**
 * Set up an adapter with declared lifecycle hooks
 *
 * @param inflater ViewBinding inflater function
 * @param onCreate Called every time a ViewHolder is created
 * @param onBind Called every time a ViewHolder binds data
 */
fun <T : Any, VB : ViewBinding> RecyclerView.setupAdapter(
    inflater: (android.view.LayoutInflater, android.view.ViewGroup, Boolean) -> VB,
    onCreate: AdapterScope<T, VB>.() -> Unit = {},
    onBind: AdapterScope<T, VB>.(
        holder: BaseViewHolder<VB>,
        position: Int,
        item: T?
    ) -> Unit
): AdapterScope<T, VB> {

    // The returned scope is also installed as this RecyclerView's adapter, replacing any adapter
    // already set.
    return object : AdapterScope<T, VB>(inflater) {
        // Override lifecycle hooks
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder<VB> {
            // onCreate runs once for every new holder, before it is inflated, not once per
            // adapter.
            onCreate()
            return super.onCreateViewHolder(context, parent, viewType)
        }

        override fun onBindViewHolder(holder: BaseViewHolder<VB>, position: Int, item: T?) {
            // Binding is entirely onBind; the base onBindViewHolder is not called.
            onBind(holder, position, item)
        }
    }.also { adapter ->
        this.setAdapter(adapter)
    }
}
