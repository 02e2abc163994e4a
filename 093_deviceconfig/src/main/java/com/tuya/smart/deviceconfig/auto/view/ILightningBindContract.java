/*
 * Pairs a view that shows an activation result with a presenter that starts activation for scanned
 * devices and stops it.
 */
package com.tuya.smart.deviceconfig.auto.view;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

import java.util.List;

public interface ILightningBindContract {

    interface View {
        void onShowActiveResult();
    }

    interface Presenter {
        void startActive(List<DeviceScanConfigBean> deviceScanConfigBeans);

        void stopActive();
    }
}
