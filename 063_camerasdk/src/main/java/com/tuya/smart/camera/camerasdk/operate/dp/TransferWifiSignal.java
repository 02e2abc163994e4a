/*
 * Holds the latest Wi-Fi signal reading for one device and reports it through CameraEventSender as
 * WIFI_SIGNAL events. It is read only: values arrive through updateCurValue, and generateDps
 * builds no commands.
 */
package com.tuya.smart.camera.camerasdk.operate.dp;

import com.tuya.smart.camera.camerasdk.event.model.CameraNotifyModel;
import com.tuya.smart.camera.camerasdk.util.CameraEventSender;
import com.tuya.smart.sdk.bean.DeviceBean;

public class TransferWifiSignal implements IDpOperator {
    public static final String ID = TransferWifiSignal.class.getName();
    private DeviceBean mDevBean;
    /**
     * Starts as an empty string, so getCurValue and notifySuccess hand out "" until updateCurValue
     * has run.
     */
    private Object mData = "";

    public TransferWifiSignal(DeviceBean devBean) {
        this.mDevBean = devBean;
    }

    @Override
    public void notifySuccess() {
        // Sends whatever mData holds at call time, so updateCurValue must come first for the event
        // to carry a new reading.
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, mData);
    }

    @Override
    public void notifyFail(String errorCode, String errorMsg) {
        CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, errorCode, errorMsg);
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public String getID() {
        return ID;
    }

    @Override
    public String getDevId() {
        return mDevBean.getDevId();
    }

    @Override
    public String generateDps(Object value) {
        // Always throws a RuntimeException wrapping a Throwable, so callers must not ask this
        // operator for dps.
        throw new RuntimeException(new Throwable("not support this function."));
    }


    @Override
    public int getMin() {
        // Min and max are both 0, since this reading has no settable range.
        return 0;
    }

    @Override
    public int getMax() {
        return 0;
    }


    @Override
    public Object getCurValue() {
        return mData;
    }

    @Override
    public void updateCurValue(Object curValue) {
        this.mData = curValue;

    }
}
