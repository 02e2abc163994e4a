/*
 * Base activity that holds an optional presenter of type T and destroys it after the activity's
 * own onDestroy. If mPresenter stays null, nothing extra happens.
 */
package com.tuya.smart.deviceconfig.base.presenter

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.deviceconfig.base.activity.DefaultBaseActivityImpl

abstract class DefaultBaseActivityImplWithPresenter<T : BasePresenter> : DefaultBaseActivityImpl() {

    protected var mPresenter: T? = null

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }
}
