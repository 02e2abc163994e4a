/*
 * Counts the scene tasks that can still run, skipping each task flagged by isDevDelMark; a null or
 * empty list gives zero.
 */
package com.tuya.smart.scene.util;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class ActionUtil {

    public static int getCanExecuteActionNum(List<SceneTask> sceneTasks) {
        int actionNum = 0;
        if (sceneTasks == null || sceneTasks.isEmpty()) {
            return actionNum;
        }
        for (int i = 0; i < sceneTasks.size(); i++) {
            SceneTask sceneTask = sceneTasks.get(i);
            // Flagged tasks are not counted; e.g. three tasks with one flagged give 2.
            if (sceneTask.isDevDelMark()) {
                continue;
            }
            actionNum++;
        }

        return actionNum;
    }
}
