package com.tuya.smart.scene.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.scene.api.bean.SceneAndAutoBean;

/**
 * Scene helpers other modules use: a scene as the card they show.
 */
public abstract class AbsSceneCommonService extends MicroService {

    public abstract SceneAndAutoBean convertToSceneAndAuto(SceneBean sceneBean);
}
