/*
 * Binds GPRS and NB-IoT devices to a home and reports the resulting device id. Each bind sends a
 * server request through the shared ConfigBusiness. On success it looks the device up through the
 * home SDK's data instance and passes that device's id to the caller's IDataCallBack. Server
 * failures forward the error code and message from the response, and a null payload becomes a
 * local error. Because both binds use the same ConfigBusiness, onDestroy belongs after the last
 * bind has finished.
 */
package com.tuya.smart.deviceconfig.data.model;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.activator.core.usecase.bean.CommonDeviceBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.IDeviceBindModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 完成设备的绑定
 */
public class DeviceBindModel implements IDeviceBindModel {
    /**
     * Created once per model in the constructor and reused by both binds.
     */
    private ConfigBusiness mBusiness;

    public DeviceBindModel() {
        mBusiness = new ConfigBusiness();
    }

    @Override
    public void bindGprsDevice(long homeId, String uuid, String timeZone, final IDataCallBack callBack) {
        // The uuid is passed as both of the first two id arguments of deviceBind.
        mBusiness.deviceBind(homeId, uuid, uuid, timeZone, new Business.ResultListener<CommonDeviceBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, CommonDeviceBean commonDeviceBean, String s) {
                // A success with no device body is reported as error code "110110" with message
                // "data is null", so callers handle it through the error path.
                if (commonDeviceBean == null) {
                    callBack.onError("110110", "data is null");
                    return;
                }
                // Second step: only the dev id from the bind result is used, to fetch the full
                // device, and the id reported comes from that lookup.
                TuyaHomeSdk.getDataInstance().queryDev(commonDeviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        callBack.onSuccess(deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callBack.onError(errorCode, errorMsg);
                    }
                });
            }

        });
    }

    @Override
    public void bindNbiotDevice(long homeId, String token, String timeZone, final IDataCallBack callBack) {
        ConfigBusiness configBusiness = mBusiness;
        // The shared ConfigBusiness field is used, so onDestroy releases it.
        configBusiness.startNBConfig(token, homeId, timeZone, new Business.ResultListener<DeviceBean>() {

            @Override
            public void onFailure(BusinessResponse businessResponse, DeviceBean deviceBean, String s) {
                callBack.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, DeviceBean deviceBean, String s) {
                // Same null check and error code as the GPRS bind.
                if (deviceBean == null) {
                    callBack.onError("110110", "data is null");
                    return;
                }
                // Fetches the device by id; lookup errors reach the caller unchanged.
                TuyaHomeSdk.getDataInstance().queryDev(deviceBean.getDevId(), new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean deviceBean) {
                        callBack.onSuccess(deviceBean.getDevId());
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callBack.onError(errorCode, errorMsg);
                    }
                });
            }

        });
    }

    @Override
    public void onDestroy() {
        // Releases mBusiness, which the GPRS and NB-IoT binds use.
        mBusiness.onDestroy();
    }
}
