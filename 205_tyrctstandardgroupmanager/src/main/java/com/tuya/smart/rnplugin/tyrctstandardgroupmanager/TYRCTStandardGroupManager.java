/*
 * Connects one device group to React Native. Calls from JS publish dp codes through an
 * RNGroupPanelPresenter, read device counts and list the group's devices. Events go back to JS
 * through RCTDeviceEventEmitter. The group id, device id and presenter come from the current
 * activity's intent, either in the constructor or later through initData, which runs on the first
 * call that finds no presenter. getGroupDeviceList saves the listed device ids in currentIds, and
 * each later group-change event compares the SDK's current list against that record to emit
 * onDevicesAdd and onDevicesRemove. JS must turn on the event-bus subscription, and it is dropped
 * when the host is destroyed.
 */
package com.tuya.smart.rnplugin.tyrctstandardgroupmanager;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.GroupDataChangeEventModel;
import com.tuya.smart.panel.base.presenter.RNGroupPanelPresenter;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.base.view.IGroupDpCodeCountCallBack;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class TYRCTStandardGroupManager extends ReactContextBaseJavaModule implements ITYRCTStandardGroupManagerSpec, LifecycleEventListener {
    /**
     * Stays null while no activity is attached, so every bridge method that uses it first retries
     * initData.
     */
    private RNGroupPanelPresenter mPresenter;
    /**
     * Intent extra key for the group id; getGroupID returns -1 when the extra is absent.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    private long mGroupId;
    private String mDevId;

    /**
     * Device ids last reported to JS, set by getGroupDeviceList and replaced after each diff in
     * checkGroupDevicesUpdate; it is the baseline the add/remove events are computed against.
     */
    private List<String> currentIds = new ArrayList<>();

    @Override
    @ReactMethod
    public void publishDpCodes(ReadableMap data, Callback successcallback, Callback failedcallback) {
        try {
            // The dp values to send are read from the "command" key of the payload, not from its
            // top level.
            ReadableMap command = data.getMap("command");
            if (mPresenter == null) {
                initData();
            }
            // only the first result of the publish is reported back
            final int[] count = {0};
            // If initData could not build a presenter, this dereference throws a
            // NullPointerException, which the generic catch below reports through the failed
            // callback.
            mPresenter.publishDpCodes(TYRCTCommonUtil.parseToMap(command), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish error：" + code + "|" + error);
                        failedcallback.invoke(TYRCTCommonUtil.toErrorResult(error));
                    }
                }

                @Override
                public void onSuccess() {
                    if (count[0]++ == 0) {
                        L.i("<==>", "Publish success");
                        successcallback.invoke(TYRCTCommonUtil.toResult("TY_SUCCESS"));
                    }
                }
            });
        } catch (IllegalViewOperationException e) {
            failedcallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        } catch (Exception e) {
            failedcallback.invoke(TYRCTCommonUtil.toErrorResult(e.getMessage()));
        }
    }

    @Override
    @ReactMethod
    public void getDeviceNumWithDpCode(String dpCode, final Callback successcallback) {
        // Retry lazy setup, because the constructor may have run before an activity existed.
        if (mPresenter == null) {
            initData();
        }
        // Both a missing presenter and a presenter error report 0 through the success callback,
        // because this call has no error callback.
        if (mPresenter == null) {
            successcallback.invoke(0);
            return;
        }
        mPresenter.getDeviceNumWithDpCode(dpCode, new IGroupDpCodeCountCallBack() {
            @Override
            public void onError(String code, String error) {
                successcallback.invoke(0);
            }

            @Override
            public void onSuccess(int count) {
                successcallback.invoke(count);
            }
        });
    }

    @Override
    @ReactMethod
    public void getGroupDeviceNum(Callback successcallback) {
        if (mPresenter == null) {
            initData();
        }
        if (mPresenter == null) {
            successcallback.invoke(0);
            return;
        }
        // The count is read synchronously from the presenter, unlike the callback-based dp-code
        // count above.
        int count = mPresenter.getGroupDeviceNum();
        successcallback.invoke(count);
    }

    @Override
    @ReactMethod
    public void subscribeGroupDataChange() {
        // Adds this module to the SDK event bus; unsubscribeGroupDataChange and onHostDestroy
        // remove it again.
        TuyaSmartSdk.getEventBus().register(this);
    }

    @Override
    @ReactMethod
    public void unsubscribeGroupDataChange() {
        TuyaSmartSdk.getEventBus().unregister(this);
    }

    @Override
    @ReactMethod
    public void getGroupDeviceList(Callback successcallback) {
        if (mPresenter == null){
            initData();
        }
        // Clearing resets the diff baseline: after this call currentIds holds exactly the listed
        // device ids, or nothing when the SDK returns null or an empty list.
        currentIds.clear();
        List<DeviceBean> deviceBeanList= TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        // The callback is invoked only when the group has at least one device; otherwise JS gets
        // no reply.
        if (deviceBeanList!=null&&!deviceBeanList.isEmpty()){
            WritableArray writableArray = Arguments.createArray();
            for (DeviceBean deviceBean : deviceBeanList) {
                WritableMap map=parseDeviceInfoToWritableMap(deviceBean);
                writableArray.pushMap(map);
                currentIds.add(deviceBean.getDevId());
            }
            successcallback.invoke(writableArray);
        }
    }

    /**
     * Builds the device map JS receives, both here and in onDevicesAdd payloads; activeTime goes
     * out as a double because a WritableMap has no long setter.
     */
    private WritableMap parseDeviceInfoToWritableMap(DeviceBean deviceBean){
        WritableMap map = Arguments.createMap();
        map.putString("devId",deviceBean.getDevId());
        map.putString("name",deviceBean.getName());
        map.putString("iconUrl",deviceBean.getIconUrl());
        map.putMap("dps", TYRCTCommonUtil.parseToWritableMap(deviceBean.getDps()));
        map.putArray("schema", TYRCTCommonUtil.schemaParseToWritableArray(deviceBean.getSchemaMap()));
        map.putBoolean("isOnline",deviceBean.getIsOnline());
        map.putDouble("activeTime",deviceBean.getTime());
        return map;
    }

    private WritableArray parseDeviceListToWritableArray(List<DeviceBean> deviceBeanList){
        WritableArray writableArray = Arguments.createArray();
        for (DeviceBean deviceBean : deviceBeanList) {
            WritableMap map=parseDeviceInfoToWritableMap(deviceBean);
            writableArray.pushMap(map);
        }
        return writableArray;
    }


    @Override
    public void onDpCodeChange(ReadableMap data) {
        // Events are emitted only while a React context exists, and are dropped otherwise.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("onDpCodeChange", data);
        }
    }

    @Override
    public void groupDataChange(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("groupDataChange", data);
            // The raw groupDataChange event is emitted first, so any onDevicesAdd or
            // onDevicesRemove events from the diff reach JS after it.
            checkGroupDevicesUpdate();
        }
    }

    private void checkGroupDevicesUpdate(){
        // Reads the group's current membership from the SDK cache, using the same group id as
        // getGroupDeviceList.
        List<DeviceBean> deviceBeanList= TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        List<DeviceBean> addDevList=new ArrayList<>();
        List<String> removeDevList=new ArrayList<>();
        List<String> newDevList=new ArrayList<>();
        // A null list returns early, leaving currentIds as it was and emitting nothing. An empty
        // list marks every remembered id as removed.
        if (deviceBeanList!=null){
            if (deviceBeanList.isEmpty()){
                removeDevList.addAll(currentIds);
            }else {
                for (DeviceBean deviceBean:deviceBeanList){
                    // Example: currentIds [a, b] and SDK list [b, c] give addDevList [c] and
                    // removeDevList [a], and currentIds becomes [b, c].
                    if (!currentIds.contains(deviceBean.getDevId())){
                        addDevList.add(deviceBean);
                    }
                    newDevList.add(deviceBean.getDevId());
                }
                for (String id:currentIds){
                    if (!newDevList.contains(id)){
                        removeDevList.add(id);
                    }
                }
            }
            // The snapshot is replaced before the events are emitted, so the next change is diffed
            // against this membership.
            currentIds.clear();
            currentIds.addAll(newDevList);
        }else {
            return;
        }

        if (!addDevList.isEmpty()){
            WritableArray array = parseDeviceListToWritableArray(addDevList);
            onDevicesAdd(array);
        }

        if (!removeDevList.isEmpty()){
            // Removed devices are sent as plain id strings, because their beans are no longer in
            // the SDK list.
            WritableArray writableArray = Arguments.createArray();
            for (String removeId : removeDevList) {
                writableArray.pushString(removeId);
            }
            onDevicesRemove(writableArray);
        }
    }

    @Override
    public void onDevicesAdd(ReadableArray data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("onDevicesAdd", data);
        }
    }

    @Override
    public void onDevicesRemove(ReadableArray data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().
                    getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                    emit("onDevicesRemove", data);
        }
    }

    //event
    public void onEvent(GroupDataChangeEventModel model) {
        // The bus event is forwarded with a null payload, so JS gets groupDataChange with no data
        // while the membership diff still runs.
        groupDataChange(null);
    }

    @Override
    public String getName() {
        // JS looks this module up under this name.
        return "TYRCTStandardGroupManager";
    }


    public TYRCTStandardGroupManager(ReactApplicationContext reactContext) {
        super(reactContext);
        // getCurrentActivity may be null while the bridge builds modules. In that case mGroupId
        // stays 0 and mPresenter stays null until initData succeeds.
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        mGroupId = getGroupID();
        mDevId = getDeviceID();
        mPresenter = new RNGroupPanelPresenter(activity, mGroupId, mDevId);
    }

    private long getGroupID() {
        // -1 is returned when there is no activity or the intent has no group id.
        long groupId = -1;
        if (getCurrentActivity() != null) {
            groupId = getCurrentActivity().getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        }
        return groupId;
    }

    private String getDeviceID() {
        String deviceId = null;
        Activity activity = getCurrentActivity();
        if (activity != null) {
            deviceId = activity.getIntent().getStringExtra("devId");
        }
        return deviceId;
    }

    @Override
    public void initialize() {
        super.initialize();
        // Registering as a lifecycle listener lets onHostDestroy remove the module from the event
        // bus.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    /**
     * Does the same setup as the constructor, so a presenter is built once an activity becomes
     * available; it does nothing while there is still none.
     */
    private void initData() {
        Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }
        mGroupId = getGroupID();
        mDevId = getDeviceID();
        mPresenter = new RNGroupPanelPresenter(activity, mGroupId, mDevId);
    }


    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Leaving the event bus on host destroy stops bus events from reaching a module whose
        // screen has gone.
        unsubscribeGroupDataChange();
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Bridge teardown reuses the host-destroy path, so the subscription is dropped on either
        // shutdown route.
        onHostDestroy();
    }
}
