/*
 * Answers each ResetDataProvider query for an Int mode by matching it against ConfigModeEnum type
 * values. It then reads the matching field from the bean returned by
 * ConfigConstant.getLevelThirdBean(). Text and URL getters read that bean's display object.
 * getStepData instead scans its linkModes list, and the two boolean checks are built on
 * getStepData. No fields are held, so calls can come in any order.
 */
package com.tuya.smart.deviceconfig.base.data

import android.text.TextUtils
import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean
import com.tuya.smart.deviceconfig.constant.ConfigConstant
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum
import java.util.Collections

/**
 * Every value is read from ConfigConstant.getLevelThirdBean() at call time. If that bean or its display
 * is null, the getters return an empty string or an empty list, never null. The same happens for a
 * mode not listed in the when branches.
 */
class NetworkResetDataProvider : ResetDataProvider {
    /**
     * Maps the mode to the display's tip text. WN reads the wc-prefixed field here and in every
     * other display-based getter, so adding a mode means adding a branch to each of them.
     */
    override fun getFullDesc(mode: Int): String {
        val display = ConfigConstant.getLevelThirdBean()?.display ?: return EMPTY_STRING
        return when (mode) {
            ConfigModeEnum.EZ.type -> display.ezTip ?: EMPTY_STRING
            ConfigModeEnum.AP.type -> display.apTip ?: EMPTY_STRING
            ConfigModeEnum.ZIGSUB.type -> display.zigsubTip ?: EMPTY_STRING
            ConfigModeEnum.QC.type -> display.qcTip ?: EMPTY_STRING
            ConfigModeEnum.NB.type -> display.nbTip ?: EMPTY_STRING
            ConfigModeEnum.GPRS.type -> display.gprsTip ?: EMPTY_STRING
            ConfigModeEnum.BT.type -> display.btTip ?: EMPTY_STRING
            ConfigModeEnum.WN.type -> display.wcTip ?: EMPTY_STRING
            ConfigModeEnum.SUB433.type -> display.sub433Tip ?: EMPTY_STRING
            ConfigModeEnum.QRCODE.type -> display.qrTip ?: EMPTY_STRING
            else -> EMPTY_STRING
        }
    }

    /**
     * Uses the same mode mapping as getFullDesc, reading the tip icon URL fields instead.
     */
    override fun getFullIconUrl(mode: Int): String {
        val display = ConfigConstant.getLevelThirdBean()?.display ?: return EMPTY_STRING
        return when (mode) {
            ConfigModeEnum.EZ.type -> display.ezTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.AP.type -> display.apTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.ZIGSUB.type -> display.zigsubTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.QC.type -> display.qcTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.NB.type -> display.nbTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.GPRS.type -> display.gprsTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.BT.type -> display.btTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.WN.type -> display.wcTipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.SUB433.type -> display.sub433TipIconUrl ?: EMPTY_STRING
            ConfigModeEnum.QRCODE.type -> display.qrTipIconUrl ?: EMPTY_STRING
            else -> EMPTY_STRING
        }
    }

    /**
     * Returns the leadList of the first linkModes entry whose linkMode equals mode. The return
     * inside the forEach lambda exits the whole method, so later matching entries are ignored. For
     * example, entries with linkMode 1, 2 and 2 and a mode of 2 yield the list from the first
     * entry with linkMode 2. A missing bean, null linkModes or no match falls through to an
     * immutable empty list.
     */
    override fun getStepData(mode: Int): List<LinkModeStepBean> {
        ConfigConstant.getLevelThirdBean()?.linkModes?.forEach {
            if (it.linkMode == mode) {
                return it.leadList
            }
        }
        return Collections.emptyList()
    }

