/*
 * Builds the "more" menu for a panel from local device or group data and hands the result to the
 * callback given to getMenuList. getMenuList stores the callback and runs loadLocalConfig.
 * loadLocalConfig picks either a group path or a device path, fills one list of IMenuBean through
 * the collect* and get* helpers, and passes that list to handleDataList. callbackData forwards
 * finished items to the stored callback, so getMenuList must set it before any data is delivered.
 * The device id, panel name and admin flag come from the base class.
 */
package com.tuya.smart.panel.base.data.source

import android.content.Context

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.panel.base.bean.IMenuBean
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import com.tuya.smart.uispec.list.bean.IUIItemBean

open class PanelMoreLocalSource : BasePanelMoreSource {
    private var  TAG = "PanelMoreLocalSource"
    /**
     * Set by getMenuList and read by callbackData; if it is null, results are dropped without
     * error because of the safe call.
     */
    protected var callback: ITuyaResultCallback<List<IUIItemBean>>? = null

    constructor(ctx: Context) : super(ctx)

    /**
     * 加载本地配置。如果是设备则走设备逻辑，如果是群组走群组逻辑
     */
    open fun loadLocalConfig() {
        // A fresh list is made for each load, so repeated loads do not add up old entries.
        val mMenuBeanList = ArrayList<IMenuBean>()
        val mGroupBean = getGroupInfo(mDevId)
        val mDeviceBean = getDeviceInfo(mDevId)
        // The group lookup wins: if mDevId resolves to a group, the device path is skipped even
        // when a device is also found. If neither resolves, only the error is logged and an empty
        // list still goes to handleDataList.
        if (mGroupBean == null) {
            if (mDeviceBean != null) {
                collectDeviceMenu(mMenuBeanList, mDeviceBean, mPanelName)
            } else {
                L.e(TAG, "devicebean is null")
            }
        } else {
            collectGroupMenu(mMenuBeanList, mGroupBean, mPanelName)
        }
        handleDataList(mMenuBeanList)
    }


    /**
     * 处理群组数据
     * @param menuBeanList
     * @param mGroupBean
     * @param panelName
     */
    open fun collectGroupMenu(menuBeanList: ArrayList<IMenuBean>, mGroupBean: GroupBean , panelName: String?) {
        // Shared groups get only the share entries and no device, so getDevSync is handed null.
        // Owned groups get base info and group items instead. Both paths end with the same
        // other-section, spacer and remove entries.
        if (mGroupBean.isShare) {
            getShareMenu(menuBeanList, null, panelName)
        } else {
            getBaseInfo(menuBeanList, mGroupBean.getIconUrl(), mGroupBean.getName())
            getGroupItem(menuBeanList, mGroupBean)
        }
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        getEmptyArea(menuBeanList,40,PanelMoreConfigTag.TYPE_EMPTY)
        getRemoveItem(menuBeanList,mGroupBean,PanelMoreConfigTag.TYPE_REMOVE)
    }


