/*
 * Talks to the cloud for one device's sync control in a home. getDevList fetches the home's sync
 * groups and free devices. updateSyncControlGroup merges two groups or breaks one apart. Both
 * build their parameters through params and send them through request on one Business object. The
 * answer reaches BaseModel's resultSuccess or resultError, tagged with one of the four codes below
 * so the receiver can tell which call answered and how it ended.
 */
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

    /**
     * Message codes for the result. Each call has its own success and failure pair, so these four
     * values must stay distinct.
     */
    public static final int SUCCESS_GET_LIST = 1;
    public static final int FAILURE_GET_LIST = 2;
    public static final int SUCCESS_UPDATE = 3;
    public static final int FAILURE_UPDATE = 4;

    /**
     * One Business for every request of this model, torn down in onDestroy.
     */
    private final Business mBusiness = new Business();

    public DevSyncControlModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void getDevList(long homeId, String devId) {
        // Sends the device id as post data and expects a DeviceSyncControlBean, answered under
        // SUCCESS_GET_LIST or FAILURE_GET_LIST.
        ApiParams apiParams = params("tuya.m.linkage.sync.group.list", homeId);
        apiParams.putPostData("devId", devId);
        request(apiParams, DeviceSyncControlBean.class, SUCCESS_GET_LIST, FAILURE_GET_LIST);
    }

    /**
     * opType "merge": group mcsgId and group attachMcsgId become one; "remove": group mcsgId falls
     * apart into single devices.
     */
    @Override
    public void updateSyncControlGroup(long homeId, String opType, long mcsgId, long attachMcsgId) {
        ApiParams apiParams = params("tuya.m.linkage.sync.group.update", homeId);
        apiParams.putPostData("opType", opType);
        apiParams.putPostData("mcsgId", mcsgId);
        apiParams.putPostData("attachMcsgId", attachMcsgId);
        // The answer is read as a Boolean and comes back under SUCCESS_UPDATE or FAILURE_UPDATE.
        request(apiParams, Boolean.class, SUCCESS_UPDATE, FAILURE_UPDATE);
    }

    /**
     * Every call here is API version "1.0", needs a logged-in session and is scoped to the home
     * through the gid.
     */
    private static ApiParams params(String api, long homeId) {
        ApiParams apiParams = new ApiParams(api, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.setGid(homeId);
        return apiParams;
    }

    /** Hands the answer to the presenter: the result under success, the error under failure. */
    private <T> void request(ApiParams apiParams, Class<T> type, final int success, final int failure) {
        mBusiness.asyncRequest(apiParams, type, new Business.ResultListener<T>() {
            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                // Only the error code and message go on; the result object passed to onFailure is
                // dropped.
                resultError(failure, response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                resultSuccess(success, result);
            }
        });
    }

    /**
     * Call this when the model's owner goes away, so the Business holding the requests is torn
     * down as well.
     */
    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }
}
