/*
 * Loads dashboard data through DashBoardBusiness and posts the results to the owning presenter's
 * handler as message codes. getDeviceDetails fetches the device detail list for a home. On success
 * it posts the raw response result and also stores it in global preferences as the dashboard
 * cache, which DashBoardPresenter.getCacheData reads back. getUnit fetches unit options for a
 * country code and posts the parsed UnitBean. Every failure posts the server's error code and
 * message under the matching failure code.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;
import com.tuya.smart.dashboard.constant.Constant;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;

public class GetDeviceDetailsModel extends BaseModel implements IGetDeviceDetailsModel {

    /**
     * These codes differ from WeatherMicrophoneModel's codes and from DeviceInfoSortPresenter's
     * sort codes, and those models post to the same handler in the presenters.
     */
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 101; // 成功
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 201; // 失败

    public static final int WHAT_GET_UNIT_LIST_SUC = 301; // 成功
    public static final int WHAT_GET_UNIT_LIST_FAIL = 302; // 失败

    private DashBoardBusiness mBusiness;

    public GetDeviceDetailsModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new DashBoardBusiness();
    }

    /**
     * 获取设备详细信息列表,成功后写入本地缓存
     */
    @Override
    public void getDeviceDetails(long gid, int max, JSONObject roomDeviceList) {
        mBusiness.getDeviceDetails(gid, max, roomDeviceList, new Business.ResultListener<ArrayList<DashBoardBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<DashBoardBean> bean, String message) {
                resultError(WHAT_GET_DEVICE_DETAILS_LIST_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<DashBoardBean> bean, String message) {
                // The raw result is posted, not the typed bean list; receivers call toString on it
                // and parse the text into DashBoardBean objects.
                resultSuccess(WHAT_GET_DEVICE_DETAILS_LIST_SUC, bizResponse.getResult());
                // The cache is written only on success, so a failed request leaves the previously
                // cached list in place.
                PreferencesGlobalUtil.set(Constant.DASHBOARD_CACHE, bizResponse.getResult());
            }
        });
    }

    public void getUnit(String countryCode) {
        mBusiness.getUnitList(countryCode, new Business.ResultListener<UnitBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, UnitBean bean, String s) {
                resultError(WHAT_GET_UNIT_LIST_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, UnitBean bean, String s) {
                resultSuccess(WHAT_GET_UNIT_LIST_SUC, bean);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
