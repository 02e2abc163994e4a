/*
 * Declares the model and view sides of the preset point preview screen. The model covers the video
 * session, through generateMonitor, connect, startPlay, stopPlay and disconnect. It also covers
 * pan-tilt movement, focus, device sleep, and saving or moving to presets. The view receives
 * live-stream progress and error states as HTTP and error code pairs, plus a separate call when no
 * device is online.
 */
package com.tuya.smart.ipc.presetpoint.contract;

import com.tuya.smart.camera.base.model.IPanelModel;
import com.tuya.smart.camera.devicecontrol.mode.CameraFocus;
import com.tuya.smart.camera.devicecontrol.mode.PTZDirection;

/**
 * <pre>
 *     Desc  预置点预览view和model层
 * </pre>
 */
public interface CameraPresetPointPreviewContract {


    interface ICameraPresetPointPreviewModel extends IPanelModel {

        boolean isSupportPTZ();

        void startPtz(PTZDirection direction);

        void stopPtz();

        void rotatePoint(String point);

        void generateMonitor(Object object);

        void connect();

        void startPlay();

        boolean isDeviceSleep();

        void stopPlay();

        void disconnect();

        boolean isSupportFocus();

        void setFocus(CameraFocus cameraFocus);

        boolean isSupportStopFocus();

        void stopFocus();

        void setPresetSet(String name);

        /**
         * 获取支撑转动方向;
         *
         * @return 支持全向转动返回:0;
         * 支持垂直转动返回:2;
         * 支持水平返回:1;
         * 不支持返回-1;
         */
        int supportPtzDirection();

        void enableDeviceSleep(boolean isOpen);

    }


    interface ICameraPresetPointPreviewView {
        void errorMonitorUI(int httpCode, int errorCode);

        void showVideoLoading(int httpCode, int errorCode);

        void errorCameraLiveUI(int httpCode, int errorCode);

        void showCameraLiveUI();

        void noDeviceOnline();
    }
}
