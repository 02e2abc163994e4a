/*
 * Contract between a lightning-mode scan screen and its presenter: the presenter starts, stops or
 * cancels a token-based scan, and the view shows the result, a failure or success, or closes.
 */
package com.tuya.smart.deviceconfig.lightning.view;

import android.graphics.Rect;

import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;

public interface ILightningConfig {

    interface View{
        void showScanResult(DeviceScanConfigBean deviceScanConfigBean,Rect rect,int mode);

        void showScanFailure();

        void showSuccessView();

        void finishActivity();
    }

    interface Presenter{
        void startScan(String token);

        void stopScan();

        void cancelScanned();
    }
}
