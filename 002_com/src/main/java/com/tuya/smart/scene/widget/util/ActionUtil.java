/*
 * Static helper for scene task lists: given three tasks, one with its device deletion mark set, it
 * returns two.
 */
package com.tuya.smart.scene.widget.util;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

public class ActionUtil {

    /**
     * Counts the actions whose device has not been marked as deleted.
     */
    public static int getCanExecuteActionNum(List<SceneTask> actions) {
        int actionNum = 0;
        // Null or empty lists return zero instead of failing.
        if (actions == null || actions.isEmpty()) return actionNum;

        for (int i = 0; i < actions.size(); i++) {
            SceneTask action = actions.get(i);
            if (!action.isDevDelMark()) {
                actionNum++;
            }

        }

        return actionNum;
    }
}
