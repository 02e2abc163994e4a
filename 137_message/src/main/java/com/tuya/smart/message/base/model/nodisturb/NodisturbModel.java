/*
 * Wraps the SDK message instance's do-not-disturb calls and turns each answer into a numbered
 * result. Every method starts one asynchronous request. On success it hands a WHAT_*_OK code and
 * the SDK result to BaseModel.resultSuccess; the handler for this was passed in at construction.
 * Only edit and add report failures, through resultError with their FAIL codes; every other error
 * is dropped apart from a debug toast. onDestroy cancels outstanding requests on the same message
 * instance.
 */
package com.tuya.smart.message.base.model.nodisturb;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

public class NodisturbModel extends BaseModel implements INoDisturbModel {

    /**
     * These result codes go to resultSuccess or resultError, and callers tell replies apart by
     * them, so each value must stay distinct within this class.
     */
    public static final int WHAT_ADD_NODISTURB_ALARM_OK = 301;
    public static final int WHAT_ADD_NODISTURB_ALARM_FAIL = 302;
    public static final int WHAT_GET_NODISTURB_LIST_OK = 401;
    public static final int WHAT_REMOVE_NODISTURB_OK = 501;

    public static final int WHAT_UPDATE_NODISTURB_OK = 601;
    public static final int WHAT_UPDATE_NODISTURB_FAIL = 602;

    public static final int WHAT_GET_NODISTURB_STATUS_OK = 101;
    public static final int WHAT_SET_NODISTURB_STATUS_OK = 701;
    public static final int WHAT_GET_NODISTURB_DEVICES_OK = 201;
    /**
     * Used only by the debug toasts.
     */
    private Context context;
    /**
     * Debug toasts are off, so as written the callbacks act only through resultSuccess or
     * resultError, and the bare error paths do nothing visible.
     */
    private boolean TOAST_DEBUG = false;

    /**
     * The handler is passed to BaseModel; the context is also kept here for the toasts.
     */
    public NodisturbModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        context = ctx;
    }

    /**
     * Cancels through TuyaHomeSdk.getMessageInstance, the same entry point every method here uses.
     */
    @Override
    public void onDestroy() {
        //取消所有请求
        TuyaHomeSdk.getMessageInstance().cancelAll();
    }

    @Override
    public void getNodisturbList() {
        TuyaHomeSdk.getMessageInstance().getDNDList(new ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>>() {
            @Override
            public void onSuccess(ArrayList<DeviceAlarmNotDisturbVO> result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "refreshList onSuccess:");
                // The SDK's ArrayList of DeviceAlarmNotDisturbVO is passed on as is.
                resultSuccess(WHAT_GET_NODISTURB_LIST_OK, result);
            }

            // A failed list fetch reports nothing to the caller.
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "refreshList onFailure");
            }
        });
    }


    @Override
    public void removeNodisturb(long id) {
        TuyaHomeSdk.getMessageInstance().removeDNDWithTimerId(id, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "removeNodisturbList onSuccess:");
                // Passes the SDK's Boolean through, so WHAT_REMOVE_NODISTURB_OK can carry false.
                resultSuccess(WHAT_REMOVE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "removeNodisturbList onFailure:");
            }
        });
    }

    @Override
    public void editNodisturbAlarm(long nodisturbAlarmId, String mStartTime, String mEndTime, String devIds, String loops) {


        TuyaHomeSdk.getMessageInstance().modifyDNDWithTimerId(nodisturbAlarmId, mStartTime, mEndTime, devIds, loops, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "editNodisturbAlarm onSuccess:");
                resultSuccess(WHAT_UPDATE_NODISTURB_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "editNodisturbAlarm onFailure:");
                // Unlike remove, a failed edit is reported, with the SDK's error code and message.
                resultError(WHAT_UPDATE_NODISTURB_FAIL, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void nodisturbSetting(final boolean open) {
        // open is final so that the callback can capture it.
        TuyaHomeSdk.getMessageInstance().setDeviceDNDSetting(open, new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                // Reports the requested open value, not one read from the server, and only when
                // the SDK answers true; a false answer posts nothing.
                if (result) resultSuccess(WHAT_SET_NODISTURB_STATUS_OK, open);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbSetting onFailure");
            }
        });
    }

    @Override
    public void getNoDisturbStatus() {
        TuyaHomeSdk.getMessageInstance().getDeviceDNDSetting(new ITuyaDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbSetting onSuccess:" + result);
                // Reports the current setting exactly as the SDK returns it.
                resultSuccess(WHAT_GET_NODISTURB_STATUS_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbStatus onFailure");
            }
        });
    }

    @Override
    public void getNoDisturbDeviceList() {
        TuyaHomeSdk.getMessageInstance().getDNDDeviceList(new ITuyaDataCallback<ArrayList<NodisturbDevicesBean>>() {
            @Override
            public void onSuccess(ArrayList<NodisturbDevicesBean> result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbDeviceList onSuccess");
                // The SDK's ArrayList of NodisturbDevicesBean is passed on as is.
                resultSuccess(WHAT_GET_NODISTURB_DEVICES_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbDeviceList onFailure");
            }
        });
    }

    @Override
    public void noDisturbAddAlarm(String startTime, String endTime, String devIds, String loops) {

        TuyaHomeSdk.getMessageInstance().addDNDWithStartTime(startTime, endTime, devIds, loops, new ITuyaDataCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onSuccess");
                // The Long returned by addDNDWithStartTime is the payload.
                resultSuccess(WHAT_ADD_NODISTURB_ALARM_OK, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (TOAST_DEBUG)
                    ToastUtil.shortToast(context, "noDisturbAddAlarm onFailure");
                // A failed add is reported under its own FAIL code, so callers can tell it apart
                // from success.
                resultError(WHAT_ADD_NODISTURB_ALARM_FAIL, errorCode, errorMessage);
            }
        });
    }
}
