/*
 * A static facade over the camera module. init and each listener setter forward to the CameraButt
 * singleton, while the home id and theme go straight to GlobalParamsManagement. Each listener
 * setter replaces any listener registered before it.
 */
package com.tuya.smart.camera;

import android.app.Application;

import com.tuya.smart.camera.base.GlobalParamsManagement;

public class TuyaCameraPanelSDK {

    /**
     * Stores the Application and initializes Fresco through CameraButt.init.
     */
    public static void init(Application application) {
        CameraButt.getInstance().init(application);
    }

    /**
     * 设置监听，摄像头面板点击设置时触发
     */
    public static void setCustomSettingListener(SettingListener settingListener) {
        CameraButt.getInstance().setCustomSettingListener(settingListener);
    }

    /**
     * 设置监听，摄像头面板点击设备信息时触发
     */
    public static void setCustomDeviceInfoListener(DeviceInfoListener deviceInfoListener) {
        CameraButt.getInstance().setCustomDeviceInfoListener(deviceInfoListener);
    }


    /**
     * 设置监听，摄像头面板点击反馈时触发
     */
    public static void setCustomFeedbackListener(FeedbackListener feedbackListener) {
        CameraButt.getInstance().setCustomFeedbackListener(feedbackListener);
    }
    /**
     * 设置当前home id
     */
    public static void setCurrentHomeId(long homeId) {
        // The CameraButt navigation methods also write this value, so it holds only until the next
        // panel is opened with another home id.
        GlobalParamsManagement.getInstance().setCurrentHomeId(homeId);
    }

    /**
     * 设置全局主题
     */
    public static void setPanelTheme(int themeId) {
        // The theme id is stored unchanged in GlobalParamsManagement, and no check is made on it
        // here.
        GlobalParamsManagement.getInstance().setTheme(themeId);
    }

    /**
     * 设置监听，摄像头面板点击到回放时触发
     */
    public static void setCustomPlaybackPanelListener(PlaybackPanelListener listener) {
        CameraButt.getInstance().setCustomPlaybackPanelListener(listener);
    }

    /**
     * 设置监听，摄像头面板点击到消息时触发
     */
    public static void setCustomMessagePanelListener(MessagePanelListener listener) {
        CameraButt.getInstance().setCustomMessagePanelListener(listener);
    }

    /**
     * 设置监听，摄像头面板点击到相册时触发
     */
    public static void setCustomAlbumPanelListener(AlbumPanelListener listener) {
        CameraButt.getInstance().setCustomAlbumPanelListener(listener);
    }

    /**
     * 设置监听，摄像头面板点击到云存储时触发
     */
    public static void setCustomCloudStoragePanelListener(CloudStoragePanelListener listener) {
        CameraButt.getInstance().setCustomCloudStoragePanelListener(listener);
    }

}
