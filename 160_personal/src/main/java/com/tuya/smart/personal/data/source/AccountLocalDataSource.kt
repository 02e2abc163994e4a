/*
 * Builds the account screen's menu groups from the signed-in user and the inherited timezone list.
 * The groups are a spacer with the avatar and nickname rows, the shared security group, and a
 * group with the temperature unit and timezone rows. getAccountMenuList defers to the base class,
 * which returns null, so these fixed groups are reached only through getDefaultMenuBeans.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.TemperatureUtils

class AccountLocalDataSource : BaseAccountDataSource() {
    /**
     * Returns whatever the base class returns, and the base implementation shown gives null.
     */
    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        return super.getAccountMenuList()
    }

    /**
     * The order of the adds is the display order: the header group first, then the security group,
     * then the unit and timezone group.
     */
    private fun getDefaultMenuBeans(): List<List<IMenuBean>> {
        val menus = ArrayList<List<IMenuBean>>()
        menus.add(headAndNickName())
        menus.add(accountAndSafety())
        menus.add(placeAndCelsius())
        return menus
    }

    private fun headAndNickName(): ArrayList<IMenuBean> {
        val menuBeans = ArrayList<IMenuBean>()
        // This spacer row has no title, and titleSize carries its height (16 here), the same field
        // the remote source fills from a config entry's height.
        val emptyMenu = IMenuBean()
        emptyMenu.tag = "empty"
        emptyMenu.titleSize = 16
        menuBeans.add(emptyMenu)
        val headMenu = IMenuBean()
        headMenu.click = "avatar"
        headMenu.tag = "avatar"
        headMenu.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
        menuBeans.add(headMenu)
        // When no user is signed in the nickname is an empty string, so the row then shows the
        // prompt to set one instead of a blank.
        var nicName: String? = nickName
        if (TextUtils.isEmpty(nicName)) {
            nicName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        }
        val nickname = IMenuBean(R.string.ty_add_share_nickname, nicName, "", "nick")
        nickname.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_nickname)
        menuBeans.add(nickname)
        return menuBeans
    }


    private fun placeAndCelsius(): ArrayList<IMenuBean> {
        val menuBean = ArrayList<IMenuBean>()
        var time: String? = ""
        var timezoneId = ""
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().getUser()!!.timezoneId
        }
        val temperatureMenuBean =
            IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "unit")
        temperatureMenuBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_temp)
        menuBean.add(temperatureMenuBean)
        // list holds whatever the base class's timezone request has delivered. Before that request
        // succeeds the list is empty, so nothing matches and the row falls back to the not-set
        // text.
        for (bean in list!!) {
            if (bean.timezoneId == timezoneId) {
                time = bean.display
                break
            }
        }
        var timezoneMenuBean : IMenuBean
        // An empty time also covers a matching entry whose display text is empty.
        if (TextUtils.isEmpty(time)) {
           timezoneMenuBean  = IMenuBean(
                R.string.ty_personalcenter_time_zone,
                TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set),
                "",
                "timeZone"
            )

            timezoneMenuBean.itemContentDesc =MicroContext.getApplication().getString(R.string.auto_test_center_timezone)

        } else {
            timezoneMenuBean = IMenuBean(R.string.ty_personalcenter_time_zone, time, "", "timeZone")
            timezoneMenuBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_timezone)
        }

        menuBean.add(timezoneMenuBean)
        return menuBean
    }
}
