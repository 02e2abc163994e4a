/*
 * Classifies a "more" page from a group id or device id, using the SDK's cached group and device
 * beans. It declares type constants 0 to 4, but it returns the literal codes 7, 4, 6 and 8 for
 * old-mesh cases and -1 for everything else. The -1 cases include ordinary groups, ordinary
 * devices and missing beans.
 */
package com.tuya.smart.panel.base.utils;

import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * 判定panelmore页面的类型
 */
public class PanelMoreTypeUtils {
    public static final int UNKNOWN_PANEL = 0; //异常情况
    public static final int MESH_SMART_PANEL = 1; //旧mesh设备
    public static final int MESH_GROUP_PANEL = 2; //旧mesh组
    public static final int GROUP_PANEL = 3; //普通组
    public static final int SMART_PANEL = 4; //普通设备


    public static int getPanelMoreType(String mDeviceID, long mGroupID) {
        int mType = UNKNOWN_PANEL;
        // A positive group id takes this branch even when a device id is also given. A group
        // counts as mesh only with a non-empty mesh id and type 1.
        if (mGroupID > 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupID);
            mType = groupBean != null && !TextUtils.isEmpty(groupBean.getMeshId())
                    && groupBean.getType() == 1 ? MESH_GROUP_PANEL : GROUP_PANEL;
            // groupBean is non-null here because MESH_GROUP_PANEL requires it. Shared mesh groups
            // fall through to -1.
            if(MESH_GROUP_PANEL == mType && !groupBean.isShare()){
                return 7; //旧组个人
            }
        } else {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceID);
            // An old-mesh device needs an existing bean with isBleMesh. Shared ones give 4,
            // group-capable ones 6, and the rest 8.
            mType = deviceBean != null && deviceBean.isBleMesh() ? MESH_SMART_PANEL : SMART_PANEL;
            if(MESH_SMART_PANEL == mType){
                if (deviceBean.getIsShare()) {
                    return 4;//旧ble设备共享
                }else if(deviceBean.isSupportGroup()){
                    return 6;//支持group的ble个人设备
                }else{
                    return 8;//旧设备个人
                }

            }
        }
        return -1;
    }

}
