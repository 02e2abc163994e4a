package com.tuya.smart.activator.core.api.listener

/**
 * A device-active listener for mesh runs, which also learn when the whole run is over.
 */
interface ITyMeshDeviceActiveListener : ITyDeviceActiveListener {
    fun onFinish()
}
