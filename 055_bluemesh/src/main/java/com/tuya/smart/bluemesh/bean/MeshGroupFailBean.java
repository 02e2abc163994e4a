package com.tuya.smart.bluemesh.bean;

import com.tuya.smart.panel.group.bean.UpdateGroupDeviceFailBean;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * A mesh device whose move into (fail type 0) or out of (fail type 1) a group failed.
 */
public class MeshGroupFailBean extends UpdateGroupDeviceFailBean {

    public MeshGroupFailBean(DeviceBean bean, int failType) {
        setDevName(bean.getName());
        setIconUrl(bean.getIconUrl());
        setFailType(failType);
    }

    public String getName() {
        return getDevName();
    }
}
