/*
 * View callback that receives a list of scanned device beans.
 */
package com.tuya.smart.config.ble.view;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.List;

public interface IBLEConfigView {

    public void updateList(List<ScanDeviceBean> devBeanList);
}
