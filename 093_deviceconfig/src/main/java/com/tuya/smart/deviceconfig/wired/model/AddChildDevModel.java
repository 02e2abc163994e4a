/*
 * Fetches the device categories that can be added under a given gateway and keeps them for the
 * presenter. requestData starts a ConfigBusiness request. On success the cached list is refilled
 * and GET_LIST_SUCCESS is reported; on failure GET_LIST_FAILED is reported with the server's code
 * and message. Callers read the result with getList after the success message, and call onDestroy
 * to release the business object.
 */
package com.tuya.smart.deviceconfig.wired.model;

import android.content.Context;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.deviceconfig.base.busniess.ConfigBusiness;
import com.tuya.smart.deviceconfig.wired.view.IAddChild;

import java.util.ArrayList;
import java.util.List;

public class AddChildDevModel extends BaseModel implements IAddChild.IAddChildDevModel {
    private ConfigBusiness mBusiness;

    /**
     * One instance for the model's whole life; getList hands it out directly, so callers see later
     * refills.
     */
    private List<CategoryLevelThirdBean> list = new ArrayList<>();

    public static final int GET_LIST_SUCCESS = 0;
    public static final int GET_LIST_FAILED = 1;

    public AddChildDevModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new ConfigBusiness();
    }

    public void onDestroy() {
        mBusiness.onDestroy();
    }

    @Override
    public void requestData(String gwId) {
        getDeviceType(gwId);
    }

    @Override
    public List<CategoryLevelThirdBean> getList() {
        return list;
    }

    private void getDeviceType(String gwId) {
        mBusiness.requestCategoryLevel1ByGwPid(gwId, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<CategoryLevelThirdBean> categoryLevelThirdBeans, String s) {
                resultError(GET_LIST_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<CategoryLevelThirdBean> categoryLevelThirdBeans, String s) {
                // A null or empty response leaves the earlier items in place, and success is
                // reported either way.
                if (categoryLevelThirdBeans != null && !categoryLevelThirdBeans.isEmpty()) {
                    list.clear();
                    list.addAll(categoryLevelThirdBeans);
                }
                resultSuccess(GET_LIST_SUCCESS, null);
            }
        });
    }
}
