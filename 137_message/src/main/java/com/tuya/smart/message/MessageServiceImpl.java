/*
 * Exposes push-notification settings in two styles: deprecated methods that go through
 * MessagePushBusiness with the device ID, and newer ones that delegate to the push instance of
 * TuyaHomeSdk. getPushSettingStatus answers synchronously from a stored preference once
 * PushStatusUtils reports that the status was fetched. Otherwise it starts an asynchronous fetch,
 * hands the result to PushStatusUtils.updateLocalPushStatus, and returns false in the meantime.
 * Both deprecated methods create one MessagePushBusiness on first use and then share it.
 */
package com.tuya.smart.message;

import com.tuya.smart.android.common.utils.PhoneUtil;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.message.base.business.MessagePushBusiness;
import com.tuya.smart.message.base.utils.PushStatusUtils;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.syteno.stencil.utils.PreferencesUtil;

public class MessageServiceImpl extends MessageService {
    /**
     * Created on the first call of either deprecated method and reused afterwards; it stays null
     * if only the SDK-based methods are used.
     */
    private MessagePushBusiness pushBusiness;
    /**
     * Stored value meaning push is enabled; any other stored int, including the default 0, reads
     * as disabled.
     */
    public static final int SETTING_PUSH_OPEN = 1;

    @Override
    public boolean getPushSettingStatus() {


        // Gate for trusting the cached value: until a fetch has been recorded, the preference may
        // hold only its default.
        boolean pushStatusRequested =PushStatusUtils.isPushStatusRequested();
        if(pushStatusRequested){
            // Example: a stored 1 returns true; a stored 0 or a missing key (default 0) returns
            // false.
            int pushStatus = PreferencesUtil.getInt("setting_push_status", 0);
            return pushStatus == SETTING_PUSH_OPEN;
        }
        // if never request push status ,then request.
         TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
             @Override
             public void onSuccess(PushStatusBean pushStatusBean) {
                 // The flag arrives as a string; an empty one is ignored, so nothing is parsed or
                 // passed on.
                 if (null != pushStatusBean && !pushStatusBean.getIsPushEnable().isEmpty()) {
                     Integer status = Integer.valueOf(pushStatusBean.getIsPushEnable());
                     PushStatusUtils.updateLocalPushStatus(status);
                 }
             }

             @Override
             public void onError(String errorCode, String errorMessage) {

             }
         });
        // The caller gets false right away whatever the server later reports; the fetched value
        // only reaches a later call through the cache.
        return false;
    }


    /**
     * switch push status
     */
    @Deprecated
    @Override
    public void switchPushStatus(int isPushEnable, Business.ResultListener<Boolean> listener) {
        if (pushBusiness == null) {
            pushBusiness = new MessagePushBusiness();
        }
        // The device ID from the application context identifies whose push setting changes; the
        // listener receives the server result directly.
        pushBusiness.pushSwitch(PhoneUtil.getDeviceID(MicroContext.getApplication()), isPushEnable, listener);
    }

    /**
     * get PushStatus
     */
    @Deprecated
    @Override
    public void getPushStatusAsync(final Business.ResultListener<Integer> listener) {
        if (pushBusiness == null) {
            pushBusiness = new MessagePushBusiness();
        }
        pushBusiness.pushStatusGet(PhoneUtil.getDeviceID(MicroContext.getApplication()), new Business.ResultListener<PushStatusBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                // Failures are forwarded with a null result, since no bean is converted.
                listener.onFailure(businessResponse, null, s);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, PushStatusBean pushStatusBean, String s) {
                // On success the string flag is parsed, cached through PushStatusUtils and passed
                // on as an Integer, e.g. "1" becomes 1; a null bean or an empty flag reaches
                // neither the cache nor the listener.
                if (null != pushStatusBean && !pushStatusBean.getIsPushEnable().isEmpty()) {
                    Integer status = Integer.valueOf(pushStatusBean.getIsPushEnable());
                    PushStatusUtils.updateLocalPushStatus(status);
                    listener.onSuccess(businessResponse, Integer.valueOf(pushStatusBean.getIsPushEnable()), s);

                }
            }
        });
    }


    @Override public void switchPushStatus(boolean isPushEnable,final ITuyaDataCallback<Boolean> listener) {
         // Thin adapter: the boolean goes straight to the SDK push instance and both outcomes are
         // relayed unchanged; nothing is cached locally here.
         TuyaHomeSdk.getPushInstance().setPushStatus(isPushEnable, new ITuyaDataCallback<Boolean>() {
             @Override public void onSuccess(Boolean result) {
                 listener.onSuccess(result);
             }

             @Override public void onError(String errorCode, String errorMessage) {

                 listener.onError(errorCode, errorMessage);

             }
         });
    }

    @Override public void getPushStatusAsync(final ITuyaDataCallback<PushStatusBean> callback) {
        // Returns the whole PushStatusBean without touching the local cache, so
        // getPushSettingStatus is unaffected by this call.
        TuyaHomeSdk.getPushInstance().getPushStatus(new ITuyaResultCallback<PushStatusBean>() {
            @Override
            public void onSuccess(PushStatusBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                callback.onError(errorCode, errorMessage);
            }
        });

    }
}
