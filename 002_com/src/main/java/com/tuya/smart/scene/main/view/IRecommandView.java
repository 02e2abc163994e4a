package com.tuya.smart.scene.main.view;

import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;

import java.util.List;

/**
 * The recommended scene screen: the scene's card, its conditions and actions, and the dialogs
 * shown when it can't be added.
 */
public interface IRecommandView {

    void showSceneInfo(String sceneName, String desc, int level, String color, String imgUrl);

    void showConditionsAndTasks(List<SceneCondition> conditons, List<SceneTask> tasks);

    void showConfirmDialog(String title, String content);

    void showTouchLimitDialog();

    void showAutoLimitDialog();

    void onBackPressed();
}
