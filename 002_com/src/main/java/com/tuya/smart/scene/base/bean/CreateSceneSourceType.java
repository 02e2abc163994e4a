/*
 * Limits a string to the two scene-creation source codes; SceneActionBusiness.createZigbee puts
 * CREATE_SCENE under the "action" key of the bundle it routes to "panelAction".
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({CreateSceneSourceType.CREATE_SCENE, CreateSceneSourceType.CREATE_SCENE_ALL_DEVICES})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface CreateSceneSourceType {

    String CREATE_SCENE = "createScene";
    String CREATE_SCENE_ALL_DEVICES = "createSceneAllDevices";
}
