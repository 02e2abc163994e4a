/*
 * Holds a device selection as an all-devices flag plus optional id array.
 */
package com.tuya.smart.message.base.bean.nodisturb

class NodisturbSelectDevicesBean {

    var allDevIds = false
    var devIds: Array<String>? = null
}
