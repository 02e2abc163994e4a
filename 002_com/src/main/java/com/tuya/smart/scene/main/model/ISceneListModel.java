/*
 * Contract, built on IModel, for the scene list page's data layer. Its requests (scene list,
 * recommendations, collections, families, guide banner, default backgrounds, the count limit for
 * one home) return nothing. The getters hand back lists and maps: menu entries, error entries, the
 * scene map, backgrounds and the count limit. The remaining methods act on a single SceneMenuBean
 * or scene id: run, delete, enable, disable or refresh it.
 */
package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.scene.base.bean.SceneMenuBean;
import com.tuya.smart.scene.base.bean.SceneNumLimitBean;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The scenes tab's data: the home's scenes and recommendations, running, enabling and deleting them.
 */
public interface ISceneListModel extends IModel {

    void requestSceneList();

    void getRecommadSceneList();

    void getCollectSceneList();

    void requestRecomMore();

    void requestFamilys();

    void getSceneGuideBanner();

    /**
     * Unlike the other requests, this one is scoped by an explicit home id.
     */
    void loadSceneNumLimit(long homeId);

    void requestDefaultBgs();

    ArrayList<String> getDefaultBgs();

    Map<String, SmartSceneBean> getSceneMap();

    boolean hasTopScene();

    /**
     * Returns an int code rather than a boolean; its values are set by the implementation.
     */
    int canSceneExecute(SceneMenuBean bean);

    void execute(SceneMenuBean bean);

    void executeLocalZigbee(List<SceneTask> tasks);

    void delete(SceneMenuBean bean);

    void enableSmart(String id);

    void disableSmart(String id);

    void enableSceneWithTime(SmartSceneBean smartSceneBean, int time);

    void updateSmartEnable(SmartSceneBean smartSceneBean);

    void updateSceneList(String entityId, boolean enable);

    SceneNumLimitBean getSceneNumLimit();

    List<SceneMenuBean> getSceneMenuList();

    List<SceneMenuBean> getErrorSceneList();

    SmartSceneBean getSceneInfo(SceneMenuBean bean);

    void executeRecommend(SceneMenuBean bean);

    void deleteCache(String delId);
}
