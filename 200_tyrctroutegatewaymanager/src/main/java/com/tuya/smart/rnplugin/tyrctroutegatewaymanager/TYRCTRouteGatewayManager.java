/*
 * Bridges a React Native panel to a route gateway over MQTT and the device config service. JS
 * calls send protocol-64 messages for the panel's current device: either a device-list query,
 * whose reqType is remembered in reqTypeList, or a password query or change map. Protocol-65
 * replies for the same device come back through onMessageReceived, which uses reqTypeList to pick
 * a branch. List replies are matched by MAC against the current home's devices and emitted as
 * deviceListEvent; any other reply is forwarded as RoutePasswordEvent. The MQTT listener is
 * registered on resume or before a send, and is removed on host destroy together with the event
 * bus registration that startDeviceConfig makes.
 */
package com.tuya.smart.rnplugin.tyrctroutegatewaymanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.deviceconfig.api.DeviceConfigService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.event.RouteGatewayDevicesChangeEventModel;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctroutegatewaymanager.bean.RouteGatewayDeviceBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TYRCTRouteGatewayManager extends ReactContextBaseJavaModule implements ITYRCTRouteGatewayManagerSpec, LifecycleEventListener, ITuyaMqttRetainChannelListener {

    /**
     * Protocol number of every outgoing gateway message, used by both the list query and the
     * password request.
     */
    private static final int S_PRO_ROUTE_GATEWAY_QUERY = 64;
    /**
     * Only incoming messages with this protocol are handled in onMessageReceived.
     */
    private static final int S_PRO_ROUTE_GATEWAY_CALLBACK = 65;
    private ITuyaMqttChannel mqttChannel;
    /**
     * Distinct reqType values sent by queryRouteDeviceList. A reply whose inner reqType is in this
     * list is treated as a device list, and any other reply as a password reply. Entries are never
     * removed.
     */
    private List<String> reqTypeList = new ArrayList<>();


    @Override
    @ReactMethod
    public void startDeviceConfig(String gwId) {
        // The service is resolved on each call. With no service or no foreground activity, nothing
        // starts and the module does not subscribe to the event bus.
        DeviceConfigService mConfigServiceImpl = (DeviceConfigService) MicroServiceManager.getInstance().findServiceByInterface(DeviceConfigService.class.getName());
        if (mConfigServiceImpl != null && getCurrentActivity() != null) {
            mConfigServiceImpl.startLightningConfig(getCurrentActivity(), gwId);

            // Subscribes so onEvent can signal JS when the gateway's devices change; onHostDestroy
            // drops the subscription.
            TuyaSmartSdk.getEventBus().register(this);
        }

    }

    /**
     * Emits under the event name "deviceConfigEvent". It is not a ReactMethod, so only Java
     * callers such as onEvent use it.
     */
    @Override
    public void deviceConfigEvent(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("deviceConfigEvent", data);
        }

    }

    @Override
    @ReactMethod
    public void queryRouteDeviceList(String reqType) {
        // An empty id drops the request silently, including the "" returned when no activity is in
        // front.
        String devId = getDeviceID();
        if (TextUtils.isEmpty(devId)) {
            return;
        }
        // Sets up the channel lazily so the listener is registered before the reply can arrive.
        if (mqttChannel == null) {
            initMqtt();
        }
        // Recording the type before sending lets onMessageReceived route the matching reply to
        // deviceListEvent; a type already present is not added twice.
        if (!reqTypeList.contains(reqType)){
            reqTypeList.add(reqType);
        }


        HashMap<String, Object> typeData = new HashMap<>();
        typeData.put("reqType", reqType);
        // Delivery success and errors are ignored; results reach JS only through the later
        // protocol-65 reply.
        mqttChannel.sendDeviceMqttMessage(devId, typeData, S_PRO_ROUTE_GATEWAY_QUERY, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Emits the built list as "deviceListEvent"; the map holds a "data" array of
     * RouteGatewayDeviceBean fields.
     */
    @Override
    public void deviceListEvent(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("deviceListEvent", data);
        }

    }

    @Override
    @ReactMethod
    public void queryOrChangeRoutePassword(ReadableMap data) {
        String devId = getDeviceID();
        if (TextUtils.isEmpty(devId) || data == null) {
            return;
        }
        if (mqttChannel == null) {
            initMqtt();
        }

        // The whole JS map is sent as the payload under the query protocol. Its reqType is not
        // recorded, so the reply takes the password branch of onMessageReceived unless that type
        // was used earlier for a list query.
        mqttChannel.sendDeviceMqttMessage(devId, TYRCTCommonUtil.parseToMap(data), S_PRO_ROUTE_GATEWAY_QUERY, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {

            }
        });
    }

    /**
     * Emits under "RoutePasswordEvent" with the full received payload, not only its inner data
     * object.
     */
    @Override
    public void RoutePasswordEvent(ReadableMap data) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("RoutePasswordEvent", data);
        }
    }


    /**
     * Event bus callback for gateway device changes; it sends deviceConfigEvent with a null
     * payload, so JS gets only the signal.
     */
    public void onEvent(RouteGatewayDevicesChangeEventModel model) {
        deviceConfigEvent(null);
    }

    @Override
    public String getName() {
        // Name under which JS finds this module.
        return "TYRCTRouteGatewayManager";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Needed so onHostResume and onHostDestroy run the MQTT and event bus setup and teardown.
        getReactApplicationContext().addLifecycleEventListener(this);


    }

    public TYRCTRouteGatewayManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Reads the device id from the current panel activity's parameters, and returns "" when there
     * is no activity.
     */
    public String getDeviceID() {
        String mDeviceId = null;
        if (getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }

        return mDeviceId;
    }

    private void initMqtt() {
        // Runs on each resume and lazily before sends. It takes the SDK's channel instance and
        // registers this module for retained-channel messages.
        mqttChannel = TuyaHomeSdk.getMqttChannelInstance();
        mqttChannel.registerMqttRetainChannelListener(this);
    }

    @Override
    public void onHostResume() {
        initMqtt();
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Undoes both subscriptions; the MQTT one only if a channel was ever obtained.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (mqttChannel != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(this);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // Teardown of the React instance runs the same cleanup as a host destroy.
        onHostDestroy();
    }


    @Override
    public void onMessageReceived(MqttMessageBean messageBean) {
        // Replies are matched against the device of the panel currently in front, so with no
        // activity every message is dropped.
        String devId = getDeviceID();
        if (TextUtils.isEmpty(devId) || messageBean == null) {
            return;
        }

        int protocol = messageBean.getProtocol();
        if (protocol == S_PRO_ROUTE_GATEWAY_CALLBACK) {
            // Replies addressed to another device id are ignored.
            if (TextUtils.equals(devId, messageBean.getDataId())) {
                JSONObject originData = messageBean.getData();
                if (originData == null) {
                    return;
                }
                // The inner "data" object carries reqType and, for list replies, macList; a
                // message without it produces no event. A reqType that is not in reqTypeList sends
                // the whole original payload to RoutePasswordEvent.
                JSONObject data = messageBean.getData().getJSONObject("data");
                if (data == null) {
                    return;
                }
                //面板触发刷新往设备模组查询
                if (reqTypeList.contains(data.getString("reqType"))){
                    JSONArray rets = data.getJSONArray("macList");
                    // A missing or empty macList yields no deviceListEvent at all.
                    if (rets==null||rets.isEmpty()){
                        return;
                    }

                    List<RouteGatewayDeviceBean> beans = new ArrayList<>();
                    //当前家庭id
                    long homeId = -1;
                    // homeId stays -1 when the family service is missing, and that value is still
                    // passed to getHomeDeviceList.
                    AbsFamilyService mFamilyServiceImpl = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
                    if (mFamilyServiceImpl != null) {
                        homeId = mFamilyServiceImpl.getCurrentHomeId();
                    }
                    List<DeviceBean> homeDevs = TuyaHomeSdk.getDataInstance().getHomeDeviceList(homeId);
                    // Home devices are keyed by normalized MAC, with colons removed and
                    // lowercased. For example "AA:BB:CC:11:22:33" becomes "aabbcc112233", the same
                    // form applied to reply MACs below so the two can match.
                    Map<String, DeviceBean> homeBeanMap = new HashMap<>();
                    if (homeDevs != null) {
                        for (DeviceBean deviceBean : homeDevs) {
                            if (deviceBean != null) {
                                String mac = deviceBean.getMac();
                                if (!TextUtils.isEmpty(mac)) {
                                    if (mac.contains(":")) {
                                        mac = mac.replaceAll(":","");
                                    }
                                    mac = mac.toLowerCase();
                                    homeBeanMap.put(mac, deviceBean);
                                }
                            }
                        }
                    }


                    for (int i =0;i<rets.size();i++){
                        RouteGatewayDeviceBean retBean = new RouteGatewayDeviceBean();
                        String mac = rets.getJSONObject(i).getString("mac");
                        String name = rets.getJSONObject(i).getString("name");


                        // Entries with an empty MAC are skipped; the others start as type "1" with
                        // the name the gateway reported.
                        if (!TextUtils.isEmpty(mac)) {
                            if (mac.contains(":")) {
                                mac = mac.replaceAll(":","");
                            }
                            mac = mac.toLowerCase();
                            retBean.setMac(mac);
                            retBean.setName(name);
                            retBean.setType("1");

                            //判断当前设备是否在当前家庭
                            if (homeBeanMap.containsKey(mac)) {
                                // A device found in the current home switches to type "0" and
                                // takes its id, icon and name from the home record, replacing the
                                // reported name.
                                retBean.setId(homeBeanMap.get(mac).getDevId());
                                retBean.setIcon(homeBeanMap.get(mac).getIconUrl());
                                retBean.setName(homeBeanMap.get(mac).getName());
                                retBean.setType("0");
                            }
                            beans.add(retBean);
                        }

                    }
                    // No event is sent when every entry was skipped.
                    if(!beans.isEmpty()){

                        WritableMap map = Arguments.createMap();
                        // The beans pass through fastjson serialization into a JSONArray so they
                        // can be converted into a WritableArray for the bridge.
                        JSONArray array = JSONArray.parseArray(JSON.toJSONString(beans));
                        map.putArray("data", TYRCTCommonUtil.parseToWritableArray(array));
                        deviceListEvent(map);

                    }
                }else {
                    //回调接口通知
                    RoutePasswordEvent(TYRCTCommonUtil.parseToWritableMap(originData));
                }


            }
        }
    }
}
