package com.tuya.smart.control.model;

import android.content.Context;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.control.bean.DeviceSyncControlBean;
import com.tuya.smart.control.view.IDevSyncControl;

/**
 * Reads the home's sync groups for a device, and moves the device's group into another one or
 * out of it.
 */
public class DevSyncControlModel extends BaseModel implements IDevSyncControl.IDevSyncControlModel {

    public static final int SUCCESS_GET_LIST = 1;
    public static final int FAILURE_GET_LIST = 2;
    public static final int SUCCESS_UPDATE = 3;
    public static final int FAILURE_UPDATE = 4;

    private final Business mBusiness = new Business();

    public DevSyncControlModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void getDevList(long homeId, String devId) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.sync.group.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        apiParams.putPostData("devId", devId);
        mBusiness.asyncRequest(apiParams, DeviceSyncControlBean.class, new Business.ResultListener<DeviceSyncControlBean>() {
            @Override
            public void onFailure(BusinessResponse response, DeviceSyncControlBean bean, String apiName) {
                resultError(FAILURE_GET_LIST, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, DeviceSyncControlBean bean, String apiName) {
                resultSuccess(SUCCESS_GET_LIST, bean);
            }
        });
    }

    /**
     * opType "merge": group mcsgId and group attachMcsgId become one; "remove": group mcsgId falls
     * apart into single devices.
     */
    @Override
    public void updateSyncControlGroup(long homeId, String opType, long mcsgId, long attachMcsgId) {
        ApiParams apiParams = new ApiParams("tuya.m.linkage.sync.group.update", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        apiParams.putPostData("opType", opType);
        apiParams.putPostData("mcsgId", mcsgId);
        apiParams.putPostData("attachMcsgId", attachMcsgId);
        mBusiness.asyncRequest(apiParams, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean ok, String apiName) {
                resultError(FAILURE_UPDATE, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean ok, String apiName) {
                resultSuccess(SUCCESS_UPDATE, ok);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
