/*
 * Subclasses supply the device list as an Android View.
 */
package com.tuya.smart.homepage.device.list.api

import android.view.View

/**
 * 设备列表服务
 */
abstract class AbsDeviceListService {
    /**
     * Omitting builder passes a new default DeviceListBuilder.
     */
    abstract fun generateDeviceList(builder: DeviceListBuilder = DeviceListBuilder()): View
}
