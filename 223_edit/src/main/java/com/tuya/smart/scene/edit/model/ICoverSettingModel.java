/*
 * Model contract with one call, loading the default cover background.
 */
package com.tuya.smart.scene.edit.model;

public interface ICoverSettingModel {
    void getDefaultBg();
}
