package com.solriza.gaofit.common.base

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
        // onPostInit runs after initViews.
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        initViews(binding)
        onPostInit()
    }

    open fun onPostInit() {

    }

    /**
     * 初始化视图
     */
    open fun initViews(binding: VB) {}


}
