/*
 * Shared base for the panel-more settings models. It extends the MQTT camera model and, at
 * construction, fetches the OTA manager for the device id, printing and swallowing any exception
 * so the field can stay null. onDestroy releases that manager before the superclass teardown, and
 * both connection queries answer false unless a subclass overrides them.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.model.BaseMqttModel;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;

public abstract class BasePanelMoreModel extends BaseMqttModel implements IPanelMoreModel, CameraNotifyEvent {
    protected IIPCOTAManager mIPCOTAManager;

    public BasePanelMoreModel(Context context, String id, SafeHandler handler) {
        super(context, id, handler);
        try {
            mIPCOTAManager = IPCOTAManager.getInstance(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isConnect() {
        return false;
    }

    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Null when getInstance threw in the constructor, so the check keeps teardown going.
        if (null != mIPCOTAManager) {
            mIPCOTAManager.onDestroy();
        }
        super.onDestroy();
    }

}
