/*
 * Declares an abstract micro-service contract for a personal-center feature. Its string methods
 * return web addresses keyed by a device name. Other members launch UI flows from a Context or
 * Activity and report push settings. The four deprecated push and gesture calls remain abstract,
 * so every subclass must still implement them.
 */
package com.tuya.smart.personalcenter.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;

public abstract class PersonalService extends MicroService {

    public final static String TELALARM_INFO="telAlarm_info";
    public final static String TELALARM_WITHOUTSERVICE="telAlarm_withoutService";

    public abstract String getPrivate();

    /**
     * Result code for a user-canceled gesture-password check, which callers of
     * checkGesturePassword can compare against.
     */
    public final static int RESULT_GESTURE_PASSWORD_USER_CANCELED = 100;

    public abstract String getEchoUrl(String deviceName);//获取Amazon Echo网页地址

    public abstract String getIfTTT(String deviceName);//获取IFTTT网页地址

    public abstract String getGoogleUrl(String deviceName);

    @Deprecated
    public abstract void checkGesturePassword(Context mContext, int requestCode);

    public abstract void getMenuList();

    public abstract void cancel();

    public abstract void checkGuideScore(Context mContext);

    public abstract void addEnterAppMessage();

    public abstract void gotoPhoneService(Activity mContext, String phone);

    @Deprecated
    public abstract boolean isSetGesturePassword();

    @Deprecated
    public abstract boolean getPushSettingStatus();

    /**
     * The outcome comes back asynchronously through the listener, not as a return value.
     */
    @Deprecated
    public abstract void switchPushStatus(int s,Business.ResultListener<Boolean> businessResultListener);

    @Deprecated
    public abstract void getPushStatusAsync(Business.ResultListener<Integer> businessResultListener);
}
