/*
 * Sends an ONVIF password change to the camera controller and turns the reply into a success or
 * failure message. changePwd passes the map straight through. The reply arrives as a
 * CameraNotifyModel event tagged with this model's identity hash.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.Map;

public class CameraOnvifChangePwdModel extends BasePanelMoreModel implements ICameraOnvifChangePwdModel{
    public static final int MSG_ONVIF_CHANGE_PWD_SUCC=0x001;
    public static final int MSG_ONVIF_CHANGE_PWD_FAIL=0x002;
    public CameraOnvifChangePwdModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
    }

    @Override
    public void changePwd(Map<String, String> pwdMap) {
        // The map's keys and values are whatever the caller built; nothing is checked here.
        mMQTTCamera.onvifChangePwd(pwdMap);
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Only replies to this instance's own request are handled.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (notifyModel.getAction()) {
            case ON_VIF_CHANGE_PWD:
                // Status 1 means the device answered, and its JSON payload then decides the
                // outcome. A res of ok sends success; failed sends failure with the integer
                // errcode as the message object; any other res sends nothing.
                if (notifyModel.getStatus() == 1) {
                    try {
                        String result = (String) notifyModel.getObj();
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (null != jsonObject) {
                            String res = (String) jsonObject.get("res");
                            if ("ok".equals(res)) {
                                mHandler.sendEmptyMessage(MSG_ONVIF_CHANGE_PWD_SUCC);
                            } else if ("failed".equals(res)) {
                                int errorCode = (int)jsonObject.get("errcode");
                                Message message = new Message();
                                message.what = MSG_ONVIF_CHANGE_PWD_FAIL;
                                message.obj = errorCode;
                                mHandler.sendMessage(message);
                            }
                        }
                    }catch (Exception e){
                        // a malformed result is ignored
                    }
                } else {
                    // Here the failure message carries the error text as a String, whereas a
                    // device-reported failure carries an int code. Receivers must therefore check
                    // the type of obj.
                    String error = notifyModel.getErrorMsg();
                    Message message = new Message();
                    message.what = MSG_ONVIF_CHANGE_PWD_FAIL;
                    message.obj = error;
                    mHandler.sendMessage(message);
                }
                break;
        }
    }

}
