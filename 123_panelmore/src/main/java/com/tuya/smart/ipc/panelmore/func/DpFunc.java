/*
 * Base for camera settings backed by device data: it keeps the camera device manager it is given,
 * makes subclasses supply a description and a current value, and returns null from dynamicTypeName
 * unless overridden.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;

public abstract class DpFunc implements ICameraFunc {
    protected ITuyaMqttCameraDeviceManager mISyteNoCamera;

    public DpFunc(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        mISyteNoCamera = iSyteNoCamera;
    }

    abstract String getDescribe(Context context);

    abstract Object getCurrentValue();

    @Override
    public String dynamicTypeName() {
        return null;
    }
}
