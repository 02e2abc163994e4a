package com.tuya.smart.scene.main.model;

/**
 * The recommended scene screen's requests.
 */
public interface IRecommandModel {
    void onDestroy();
}
