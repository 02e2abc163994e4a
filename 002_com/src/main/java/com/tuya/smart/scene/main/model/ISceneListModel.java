package com.tuya.smart.scene.main.model;

import com.tuya.smart.android.mvp.model.IModel;

public interface ISceneListModel extends IModel {

    /**
     * The scene id is a String here, while deleteScene takes a long.
     */
    void updateSceneEnabled(String scendId,boolean isEnabled);

    boolean hasScenes();

    void loadSceneList();

    void refreshScenes();

    void deleteScene(long sceneId);

    void queryRecommendations();

    void loadBanners();

}
