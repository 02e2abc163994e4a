package com.tuya.smart.panel.base.api

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.ShareInfoBean
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean
import com.tuya.smart.panel.base.manager.PanelMoreUseCaseManager
import com.tuya.smart.uispec.list.bean.IUIItemBean

/**
 * Operations for the panel's more menu. Every callback parameter is nullable, so callers may pass
 * none.
 */
interface IPanelMoreUseCase {

    /**
     * get panel menu list
     */
    fun getMenuList(devId: String, panelName: String?, panelPosition: String?, callback: ITuyaResultCallback<List<IUIItemBean>>?)

    /**
     * get device share info
     */
    fun getShareDevFromInfo(devId: String, callback: ITuyaResultCallback<ShareInfoBean>?)

    /**
     * get group share info
     */
    fun getShareGroupFromInfo(groupId: Long, callback: ITuyaResultCallback<ShareInfoBean>?)

    /**
     * get migration device state
     */
    fun getMigrationDeviceState(devId: String, callback: ITuyaResultCallback<Map<String, Any>>?)

    /**
     * check device support share or not
     */
    fun checkShareSupport(devId: String, callback: ITuyaResultCallback<Int>?)

    /**
     * update switch state
     */
    fun updateSwitchState(devId: String, isOpen: Boolean, switchType: PanelMoreUseCaseManager.SwitchType, callback: ITuyaResultCallback<UpdateOffLineBean>?)

    /**
     * Called when the owner of this use case goes away.
     */
    fun onDestroy()

}
