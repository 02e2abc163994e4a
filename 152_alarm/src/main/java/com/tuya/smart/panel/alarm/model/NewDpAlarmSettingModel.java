/*
 * Creates and updates alarm timers for a device or group through the Tuya home SDK, and reports
 * results to the handler passed in as android Messages with IAlarmSettingModel codes. Both
 * operations build the same action JSON and choose group or device from the wrapper's group id
 * before filling a TuyaTimerBuilder. A separate RxJava query asks the older business layer whether
 * timer notifications are supported for an id.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    private static final String TAG = "NewDpAlarmSettingModel";
    /**
     * This is the task name given to the SDK when adding; edits address the timer by its id
     * instead.
     */
    private String mTaskName;

    /**
     * Used only by the notification-support query.
     */
    private final OldAlarmBussiness oldAlarmBussiness;

    public NewDpAlarmSettingModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler);
        mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The bean's value is spliced in raw, so it must already be JSON text. For example, time
        // "08:30" and value {"1":true} give {"time": "08:30","dps":{"1":true}}.
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," + "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // A positive group id selects GROUP and the id string becomes that number, so 42 gives
        // "42"; zero or a negative id selects DEVICE with the wrapper's devId.
        TimerDeviceTypeEnum timerDeviceTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;

        String id = "";
        if (timerDeviceTypeEnum == TimerDeviceTypeEnum.GROUP) {
            id = alarmTimerWrapperBean.getGroupId() + "";
        } else {
            id = alarmTimerWrapperBean.getDevId();
        }

        // New timers are created enabled, with status 1.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                .taskName(mTaskName)
                .devId(id)
                .deviceType(timerDeviceTypeEnum)
                .actions(dps)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        TuyaHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Failure posts MSG_ADD_TIMER_FAIL with a Result holding the SDK error code and
                // message.
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMsg;
                Message msg = new Message();
                msg.what = MSG_ADD_TIMER_FAIL;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = MSG_ADD_TIMER_SUCCESS;
                // The success message carries the inner AlarmTimerBean, not the wrapper.
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A missing bean only logs, and no message reaches the handler, so the caller gets no
        // result for this call.
        if (alarmTimerBean == null) {
            L.e(TAG, "alarmTimerBean == null");
            return;
        }

        if (alarmTimerBean != null) {
            // The caller's bean is set enabled before the request, so it reads status 1 even if
            // the update later fails.
            alarmTimerBean.setStatus(1);
        }
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," +
                "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";

        TimerDeviceTypeEnum timerDeviceTypeEnum = alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE;

        String id = "";
        if (timerDeviceTypeEnum == TimerDeviceTypeEnum.GROUP) {
            id = alarmTimerWrapperBean.getGroupId() + "";
        } else {
            id = alarmTimerWrapperBean.getDevId();
        }

        // The timer id comes from the bean's groupId string; a non-numeric value makes
        // Long.parseLong throw NumberFormatException out of editTimer before any request is sent.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder()
                .timerId(Long.parseLong(alarmTimerBean.getGroupId()))
                .devId(id)
                .deviceType(timerDeviceTypeEnum)
                .actions(dps)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName())
                .status(1)
                .appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush())
                .build();

        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Failure posts MSG_EDIT_TIMER_FAIL with the SDK error in a Result, and success
                // posts the inner bean.
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMsg;
                Message msg = new Message();
                msg.what = MSG_EDIT_TIMER_FAIL;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = MSG_EDIT_TIMER_SUCCESS;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Derives a finer type from cached beans: a group with a mesh id is MESH_GROUP and other
     * groups are DEVICE_GROUP, while a BLE mesh device is MESH and other devices are DEVICE.
     * Returns null when the group or device is not found.
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        long groupId = alarmTimerWrapperBean.getGroupId();
        String devId = alarmTimerWrapperBean.getDevId();
        TimerTypeEnum mTimerTypeEnum = null;
        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
                return null;
            }
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && !TextUtils.isEmpty(groupBean.getMeshId())) {
                mTimerTypeEnum = TimerTypeEnum.MESH_GROUP;
            } else {
                mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            }

        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            if (devBean == null) {
                L.e(TAG, devId + " is not exit");
                return null;
            }
            if (devBean.isBleMesh()) {
                mTimerTypeEnum = TimerTypeEnum.MESH;
            } else {
                mTimerTypeEnum = TimerTypeEnum.DEVICE;
            }
        }
        return mTimerTypeEnum;
    }


    /**
     * Uses the same id test as the list model but returns TimerTypeEnum. A numeric id naming a
     * known group gives DEVICE_GROUP and anything else gives DEVICE; a parse failure is only
     * logged.
     */
    private TimerTypeEnum getDeviceTypeEnum(String devId) {
        TimerTypeEnum timerTypeEnum = TimerTypeEnum.DEVICE;
        GroupBean groupBean;
        try {
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.valueOf(devId));
            if (groupBean != null) {
                timerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            }
        } catch (NumberFormatException e) {
            L.e("TuyaTimerManager", "String to Long failed");
        }

        return timerTypeEnum;
    }

    /**
     * The lookup runs on an io thread and results arrive on the main thread. A successful response
     * emits its Boolean, while a failure callback or an unsuccessful response emits a bare
     * Throwable, so subscribers do not see the error code or message.
     */
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                oldAlarmBussiness.isSupportTimerNotice(devId, getDeviceTypeEnum(devId), new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                        if (businessResponse.isSuccess()) {
                            emmiter.onNext(aBoolean);
                        } else {
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io());
    }
}
