/*
 * Defines the model contract for the no-disturb extra settings screen, with the message codes and
 * row tags that the model and presenter share.
 */
package com.tuya.smart.message.base.model.nodisturb

import com.tuya.smart.sdk.bean.push.PushType
import com.syteno.stencil.bean.MenuBean

interface INoDisturbMoreSettingModel {
    /**
     * 获取设置开关集合
     */
    fun getNoDisturbMoreSettingList(): List<MenuBean>

    /**
     * 根据类型设置消息状态
     */
    fun switchPushStatusByType(pushType: PushType, checked: Boolean)

    companion object {
        const val WHAT_ERROR = -100
        const val WHAT_REFRESH = 100

        const val TAG_NORMAL = "TAG_NORMAL"
        const val TAG_OTHER = "TAG_OTHER"
    }

}
