package com.solriza.gaofit.core.common.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding

/**
 * Subclasses pass their generated binding's inflate function. The binding is created on first
 * access, using this activity's layoutInflater.
 */
open class BaseActivity<VB : ViewBinding>(inflater: (LayoutInflater) -> VB) : AppCompatActivity() {

    /**
     * 绑定了的视图
     */
    val binding: VB by lazy {
        inflater.invoke(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before initViews, so that the views are attached.
        // onPostInit runs after initViews, initView and initData.
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initViews(binding)
        binding.initView()
        initData()
        onPostInit()
    }

    open fun onPostInit() {

    }

    /**
     * 初始化视图
     */
    open fun initViews(binding: VB) {}

    /**
     * 初始化视图, with the binding as receiver
     */
    open fun VB.initView() {}

    /**
     * 加载数据; runs once the views are set up
     */
    open fun initData() {}


}
