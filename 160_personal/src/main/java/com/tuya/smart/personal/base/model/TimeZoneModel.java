/*
 * Loads the time zone list and saves the user's chosen zone, reporting each outcome to the handler
 * with its own codes. getTimeZoneList returns the fetched entries only after requestTimeZoneData
 * reports GET_TIMEZONE_SUCC; before that it returns the initial empty list. A successful
 * updateTimeZone records the id for getTimezone and also writes it into the SDK's cached user.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class TimeZoneModel extends BaseModel implements ITimeZoneInter.ITimeZoneModel {

    private TimeZoneBusiness mTimeZoneBusiness;
    /**
     * These numbers differ from the same-named constants in PersonalInfoModel (7 and 8), so a
     * handler must know which model sent a message.
     */
    public static final int GET_TIMEZONE_FAILED = 1;
    public static final int GET_TIMEZONE_SUCC = 2;
    public static final int UPDATE_TIMEZONE_FAILED = 3;
    public static final int UPDATE_TIMEZONE_SUCC = 4;
    private List<TimezoneeBean> list = new ArrayList<>();

    private String timezoneId = "";

    public TimeZoneModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mTimeZoneBusiness = new TimeZoneBusiness();
    }

    @Override
    public void requestTimeZoneData() {
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String msg) {
                resultError(GET_TIMEZONE_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String msg) {
                // The result is stored as is and may be null; getTimeZoneList turns null into an
                // empty list.
                list = timeZoneBeans;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public List<TimezoneeBean> getTimeZoneList() {
        if (list != null)
            return list;
        return new ArrayList<>();
    }

    @Override
    public void updateTimeZone(final String timezoneId) {
        // A null or empty id sends no request, so neither result code is reported.
        if (!TextUtils.isEmpty(timezoneId))
            TuyaHomeSdk.getUserInstance().updateTimeZone(timezoneId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    resultError(UPDATE_TIMEZONE_FAILED, code, error);
                }

                @Override
                public void onSuccess() {
                    // Both the local id and the SDK's cached user are updated before success is
                    // reported, so the receiver reads the new zone from either.
                    setTimezone(timezoneId);
                    TuyaHomeSdk.getUserInstance().getUser().setTimezoneId(timezoneId);
                    resultSuccess(UPDATE_TIMEZONE_SUCC, null);
                }
            });

    }

    private void setTimezone(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    @Override
    public String getTimezone() {
        // Returns "" until an update succeeds; it does not reflect the user's zone at load time.
        return timezoneId;
    }

    @Override
    public void onDestroy() {
        mTimeZoneBusiness.onDestroy();
    }
}
