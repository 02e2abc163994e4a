/*
 * React Native module that opens device panels and passes broadcast messages between module
 * instances through the SDK event bus. pushWithUIID finds the UI version, either cached in
 * preferences or fetched with the "s.m.ui.upgrade" request, and hands it to goPanel. goPanel opens
 * a copy of the device bean with the UI name replaced. broadcastMessage posts a NavPageEvent, and
 * onEvent passes matching events to JavaScript once broadcastReceiverRegister has registered the
 * module. onHostDestroy unregisters from the bus and cancels pending requests.
 */
package com.tuya.smart.rnplugin.tyrctnavmanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class TYRCTNavManager extends ReactContextBaseJavaModule implements ITYRCTNavManagerSpec, LifecycleEventListener {

    /**
     * Id this instance listens for. It is set by broadcastReceiverRegister and compared in
     * onEvent, and if it is non-empty onHostDestroy unregisters from the bus.
     */
    private String mBroadcastId;
    /**
     * Replaced on each pushWithUIID call that has a device id, so onHostDestroy cancels only the
     * most recent request object.
     */
    private Business mBussiness;

    @ReactMethod
    public void pushWithUIID(final String UIId, final ReadableMap initProps) {
        // The device comes from the current panel activity's parameters, not from JavaScript, so
        // without a panel device the call does nothing.
        final String devId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // The version is cached per UIId. On a hit the panel opens at once, and the request below
        // still runs to refresh the cache.
        final String version = PreferencesUtil.getString(UIId);
        if (!TextUtils.isEmpty(version)) {
            goPanel(UIId, version, devId, initProps);
        }
        mBussiness = new Business();
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // Without a device bean no request is sent, so the cached version stays as it is.
        if (deviceBean == null) {
            return;
        }
        final String uiType = deviceBean.getProductBean().getUiInfo().getType();
        final String uiPhase = deviceBean.getProductBean().getUiInfo().getPhase();
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", UIId);
        apiParams.putPostData("uiType", uiType);
        apiParams.putPostData("uiPhase", uiPhase);
        mBussiness.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                try {
                    // The fetched version is stored under UIId. The panel opens here only when
                    // nothing was cached: the first call opens after the response, and later calls
                    // open at once with the stored value. Any exception while reading the response
                    // is swallowed, and no panel opens.
                    String uiVersion = jsonObject.getString("version");
                    PreferencesUtil.set(UIId, uiVersion);
                    if (TextUtils.isEmpty(version)) {
                        goPanel(UIId, uiVersion, devId, initProps);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @ReactMethod
    public void pushWithDevID(String devId, final ReadableMap initProps) {
        // Stays false when the family service is missing or devId is null, and then no panel
        // opens.
        boolean isMatchDev = false;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getHomeDeviceList(familyService.getCurrentHomeId());
            if (devId != null) {
                for (DeviceBean d : devList) {
                    // Only devices in the current home's device list may be opened.
                    if (devId.equals(d.getDevId())) {
                        isMatchDev = true;
                        break;
                    }
                }
            }
        }

        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        final AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (deviceBean != null && getCurrentActivity() != null && service != null && isMatchDev) {
            // Opening the panel is posted to the UI thread. The bundle stays empty when initProps
            // is null.
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    if (initProps != null) {
                        bundle = Arguments.toBundle(initProps);
                    }
                    service.goPanel(getCurrentActivity(), deviceBean, bundle);
                }
            });
        }
    }

    private void goPanel(final String uIId, final String version, String devId, final ReadableMap initPros) {
        final DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (deviceBean == null) {
            return;
        }
        // Converting to JSON and parsing it back gives a separate bean, so changing the UI name
        // below leaves the bean from getDeviceBean untouched.
        String s = JSONObject.toJSON(deviceBean).toString();
        final DeviceBean newDeviceBean = JSON.parseObject(s, DeviceBean.class);
        // The UI name is uIId and version joined by an underscore; for example "abc" and "1.2"
        // give "abc_1.2".
        newDeviceBean.getProductBean().getUiInfo().setUi(uIId + "_" + version);
        final AbsPanelCallerService service = (AbsPanelCallerService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        if (deviceBean != null && getCurrentActivity() != null && service != null) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = new Bundle();
                    if (initPros != null) {
                        bundle = Arguments.toBundle(initPros);
                    }
                    service.goPanel(getCurrentActivity(), newDeviceBean, bundle);
                }
            });
        }
    }

    @ReactMethod
    public void broadcastMessage(String broadcastId, ReadableMap params) {
        // The event goes to every instance registered on the bus. Each one whose mBroadcastId
        // equals broadcastId forwards it, including the sender if it registered the same id.
        NavPageEvent event = new NavPageEvent();
        event.broadcastId = broadcastId;
        event.data = params;
        TuyaSmartSdk.getEventBus().post(event);
    }

    @Override
    public void receiveBroadcast(ReadableMap params) {
        if (getReactApplicationContext() != null) {
            // The params are copied into a new writable map and emitted to JavaScript as the
            // "receiveBroadcast" device event.
            WritableMap writableMap = Arguments.createMap();
            writableMap.merge(params);
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("receiveBroadcast", writableMap);
        }
    }

    @ReactMethod
    public void broadcastReceiverRegister(String broadcastId) {
        // An empty id is ignored. A later call replaces the stored id.
        if (!TextUtils.isEmpty(broadcastId)) {
            mBroadcastId = broadcastId;
            TuyaSmartSdk.getEventBus().register(this);
        }
    }

    @Override
    public String getName() {
        return "TYRCTNavManager";
    }

    public TYRCTNavManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Lifecycle registration is what lets onHostDestroy run its cleanup.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Unregisters under the same non-empty-id condition that broadcastReceiverRegister used to
        // register.
        if (!TextUtils.isEmpty(mBroadcastId)) {
            TuyaSmartSdk.getEventBus().unregister(this);
        }
        if (mBussiness != null) {
            mBussiness.cancelAll();
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Tearing down the bridge runs the same cleanup as host destruction.
        onHostDestroy();
    }

    public void onEvent(NavPageEvent pageEvent) {
        // An event is dropped if its id is empty, differs from this instance's id, or if no
        // activity is present.
        if (!TextUtils.isEmpty(pageEvent.broadcastId) && pageEvent.broadcastId.equals(mBroadcastId) && getCurrentActivity() != null) {
            receiveBroadcast(pageEvent.data);
        }
    }
}
