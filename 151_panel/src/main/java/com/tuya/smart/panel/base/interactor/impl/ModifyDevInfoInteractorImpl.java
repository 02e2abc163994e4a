/*
 * Adapts device icon operations to the ModifyDevInfoInteractor contract. Image uploads go through
 * the injected DeviceInfoRepository, while default-icon checks and resets go through a
 * PanelMoreBusiness created in the constructor. Each result is translated into the caller's
 * callback, and with a null callback the outcome is dropped without notice. Call onDestroy when
 * the owner is finished so that teardown is forwarded to PanelMoreBusiness.
 */
package com.tuya.smart.panel.base.interactor.impl;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.ModifyDevInfoInteractor;
import com.tuya.smart.panel.base.interactor.repository.DeviceInfoRepository;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;

public class ModifyDevInfoInteractorImpl implements ModifyDevInfoInteractor {

    /**
     * Performs the actual image upload; it is supplied by the caller and never replaced.
     */
    private final DeviceInfoRepository mUploadDeviceInfoRepository;
    private PanelMoreBusiness panelMoreBusiness;

    public ModifyDevInfoInteractorImpl(DeviceInfoRepository uploadDeviceInfoRepository) {
        mUploadDeviceInfoRepository = uploadDeviceInfoRepository;
        // Created per interactor, so onDestroy reaches only this instance.
        panelMoreBusiness = new PanelMoreBusiness();
    }

    @Override
    public void modifyDeviceImg(String deviceId, String deviceName, File file, final ModifyDeviceImgCallback modifyDeviceImgCallback) {
        // The repository's success and failure are relayed one to one; the string given to
        // onModifyDeviceImgSuccess is the repository's newIcon value unchanged.
        mUploadDeviceInfoRepository.uploadDeviceImg(deviceId, deviceName, file, new DeviceInfoRepository.UploadDeviceImgCallback() {
            @Override
            public void onUploadSuccess(String newIcon) {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgSuccess(newIcon);
                }
            }

            @Override
            public void onUploadFailure() {
                if (modifyDeviceImgCallback != null) {
                    modifyDeviceImgCallback.onModifyDeviceImgFailure();
                }
            }
        });
    }

    @Override
    public void isDefaultIcon(String gwId, ITuyaDataCallback<Boolean> callback) {
        // The request is sent even if callback is null; only the reply is dropped then.
        panelMoreBusiness.isDefaultIcon(gwId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    // Server failures keep the server's own error code and message, unlike the
                    // local 300000 code used below for malformed replies.
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                        return;
                    }

                    // A reply without the defaultIcon key is treated like a null body, so callers
                    // see one error for both; for example, an empty object {} yields
                    // onError("300000", "data error").
                    if (!jsonObject.containsKey("defaultIcon")) {
                        callback.onError("300000", "data error");
                        return;
                    }

                    callback.onSuccess(jsonObject.getBoolean("defaultIcon"));
                }
            }
        });

    }

    @Override
    public void resetDefaultIcon(String gwId, ITuyaDataCallback<String> callback) {
        // Mirrors isDefaultIcon, but the success value is the newIcon string read from the reply,
        // and the same 300000 error covers a null body or a missing key.
        panelMoreBusiness.resetDefaultIcon(gwId, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                if (callback != null) {
                    if (jsonObject == null) {
                        callback.onError("300000", "data error");
                        return;
                    }

                    if (!jsonObject.containsKey("newIcon")) {
                        callback.onError("300000", "data error");
                        return;
                    }

                    callback.onSuccess(jsonObject.getString("newIcon"));
                }
            }
        });
    }

    /**
     * Forwards teardown to the PanelMoreBusiness made in the constructor; call it when the owner
     * of this interactor is finished.
     */
    public void onDestroy() {
        panelMoreBusiness.onDestroy();
    }
}
