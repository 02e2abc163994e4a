/*
 * Declares settings-page operations: the menu, cache size and clearing, logout, and a user-info
 * refresh. Logout and the refresh report their results through callbacks.
 */
package com.tuya.smart.personalsdk.usecase

import com.tuya.smart.android.user.api.ILogoutCallback
import com.tuya.smart.sdk.api.IResultCallback
import com.syteno.stencil.bean.MenuBean
import java.util.ArrayList

interface ITuyaSettingUseCase {

    fun getSettingMenuLit(): ArrayList<MenuBean>?
    fun executeMenuBean(menu: MenuBean?)
    /**
     * The cache size is returned as a nullable String, not a number.
     */
    fun getCacheSize(): String?
    fun clearCache()
    fun exitLogin(listener: ILogoutCallback?)
    fun updateUserInfo(callback: IResultCallback?)
}
