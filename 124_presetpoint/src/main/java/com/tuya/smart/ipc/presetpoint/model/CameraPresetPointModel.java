/*
 * Reads the device's preset point list through the MQTT camera inherited from BaseMqttModel.
 * isConnect and isInitCamera always return false, and this model opens no video session.
 */
package com.tuya.smart.ipc.presetpoint.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.ipc.presetpoint.contract.CameraPresetPointContract;

import java.util.List;

public class CameraPresetPointModel extends BaseMqttModel implements CameraPresetPointContract.ICameraPresetPointModel {

    public CameraPresetPointModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public List<String> getPresetSetPoints() {
        if (null != mMQTTCamera) {
            return mMQTTCamera.getPresetSetPoints();
        }
        // Without an MQTT camera the result is null; CameraPresetPointAdapter.updateData ignores a
        // null list and keeps its current rows.
        return null;
    }
}
