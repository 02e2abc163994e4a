/*
 * Treats SIG mesh devices as online through getIsOnline and all other devices through
 * isCloudOnline; a null device counts as offline.
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.sdk.bean.DeviceBean;

public class MeshDeviceStatusUtil {

    public static boolean isMeshDevWifiOnline(DeviceBean devBean){
        if (devBean!=null){
            if (devBean.isSigMesh()){
                return devBean.getIsOnline();
            } else {
               return devBean.isCloudOnline();
            }
        } else {
            return false;
        }
    }

}
