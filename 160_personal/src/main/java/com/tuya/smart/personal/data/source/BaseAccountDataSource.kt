/*
 * Supplies the shared building blocks for the account menu: one-row groups for the avatar,
 * nickname, account security, temperature unit and timezone, read from the current user and app
 * resources. Creating any instance starts a timezone request, and a successful result replaces
 * list. accountAndPlace matches the user's timezone id against that list, so until the request
 * succeeds the timezone row shows the not-set text. Subclasses choose which groups to use and in
 * what order.
 */
package com.tuya.smart.personal.data.source

import android.text.TextUtils
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.android.user.bean.User
import com.tuya.smart.api.MicroContext
import com.tuya.smart.home.sdk.TuyaHomeSdk
import com.tuya.smart.personal.R
import com.tuya.smart.personal.base.bean.TimezoneeBean
import com.tuya.smart.personal.base.business.TimeZoneBusiness
import com.tuya.smart.sdk.TuyaSdk
import com.syteno.stencil.bean.IMenuBean
import com.syteno.stencil.utils.TemperatureUtils

open class BaseAccountDataSource : IAccountDataSource {
    private val mTimeZoneBusiness: TimeZoneBusiness = TimeZoneBusiness()
    /**
     * Starts as an empty list, not null, so lookups made before the request returns find no match
     * instead of failing. The shown code only ever assigns non-null lists.
     */
    var list: List<TimezoneeBean>? = ArrayList<TimezoneeBean>()

    /**
     * The request is sent once per instance, during construction.
     */
    init {
        mTimeZoneBusiness.requestTimeZone(object:Business.ResultListener<ArrayList<TimezoneeBean>>{
            override fun onFailure(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<TimezoneeBean>?,
                apiName: String?
            ) {
                // a failed request keeps the current list
            }
            override fun onSuccess(
                bizResponse: BusinessResponse?,
                bizResult: ArrayList<TimezoneeBean>?,
                apiName: String?
            ) {
                // A null success result is stored as an empty list, which keeps list non-null.
                list = bizResult ?: ArrayList<TimezoneeBean>()
            }
        })
    }

    /**
     * The base supplies no menu, and null signals that to callers.
     */
    override fun getAccountMenuList(): List<List<IMenuBean>>? {
        return null
    }

    /**
     * The avatar row carries a click value and a tag of "avatar" but no title. Despite the
     * nullable return type, this always returns a one-item list.
     */
    fun getHeadMenu(): ArrayList<IMenuBean>? {
        val menuBeans = ArrayList<IMenuBean>()
        val headMenu = IMenuBean()
        headMenu.click = "avatar"
        headMenu.tag = "avatar"
        headMenu.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_user_info)
        menuBeans.add(headMenu)
        return menuBeans
    }

    fun nickNameAndPhone(): ArrayList<IMenuBean>? {
        val menuBean = ArrayList<IMenuBean>()
        // Falls back to the set-nickname prompt when the user has no nickname or no user is signed
        // in.
        var nicName: String? = nickName
        if (TextUtils.isEmpty(nicName)) {
            nicName = MicroContext.getApplication().getString(R.string.click_set_neekname)
        }
        val nickname = IMenuBean(R.string.ty_add_share_nickname, nicName, "", "nick")
        nickname.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_nickname))
        menuBean.add(nickname)
        return menuBean
    }

    /**
     * This is the empty string when no user is signed in, and otherwise the user's own nickname.
     */
    val nickName: String?
        get() {
            var nickname: String? = ""
            val user: User? = TuyaHomeSdk.getUserInstance().getUser()
            if (null != user) {
                nickname = user.nickName
            }
            return nickname
        }

    fun accountAndSafety(): ArrayList<IMenuBean> {
        val menuBean = ArrayList<IMenuBean>()
        // The tag is set to security after construction, which matches the type key the remote
        // config uses for this group.
        val accountBean = IMenuBean(
            MicroContext.getApplication().getString(R.string.account_security), "",
            "1", "account_and_safety"
        )
        accountBean.tag = "security"
        accountBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_account)
        menuBean.add(accountBean)
        return menuBean
    }

    fun accountAndCelsius(): ArrayList<IMenuBean>? {
        val menuBean = ArrayList<IMenuBean>()
        val temperatureMenuBean =
            IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", "unit")
        temperatureMenuBean.itemContentDesc = MicroContext.getApplication().getString(R.string.auto_test_center_temp)
        menuBean.add(temperatureMenuBean)
        return menuBean
    }

    fun accountAndPlace(): ArrayList<IMenuBean>? {
        val menuBean = ArrayList<IMenuBean>()
        var time: String? = ""
        var timeTmp = ""
        var timezoneId = ""
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezoneId = TuyaHomeSdk.getUserInstance().getUser()!!.timezoneId
        }
        // The first entry whose timezoneId equals the user's wins. With no user signed in, the id
        // searched for is the empty string.
        for (bean in list!!) {
            if (bean.timezoneId == timezoneId) {
                timeTmp = bean.display
                break
            }
        }
        time = timeTmp

        var timezoneMenuBean : IMenuBean

        // An empty display text and a missing match both show the not-set text instead.
        if (TextUtils.isEmpty(time)) {
             timezoneMenuBean = IMenuBean(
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
