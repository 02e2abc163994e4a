/*
 * Creates and edits alarm timers through the Tuya timer service, building each request from an
 * AlarmTimerWrapperBean that pairs the target id with the timer's fields. Both methods send the
 * timer as enabled (status 1), and both choose group or device type from the wrapper's numeric
 * group id. Results go to the handler as Messages: add failure is 13, edit failure is 15, and
 * success for either is 12 carrying the inner bean. onDestroy passes teardown to the
 * OldAlarmBussiness made in the constructor.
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
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

public class AlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    private static final String TAG = "AlarmSettingMedel";

    private OldAlarmBussiness oldAlarmBussiness;

    public AlarmSettingModel(Context context, SafeHandler handler) {
        super(context, handler);
        oldAlarmBussiness = new OldAlarmBussiness();

    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The action text puts the time in quotes but inserts the value unquoted, so getValue must
        // already be JSON; for time "07:30" and value {"1":true} it becomes {"time":
        // "07:30","dps":{"1":true}}.
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," + "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // A wrapper group id above 0 selects GROUP and 0 or below selects DEVICE, while the
        // wrapper's devId is the target either way; the new timer has no task name and starts
        // enabled.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(null).devId(alarmTimerWrapperBean.getDevId())
                .deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP :TimerDeviceTypeEnum.DEVICE)
                .status(1)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName()).actions(dps).appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                // Add failure is code 13 with a Result; success is code 12 with the inner bean.
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                L.d(TAG, "addTimer onSuccess");
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A missing bean or an empty timer id is only logged, and the method returns without
        // sending any handler message, so the caller gets no reply.
        if (alarmTimerBean == null || TextUtils.isEmpty(alarmTimerBean.getGroupId())) {
            L.e(TAG, "alarmTimerBean == null");
            return;
        }
        // The caller's bean is marked enabled before the request is sent, so it stays at 1 even if
        // the update fails.
        alarmTimerBean.setStatus(1);
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," + "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The bean's groupId string holds the timer id and is parsed as a long here, and a
        // non-numeric value throws NumberFormatException; the wrapper's numeric getGroupId is a
        // separate value that only picks the device type.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().timerId(Long.parseLong(alarmTimerBean.getGroupId())).devId(alarmTimerWrapperBean.getDevId()).deviceType(alarmTimerWrapperBean.getGroupId() > 0 ? TimerDeviceTypeEnum.GROUP : TimerDeviceTypeEnum.DEVICE).status(1).loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName()).actions(dps).appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                // Edit failure is code 15; success reuses code 12, the same code as addTimer, so a
                // receiver cannot tell an add from an edit by code alone.
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
