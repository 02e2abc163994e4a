/*
 * Requests weather for a longitude and latitude through DashBoardBusiness and posts the result to
 * the owner's handler. A response without condition text is reported as a failure, so the view
 * only receives weather beans that have a condition to show.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.WeatherBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;

public class WeatherMicrophoneModel extends BaseModel {

    /**
     * Codes 1 and 2 must not collide with GetDeviceDetailsModel's codes, because
     * DashBoardPresenter routes messages from both models through one handler.
     */
    public static final int WHAT_GET_WEATHER_DATA_SUCCESS = 1; // 成功
    public static final int WHAT_GET_WEATHER_DATA_FAILURE = 2; // 失败
    private DashBoardBusiness dashBoardBusiness;

    public WeatherMicrophoneModel(Context context, SafeHandler handler) {
        super(context, handler);
        dashBoardBusiness = new DashBoardBusiness();
    }

    public void getWeatherData2(double longitude, double latitude) {
        dashBoardBusiness.getWeatherData2(longitude, latitude, new Business.ResultListener<WeatherBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, WeatherBean bean, String message) {
                resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, WeatherBean bean, String message) {
                // An empty or null condition counts as a failure even though the request
                // succeeded, and the error code and message then come from that successful
                // response.
                if (TextUtils.isEmpty(bean.getCondition())) {
                    resultError(WHAT_GET_WEATHER_DATA_FAILURE, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                } else {
                    resultSuccess(WHAT_GET_WEATHER_DATA_SUCCESS, bean);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (dashBoardBusiness != null) {
            dashBoardBusiness.onDestroy();
        }
    }

}
