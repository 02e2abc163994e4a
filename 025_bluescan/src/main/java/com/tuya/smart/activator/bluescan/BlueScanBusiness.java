package com.tuya.smart.activator.bluescan;

import android.text.TextUtils;

import com.tuya.smart.activator.bluescan.bean.TyNewProductInfo;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.network.Business;

/**
 * The cloud's name and icon for a device a Bluetooth scan found (by its product id, else its uuid or mac).
 */
class BlueScanBusiness extends Business {

    public void getProductInfo(ScanDeviceBean scanDeviceBean, ResultListener<TyNewProductInfo> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.product.info.get", "1.0");
        apiParams.setSessionRequire(true);
        if (!TextUtils.isEmpty(scanDeviceBean.getProductId())) {
            apiParams.putPostData("productId", scanDeviceBean.getProductId());
        }
        apiParams.putPostData("uuid", scanDeviceBean.getUuid());
        apiParams.putPostData("mac", scanDeviceBean.getMac());
        asyncRequest(apiParams, TyNewProductInfo.class, listener);
    }
}
