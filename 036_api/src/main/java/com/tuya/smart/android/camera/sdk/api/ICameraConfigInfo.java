/*
 * Read-only view of one camera's configuration: stream count, default settings, speaker and
 * talk-back support flags, plus a raw JSON string.
 */
package com.tuya.smart.android.camera.sdk.api;

/**
 * 设备配置信息
 *
 */
public interface ICameraConfigInfo {

    int getVideoNum();

    int getDefaultDefinition();

    boolean isSupportSpeaker();

    boolean isSupportPickup();

    int getDefaultTalkBackMode();

    boolean isSupportChangeTalkBackMode();

    String getRawDataJsonStr();
}
