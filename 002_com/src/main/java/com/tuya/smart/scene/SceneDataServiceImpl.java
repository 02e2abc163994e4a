/*
 * Exposes cached scene data to other modules and passes on update notifications. getAutoStatus
 * reads the enabled flag from SceneCacheHelper's scene map. Listeners live in a plain list that
 * sceneDataUpdate walks in registration order.
 */
package com.tuya.smart.scene;

import com.tuya.smart.scene.api.SceneDataService;
import com.tuya.smart.scene.api.SceneDataUpdateListener;
import com.tuya.smart.scene.base.bean.SmartSceneBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.SceneCacheHelper;

public class SceneDataServiceImpl extends SceneDataService {
    /**
     * The contains checks below keep each listener, as judged by equals, in the list at most once.
     */
    public List<SceneDataUpdateListener> listeners = new ArrayList<>();
    @Override
    public Boolean getAutoStatus(String id) {
        SmartSceneBean smartSceneBean=SceneCacheHelper.getInstance().getSceneMap().get(id);
        if(smartSceneBean!=null){
            return smartSceneBean.isEnabled();
        }else {
            // The boxed Boolean lets null mean "id not in the cache", which is distinct from false
            // for a cached, disabled scene.
            return null;
        }

    }

    @Override
    public void registerSceneDataUpdateListener(SceneDataUpdateListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void unRegisterSceneDataUpdateListener(SceneDataUpdateListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    @Override
    public void sceneDataUpdate() {
        // Each registered listener is called synchronously on the caller's thread.
        for (SceneDataUpdateListener listener:listeners) {
            listener.onSceneDataUpdate();
        }
    }
}
