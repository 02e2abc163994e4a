/*
 * Gives fragments a nullable presenter: initPresenter runs after the host activity is created, and
 * the presenter is destroyed with the fragment.
 */
package com.tuya.smart.deviceconfig.base.fragment

import android.os.Bundle

import com.tuya.smart.android.mvp.presenter.BasePresenter

abstract class BaseFragmentWithPresenter<T : BasePresenter> : ConfigBaseFragment() {

    protected var mPresenter: T? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initPresenter()
    }

    /**
     * Does nothing by default, so mPresenter stays null unless a subclass sets it here.
     */
    open fun initPresenter() {}

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

}
