/*
 * Passes scene automation changes and status queries from the native SDK to React Native. The
 * constructor registers the presenter on the SDK event bus, and onDestroy must be called to
 * unregister it. While registered, each SceneAutoEventModel becomes a JS event carrying the scene
 * id.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.presenter;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.base.event.SceneAutoEvent;
import com.tuya.smart.panel.base.event.SceneAutoEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.scene.api.SceneDataService;

import java.util.HashMap;
import java.util.Map;

public class TYRCScenePresenter extends BasePresenter implements SceneAutoEvent {
    private ReactApplicationContext mContext;

    public TYRCScenePresenter(ReactApplicationContext context) {
        this.mContext = context;
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(SceneAutoEventModel event) {
        // Types other than 0, 1 and 2 build the map but send nothing.
        WritableMap map = Arguments.createMap();
        map.putString("sceneId", event.getSceneId());
        // event type: 0 = created, 1 = deleted, 2 = edited
        if (event.getType() == 0) {
            TYRCTCommonUtil.sendEvent(mContext, "createAuto", map);
        } else if (event.getType() == 1) {
            TYRCTCommonUtil.sendEvent(mContext, "deleteAuto", map);
        } else if (event.getType() == 2) {
            TYRCTCommonUtil.sendEvent(mContext, "editAuto", map);
        }
    }

    /**
     * Looks up the scene data service on every call. A null status invokes reject with no
     * arguments; otherwise resolve gets the HashMap's toString, so id "a1" with true gives
     * "{a1=true}" before toResult wraps it.
     */
    public void getAutoStatus(String data, Callback resolve, Callback reject) {
        SceneDataService sceneDataService = (SceneDataService) MicroServiceManager.getInstance().findServiceByInterface(SceneDataService.class.getName());
        Boolean autoStatus = sceneDataService.getAutoStatus(data);
        if (null == autoStatus) {
            reject.invoke();
        } else {
            Map<String, Boolean> map = new HashMap<>();
            map.put(data, autoStatus);
            resolve.invoke(TYRCTCommonUtil.toResult(map.toString()));
        }
    }
}