    /**
     * Checks display with an if rather than an elvis return. Its when-else uses return to leave
     * the method directly, which still yields the empty string for unknown modes.
     */
    override fun getVideoUrl(mode: Int): String {
        val display = ConfigConstant.getLevelThirdBean()?.display
        return if (display != null) {
            when (mode) {
                ConfigModeEnum.EZ.type -> {
                    display.ezVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.AP.type -> {
                    display.apVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.ZIGSUB.type -> {
                    display.zigsubVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.QC.type -> {
                    display.qcVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.NB.type -> {
                    display.nbVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.GPRS.type -> {
                    display.gprsVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.BT.type -> {
                    display.btVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.WN.type -> {
                    display.wcVideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.SUB433.type -> {
                    display.sub433VideoUrl ?: EMPTY_STRING
                }
                ConfigModeEnum.QRCODE.type -> {
                    display.qrVideoUrl ?: EMPTY_STRING
                }
                else -> return EMPTY_STRING
            }
        } else {
            EMPTY_STRING
        }
    }

    /**
     * A full reset is the default: the result is true when the bean is missing or isEnableLead is
     * false. Only with lead enabled does the result depend on steps. For example, with lead
     * enabled and two steps for the mode it returns false, and with zero steps it returns true.
     */
    override fun isUseFullReset(mode: Int): Boolean {
        val productInfo = ConfigConstant.getLevelThirdBean() ?: return true
        return if (productInfo.isEnableLead) {
            getStepData(mode).isEmpty()
        } else {
            true
        }
    }

    /**
     * True only when getStepData finds a non-empty list for the mode. With lead enabled this is
     * the opposite of isUseFullReset. With lead disabled and steps present, both methods return
     * true, so callers must decide which one wins.
     */
    override fun isHasStepReset(mode: Int): Boolean {
        val productInfo = ConfigConstant.getLevelThirdBean() ?: return false
        return getStepData(mode).isNotEmpty()
    }

    /**
     * Uses the same mode mapping again, reading the help URL fields.
     */
    override fun getOldH5Url(mode: Int): String {
        val display = ConfigConstant.getLevelThirdBean()?.display ?: return EMPTY_STRING
        return when (mode) {
            ConfigModeEnum.EZ.type -> display.ezHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.AP.type -> display.apHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.ZIGSUB.type -> display.zigsubHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.QC.type -> display.qcHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.NB.type -> display.nbHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.GPRS.type -> display.gprsHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.BT.type -> display.btHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.WN.type -> display.wcHelpUrl ?: EMPTY_STRING
            ConfigModeEnum.SUB433.type -> display.sub433HelpUrl ?: EMPTY_STRING
            ConfigModeEnum.QRCODE.type -> display.qrHelpUrl ?: EMPTY_STRING
            else -> EMPTY_STRING
        }
    }

    /**
     * EZ, AP, QC and WN prefer their tipConfirm text. TextUtils.isEmpty treats both null and an
     * empty string as missing, in which case the add-button text or an empty string is used. The
     * other modes use only the add-button text. For example, EZ with ezTipConfirm "Next" and
     * ezAddBtText "Add" returns "Next"; with ezTipConfirm null it returns "Add".
     */
    override fun getBtnText(mode: Int): String {
        val display = ConfigConstant.getLevelThirdBean()?.display ?: return EMPTY_STRING
        return when (mode) {
            ConfigModeEnum.EZ.type -> {
                (display.ezAddBtText ?: EMPTY_STRING).let {
                    if (!TextUtils.isEmpty(display.ezTipConfirm)) display.ezTipConfirm else it
                }
            }
            ConfigModeEnum.AP.type -> {
                (display.apAddBtText ?: EMPTY_STRING).let {
                    if (!TextUtils.isEmpty(display.apTipConfirm)) display.apTipConfirm else it
                }
            }
            ConfigModeEnum.ZIGSUB.type -> {
                display.zigsubAddBtText ?: EMPTY_STRING
            }
            ConfigModeEnum.QC.type -> {
                (display.qcAddBtText ?: EMPTY_STRING).let {
                    if (!TextUtils.isEmpty(display.qcTipConfirm)) display.qcTipConfirm else it
                }
            }
            ConfigModeEnum.NB.type -> {
                display.nbAddBtText ?: EMPTY_STRING
            }
            ConfigModeEnum.GPRS.type -> {
                display.gprsAddBtText ?: EMPTY_STRING
            }
            ConfigModeEnum.BT.type -> {
                display.btAddBtText ?: EMPTY_STRING
            }
            ConfigModeEnum.WN.type -> {
                (display.wcAddBtText ?: EMPTY_STRING).let {
                    if (!TextUtils.isEmpty(display.wcTipConfirm)) display.wcTipConfirm else it
                }
            }
            ConfigModeEnum.SUB433.type -> {
                display.sub433AddBtText ?: EMPTY_STRING
            }
            ConfigModeEnum.QRCODE.type -> {
                display.qrAddBtText ?: EMPTY_STRING
            }
            else -> {
                EMPTY_STRING
            }
        }
    }

    companion object {
        /**
         * Shared fallback returned for a missing bean, display, field or unknown mode.
         */
        const val EMPTY_STRING = ""
    }
}
