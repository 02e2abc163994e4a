/*
 * Picks one device to represent a group: the first non-null online device, otherwise the last
 * non-null device, or null when the list is null or empty.
 */
package com.tuya.sdk.panel.common.utils;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class CommonUtil {
    public static DeviceBean getOnlineDev(List<DeviceBean> devList) {
        DeviceBean onlineDev = null;
        if (devList != null && devList.size() > 0) {
            for (DeviceBean dev : devList) {
                if (dev != null) {
                    // Stored even when the device is offline, which makes the last non-null entry
                    // the fallback. Example: [offline A, null, offline B] returns B.
                    onlineDev = dev;
                    if (dev.getIsOnline()) {
                        return onlineDev;
                    }
                }
            }
        }
        return onlineDev;
    }
}
