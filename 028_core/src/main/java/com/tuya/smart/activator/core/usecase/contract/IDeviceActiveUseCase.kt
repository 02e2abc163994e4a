package com.tuya.smart.activator.core.usecase.contract

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder

/**
 * Common lifecycle for activation use cases: start with a builder, then stop to cancel.
 */
interface IDeviceActiveUseCase {
    fun start(builder: TyDeviceActiveBuilder)
    fun stop()
}
