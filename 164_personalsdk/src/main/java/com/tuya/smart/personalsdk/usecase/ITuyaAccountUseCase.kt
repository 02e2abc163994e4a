/*
 * Declares account-page operations: the menu list, nickname change, avatar upload, and reading and
 * setting the temperature unit. Most of them report results through SDK callback types.
 */
package com.tuya.smart.personalsdk.usecase

import com.tuya.smart.android.network.http.pin.CertPinRefresher
import com.tuya.smart.android.user.api.IBooleanCallback
import com.tuya.smart.android.user.api.IReNickNameCallback
import com.tuya.smart.sdk.enums.TempUnitEnum
import com.syteno.stencil.bean.MenuBean
import java.io.File
import java.util.ArrayList

interface ITuyaAccountUseCase {
    fun getAccountMenuList(): ArrayList<MenuBean>?
    fun reNickName(nickName: String?, callback: IReNickNameCallback?)
    /**
     * Both the file and the callback may be null in this signature.
     */
    fun uploadUserAvatar(file: File?, callback: IBooleanCallback?)
    /**
     * The unit is read as a nullable String, while setTempUnit takes a TempUnitEnum.
     */
    fun getTempUnit(): String?
    fun setTempUnit(unit: TempUnitEnum?, callback: CertPinRefresher.IResultCallback?)
    fun executeMenuBean(menu: MenuBean?)
}
