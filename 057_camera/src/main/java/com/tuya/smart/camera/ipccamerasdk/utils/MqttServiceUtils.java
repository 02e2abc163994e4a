/*
 * Routes camera P2P signalling over the platform's MQTT channel. initMqttService registers two
 * listeners for protocol 302 text, one cloud and one LAN, each passing it to
 * TuyaCameraSDK.parseMqttP2pMessage and logging it. It also registers the retain-channel listener
 * that marks a device online on protocol 1 or 303. The send methods look up the device, parse the
 * body as JSON and publish it under 302 or 308; send302MessageThroughMqtt can switch to a LAN
 * publish. destroy undoes the 302 and retain-channel registrations, and flag stops initMqttService
 * from adding the retain-channel listener twice.
 */
package com.tuya.smart.camera.ipccamerasdk.utils;

import a.a.a.a.a_2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.utils.StateServiceUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public final class MqttServiceUtils {

    /**
     * Read once when the class loads. If the SDK returns null, every method guarded by a null
     * check silently does nothing, and isMqttConnected returns false.
     */
    public static ITuyaHomeCamera homeCamera = TuyaHomeSdk.getCameraInstance();

    /**
     * 302 is the protocol for P2P signalling sent and listened for here. Incoming 1 and 303 mark a
     * device online, and 308 is used only by the separate 308 send and listener methods.
     */
    public static final int S_PRO_CAMERA_P2P_3_COMMAND = 302;
    public static final int S_PRO_CAMERA_1_COMMAND = 1;
    public static final int S_PRO_CAMERA_303_COMMAND = 303;

    public static final int S_PRO_CAMERA_308_COMMAND = 308;
    /**
     * Set true by registerMQTT32Listener before registering and false by unRegisterMQTT32Listener
     * after unregistering. It is volatile so a change made on one thread is seen by
     * initMqttService on another.
     */
    public static volatile boolean  flag;

    public static ITuyaMqttRetainChannelListener mqttListener = new ITuyaMqttRetainChannelListener() {
        @Override
        public void onMessageReceived(MqttMessageBean mqttMessageBean) {
            L.d("MqttServiceUtils", a_2.a("Protocol --- ").append(mqttMessageBean.getProtocol()).toString());
            // Messages with any other protocol are only logged. For 1 and 303 the message's dataId
            // is passed to TuyaCameraSDK.setRemoteOnline.
            if( mqttMessageBean.getProtocol() == S_PRO_CAMERA_1_COMMAND
                    || mqttMessageBean.getProtocol() ==S_PRO_CAMERA_303_COMMAND
                    ){
                TuyaCameraSDK.setRemoteOnline(mqttMessageBean.getDataId());
            }
        }
    };

    public static void initMqttService() {

        if (homeCamera != null) {
            // Neither 302 callback object is stored anywhere; destroy passes null when
            // unregistering them.
            ITuyaGetBeanCallback<String> callback = new ITuyaGetBeanCallback<String>() {
                @Override
                public void onResult(String sourcesMessage) {
                    TuyaCameraSDK.parseMqttP2pMessage(sourcesMessage);
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("p2p_3.0_mqtt_msg_recv", "ok");
                    logMap.put("signal", sourcesMessage);
                    StateServiceUtil.sendIPCExtraDataLog(logMap);
                }
            };
            // The cloud listener parses before logging, while the LAN one below logs first. If
            // parseMqttP2pMessage throws, only the LAN path has already written its log entry.
            homeCamera.registerCameraP2P302Listener(callback);

            homeCamera.registerHardwareP2P302Listener(new ITuyaGetBeanCallback<String>() {
                @Override
                public void onResult(String sourcesMessage) {
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("p2p_3_0_lan_mode_msg_recv", "ok");
                    logMap.put("signal", sourcesMessage);
                    StateServiceUtil.sendIPCExtraDataLog(logMap);
                    TuyaCameraSDK.parseMqttP2pMessage(sourcesMessage);
                }
            });

            // Only the retain-channel registration is guarded. Calling initMqttService again calls
            // both 302 register methods again.
            if(!flag){
                registerMQTT32Listener();
            }
        }
    }

    /**
     * Does nothing when the camera instance is missing or devId has no DeviceBean, and then no
     * callback or log reports it. Otherwise it publishes under protocol 302 with the device's pv
     * and localKey.
     */
    public static void sendMessageThroughMqtt(String devId, String messageBody) {
        if (homeCamera != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                JSONObject obj = JSON.parseObject(messageBody);
                Map<String, String> logMap = new HashMap<>();
                logMap.put("p2p_3.0_mqtt_send", messageBody);
                StateServiceUtil.sendIPCExtraDataLog(logMap);
                homeCamera.publish(devId, deviceBean.getPv(), deviceBean.getLocalKey(), obj, S_PRO_CAMERA_P2P_3_COMMAND, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("p2p_3.0_mqtt_result", "failure");
                        // The failure log stores the error text under signal and drops the code
                        // argument; on success signal is an empty string.
                        logMap.put("signal", error);
                        StateServiceUtil.sendIPCExtraDataLog(logMap);
                    }

                    @Override
                    public void onSuccess() {
                        Map<String, String> logMap = new HashMap<>();
                        logMap.put("p2p_3.0_mqtt_result", "ok");
                        logMap.put("signal", "");
                        StateServiceUtil.sendIPCExtraDataLog(logMap);
                    }
                });
            }
        }
    }

    /**
     * isSupportPtz chooses the LAN publish; otherwise this behaves like sendMessageThroughMqtt. On
     * a LAN error, the log records the request body, and the first error argument is logged as
     * errCode.
     */
    public static void send302MessageThroughMqtt(boolean isSupportPtz, String devId, final String messageBody) {
        // messageBody is final so that the anonymous LAN callbacks can log it in both their
        // results.
        if (homeCamera != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                JSONObject obj = JSON.parseObject(messageBody);
                // The else branch repeats sendMessageThroughMqtt step for step, including its log
                // keys.
                if (isSupportPtz) {
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("p2p_3_0_lan_mode_send", messageBody);
                    StateServiceUtil.sendIPCExtraDataLog(logMap);
                    homeCamera.lan302Publish(devId, obj, new IResultCallback() {
                        @Override
                        public void onError(String s, String s1) {
                            L.d("send302MessageThroughMqtt","onError code " +s +" error "+s1);
                            Map<String, String> logMap = new HashMap<>();
                            logMap.put("p2p_3_0_lan_mode_send_result", "failure");
                            logMap.put("signal", messageBody);
                            logMap.put("errCode",s);
                            StateServiceUtil.sendIPCExtraDataLog(logMap);
                        }

                        @Override
                        public void onSuccess() {
                            L.d("send302MessageThroughMqtt","success 302");
                            Map<String, String> logMap = new HashMap<>();
                            logMap.put("p2p_3_0_lan_mode_send_result", "ok");
                            logMap.put("signal", messageBody);
                            StateServiceUtil.sendIPCExtraDataLog(logMap);
                        }
                    });

                } else {
                    Map<String, String> logMap = new HashMap<>();
                    logMap.put("p2p_3.0_mqtt_send", messageBody);
                    StateServiceUtil.sendIPCExtraDataLog(logMap);
                    homeCamera.publish(devId, deviceBean.getPv(), deviceBean.getLocalKey(), obj, S_PRO_CAMERA_P2P_3_COMMAND, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            Map<String, String> logMap = new HashMap<>();
                            logMap.put("p2p_3.0_mqtt_result", "failure");
                            logMap.put("signal", error);
                            StateServiceUtil.sendIPCExtraDataLog(logMap);
                        }

                        @Override
                        public void onSuccess() {
                            Map<String, String> logMap = new HashMap<>();
                            logMap.put("p2p_3.0_mqtt_result", "ok");
                            logMap.put("signal", "");
                            StateServiceUtil.sendIPCExtraDataLog(logMap);
                        }
                    });
                }
            }
        }
    }

    /**
     * unRegisterMQTT32Listener runs even when the camera instance is null. flag is therefore
     * cleared, and the next initMqttService registers the retain-channel listener again.
     */
    public static void destroy() {
        if (homeCamera != null) {
            homeCamera.unRegisterCameraP2P302Listener(null);
            homeCamera.unregisterHardwareP2P302Listener(null);
        }
        unRegisterMQTT32Listener();
    }

    /**
     * Publishes under protocol 308 with no result callback and no log entry, so the caller gets no
     * report of success or failure.
     */
    public static void sendMQTT308Message(String devId, String messageBody) {
        if (homeCamera != null) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (deviceBean != null) {
                JSONObject obj = JSON.parseObject(messageBody);
                homeCamera.publish(devId, deviceBean.getPv(), deviceBean.getLocalKey(), obj, S_PRO_CAMERA_308_COMMAND);
            }
        }
    }

    /**
     * 308 messages reach only the callback given here; initMqttService registers none.
     */
    public static void registerMQTT308Listener(ITuyaGetBeanCallback<String> callback) {
        if (homeCamera != null) {
            homeCamera.registerCamera308Listener(callback);
        }
    }

    public static boolean isMqttConnected() {
        if (homeCamera != null) {
            return homeCamera.isMqttRealConnect();
        }
        return false;
    }


    /**
     * Sets flag but never checks it, so a direct call registers even when a listener is already in
     * place; the guard lives only in initMqttService.
     */
    public static void registerMQTT32Listener(){
        flag = true;
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
    }

    public static void unRegisterMQTT32Listener(){
        TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListener);
        flag = false;
    }

    /**
     * Registers null as the 308 listener, then calls unRegisterCamera308Listener with null, each
     * step behind its own null check on homeCamera.
     */
    public static void unregisterMQTT308Listener() {
        if (homeCamera != null) {
            homeCamera.registerCamera308Listener(null);
        }
        if (homeCamera != null) {
            homeCamera.unRegisterCamera308Listener(null);
        }
    }
}
