/*
 * Contract for loading a panel's menu items; results arrive through the nullable callback instead
 * of a return value.
 */
package com.tuya.smart.panel.base.data

import android.content.Context

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreRepository {

    fun getMenuList(ctx: Context, devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?)

}
