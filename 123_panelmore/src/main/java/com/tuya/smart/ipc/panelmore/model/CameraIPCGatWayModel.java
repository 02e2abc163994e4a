/*
 * Loads a gateway's sub-devices and removes a camera device, reporting each outcome to the UI
 * through the handler held by the base model. getIPCGetWay asks the home SDK gateway for its
 * sub-device list and posts the result. removeDevice resolves the device through an MQTT camera
 * manager, announces SelfRemove on the event bus, then issues the removal request. On success it
 * also tells the device service.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class CameraIPCGatWayModel extends BasePanelMoreModel implements ICameraIPCGateWayModel {

    /**
     * Reused across loads: cleared and refilled on each success and handed to the handler as the
     * message payload, so a receiver that keeps the reference sees the next load's contents.
     */
    private List<DeviceBean> subDeviceList=new ArrayList<>();
    private AbsDeviceService mAbsDeviceService;
    public CameraIPCGatWayModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        if (mAbsDeviceService == null){
            // Looked up once at construction and may stay null, which is why onSuccess checks it
            // before use.
            mAbsDeviceService  = (AbsDeviceService)MicroContext.getServiceManager().findServiceByInterface(AbsDeviceService.class.getName());
        }
    }

    @Override
    public void getIPCGetWay() {
        TuyaHomeSdk.newGatewayInstance(getDevId()).getSubDevList(new ITuyaDataCallback<List<DeviceBean>>() {
            @Override
            public void onSuccess(List<DeviceBean> devResps) {
                subDeviceList.clear();
                subDeviceList.addAll(devResps);
                mHandler.sendMessage(MessageUtil.getMessage(9000,0,subDeviceList));
            }

            @Override
            public void onError(String code, String error) {
                // Failure posts the same code 9000 but with 1 instead of 0 and no list, so the
                // receiver can tell the two outcomes apart.
                mHandler.sendMessage(MessageUtil.getMessage(9000,1));
            }
        });
    }

    @Override
    public void removeDevice(String devId) {
        MqttIPCCameraDeviceManager MQTTCamera = new MqttIPCCameraDeviceManager(devId,this);
        // No device means no event and no message: the call just returns.
        if (MQTTCamera.getTuyaDevice()==null)return;
        // Posted before the removal request and whatever its outcome.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());

        MQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                mHandler.sendEmptyMessage(1201);
            }

            @Override
            public void onSuccess() {
                mHandler.sendEmptyMessage(1200);
                // The device service hears of the removal only after success, and after message
                // 1200 has been queued.
                if (null != mAbsDeviceService) {
                    mAbsDeviceService.onDeviceRemoved(devId);
                }
            }
        });
    }

}
