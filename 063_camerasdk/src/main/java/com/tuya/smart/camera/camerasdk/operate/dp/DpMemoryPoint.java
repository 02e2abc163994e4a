/*
 * A BaseDpOperator for id "178" that reports as MEMORY_POINT with the MEMORY_POINT_OPERATE sub
 * action; values reach the base class without any mode mapping.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DpMemoryPoint extends BaseDpOperator{

    public static final String ID = "178";

    public DpMemoryPoint(DeviceBean deviceBean) {
        super(deviceBean );
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.MEMORY_POINT;
    }

    /**
     * Unlike the enum-backed memory point operators, this class has no foundDpValue step, so no
     * mode-object type check applies to its values.
     */
    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.MEMORY_POINT_OPERATE;
    }
}
