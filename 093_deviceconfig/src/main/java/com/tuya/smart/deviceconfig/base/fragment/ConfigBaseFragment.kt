package com.tuya.smart.deviceconfig.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * A pairing page made from one layout: once its view exists, its data, views and events are set up in that order.
 */
abstract class ConfigBaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun initData() {}

    open fun initView() {}

    open fun initEvent() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initView()
        initEvent()
    }
}
