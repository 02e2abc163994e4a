/*
 * Reports SD card capacity for a camera. On success it reads the current value of dp "109" and
 * expects three pipe-separated fields. A good value becomes a CameraSDInfoBean sent in an SDCARD /
 * REQUEST_STORAGE success event; anything else ends in a parse failure.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class DpSDStorage extends BaseDpOperator {

    public static final String CODE = "sd_storge";
    public static final String ID = "109";

    public DpSDStorage(CameraDeviceBean deviceBean) {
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

    @Override
    protected CameraNotifyModel.ACTION getNotifyAction() {
        return CameraNotifyModel.ACTION.SDCARD;
    }

    @Override
    protected CameraNotifyModel.SUB_ACTION getNotifySubAction() {
        return CameraNotifyModel.SUB_ACTION.REQUEST_STORAGE;
    }

    @Override
    public void notifySuccess(int hashCode) {
        // String.valueOf turns a null current value into "null". That splits into one field, so it
        // ends in the parse failure rather than an exception.
        parseSdcardStorage(hashCode, String.valueOf(getCurValue()));
    }

    private void parseSdcardStorage(int hashCode, String data) {
        // The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "100|20|" gives only two fields.
        String[] param = data.split("\\|");
        // Exactly three fields are required. For example, "30000|5000|25000" sets total, video and
        // free space in that order; any other count fails with code "11011".
        if (param.length != 3) {
            notifyFail("11011", "parse data error.", hashCode);
        } else {
            CameraSDInfoBean infoBean = new CameraSDInfoBean();
            infoBean.setTotalSpace(param[0]);
            infoBean.setVideoSpace(param[1]);
            infoBean.setFreeSpace(param[2]);
            // The status comes from a separate read of the SDK's stored dps for this device, keyed
            // by getID(), not from the parsed string.
            infoBean.setStatus((String) TuyaHomeSdk.getDataInstance().getDp(getDevId(), getID()));
            CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(), infoBean, hashCode);
        }
    }

}
