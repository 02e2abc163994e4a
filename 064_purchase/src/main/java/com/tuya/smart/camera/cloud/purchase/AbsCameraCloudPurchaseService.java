/*
 * Abstract micro service contract. Callers pass a device, its home id and a callback to
 * buyCloudStorage, then call destroy.
 */
package com.tuya.smart.camera.cloud.purchase;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 摄像头云存储购买服务
 */
public abstract class AbsCameraCloudPurchaseService extends MicroService {

    public abstract void buyCloudStorage(Context context, DeviceBean deviceBean, String homeId, AbsCloudCallback callback);

    public abstract void destroy();
}
