/*
 * Event holding a device id, posted by SceneEventSender.getFaceCondtionsData; setDevId can replace
 * the id afterwards.
 */
package com.tuya.smart.scene.base.event.model;

/**
 * description: 获取人脸检测的condiitons
 */
public class SceneFaceConditionsGetModel {
    private String mDevId;

    public SceneFaceConditionsGetModel(String devId) {
        mDevId = devId;
    }

    public String getDevId() {
        return mDevId;
    }

    public void setDevId(String devId) {
        mDevId = devId;
    }
}
