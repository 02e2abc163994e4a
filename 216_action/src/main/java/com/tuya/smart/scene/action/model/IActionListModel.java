/*
 * Contract for loading a device's or group's actions, then reading them, filtering them by id and
 * updating their chosen key.
 */
package com.tuya.smart.scene.action.model;

import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.syteno.stencil.bean.ActionBeanWrapper;

import java.util.List;

public interface IActionListModel {
    void requestActionList(String deviceId, final SceneTask defaultTask);

    List<ActionBeanWrapper> getActionList();

    List<ActionBeanWrapper> getActionBeanWrapper(int type);

    boolean updateActionWrapper(ActionBeanWrapper newWrapper);
}
