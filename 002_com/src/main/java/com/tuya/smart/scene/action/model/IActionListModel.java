/*
 * Contract for a scene action list model: it supplies all action wrappers or those of one int
 * type, checks whether one action is valid, and updates a scene task with a time string.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.List;

public interface IActionListModel {
    List<ActionBeanWrapper> getActionList();

    List<ActionBeanWrapper> getActionsByType(int type);

    boolean checkActionValid(ActionBeanWrapper actionBeanWrapper);

    public void updateSceneTask(String time,SceneTask task);
}
