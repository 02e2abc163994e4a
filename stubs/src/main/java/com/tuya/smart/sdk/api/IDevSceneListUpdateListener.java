// Stand-in for the cloud SDK's listener handed the home's scenes when they change.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.SceneBean;

import java.util.List;

public interface IDevSceneListUpdateListener {
    void onDevSceneListUpdate(List<SceneBean> sceneBeans);
}
