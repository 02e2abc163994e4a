/*
 * Exposes dp "154" / "doorbell_pic" with the DOOR_BELL_PICTURE action, and turns the base class's
 * current value into text before returning it.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

public class DpDoorBellPicture extends BaseDpOperator {
    public static final String ID = "154";
    public static final String CODE = "doorbell_pic";

    public DpDoorBellPicture(CameraDeviceBean deviceBean) {
        super(deviceBean);
    }

    @Override
    protected String getDpId() {
        return ID;
    }

    @Override
    protected String getDpCode() {
        return CODE;
    }

    @Override
    public Object getCurValue() {
        // A null base value maps to an empty string, so every path returns a String.
        Object ret = super.getCurValue();
        if (ret == null) {
            return "";
        }

        // The value's string form goes through HexUtil.hexStringToBytes; non-null bytes become a
        // String in the platform default charset, and a null result falls back to an empty string.
        byte[] bytes = HexUtil.hexStringToBytes(String.valueOf(ret));
        if (null != bytes) {
            return new String(bytes);
        }

        return "";
    }

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.DOOR_BELL_PICTURE;
    }

}
