package com.tuya.smart.deviceconfig.data.imodel;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;

/**
 * 创建二维码数据结构
 */
public interface ICameraQRCodeModel {

    /**
     * 创建二维码链接
     */
    void createQRCodeUrl(String ssid, String password, String token, IDataCallBack callBack);

}
