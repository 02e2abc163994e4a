/*
 * Holds string keys for camera settings: call mode, hardware capability, video clarity,
 * multi-wakeup options and video count. The class only carries constants and cannot be
 * instantiated.
 */
package com.tuya.smart.camera.utils;

public final class Constants {
    private Constants() {
    }

    /**
     * 视频通话方式
     */
    public static final String CALL_MODE = "callmode";
    /**
     * 是否支持多种视频通话
     */
    public static final String CALL_MODE_COUNT = "callmode_count";
    /**
     * Paired with its _count key the same way CALL_MODE is paired with CALL_MODE_COUNT, by the
     * _count suffix.
     */
    public static final String HARDWAR_CAPABILITY = "hardwareCapability";
    public static final String HARDWAR_CAPABILITY_COUNT = "hardwareCapability_count";
    /**
     * 清晰度
     */
    public static final String CAMERA_CLARITY_MODE = "camera_video_clarity";

    /***
     * 多次唤醒设置
     */
    public static final String CAMERA_MULTI_WAKEUP_SET = "camera_multi_wakeup_set";
    /***
     * 表示是否需要多次唤醒
     */
    public static final String CAMERA_MULTI_WAKEUP_SET_NEED = "camera_multi_wakeup_set_need";

    public static final String VIDEO_NUM = "video_num";
}
