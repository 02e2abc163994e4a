package com.tuya.smart.deviceconfig.utils

import com.tuya.smart.deviceconfig.base.extension.res2String
import com.tuya.smart.sdk.TuyaSdk

@Suppress("DEPRECATION")
fun getString(resId: Int): String = res2String(resId, TuyaSdk.getApplication())

/**
 * 检查时间
 * @param startTime Long
 * @param timeout Long
 * @param noTimeoutAction ()->Unit
 * @param timeoutAction ()->Unit
 */
inline fun checkTime(startTime: Long, timeout: Long, noTimeoutAction: () -> Unit, timeoutAction: () -> Unit) {
    // Times are in milliseconds and only an elapsed time strictly above timeout counts, e.g. start
    // 1000, now 6000, timeout 5000 runs noTimeoutAction.
    if (System.currentTimeMillis() - startTime > timeout) {
        //时间超出
        timeoutAction()
    } else {
        noTimeoutAction()
    }
}
