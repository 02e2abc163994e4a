/*
 * Keeps the no-disturb push switches in local preferences and keeps them in step with the SDK push
 * service. On creation it fetches the marketing push status from the server. If that differs from
 * the stored value, it saves it and posts WHAT_REFRESH so the presenter rebuilds the list. A
 * toggle first compares the request with the stored value and returns early when nothing would
 * change. Otherwise it calls the SDK: on success it stores the value and posts WHAT_REFRESH, and
 * on failure it posts WHAT_ERROR with the code and message. The list itself is built only from
 * stored preferences, never from a network read.
 */
package com.tuya.smart.message.base.model.nodisturb

import android.content.Context

import com.tuya.smart.android.base.utils.PreferencesUtil
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.message.R
import com.tuya.smart.message.base.model.nodisturb.INoDisturbMoreSettingModel.Companion.WHAT_ERROR
import com.tuya.smart.message.base.model.nodisturb.INoDisturbMoreSettingModel.Companion.WHAT_REFRESH
import com.tuya.smart.personal.base.utils.MenuUtils
import com.tuya.smart.sdk.api.ITuyaDataCallback
import com.tuya.smart.sdk.bean.push.PushType
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.bean.MenuBean

class NoDisturbMoreSettingModel(ctx: Context, handler: SafeHandler) : BaseModel(ctx, handler),
    INoDisturbMoreSettingModel {

    init {

        TuyaHomeSdk.getPushInstance().getPushStatusByType(PushType.PUSH_MARKETING, object : ITuyaDataCallback<Boolean> {
            override fun onSuccess(result: Boolean?) {
                val local = PreferencesUtil.getBoolean("nodisturb_switch_other", true)
                // The stored default is true. With no saved value, a server value of false is
                // written and triggers a refresh, while a server value of true changes nothing.
                if (result != local) {
                    setChecked(PushType.PUSH_MARKETING, result!!)
                    resultSuccess(WHAT_REFRESH, null)
                }
            }

            // A failed fetch leaves the stored value and the list as they were.
            override fun onError(errorCode: String, errorMessage: String) {
            }
        })
    }

    override fun onDestroy() {
        TuyaHomeSdk.getPushInstance().onDestroy()
    }


    /**
     * Maps each push type to its preference key; a type outside these four writes nothing.
     */
    private fun setChecked(pushType: PushType, checked: Boolean) {
        when (pushType) {
            PushType.PUSH_ALARM -> PreferencesUtil.set("nodisturb_switch_alarm", checked)
            PushType.PUSH_FAMILY -> PreferencesUtil.set("nodisturb_switch_family", checked)
            PushType.PUSH_NOTIFY -> PreferencesUtil.set("nodisturb_switch_notify", checked)
            PushType.PUSH_MARKETING -> PreferencesUtil.set("nodisturb_switch_other", checked)
        }
    }

    override fun switchPushStatusByType(pushType: PushType, checked: Boolean) {
        // Every key defaults to true, so a first request to enable a type that was never saved
        // counts as already applied and sends nothing to the server.
        if (pushType == PushType.PUSH_ALARM && checked == PreferencesUtil.getBoolean("nodisturb_switch_alarm", true)) {
            return
        } else if (pushType == PushType.PUSH_FAMILY && checked == PreferencesUtil.getBoolean("nodisturb_switch_family", true)) {
            return
        } else if (pushType == PushType.PUSH_NOTIFY && checked == PreferencesUtil.getBoolean("nodisturb_switch_notify", true)) {
            return
        } else if (pushType == PushType.PUSH_MARKETING && checked == PreferencesUtil.getBoolean("nodisturb_switch_other", true)) {
            return
        }
        TuyaHomeSdk.getPushInstance().setPushStatusByType(pushType, checked, object : ITuyaDataCallback<Boolean> {

            override fun onSuccess(result: Boolean?) {
                // The preference is written only after the server accepts the change, so a failed
                // call leaves the stored state and the shown switch unchanged.
                setChecked(pushType, checked)
                resultSuccess(WHAT_REFRESH, null)
            }

            override fun onError(errorCode: String, errorMessage: String) {
                resultError(WHAT_ERROR, errorCode, errorMessage)
            }
        })
    }

    /**
     * Builds one group holding two rows. Each row's switchMode is picked from its stored boolean,
     * and each row's tag lets the presenter route toggles.
     */
    override fun getNoDisturbMoreSettingList(): List<MenuBean> {
        val menuBeans = ArrayList<List<IMenuBean>>()
        val isNormal = PreferencesUtil.getBoolean("nodisturb_switch_noraml", true)

            val isOther = PreferencesUtil.getBoolean("nodisturb_switch_other", true)



        var i = 0
        val list: MutableList<IMenuBean> = ArrayList<IMenuBean>()

        val menuNoraml = IMenuBean()
        menuNoraml.tag = INoDisturbMoreSettingModel.TAG_NORMAL
        menuNoraml.title = MicroContext.getApplication().getString(R.string.ty_message_more_normal_push)
        if (isNormal) {
            menuNoraml.switchMode = 17
        } else {
            menuNoraml.switchMode = 18
        }
        menuNoraml.target = ""
        list.add(menuNoraml)

        val menuOther = IMenuBean()
        menuOther.tag = INoDisturbMoreSettingModel.TAG_OTHER
        menuOther.title = MicroContext.getApplication().getString(R.string.ty_message_more_other_push)
        if (isOther) {
            menuOther.switchMode = 1
        } else {
            menuOther.switchMode = 2
        }
        menuOther.target = ""
        list.add(menuOther)


        menuBeans.add(list)

        // MenuUtils turns the single nested group into the MenuBean list returned to the
        // presenter.
        return MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans)
    }


}
