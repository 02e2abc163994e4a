/*
 * Supplies per-mode reset guidance keyed by an Int mode: URLs, texts, a step list, and two flags
 * choosing between full and step-based reset. Only getVideoUrl allows null in its signature.
 */
package com.tuya.smart.deviceconfig.base.data

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean

interface ResetDataProvider {
    fun getVideoUrl(mode: Int): String?
    fun getStepData(mode: Int): List<LinkModeStepBean>
    fun getBtnText(mode: Int): String
    fun getFullDesc(mode: Int): String
    fun getFullIconUrl(mode: Int): String
    fun getOldH5Url(mode: Int): String
    fun isUseFullReset(mode: Int): Boolean
    fun isHasStepReset(mode: Int): Boolean
}
