package com.tuya.smart.activator.bluescan;

import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.deviceconfig.base.bean.ProductInfoBean;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;

/**
 * The cloud's name and icon for a device a Bluetooth scan found (by its product id, uuid and mac).
 */
class BlueScanBusiness extends ConfigBusiness {

    public void getProductInfo(ScanDeviceBean scanDeviceBean, ResultListener<ProductInfoBean> listener) {
        getProductInfo(scanDeviceBean.getProductId(), scanDeviceBean.getUuid(), scanDeviceBean.getMac(), listener);
    }
}
