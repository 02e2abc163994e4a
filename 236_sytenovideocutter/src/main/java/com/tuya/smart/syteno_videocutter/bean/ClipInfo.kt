/*
 * Holds a clip's start and end marks; its duration is end minus start.
 */
package com.tuya.smart.syteno_videocutter.bean

class ClipInfo(var startClipMillSec: Long = 0L, var endClipMillSec: Long = 0L) {
    fun getClipDuration() : Long {
        return endClipMillSec - startClipMillSec
    }
}
