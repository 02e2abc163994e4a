/*
 * Resolves a DeviceBean for a device id and derives a numeric SDK provider value from it.
 * getDeviceBean first tries the SDK's local data instance and, on a hit, calls back before it
 * returns. Only on a miss does it call queryDev, and then the callback runs whenever
 * ITuyaDataCallback fires. Callers therefore cannot assume the callback has run when getDeviceBean
 * returns.
 */
package com.tuya.smart.camera.base.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public final class DeviceInfoUtils {
    private static final String TAG = "DeviceInfoUtils";

    private DeviceInfoUtils() {
    }

    public interface GetDeviceBeanCallback {
        void success(DeviceBean deviceBean);

        void failed(String errMsg, String errCode);
    }

    public static void getDeviceBean(String devId, final GetDeviceBeanCallback callback) {
        // An empty id is only logged; the lookup and query still go ahead with it.
        if (TextUtils.isEmpty(devId)) {
            L.e(TAG, "devId is empty");
        }
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            TuyaHomeSdk.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
                @Override
                public void onSuccess(DeviceBean deviceBean) {
                    L.d(TAG, "getDeviceBean suc by queryDev");
                    // A null callback is allowed; the result is then dropped after logging.
                    if (callback != null) {
                        callback.success(deviceBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG, "getDeviceBean err, msg: " + errorMessage + ", code: " + errorCode);
                    if (callback != null) {
                        // onError receives the code first and the message second, and they are
                        // passed on in message-then-code order to match
                        // GetDeviceBeanCallback.failed.
                        callback.failed(errorMessage, errorCode);
                    }
                }
            });
        } else {
            L.d(TAG, "getDeviceBean suc by TuyaHomeSdk");
            if (callback != null) {
                callback.success(deviceBean);
            }
        }
    }

    /**
     * Returns 0 for a null bean and 3 whenever a mesh id is present, whatever the skills.
     * Otherwise it returns the value CameraConstant derives from the skills, turning 2 into 4 only
     * when the UI name is exactly singleHalfFisheyeCamera.
     */
    public static int getSDKProviderByDeviceBean(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return 0;
        }

        int sdkProvider;
        if (null != deviceBean.getMeshId()) {
            sdkProvider = 3;
        } else {
            sdkProvider = CameraConstant.getsdkProvider(deviceBean.getSkills());
            if (sdkProvider == 2) {
                if (!TextUtils.isEmpty(deviceBean.getUiName())) {
                    // 鱼眼特殊结构，进行区分是整体ipc还是只是鱼眼本身
                    if ("singleHalfFisheyeCamera".equals(deviceBean.getUiName())) {
                        sdkProvider = 4;
                    }
                }
            }
        }
        return sdkProvider;
    }
}
