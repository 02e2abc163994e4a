/*
 * Binds id "170" to the HUNAN_FILTER notify action on top of BaseDpOperator and exposes the
 * current value straight from the inherited dpOperateBean.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpHumanFilter extends BaseDpOperator {
    public static final String ID = "170";

    public DpHumanFilter(DeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    public Object getCurValue() {
        // Returns the bean's stored value as is, with no mapping to a mode type.
        return dpOperateBean.getCurDpValue();
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.HUNAN_FILTER;
    }
}