    /**
     * 处理设备数据
     * @param menuBeanList
     * @param mDeviceBean
     * @param panelName
     */
    open fun collectDeviceMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: DeviceBean, panelName: String?) {
        val isShare = mDeviceBean.isShare
        // Shared devices get only the share entries. Owned devices get base info plus the sync,
        // admin, other, third-party, offline, migration, network-info and control entries, added
        // in this order. Both branches then append the same trailing other-section, spacer and
        // remove entries.
        if (isShare) {
            getShareMenu(menuBeanList, mDeviceBean, panelName)
        } else {
            getBaseInfo(menuBeanList, mDeviceBean.getIconUrl(), mDeviceBean.getName())
            getMultiControlInfo(menuBeanList, mDeviceBean)
            getAdminDeviceInfo(menuBeanList, mDeviceBean)
            getOtherDeviceInfo(menuBeanList, mDeviceBean)
            getSupportThirdControlList(menuBeanList,mDevId,PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)
            getOfflineSupport(menuBeanList,mDevId,PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
            isSupportMigration(menuBeanList,PanelMoreConfigTag.TYPE_GATEWAY_MIGRATION)
            isSupportDeviceInfo(menuBeanList, mDeviceBean, PanelMoreConfigTag.TYPE_DEVICE_NET_INFO)
            isShowControl(menuBeanList,mDeviceBean)
        }
        getSectionOther(menuBeanList, PanelMoreConfigTag.TYPE_SUBTITLE_OTHER)
        getEmptyArea(menuBeanList,40,PanelMoreConfigTag.TYPE_EMPTY)
        getRemoveItem(menuBeanList,mDeviceBean,PanelMoreConfigTag.TYPE_REMOVE)
    }

    /**
     * 拼接分享数据
     * @param menuBeanList
     * @param mDeviceBean
     * @param devFrom
     */
    open fun getShareMenu(menuBeanList: ArrayList<IMenuBean>, mDeviceBean: DeviceBean? , devFrom: String?) {
        // devFrom receives the panel name passed down from the collect methods. Third-party
        // control and offline reminder take mDevId instead of the bean, which is null for shared
        // groups.
        getDevFrom(menuBeanList, devFrom, true,PanelMoreConfigTag.TYPE_SHARE_DEVICE_FROM)
        getDevSync(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        getSupportThirdControlList(menuBeanList,mDevId,PanelMoreConfigTag.TYPE_DEVICE_THIRD_CONTROL)
        getOfflineSupport(menuBeanList,mDevId,PanelMoreConfigTag.TYPE_DEVICE_OFFLINE_REMIND)
    }

    /**
     * 占退出设备之前的数据
     * @param menuBeanList
     * @param mDeviceBean
     */
    open fun getMultiControlInfo(menuBeanList:MutableList<IMenuBean>, mDeviceBean: DeviceBean) {
        getDevSync(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_SYNC_CONTROL)
        // Sync control is added for every caller; multi-control and linkage need admin rights.
        if(!isAdmin)return
        getMultiControl(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_MULTI_CONTROL)
        getDevLink(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_LINK)
    }

    /**
     *  admin的特属数据
     * @param menuBeanList
     * @param mDeviceBean
     */
    open fun getAdminDeviceInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean) {
        // Share, OTA and group creation are admin-only; non-admins get none of the three.
        if (!isAdmin) return
        getDevShare(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_SHARE)
        getOTA(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_OTA)
        getCreateGroup(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_CREATE_GROUP)
    }

    /**
     * 是否显示控制台
     * @param menuBeanList
     * @param mDeviceBean
     */
    open fun isShowControl(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean) {
        // Control display is left out whenever isSharedDevice reports the device as shared.
        if(isSharedDevice(mDeviceBean))return
        getControlShow(menuBeanList,mDeviceBean,PanelMoreConfigTag.TYPE_SHOW_CONTROL)
    }

    /**
     * 其他拼装的内容
     * @param menuBeanList
     * @param mDeviceBean
     */
    open fun getOtherDeviceInfo(menuBeanList: MutableList<IMenuBean>, mDeviceBean: DeviceBean) {
        getDevInfo(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_INFO)
        getSceneSupport(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_SCENE_AUTO)
        getFeedBack(menuBeanList,PanelMoreConfigTag.TYPE_FEEDBACK)
        addToDeskTop(menuBeanList,mDevId,PanelMoreConfigTag.TYPE_ADD_TO_DESKTOP)
        getNetworkCheck(menuBeanList, mDeviceBean,PanelMoreConfigTag.TYPE_DEVICE_NETWORK_CHECK)
    }

    /**
     * 群组的拼接数据
     * @param menuBeanList
     * @param groupBean
     */
    open fun getGroupItem(menuBeanList: MutableList<IMenuBean>, groupBean: GroupBean) {
        getGroupDeviceManage(menuBeanList,groupBean,PanelMoreConfigTag.TYPE_GROUP_MANAGE_DEVICE)
        getGroupShare(menuBeanList,groupBean,PanelMoreConfigTag.TYPE_GROUP_SHARE)
        getGroupSceneAuto(menuBeanList,PanelMoreConfigTag.TYPE_GROUP_SCENE_AUTO)
    }

    override fun callbackData(data: List<IUIItemBean>) {
        // Forwards finished items to the callback stored by getMenuList; nothing happens if it is
        // null.
        callback?.onSuccess(data)
    }

    override fun getMenuList(callback: ITuyaResultCallback<List<IUIItemBean>>?) {
        // The callback must be stored before loading, since callbackData reads this field.
        this.callback = callback
        loadLocalConfig()
    }

}
