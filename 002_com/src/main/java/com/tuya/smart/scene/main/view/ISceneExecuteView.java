package com.tuya.smart.scene.main.view;

import com.tuya.smart.scene.base.bean.SceneTaskWrapper;

import java.util.List;

/**
 * The screen that shows a tap-to-run scene running: its name and each action's progress.
 */
public interface ISceneExecuteView {

    void setLayoutHeights(int contentHeight, int listHeight);

    void updateTasks(List<SceneTaskWrapper> wrappers);

    void setSceneName(String sceneName);
}
