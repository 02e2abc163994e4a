/*
 * Turns network credentials and a token into a QR-code URL for camera pairing. It builds a camera
 * activator from the SDK with the network name, password and token. The attached listener forwards
 * the SDK's QR-code and error callbacks to the caller's IDataCallBack, and then the activator is
 * asked to create the code. Results arrive only through the listener, never as a return value.
 */
package com.tuya.smart.deviceconfig.data.model;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;
import com.tuya.smart.deviceconfig.data.imodel.ICameraQRCodeModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.builder.TuyaCameraActivatorBuilder;
import com.tuya.smart.sdk.api.ITuyaCameraDevActivator;
import com.tuya.smart.sdk.api.ISyteNoCameraActivatorListener;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 获取二维码数据处理
 */
public class CameraQRCodeModel implements ICameraQRCodeModel {
    @Override
    public void createQRCodeUrl(String ssid, String pass, String token, final IDataCallBack callBack) {
        ITuyaCameraDevActivator mTuyaActivator = TuyaHomeSdk.getActivatorInstance().newCameraDevActivator(new TuyaCameraActivatorBuilder()
                .setSsid(ssid)
                .setPassword(pass)
                .setToken(token)
                .setListener(new ISyteNoCameraActivatorListener() {
                    @Override
                    public void onQRCodeSuccess(String qcodeUrl) {
                        // The raw callback type is used, so the URL string is what onSuccess
                        // receives.
                        callBack.onSuccess(qcodeUrl);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        callBack.onError(errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devResp) {

                    }
                }));
        mTuyaActivator.createQRCode();
    }
}
