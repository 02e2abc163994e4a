/*
 * View for Zigbee scene tasks, which it receives as separate on and off lists plus a map of
 * integer indices keyed by string.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

public interface ISceneZigbeeView {
    void resetContentLayoutHeight(int height, int alphaHeight);

    void updateSceneTaskList(List<SceneTask> onTaskList, List<SceneTask> offTaskList, Map<String, Integer> indexMap);

    void hideFailButton();
}
