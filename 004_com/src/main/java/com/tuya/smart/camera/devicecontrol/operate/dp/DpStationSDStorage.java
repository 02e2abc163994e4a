/*
 * Station counterpart of DpSDStorage. On success it splits the current value of dp "103" into
 * total, video and free space and sends a STATION_SD_STORAGE success event with a
 * CameraSDInfoBean, or fails with code "11011".
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.bean.CameraSDInfoBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

//云台版 sd卡总容量等
public class DpStationSDStorage extends BaseDpOperator {

    public static final String CODE = "storage_capacity";
    public static final String ID = "103";

    public DpStationSDStorage(CameraDeviceBean deviceBean) {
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
        return CameraNotifyModel.ACTION.STATION_SD_STORAGE;
    }

    @Override
    public void notifySuccess(int hashCode) {
        // A null current value becomes the string "null", which is a single field, so it ends in
        // the parse failure.
        parseSdcardStorage(String.valueOf(getCurValue()), hashCode);
    }

    private void parseSdcardStorage(String data, int hashCode) {
        // split takes a regex, hence the escaped pipe. Trailing empty fields vanish, so "64|8|"
        // counts as two fields.
        String[] param = data.split("\\|");
        // For example, "64000|12000|52000" sets total 64000, video 12000 and free 52000; any field
        // count other than three fails.
        if (param.length != 3) {
            notifyFail("11011", "parse data error.", hashCode);
        } else {
            CameraSDInfoBean infoBean = new CameraSDInfoBean();
            infoBean.setTotalSpace(param[0]);
            infoBean.setVideoSpace(param[1]);
            infoBean.setFreeSpace(param[2]);
            // The status field is read separately from the SDK's stored dps for this device, keyed
            // by getID().
            infoBean.setStatus((String) TuyaHomeSdk.getDataInstance().getDp(getDevId(), getID()));
            // No sub-action is overridden in this class, so the event uses the base default.
            CameraEventSender.sendSuccessEvent(getDevId(), getNotifyAction(), getNotifySubAction(), infoBean, hashCode);
        }
    }

}
