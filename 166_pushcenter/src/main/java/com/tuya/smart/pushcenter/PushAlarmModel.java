/*
 * Looks up the family group that a device belongs to and reports the outcome through the base
 * model's result callbacks. getFamilyByDevice starts the request on the business object held in a
 * field. onDestroy releases that object, so it is meant to be the last call on this model.
 */
package com.tuya.smart.pushcenter;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.pushcenter.Business.PushAlarmBusiness;
import com.tuya.smart.pushcenter.bean.GroupBean;

import java.util.HashMap;
import java.util.Map;

public class PushAlarmModel extends BaseModel {
    PushAlarmBusiness business = new PushAlarmBusiness();

    public static final int RESULT_GET_FAMILY_BY_DEVICE_OK = 101;

    public static final int RESULT_GET_FAMILY_BY_DEVICE_FAIL = 102;

    public PushAlarmModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * The link is not sent with the request. It is captured here and returned alongside the group
     * bean, so the receiver of result 101 gets both in a map under the keys "bean" and "link".
     */
    public void getFamilyByDevice(String devId, String link) {
        business.getFamilyByDevice(devId, new Business.ResultListener<GroupBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GroupBean groupBean, String s) {
                resultError(RESULT_GET_FAMILY_BY_DEVICE_FAIL, businessResponse.getErrorCode(),
                        businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GroupBean groupBean, String s) {
                Map<String, Object> data = new HashMap<>(2);
                data.put("bean", groupBean);
                data.put("link", link);
                resultSuccess(RESULT_GET_FAMILY_BY_DEVICE_OK, data);
            }
        });
    }

    public void onDestroy() {
        if (business != null) {
            business.onDestroy();
        }
    }

}
