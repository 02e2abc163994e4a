/*
 * Connects camera P2P signalling to MQTT through the home SDK's camera instance. initMqttService
 * registers a listener that forwards incoming 302 messages to TuyaCameraSDK.parseMqttP2pMessage.
 * sendMessageThroughMqtt parses a JSON signal and publishes it to a device under command 302. Both
 * methods do nothing when the camera instance is null.
 */
package com.tuya.smart.camera.camerasdk.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.camera.api.ITuyaHomeCamera;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGetBeanCallback;

public class MqttServiceUtils {


   private static final String TAG= MqttServiceUtils.class.getName();

   public static final int S_PRO_CEMERA_308_COMMAND =308;

   public static final int S_PRO_CEMERA_P2P_3_COMMAND=302;

    /**
     * Fetched once, when the class is initialised. A null result disables both methods for the
     * life of the process.
     */
    private static ITuyaHomeCamera homeCamera=TuyaHomeSdk.getCameraInstance();

    public static void initMqttService()
    {
        L.e(TAG,"initMqttService");

        if(null!=homeCamera){

            homeCamera.registerCameraP2P302Listener(new ITuyaGetBeanCallback<String>() {
                @Override
                public void onResult(String message) {
                    L.e(TAG,"MqttService  receiver CameraP2P302 "+message);
                    TuyaCameraSDK.parseMqttP2pMessage(message);
                }

            });

        }

    }


    public static void  sendMessageThroughMqtt(String devId,String pv,String localkey,String signal){
        if(null!=homeCamera)
        {
            // The signal must be a JSON object string. fastjson throws on malformed input before
            // anything is published.
            JSONObject jsonObject= JSON.parseObject(signal);
            homeCamera.publish(devId,pv,localkey,jsonObject,S_PRO_CEMERA_P2P_3_COMMAND);

        }
    }





}
