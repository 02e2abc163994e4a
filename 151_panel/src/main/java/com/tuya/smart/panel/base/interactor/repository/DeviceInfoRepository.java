package com.tuya.smart.panel.base.interactor.repository;

import java.io.File;

public interface DeviceInfoRepository {
    /**
     * Uploads a picture as the device's icon (keeping its name); success carries the new icon's url.
     */
    void uploadDeviceImg(String devId, String devName, File img, UploadDeviceImgCallback callback);

    interface UploadDeviceImgCallback {
        void onUploadSuccess(String newIcon);

        void onUploadFailure();
    }
}
