/*
 * Declares an abstract camera cloud service whose status query takes either a device id with a
 * callback or a device bean, while registered listeners receive the results described by
 * CameraCloudServiceListener.
 */
package com.tuya.smart.ipc.panel.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class AbsCameraCloudService extends MicroService {

    /**
     * Receives the queried device id together with whether its cloud service is open.
     */
    public static interface CloudServiceCallback {
        void callback(String devId, boolean isOpen);
    }

    public abstract String getEncryptKeyFromCache(String defId);

    public abstract void queryCloudServiceStatus(String devId , CloudServiceCallback callback);

    public abstract void queryCloudServiceStatus(DeviceBean devId);

    public abstract void getLastDayTimeRange(DeviceBean bean, int dpId);

    public abstract void registerCameraCloudServiceListener(CameraCloudServiceListener listener);

    public abstract void unregisterCameraCloudServiceListener(CameraCloudServiceListener listener);


}
