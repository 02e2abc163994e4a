/*
 * Declares the calls a React Native scene panel can make into native code: log queries, scene
 * enabling and listing, automation status, and opening native action, dialog and precondition
 * pages. Most calls answer asynchronously through a success and an error callback, while
 * saveSceneAction, createScene, createAuto and deleteAuto take only a map and return nothing.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/**
 * 原生的scene interface
 */
public interface ITYRCTScenePanelManagerSpec {

    void getSceneLog(ReadableMap params, Callback successCallback, Callback errorCallback);

    void getDeviceLog(ReadableMap params, Callback successCallback, Callback errorCallback);

    void getLogDetail(ReadableMap params, Callback successCallback, Callback errorCallback);

    /**
     * isOpen selects between enabling and disabling the scene with the given ID.
     */
    void enableScene(String sceneId, boolean isOpen, Callback successCallback, Callback errorCallback);

    void getAutoStatus(String sceneId, Callback successCallback, Callback errorCallback);

    void saveSceneAction(ReadableMap params);

    void getInititalExtraInfo(Callback successCallback, Callback errorCallback);

    void getSceneAndAuto(String devId, Callback successCallback, Callback errorCallback);

    void getAllSceneAndAuto(Callback successCallback, Callback errorCallback);

    void createScene(ReadableMap body);

    void createAuto(ReadableMap body);

    void deleteAuto(ReadableMap body);

    void createAction(ReadableMap params, Callback successCallback, Callback errorCallback);

    void editAction(ReadableMap params, Callback successCallback, Callback errorCallback);

    void showColorfulDialog(ReadableMap params, Callback successCallback, Callback errorCallback);

    void openPreConditionPage(ReadableMap params, Callback successCallback, Callback errorCallback);
}
