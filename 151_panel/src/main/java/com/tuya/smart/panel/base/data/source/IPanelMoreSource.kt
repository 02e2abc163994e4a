/*
 * Menu source contract; the repository calls setBaseData with device and panel details, then
 * getMenuList for the items.
 */
package com.tuya.smart.panel.base.data.source

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreSource {

    fun setBaseData(devId: String, panelName: String?, panelPosition: String?)

    fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?)

}
