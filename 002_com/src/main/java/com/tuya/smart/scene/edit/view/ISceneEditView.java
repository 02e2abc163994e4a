/*
 * Declares the view side of an MVP scene editing screen. It covers progress, error page and toast
 * display, the title, the save button, condition and add-button visibility, switch state, delete
 * and confirm dialogs, and the task and condition lists. It also hands back to its caller the
 * entered name, description, location, scene id and edit mode, plus maps of scene detail and extra
 * attributes.
 */
package com.tuya.smart.scene.edit.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;
import java.util.Map;

/**
 * View interface for scene editing
 */
public interface ISceneEditView extends IView {
    void finishActivity2();

    void showProgress();

    void showErrorPage();

    void hideProgress();

    void showToast2(String message);

    void setTitleEditable(boolean editable);

    void refreshTasks();

    void notifyUpdate();

    void showTasks(List<SceneTask> addedTasks);

    void showConditions(List<SceneCondition> addedTasks);

    void setSaveEnabled(boolean enabled);

    void showTitle(String title);

    void showError(String location);

    void setConditionVisible(boolean visible);

    void showDeleteDialog();

    void showAddButton(boolean visible);

    void setSwitchOn(boolean on);

    void dismissDialog();

    String getSceneNameText();

    String getSceneDesc();

    String getLocation();

    boolean isEditMode();

    String getSceneId();

    void showMessage(int msgRes);

    void showConfirmDialog(String title, String message, String positiveBtn);

    void showSceneData(Map<String, Object> detail);

    void showExtraData(Map<String, Object> attrs);


}
