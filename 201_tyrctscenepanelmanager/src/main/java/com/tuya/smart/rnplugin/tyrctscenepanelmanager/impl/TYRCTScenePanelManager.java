/*
 * Exposes the home SDK's scene and automation features to React Native as a native module. Query
 * methods read the current home ID from ScenePanelUtils and turn numeric JS arguments into longs.
 * They then call the SDK scene manager asynchronously and pass the result, converted by
 * SceneAndAutoModel, to the success callback, or call the error callback. Page and dialog requests
 * go to a scene route service found once when the module is built. Automation status goes through
 * a presenter that exists only between host resume and host destroy. saveSceneAction writes action
 * data into a Bundle as JSON strings, and getInititalExtraInfo parses such a string back into a
 * map for JS.
 */
package com.tuya.smart.rnplugin.tyrctscenepanelmanager.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.scene.SceneBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogDetailBean;
import com.tuya.smart.home.sdk.bean.scene.SceneLogResBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.ITYRCTScenePanelManagerSpec;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.model.SceneAndAutoModel;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.presenter.TYRCScenePresenter;
import com.tuya.smart.rnplugin.tyrctscenepanelmanager.utils.ScenePanelUtils;
import com.tuya.smart.scene.api.AbsSceneRouteService;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TYRCTScenePanelManager extends ReactContextBaseJavaModule
        implements ITYRCTScenePanelManagerSpec, LifecycleEventListener {

    /**
     * Log tag, used when getSceneAndAuto rejects an empty device ID.
     */
    private static final String TAG = TYRCTScenePanelManager.class.getSimpleName();
    /**
     * Created lazily in onHostResume and cleared in onHostDestroy. While it is null, getAutoStatus
     * invokes neither callback.
     */
    private TYRCScenePresenter mPresenter;

    /**
     * Looked up once when the module is constructed. If no implementation is registered it stays
     * null, and then createAction, editAction, showColorfulDialog and openPreConditionPage invoke
     * neither callback.
     */
    private AbsSceneRouteService mSceneRouteService =
            (AbsSceneRouteService) MicroContext.findServiceByInterface(AbsSceneRouteService.class.getName());

    @Override
    @ReactMethod
    public void getSceneLog(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        long homeId = ScenePanelUtils.getHomeId();
        // JS numbers arrive as doubles, so each time value is read with getDouble and narrowed to
        // a long by truncating toward zero; for example, 1700.9 becomes 1700. size, lastId and
        // lastRecordTime go to the SDK unchanged.
        double startTimeD = params.getDouble("startTime");
        long startTime = new Double(startTimeD).longValue();

        double endTimeD = params.getDouble("endTime");
        long endTime = new Double(endTimeD).longValue();

        int size = params.getInt("size");
        String lastId = params.getString("lastId");

        double lastRecordTimeD = params.getDouble("lastRecordTime");
        long lastRecordTime = new Double(lastRecordTimeD).longValue();

        TuyaHomeSdk.getSceneManagerInstance().getSceneLogs(homeId, startTime, endTime, size, lastId, lastRecordTime, new ITuyaResultCallback<SceneLogResBean>() {
            @Override
            public void onSuccess(SceneLogResBean result) {
                // A null result is reported as an error with no arguments, just like an SDK error.
                // Otherwise SceneAndAutoModel converts the log list into the shape handed to JS.
                if(result != null) {
                    List<SceneLogResBean.SceneLog> datas = result.getDatas();
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    successCallback.invoke(sceneAndAutoModel.convertToSceneLogs(datas));
                } else {
                    errorCallback.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errorCallback.invoke();
            }
        });
    }

    @Override
    @ReactMethod
    public void getDeviceLog(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        // Follows the same conversion and callback rules as getSceneLog, but the query is limited
        // to the given device's logs through getSceneDevLogs.
        long homeId = ScenePanelUtils.getHomeId();
        String devId = params.getString("devId");

        double startTimeD = params.getDouble("startTime");
        long startTime = new Double(startTimeD).longValue();

        double endTimeD = params.getDouble("endTime");
        long endTime = new Double(endTimeD).longValue();

        int size = params.getInt("size");
        String lastId = params.getString("lastId");

        double lastRecordTimeD = params.getDouble("lastRecordTime");
        long lastRecordTime = new Double(lastRecordTimeD).longValue();

        TuyaHomeSdk.getSceneManagerInstance().getSceneDevLogs(homeId, devId,  startTime, endTime, size, lastId, lastRecordTime, new ITuyaResultCallback<SceneLogResBean>() {
            @Override
            public void onSuccess(SceneLogResBean result) {
                if(result != null) {
                    List<SceneLogResBean.SceneLog> datas = result.getDatas();
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    successCallback.invoke(sceneAndAutoModel.convertToSceneLogs(datas));
                } else {
                    errorCallback.invoke();
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errorCallback.invoke();
            }
        });
    }

    @Override
    @ReactMethod
    public void getLogDetail(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        long homeId = ScenePanelUtils.getHomeId();
        String sceneId = params.getString("sceneId");

        double startTimeD = params.getDouble("startTime");
        long startTime = new Double(startTimeD).longValue();

        double endTimeD = params.getDouble("endTime");
        long endTime = new Double(endTimeD).longValue();

        int type = params.getInt("returnType");

        // The result list goes to convertToSceneDetail exactly as delivered. returnType is
        // forwarded to the SDK as its int type argument.
        TuyaHomeSdk.getSceneManagerInstance().getSceneLogDetail(homeId, sceneId, startTime, endTime, type, new ITuyaResultCallback<ArrayList<SceneLogDetailBean>>() {
            @Override
            public void onSuccess(ArrayList<SceneLogDetailBean> result) {
                SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                successCallback.invoke(sceneAndAutoModel.convertToSceneDetail(result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errorCallback.invoke();
            }
        });
    }

    @Override
    @ReactMethod
    public void enableScene(String sceneId, boolean enable, final Callback successCallback, final Callback errorCallback) {
        // The try block catches only exceptions thrown while starting the call; failures the SDK
        // reports later arrive through onError. On both paths the error callback receives a result
        // that TYRCTCommonUtil.toErrorResult builds from the message.
        try {
            // true enables the scene and false disables it, and each branch builds its own scene
            // instance for the ID.
            if (enable) {
                TuyaHomeSdk.newSceneInstance(sceneId).enableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }

                    @Override
                    public void onSuccess() {
                        successCallback.invoke();
                    }
                });
            } else {
                TuyaHomeSdk.newSceneInstance(sceneId).disableScene(sceneId, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        errorCallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }

                    @Override
                    public void onSuccess() {
                        successCallback.invoke();
                    }
                });
            }
        } catch (Exception e) {
            errorCallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    /**
     * 获取当前自动化开启状态
     * @param sceneId 自动化ID
     * @param successCallback
     * @param errorCallback
     */
    @Override
    @ReactMethod
    public  void getAutoStatus(String sceneId, final Callback successCallback, final Callback errorCallback){
        // Delegates to the presenter, which exists only after the host has resumed with an
        // activity and an active catalyst instance.
        if (null != mPresenter) {
            mPresenter.getAutoStatus(sceneId, successCallback, errorCallback);
        }
    }

    /**
     * 跳到动作编辑页面
     * @param params devId,taskPosition,actionExcutor,executorProperty,extraProperty,actionDisplayNew
     */
    @Override
    @ReactMethod
    public void saveSceneAction(ReadableMap params) {
        //跳转到add页面，bundle透传RN使用json数据结构，此处转换成jsonString
        Bundle bundle = new Bundle();
        // Values are stored in the Bundle as strings and ints, so the three nested maps below are
        // serialized to JSON strings with fastjson first. executorProperty, extraProperty and
        // actionDisplayNew must all be present in params, because toHashMap is called on each
        // returned map.
        bundle.putString("devId", params.getString("devId"));
        bundle.putInt("taskPosition", params.getInt("taskPosition"));
        bundle.putString("actionExcutor", params.getString("actionExcutor"));

        ReadableMap readableMap = params.getMap("executorProperty");
        String executorProperty = JSONObject.toJSONString(readableMap.toHashMap());
        bundle.putString("executorProperty", executorProperty);

        ReadableMap extraMap = params.getMap("extraProperty");
        String extraProperty = JSONObject.toJSONString(extraMap.toHashMap());
        bundle.putString("extraProperty", extraProperty);

        ReadableMap actionDisplayNew = params.getMap("actionDisplayNew");
        String actionDisplayNewString = JSONObject.toJSONString(actionDisplayNew);
        bundle.putString("actionDisplayNew",JSONObject.toJSONString(actionDisplayNew.toHashMap()));
        // Opens the createRNSceneTask route with the bundle as extras, then finishes the current
        // activity if there is one.
        UrlRouter.execute(UrlRouter.makeBuilder(getReactApplicationContext().getApplicationContext(),"createRNSceneTask")
                .putExtras(bundle));
        if (null != getCurrentActivity()) {
            getCurrentActivity().finish();
        }
    }


    /**
     * 获取设备面板APPPramom，其中包括传入executorProperty字段
     * @param successCallback
     * @param errorCallback
     */
    @Override
    @ReactMethod
    public void getInititalExtraInfo(final Callback successCallback, Callback errorCallback) {
        // When there is no current activity, neither callback is invoked. When the launching
        // intent has no panel_transmission bundle, JS receives only taskPosition -1.
        if (null != getCurrentActivity()) {
            WritableMap params = new WritableNativeMap();
            //获取启动到当前activity页面的bundle中的存储的executorProperty，JSON字符串
            Intent intent = getCurrentActivity().getIntent();
            Bundle extraBundle = intent.getBundleExtra("panel_transmission");
            if (null == extraBundle) {
                params.putInt("taskPosition", -1);
            } else {
                // The bundle is copied into a map. executorProperty is read as a JSON string and
                // parsed back into a nested map, the reverse of the serialization in
                // saveSceneAction. If parsing throws, the stack trace is printed and the raw
                // string stays in the map.
                params = Arguments.fromBundle(extraBundle);
                String propertyJsonString = params.getString("executorProperty");

                try {
                    Map<String, Object> propertyMap = JSONObject.parseObject(propertyJsonString, Map.class);
                    params.putMap("executorProperty", Arguments.makeNativeMap(propertyMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            //返回参数给RN
            successCallback.invoke(params);
        }
    }

    @Override
    @ReactMethod
    public void getSceneAndAuto(String devId, Callback successCallback, Callback errorCallback) {
        //没有设备ID，返回失败
        long homeId = ScenePanelUtils.getHomeId();
        // homeId is read before this check but goes unused when devId is null or empty. In that
        // case the error callback gets no arguments and no SDK call is made.
        if(TextUtils.isEmpty(devId)) {
            errorCallback.invoke();
            L.e(TAG, "DevId is null from RN!");
            return;
        }
        // Asks the SDK for the scenes tied to this device in the current home and converts them
        // with convertToSceneAndAuto.
        TuyaHomeSdk.getSceneManagerInstance().getDevSceneList(homeId, devId, new ITuyaResultCallback<List<SceneBean>>() {
            @Override
            public void onSuccess(List<SceneBean> sceneBeans) {
                SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                successCallback.invoke(sceneAndAutoModel.convertToSceneAndAuto(sceneBeans));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                errorCallback.invoke();
            }
        });
    }

    /**
     * 获取全部的场景和自动化信息
     * @param successCallback
     * @param errorCallback
     */
    @Override
    @ReactMethod
    public void getAllSceneAndAuto(Callback successCallback, final Callback errorCallback) {
        long homeId = ScenePanelUtils.getHomeId();
        List<SceneBean> sceneCaches = TuyaHomeSdk.getSceneManagerInstance().getSceneCaches();
        // A non-empty SDK cache answers at once with no network call. A null or empty cache falls
        // back to fetching the home's scene list, so a home with no scenes always takes the fetch
        // path.
        if (null != sceneCaches && !sceneCaches.isEmpty()) {
            SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
            successCallback.invoke(sceneAndAutoModel.convertToSceneAndAuto(sceneCaches));
        } else {
            TuyaHomeSdk.getSceneManagerInstance().getSceneList(homeId, new ITuyaResultCallback<List<SceneBean>>() {
                @Override
                public void onSuccess(List<SceneBean> sceneBeans) {
                    SceneAndAutoModel sceneAndAutoModel = new SceneAndAutoModel();
                    successCallback.invoke(sceneAndAutoModel.convertToSceneAndAuto(sceneBeans));
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    errorCallback.invoke();
                }
            });
        }
    }

    /**
     * These three methods lack the ReactMethod annotation, so React Native does not expose them to
     * JS.
     */
    @Override
    public void createScene(ReadableMap body) {}
    @Override
    public void createAuto(ReadableMap body) { }
    @Override
    public void deleteAuto(ReadableMap body) { }

    @Override
    @ReactMethod
    public void createAction(ReadableMap params, final Callback successCallback,final Callback errorCallback) {
        if (mSceneRouteService != null) {
            // The JS map is converted to a HashMap and passed along with the current activity,
            // which may be null. Whatever arguments the service reports are spread into the JS
            // callback unchanged, and a null callback is skipped.
            mSceneRouteService.createAction(getCurrentActivity(), params.toHashMap(), new AbsSceneRouteService.Callback() {
                @Override
                public void success(Object... args) {
                   if (successCallback != null){
                       successCallback.invoke(args);
                   }
                }

                @Override
                public void failure(Object... args) {
                    if (errorCallback != null){
                        errorCallback.invoke(args);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void editAction(ReadableMap params, final Callback successCallback, final Callback errorCallback) {
        if (mSceneRouteService != null){
            // Uses the same forwarding pattern as createAction, routed to the service's
            // editAction.
            mSceneRouteService.editAction(getCurrentActivity(), params.toHashMap(), new AbsSceneRouteService.Callback() {
                @Override
                public void success(Object... args) {
                    if (successCallback != null){
                        successCallback.invoke(args);
                    }
                }

                @Override
                public void failure(Object... args) {
                    if (errorCallback != null){
                        errorCallback.invoke(args);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void showColorfulDialog(ReadableMap params, Callback successCallback, Callback errorCallback) {
        if (mSceneRouteService != null){
            // Forwarded like createAction. The callbacks are used inside the anonymous class
            // without being declared final, which Java allows because they are effectively final.
            mSceneRouteService.showColorfulDialog(getCurrentActivity(), params.toHashMap(), new AbsSceneRouteService.Callback() {
                @Override
                public void success(Object... args) {
                    if (successCallback != null){
                        successCallback.invoke(args);
                    }
                }

                @Override
                public void failure(Object... args) {
                    if (errorCallback != null){
                        errorCallback.invoke(args);
                    }
                }
            });
        }
    }

    @Override
    @ReactMethod
    public void openPreConditionPage(ReadableMap params, Callback successCallback, Callback errorCallback) {
        if (mSceneRouteService != null){
            // Forwarded like createAction to the service's precondition page.
            mSceneRouteService.openPreConditionPage(getCurrentActivity(), params.toHashMap(), new AbsSceneRouteService.Callback() {
                @Override
                public void success(Object... args) {
                    if (successCallback != null){
                        successCallback.invoke(args);
                    }
                }

                @Override
                public void failure(Object... args) {
                    if (errorCallback != null){
                        errorCallback.invoke(args);
                    }
                }
            });
        }
    }

    @Override
    public String getName() {
        // React Native registers the module under this name, so JS reaches it as
        // NativeModules.TYRCTScenePanelManager. Changing the name breaks every JS caller.
        return "TYRCTScenePanelManager";
    }

    public TYRCTScenePanelManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        // Registering here is what makes onHostResume and onHostDestroy run. Without it the
        // presenter is never created and getAutoStatus never answers.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {
        if (mPresenter == null) {
            // The presenter is built only when an activity exists and the catalyst instance is
            // active. If either is missing, a later resume tries again.
            if (getCurrentActivity() != null && getReactApplicationContext().hasActiveCatalystInstance() ) {
                mPresenter = new TYRCScenePresenter(getReactApplicationContext());
            }
        }
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        if (null != mPresenter) {
            // The presenter is destroyed and set to null so the next onHostResume builds a new
            // one. The route service is told to clean up, but the field keeps the same instance.
            mPresenter.onDestroy();
            mPresenter = null;
        }

        if (mSceneRouteService != null){
            mSceneRouteService.onDestroy();
        }
    }


}
