/*
 * Contract for action presenters: one method loads data, the other saves the action.
 */
package com.tuya.smart.scene.action.presenter;

public interface IActionPresenter {
    void initData();
    void saveAction();
}
