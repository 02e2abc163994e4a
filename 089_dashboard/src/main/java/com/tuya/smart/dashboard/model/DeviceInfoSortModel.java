/*
 * Sends a user-chosen device order to the server and reports the outcome to the owning presenter's
 * handler. The bean ids, in list order, become a JSON id array for DashBoardBusiness. On success
 * the same beans are echoed back as a JSON string under DeviceInfoSortPresenter.WHAT_SORT_SUC. On
 * failure the server error code and message go out under WHAT_SORT_FAIL.
 */
package com.tuya.smart.dashboard.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.business.DashBoardBusiness;
import com.tuya.smart.dashboard.presenter.DeviceInfoSortPresenter;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoSortModel extends BaseModel implements IDeviceInfoSortModel {
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_SUC = 1;
    public static final int WHAT_GET_DEVICE_DETAILS_LIST_FAIL = 2;
    private DashBoardBusiness mBusiness;

    public DeviceInfoSortModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new DashBoardBusiness();
    }

    @Override
    public void sortDeviceInfo(final ArrayList<DashBoardBean> beans) {
        List<Long> list = new ArrayList<>();
        for (DashBoardBean bean : beans) {
            list.add(Long.valueOf(bean.getId()));
        }
        // Serializing the id list and parsing it back turns it into a fastjson JSONArray with the
        // order kept, so ids 12 then 7 give [12,7].
        String result = JSON.toJSONString(list);
        JSONArray ids = JSONArray.parseArray(result);
        mBusiness.sortDeviceInfo(ids, new Business.ResultListener() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Object o, String s) {
                resultError(DeviceInfoSortPresenter.WHAT_SORT_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Object o, String s) {
                // Echoes the submitted beans rather than the response body, so the presenter
                // rebuilds its list from the order it sent.
                resultSuccess(DeviceInfoSortPresenter.WHAT_SORT_SUC, JSON.toJSONString(beans));
            }
        });

    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
