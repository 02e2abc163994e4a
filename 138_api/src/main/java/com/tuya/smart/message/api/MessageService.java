/*
 * Declares abstract push-status operations, both reading and switching, each offered as a
 * deprecated listener form and a callback form, for microservice subclasses to implement.
 */
package com.tuya.smart.message.api;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

public abstract class MessageService extends MicroService {


    /**
     * Returns a value directly, whereas the other methods deliver results only through a listener
     * or callback.
     */
    public abstract boolean getPushSettingStatus();

    /**
     * 获取推送状态
     */
    @Deprecated
    public abstract void getPushStatusAsync(Business.ResultListener<Integer> listener);


    public abstract void getPushStatusAsync(ITuyaDataCallback<PushStatusBean> callback);

    /**
     * 设置推送
     */

    @Deprecated
    public abstract void switchPushStatus(final int status, Business.ResultListener<Boolean> listener);

    public abstract void switchPushStatus(boolean status, ITuyaDataCallback<Boolean> callback);

}
