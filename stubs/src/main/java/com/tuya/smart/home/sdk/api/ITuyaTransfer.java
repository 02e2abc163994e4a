// Stand-in for the cloud SDK's raw transfer channel (TuyaHomeSdk.getTransferInstance()).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public interface ITuyaTransfer {
    void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener);

    void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener);

    void registerTransferCallback(ITuyaTransferCallback callback);

    void unRegisterTransferCallback(ITuyaTransferCallback callback);

    void startConnect();

    void stopConnect();

    void subscribeDevice(String devId);

    void unSubscribeDevice(String devId);
}
