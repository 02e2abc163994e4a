/*
 * Declares the about-page use case: building its menu, running menu entries, update checks, log
 * upload and opening the app market.
 */
package com.tuya.smart.personalsdk.usecase

import android.content.Context
import com.tuya.smart.personalsdk.callback.IUpdateCallBack
import com.syteno.stencil.bean.MenuBean
import java.util.ArrayList

interface ITuyaAboutUseCase {
    /**
     * The caller passes in the three Boolean flags, and the list returned may be null.
     */
    fun getAboutMenuLit(context: Context,isFaq: Boolean, isPrivateNeed:Boolean,isSupportService:Boolean): ArrayList<MenuBean>?

    fun executeMenuBean(menu: MenuBean?)
    /**
     * The update result arrives later through IUpdateCallBack.onResult, not as a return value.
     */
    fun checkUpdate(updateCallback: IUpdateCallBack)
    fun doUploadLog()
    fun goToMarket(context: Context): Boolean
    fun destroyUpdate()
}
