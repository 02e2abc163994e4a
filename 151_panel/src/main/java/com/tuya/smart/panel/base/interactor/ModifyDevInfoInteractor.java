/*
 * Declares device icon operations: uploading a new image, asking whether the device shows the
 * default icon, and resetting it, each answering through a callback.
 */
package com.tuya.smart.panel.base.interactor;

import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public interface ModifyDevInfoInteractor {

    interface ModifyDeviceImgCallback {
        void onModifyDeviceImgSuccess(String url);

        void onModifyDeviceImgFailure();
    }

    void modifyDeviceImg(String deviceId, String deviceName, File file, ModifyDeviceImgCallback modifyDeviceImgCallback);

    void isDefaultIcon(String deviceId, ITuyaDataCallback<Boolean> callback);

    void resetDefaultIcon(String deviceId, ITuyaDataCallback<String> callback);
}
