/*
 * Carries a Wi-Fi signal value to listeners without writing anything to the device. A caller
 * stores the latest value with updateCurValue. notifySuccess and notifyFail then post it, or an
 * error, as WIFI_SIGNAL events for the device's id. The methods that build dps, describe a range
 * or name a unit give empty, zero or null answers, or throw, so this operator only relays values.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp;

import com.tuya.smart.camera.devicecontrol.operate.IDpOperator;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

/**
 * 只有传输的功能
 */
public class TransferWifiSignal implements IDpOperator {


    /**
     * The id is this class's fully qualified name, not a numeric data point id like the
     * BaseDpOperator subclasses use.
     */
    public static final String ID = TransferWifiSignal.class.getName();

    private DeviceBean mDevBean;

    /**
     * Starts as an empty string, so getCurValue and notifySuccess carry "" rather than null until
     * updateCurValue stores something.
     */
    private Object mData = "";

    public TransferWifiSignal(DeviceBean deviceBean) {
        this.mDevBean = deviceBean;
    }

    @Override
    public void notifySuccess(int hashcode) {
        // Sends whatever updateCurValue last stored, with no sub-action; the hashcode passes
        // through so a listener can match the event to its request.
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, mData, hashcode);
    }

    @Override
    public void notifyFail(String errorCode, String errorMsg, int hashcode) {
        CameraEventSender.sendFailEvent(getDevId(), CameraNotifyModel.ACTION.WIFI_SIGNAL, CameraNotifyModel.SUB_ACTION.NONE, errorCode, errorMsg, hashcode);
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
        // Throws for every input, so callers must not ask this operator to build a dps string.
        throw new RuntimeException(new Throwable("not support this function."));
    }

    @Override
    public Map<String, Object> generateDpsByName(Object value) {
        return null;
    }

    @Override
    public String getName() {
        return "";
    }

    /**
     * Min, max and step are all zero, since a relayed signal value has no settable range.
     */
    @Override
    public int getMin() {
        return 0;
    }

    @Override
    public int getMax() {
        return 0;
    }

    @Override
    public int getStep() {
        return 0;
    }

    @Override
    public Object getCurValue() {
        return mData;
    }

    @Override
    public String getUnit() {
        return "";
    }

    @Override
    public void updateCurValue(Object curValue) {
        mData = curValue;
    }


}
