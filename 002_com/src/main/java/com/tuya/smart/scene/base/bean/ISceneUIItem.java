package com.tuya.smart.scene.base.bean;

/**
 * A row of a scene list: a section title or a scene.
 */
public interface ISceneUIItem {
}
