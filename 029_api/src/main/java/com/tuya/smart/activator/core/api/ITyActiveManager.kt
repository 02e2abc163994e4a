/*
 * Controls one pairing run: startActive takes a configured builder and stopActive ends the run.
 */
package com.tuya.smart.activator.core.api

import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder

interface ITyActiveManager {

    /**
     * 开始配网
     */
    fun startActive(builder: TyDeviceActiveBuilder)

    /**
     * 停止配网
     */
    fun stopActive()

}
