/*
 * Turns device, network and app callbacks into named events for the panel page, each with an
 * optional map payload built through the bridge's Arguments. Every public method funnels into
 * send, which passes the event name, the payload and the current context to
 * TYRCTCommonUtil.sendEvent. The only state is that context: setReactContext installs it and
 * onDestroy clears it, so events raised before the first set or after destroy go out with a null
 * context.
 */
package com.tuya.smart.panel.base.presenter;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.syteno.stencil.event.type.ScanEventModel;
import com.tuya.smart.panel.base.event.GeneralEventModel;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;

/**
 * Sends what happens to the panel's device to the panel's JS as events (DeviceEventEmitter): data
 * points, online and network state, sub-devices, timers, scans, Bluetooth, app events and
 * foreground/background. Without a React context (none set, or destroyed) nothing is sent.
 */
public class RNPanelEventManager implements IRNPanelEvent {
    /**
     * Replaced by setReactContext and nulled by onDestroy; it is read on every send, so a newer
     * context applies from the next event on.
     */
    private ReactContext mReactContext;

    public void setReactContext(ReactContext reactContext) {
        mReactContext = reactContext;
    }

    private void send(String event, Object data) {
        TYRCTCommonUtil.sendEvent(mReactContext, event, data);
    }

    /**
     * Builds the one-key payload of the boolean events: deviceOnline uses the key "online", while
     * the local, network and Bluetooth events use "state", e.g. notifyDevOnline(true) sends
     * {online: true}.
     */
    private static WritableMap state(String key, boolean value) {
        WritableMap map = Arguments.createMap();
        map.putBoolean(key, value);
        return map;
    }

    @Override
    public void deviceChanged() {
        // Sends a null payload, as alarmTimerUpdate and the foreground/background events also do.
        send("deviceChanged", null);
    }

    @Override
    public void notifyDevOnline(boolean online) {
        send("deviceOnline", state("online", online));
    }

    @Override
    public void notifyDevLocalOnline(boolean isLocalOnline) {
        send("deviceLocalStateChange", state("state", isLocalOnline));
    }

    @Override
    public void networkChanged(boolean online) {
        send("networkStateChange", state("state", online));
    }

    @Override
    public void alarmTimerUpdate() {
        send("alarmTimerUpdate", null);
    }

    /** dps: the reported data points as JSON ({"1":true}). */
    @Override
    public void publishDps(String dps) {
        WritableMap map = Arguments.createMap();
        // fastjson parses the string first, so malformed JSON throws before any event is sent;
        // {"1":true} reaches the page as {payload: {"1": true}}.
        map.putMap("payload", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send("dpDataChange", map);
    }

    public void publishSubDevDps(String devId, String dps) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        // Same payload shape as dpDataChange plus devId, so the page can tell which sub-device
        // reported; publishWifiSubDevDpDataChange differs only in its event name.
        map.putMap("payload", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send("subDpDataChange", map);
    }

    public void publishWifiSubDevDpDataChange(String devId, String dps) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("payload", TYRCTCommonUtil.parseToWritableMap(JSON.parseObject(dps)));
        send("wifiSubDpDataChange", map);
    }

    /** type: "add" or "rm". */
    public void publishSubDevAddOrRemove(String devId, String type, WritableMap devInfo) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putString("type", type);
        map.putMap("devInfo", devInfo);
        send("subDeviceAddOrRemove", map);
    }

    public void publishSubInfoUpdate(String devId, WritableMap devInfo) {
        WritableMap map = Arguments.createMap();
        map.putString("devId", devId);
        map.putMap("devInfo", devInfo);
        send("subDeviceInfoUpdate", map);
    }

    @Override
    public void scanResult(ScanEventModel model) {
        WritableMap map = Arguments.createMap();
        map.putString("result", model.getResult());
        map.putString("source", model.getSource());
        send("scanResult", map);
    }

    @Override
    public void notifyBluetoothChanged(boolean connected) {
        send("bluetoothChange", state("state", connected));
    }

    /** Sent under the event's action name with its extras. */
    @Override
    public void generalEvent(GeneralEventModel model) {
        // The event name is whatever action the model carries, so pages get events with no fixed
        // name here; a null Bundle sends a null payload rather than an empty map.
        send(model.getAction(), model.getData() == null ? null : Arguments.fromBundle(model.getData()));
    }

    public void sendEnterBackgroundEvent() {
        send("onEnterBackground", null);
    }

    public void sendEnterForegroundEvent() {
        send("onEnterForeground", null);
    }

    @Override
    public void onDestroy() {
        // Later events are sent with a null context until setReactContext is called again.
        mReactContext = null;
    }
}
