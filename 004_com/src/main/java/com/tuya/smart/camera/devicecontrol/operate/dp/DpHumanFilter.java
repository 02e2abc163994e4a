/*
 * Binds dp id "170" and code "humanoid_filter" to the HUNAN_FILTER notify action, and reports its
 * current value straight from dpOperateBean.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpHumanFilter extends BaseDpOperator{
    public static final String ID = "170";
    public static final String CODE = "humanoid_filter";

    public DpHumanFilter(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    public String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    /**
     * Returns the stored dp value as is, without calling super.getCurValue(), so whatever the base
     * method would add is skipped.
     */
    @Override
    public Object getCurValue() {
        return dpOperateBean.getCurDpValue();
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.HUNAN_FILTER;
    }

}
