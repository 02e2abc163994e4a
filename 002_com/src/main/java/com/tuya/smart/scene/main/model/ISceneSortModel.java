package com.tuya.smart.scene.main.model;

import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Saves the order of the scenes, and deletes one.
 */
public interface ISceneSortModel {

    void sortScene(List<SmartSceneBean> sceneBeanList);

    void deleteScene(SmartSceneBean sceneBean);

    void onDestroy();
}
