/*
 * Contract for the model behind the scene add and edit screens. It covers the scene's actions,
 * conditions and preconditions, its name, image, pin-to-top flag and match type, plus create,
 * update and delete calls, Zigbee validation and retry, and edit tracking. SceneCreatePresenter
 * uses it in a fixed order when saving. It reads the condition and task lists, the current scene
 * bean and the condition type, then either starts Zigbee validation or calls createScene. Later,
 * when a Zigbee event arrives, it calls createScene or zigbeeRetry.
 */
package com.tuya.smart.scene.edit.model;

import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SmartSceneBean;
import com.syteno.stencil.bean.ConditionReqBean;
import com.syteno.stencil.bean.SceneTaskReqBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 场景添加/编辑 Model基类
 */
public interface IBaseSceneModel {

    List<SceneTask> getTaskMenuList();

    void deleteTask(SceneTask task, int errCode);

    void deleteScene();

    void deleteRecommendScene();

    String getSceneName();

    void createScene(SmartSceneBean paramSceneDetailBean);

    void saveRecommendScene(SmartSceneBean scene);

    void updateScene(SmartSceneBean scene);

    List<SceneTask> getAllSceneTaskList();

    List<SceneTask> getOldSceneTaskList();

    List<SceneCondition> getConditionMenuList();

    void deleteCondition(SceneCondition param, int errCode);

    List<SceneCondition> getAllSceneConditionList();

    List<SceneCondition> getAllFaceConditions(String version);

    List<PreCondition> getPreConditions();

    void addPreConditions(List<PreCondition> preConditions);

    boolean hasEdit();

    void sceneHasEdit();

    ArrayList<String> getDevIdByConditionReqBeans(List<ConditionReqBean> paramList);


    ArrayList<String> getDevIdByTaskReqBeans(List<SceneTaskReqBean> paramList);

    String getSceneImage();

    SmartSceneBean getSceneBean();

    void updateCurrentSceneBean(SmartSceneBean sceneBean);

    Map<String, SmartSceneBean> getSceneMap();

    boolean getStickTop();

    void setStickTop(boolean stickTop);

    /**
     * SceneCreatePresenter turns a value of 0 into match type 1 and passes any other value through
     * unchanged.
     */
    int getConditionType();

    void setConditionType(int conditionType);

    /**
     * SceneCreatePresenter passes the Zigbee sub-device actions as the first list and an empty
     * list as the second.
     */
    void zigbeeValidate(List<SceneTask> allTaskList, List<SceneTask> subDevTaskList);

    void zigbeeAllDelete(List<SceneTask> tasks);

    void zigbeeRetry(int type);

    boolean isUpdateAction();

    void updateAction();

    boolean isNeedShowUpdate();

    boolean isRecommended();

    void getConditionList();

    void enableSmart(String paramString);

    void disableSmart(String paramString);

    void preloadSceneData(boolean isSmartEnable);
}
