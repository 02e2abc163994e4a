/*
 * Declares safety-page operations: the menu list, menu execution, mDoubleLoginSetting and a region
 * lookup by country code.
 */
package com.tuya.smart.personalsdk.usecase

import com.tuya.smart.android.network.Business
import com.tuya.smart.android.user.api.IGetRegionCallback
import com.syteno.stencil.bean.MenuBean
import java.util.ArrayList

interface ITuyaSafetyUseCase {
    fun getSafeMenuLit(): ArrayList<MenuBean>?
    fun executeMenuBean(menu: MenuBean)
    /**
     * mfaOn is a nullable Int, and the result comes back through a Boolean ResultListener.
     */
    fun mDoubleLoginSetting(listener: Business.ResultListener<Boolean?>?, mfaOn: Int?)
    fun getRegionListWithCountryCode(countryCode: String?, callback: IGetRegionCallback?)
}
