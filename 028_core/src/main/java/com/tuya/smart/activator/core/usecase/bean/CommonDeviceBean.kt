package com.tuya.smart.activator.core.usecase.bean

/**
 * The device the cloud bound from a scanned code: its id, by which the full device is then queried.
 */
class CommonDeviceBean {
    var devId: String? = null
    var name: String? = null
    var productId: String? = null
    var uuid: String? = null
}
