/*
 * Contract for binding GPRS and NB-IoT devices to a home; results go back through IDataCallBack,
 * and there is an onDestroy hook.
 */
package com.tuya.smart.deviceconfig.data.imodel;

import com.tuya.smart.deviceconfig.data.callback.IDataCallBack;

/**
 * 绑定设备的数据结构
 */
public interface IDeviceBindModel {


    void bindGprsDevice(long homeId, String uuid, String timeZone, IDataCallBack callBack);

    void bindNbiotDevice(long homeId, String token, String timeZone, IDataCallBack callBack);


    void onDestroy();
}
