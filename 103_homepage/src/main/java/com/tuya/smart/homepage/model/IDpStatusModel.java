/*
 * Status-code contract for sending data points to a group or a device by UI id; zero means success
 * and negative values name the failure.
 */
package com.tuya.smart.homepage.model;

import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface IDpStatusModel {

    int REQUEST_GROUP_SUCCESS = 0;

    int REQUEST_GROUP_FAIL_UNKNOWN = -1;

    int REQUEST_GROUP_FAIL_NONE_DEVICES = -2;


    /**
     * Device codes reuse the group values 0, -1 and -2, so a code is only meaningful alongside the
     * request that produced it.
     */
    int REQUEST_DEVICE_SUCCESS = 0;

    int REQUEST_DEVICE_FAIL_UNKNOWN = -1;

    int REQUEST_DEVICE_FAIL_ENV = -2;

    int requestDpGroupOperate(String mUIId, String dps);

    int requestDpOperate(String mUIId, String dps);

    IClientParseBean getDeviceParseBean(String mAUIId);

    GroupBean getOriginalData(String mUIId);


}
