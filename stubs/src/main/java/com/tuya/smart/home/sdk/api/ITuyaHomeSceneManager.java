// Stand-in for the cloud SDK's scene manager of a home: scene lists, the devices, functions and conditions a scene may use, cities, logs.
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.scene.PlaceFacadeBean;
import com.tuya.smart.home.sdk.bean.scene.PreCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneAppearance;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneCondition;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.bean.scene.SceneTask;
import com.tuya.smart.home.sdk.bean.scene.SceneTaskGroupDevice;
import com.tuya.smart.home.sdk.bean.scene.FunctionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.ConditionListBean;
import com.tuya.smart.home.sdk.bean.scene.condition.GeoType;
import com.tuya.smart.home.sdk.bean.scene.dev.TaskListBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IDevSceneListUpdateListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ISmartUpdateListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface ITuyaHomeSceneManager {

    void getSimpleSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    void getMemberSceneListCache(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    void getSceneDetail(long homeId, String sceneId, ITuyaResultCallback<SceneBean> callback);

    void createScene(long homeId, String name, boolean stickyOnTop, String background, String coverColor, String coverIcon,
                     List<SceneCondition> conditions, List<SceneTask> actions, List<PreCondition> preConditions, int matchType,
                     ITuyaResultCallback<SceneBean> callback);

    void sortSceneList(long homeId, List<String> sceneIds, IResultCallback callback);

    void getRecommendSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    void requestRecomMore(long homeId, IResultCallback callback);

    void recommendSceneSave(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback);

    void recommendSceneTrigger(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback);

    void recommendSceneRemove(long homeId, long sceneId, SceneBean sceneBean, IResultCallback callback);

    void getSceneAppearances(ITuyaResultCallback<SceneAppearance> callback);

    void getSceneBgs(ITuyaResultCallback<ArrayList<String>> callback);

    SceneTask createDpTask(String devId, Map<String, Object> dps);

    void getTaskDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    void getTaskDevAndGoupList(long homeId, ITuyaResultCallback<SceneTaskGroupDevice> callback);

    void getDeviceTaskFunctionList(String devId, ITuyaResultCallback<List<FunctionListBean>> callback);

    void getDeviceTaskFunctionListByGoup(String groupId, ITuyaResultCallback<List<FunctionListBean>> callback);

    void getConditionDevList(long homeId, ITuyaResultCallback<List<DeviceBean>> callback);

    void getSceneConditionDevList(long homeId, int conditionType, ITuyaResultCallback<List<DeviceBean>> callback);

    void getDeviceConditionOperationList(String devId, ITuyaResultCallback<List<TaskListBean>> callback);

    void getConditionListAll(long homeId, boolean fahrenheit, String windSpeedUnit, ITuyaResultCallback<List<ConditionListBean>> callback);

    void getCityListByCountryCode(String countryCode, ITuyaResultCallback<List<PlaceFacadeBean>> callback);

    void getCityByCityIndex(long cityId, ITuyaResultCallback<PlaceFacadeBean> callback);

    void getCityByLatLng(String lon, String lat, ITuyaResultCallback<PlaceFacadeBean> callback);

    SceneCondition createGeoFenceCondition(double lat, double lng, int radius, String geoTitle, GeoType geoType);

    void getSceneLogs(long homeId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                      ITuyaResultCallback<SceneLogResBean> callback);

    void getSceneLogDetail(long homeId, String eventId, long startTime, long endTime, int page,
                           ITuyaResultCallback<ArrayList<SceneLogDetailBean>> callback);

    void getSceneDevLogs(long homeId, String devId, long startTime, long endTime, int size, String lastId, long lastRecordTime,
                         ITuyaResultCallback<SceneLogResBean> callback);

    void getSceneList(long homeId, ITuyaResultCallback<List<SceneBean>> callback);

    List<SceneBean> getSceneCaches();

    void getDevSceneList(long homeId, String devId, ITuyaResultCallback<List<SceneBean>> callback);

    ITuyaZigBeeLocalScene newTuyaZigBeeLocalScene(List<SceneTask> addTasks, List<SceneTask> deleteTasks);

    void registerSmartUpdateListener(ISmartUpdateListener listener);

    void unRegisterSmartUpdateListener(ISmartUpdateListener listener);

    void reisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener);

    void unRegisterDevSceneListUpdateListener(IDevSceneListUpdateListener listener);

    void onDestroy();
}
