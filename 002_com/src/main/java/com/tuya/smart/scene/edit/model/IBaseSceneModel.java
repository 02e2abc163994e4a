/*
 * Declares the contract for a model that holds a scene bean being edited, along with its
 * conditions and tasks. It covers setting and loading the bean, indexed updates and removal of
 * tasks, and queries for enabled conditions and for added or removed tasks. It also covers the
 * scene name, the enabled flag and a selected index, plus save, discard, delete and release
 * operations. The interface keeps no state of its own, so what each call does depends on the
 * implementation.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.List;

/**
 * Scene editor Data Model
 */
public interface IBaseSceneModel {

    void initSceneBean(SmartSceneBean sceneBean);

    void setSceneBean(SmartSceneBean sceneBean);

    void updateSceneBean(SmartSceneBean sceneBean);

    void clearEdits();

    List<SceneCondition> getConditions2();

    List<SceneTask> getTasks();

    void updateCondition(SceneCondition update, int index);

    void updateTask(SceneTask update, int index);

    List<SceneCondition> getEnabledConditions();

    List<SceneTask> getAddedTasks();

    List<SceneTask> getRemovedTasks();

    boolean isModified();

    SmartSceneBean getSceneBean();

    boolean hasTasks();

    boolean canAddCondition();

    String getSceneName();

    void saveScene();

    void discardChanges();

    boolean isLocalScene();

    boolean canSave();

    void setSceneEnabled(boolean isEnabled);

    void release();

    int getSelectedIndex();

    void removeTaskAt(int index);

    /**
     * Takes both the task list being replaced and the list that replaces it.
     */
    void replaceTasks(List<SceneTask> old, List<SceneTask> newTasks);

    void setTasks(List<SceneTask> tasks);

    List<SceneCondition> findConditions(String id);

    void setSceneName(String name);

    void deleteScene2(String sceneId);

    void setSelectedIndex(int index);

    void loadScene();
}
