/*
 * Fetches the list of timezones from the server and sends the user's chosen timezone id back. Both
 * calls go through the inherited async helpers and both require a logged-in session.
 */
package com.tuya.smart.personal.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.personal.base.bean.TimezoneeBean;

import java.util.ArrayList;

public class TimeZoneBusiness extends Business {
    private static final String API_GET_TIMEZONE_INFO="tuya.m.timezone.list";
    private static final String API_UPDATE_TIMEZONE_INFO="tuya.m.user.timezone.update";

    public void requestTimeZone(ResultListener<ArrayList<TimezoneeBean>> listener){
        ApiParams apiParams=new ApiParams(API_GET_TIMEZONE_INFO,"1.0");
        apiParams.setSessionRequire(true);
        // Each element of the array reply is parsed into a TimezoneeBean.
        asyncArrayList(apiParams,TimezoneeBean.class,listener);
    }

    public void updateTimeZone(String timezoneid,ResultListener<Boolean> listener){
        ApiParams apiParams=new ApiParams(API_UPDATE_TIMEZONE_INFO,"1.0");
        // Logs the id being sent under the tag "TimeZoneBusiness".
        L.d("TimeZoneBusiness",timezoneid);
        apiParams.putPostData("timezoneId",timezoneid);
        apiParams.setSessionRequire(true);
        // The reply is parsed into a Boolean through the generic asyncRequest.
        asyncRequest(apiParams,Boolean.class,listener);
    }
}
