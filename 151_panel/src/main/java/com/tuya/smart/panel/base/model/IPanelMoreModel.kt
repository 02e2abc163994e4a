/*
 * Declares how panel menu items and base info lists are built, for a single device or for a group.
 */
package com.tuya.smart.panel.base.model

import com.tuya.smart.panel.base.bean.MenuBean
import com.tuya.smart.uispec.list.bean.IUIItemBean

interface IPanelMoreModel {

    fun getMenuList(devId: String, panelName: String?, panelPosition: String?): List<IUIItemBean>

    fun getBaseInfo(devId: String): ArrayList<MenuBean>

    fun getBaseInfo(groupId: Long): ArrayList<MenuBean>
}
