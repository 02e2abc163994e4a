package com.tuya.smart.scene.main.model;

/**
 * Loads the condition kinds the cloud offers for a new scene.
 */
public interface ISmartCreateModel {

    void getConditionList();

    void onDestroy();
}
