/*
 * Two OTA callback contracts: per-device success, progress and failure for a view, and one status
 * sink, which OTAPresenter implements.
 */
package com.tuya.smart.panel.newota.view;

public interface IOTAView {
    interface IOTAControlView {
        void onSuccess(String devId, int otaType);

        void onProgress(String devId, int progress);

        void onFailed(String devId, int otaType);
    }

    interface IOTAControlModel {
        void onStatusChanged(int status, int type, String dev, Object progressOrVersion);
    }
}
