/*
 * Base activity that fixes the setup order: pre-layout hook, content view, presenter, toolbar,
 * title, data, views and events. Subclasses supply getLayoutId and override only the empty hooks
 * they need.
 */
package com.tuya.smart.deviceconfig.base.activity

import android.os.Bundle
import com.syteno.stencil.base.activity.BaseActivity

abstract class DefaultBaseActivityImpl : BaseActivity() {

    /**
     * Uses the runtime class's simple name, so each subclass reports its own page name.
     */
    override fun getPageName(): String = javaClass.simpleName

    abstract fun getLayoutId(): Int

    protected open fun initBeforeLayout(){}

    protected open fun initPresenter(){}

    protected open fun initTitle() {
    }

    protected open fun initData() {
    }

    protected open fun initView() {
    }

    protected open fun initEvent() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initBeforeLayout()
        setContentView(getLayoutId())
        initPresenter()
        initToolbar()
        initTitle()
        initData()
        initView()
        initEvent()
    }

}
