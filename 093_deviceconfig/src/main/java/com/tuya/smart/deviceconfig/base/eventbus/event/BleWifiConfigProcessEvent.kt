/*
 * Callback contract: implementers receive each configuration-process event model passed to
 * onEvent.
 */
package com.tuya.smart.deviceconfig.base.eventbus.event

import com.tuya.smart.deviceconfig.searchv2.blewifi.event.ConfigProcessEventModel

interface BleWifiConfigProcessEvent {
    fun onEvent(model: ConfigProcessEventModel)
}
