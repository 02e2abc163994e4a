package com.tuya.smart.activator.core.api

import com.tuya.smart.api.service.MicroServiceManager

/**
 * The activation service registered for TyDeviceActiveService in the module config.
 */
internal fun createDeviceActiveService(): TyDeviceActiveService =
    MicroServiceManager.getInstance().findServiceByInterface(TyDeviceActiveService::class.java.name)
