/*
 * Pairs the model and view contracts for OTA. The model fetches update info by device id and
 * starts the upgrade. The view shows that info, whether an upgrade is needed, check failures, and
 * per-type progress, success and failure.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IOTANewCallback {

    interface IOTANewModel {

        void getOTAInfo(String devId);

        void startOTA();


    }

    interface IOTANewView {

        void showOTAInfo(List<UpgradeInfoBean> upgradeInfoBeanList, boolean needUpgrade);

        void onUpdating(List<UpgradeInfoBean> upgradeInfoBeanList);

        void onCheckInfoFailed(String errorCode, String errorMsg);

        void onProgress(int type, int progress);

        void onSuccess(int type);

        void onFailed(int type, String errorCode, String errorMsg);

    }
}
