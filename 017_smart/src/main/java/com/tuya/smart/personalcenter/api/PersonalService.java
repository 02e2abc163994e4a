/*
 * Abstract micro-service contract for personal-center features: country-code URL lookups, gesture
 * password and rating-guide checks, phone service, and push settings read synchronously or through
 * Business.ResultListener callbacks.
 */
package com.tuya.smart.personalcenter.api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.api.service.MicroService;

public abstract class PersonalService extends MicroService {
    /**
     * Public constant keys for callers; nothing in this class reads them.
     */
    public static final String TELALARM_INFO = "telAlarm_info";
    public static final String TELALARM_WITHOUTSERVICE = "telAlarm_withoutService";
    public abstract String getPrivate();

    public abstract String getGoogleUrl(String countryCode);

    public abstract String getEchoUrl(String countryCode);

    public abstract String getIfTTT(String countryCode);

    public abstract void checkGesturePassword(Context context, int enableStatus);

    public abstract void getMenuList();

    public abstract void checkGuideScore(Context context);

    public abstract void addEnterAppMessage();

    public abstract void cancel();

    public abstract void gotoPhoneService(Activity mContext, String phoneNumber);

    public abstract boolean getPushSettingStatus();

    /**
     * The result arrives through the listener, not a return value, so the change may not be done
     * when the call returns.
     */
    public abstract void switchPushStatus(int isNotify, Business.ResultListener<Boolean> listener);

    public abstract void getPushStatusAsync(Business.ResultListener<Integer> listener);
}
