// Stand-in for the cloud SDK's push settings facade: the signed-in user's push switch and the switch of each
// push type, kept in the in-memory cloud (on until switched off).
package com.tuya.smart.home.sdk.cloud;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.sdk.bean.push.PushType;

/**
 * Each call answers through CloudMessage.answer from the shared settings object, where a missing
 * key reads as on; a push type's switch is kept under "push." followed by the type's string form.
 */
public class CloudPush {
    public static final CloudPush INSTANCE = new CloudPush();

    private final InMemoryCloud cloud = InMemoryCloud.get();

    /** The user's push switch as the cloud reports it: "1" on, "0" off. */
    static PushStatusBean status(InMemoryCloud c) {
        JSONObject s = CloudMessage.settings(c);
        PushStatusBean bean = new PushStatusBean();
        bean.setIsPushEnable(!s.containsKey("push") || s.getBooleanValue("push") ? "1" : "0");
        return bean;
    }

    static Boolean setStatus(InMemoryCloud c, boolean open) {
        CloudMessage.settings(c).put("push", open);
        return Boolean.TRUE;
    }

    public void getPushStatus(ITuyaResultCallback<PushStatusBean> callback) {
        CloudMessage.answer(new ITuyaDataCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        }, () -> status(cloud));
    }

    public void setPushStatus(boolean open, ITuyaDataCallback<Boolean> callback) {
        CloudMessage.answer(callback, () -> setStatus(cloud, open));
    }

    public void getPushStatusByType(PushType type, ITuyaDataCallback<Boolean> callback) {
        CloudMessage.answer(callback, () -> {
            JSONObject s = CloudMessage.settings(cloud);
            return !s.containsKey("push." + type) || s.getBooleanValue("push." + type);
        });
    }

    public void setPushStatusByType(PushType type, boolean open, ITuyaDataCallback<Boolean> callback) {
        CloudMessage.answer(callback, () -> {
            if (type == null) {
                throw new InMemoryCloud.Failure(InMemoryCloud.ERR_PARAM, "no push type");
            }
            CloudMessage.settings(cloud).put("push." + type, open);
            return Boolean.TRUE;
        });
    }

    public void onDestroy() {
    }
}
