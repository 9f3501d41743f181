package com.solriza.gaofit.core.common.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter

/**
 * A list adapter whose rows are one view-binding layout. Subclasses pass the binding's inflate
 * function and fill a row in onBindViewHolder.
 */
abstract class AdapterScope<T : Any, VB : ViewBinding>(
    private val inflater: (LayoutInflater, ViewGroup, Boolean) -> VB
) : BaseQuickAdapter<T, BaseViewHolder<VB>>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): BaseViewHolder<VB> =
        BaseViewHolder(inflater(LayoutInflater.from(context), parent, false))
}
