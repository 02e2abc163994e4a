/*
 * Holds constants for the cutter screen; thumbGap derives 60000 / 10 = 6000 from the two limits.
 */
package com.tuya.smart.syteno_videocutter

class Config {
    companion object {
        const val MSG_UPDATE = 1
        const val DEFAULT_FRAME_COUNT = 10
        const val MIN_SELECTION = 15000
        const val MAX_SELECTION = 60000L
        val thumbGap: Int
            get() = MAX_SELECTION.toInt() / DEFAULT_FRAME_COUNT
    }
}
