/*
 * Creates and edits alarm timers for one device under a task name fixed at construction, always
 * with DEVICE type and enabled status. Each request carries an action text that joins the timer's
 * time with its raw dps value. Results go to the handler: add uses 12 for success and 13 for
 * failure, and edit uses 14 and 15. onDestroy has nothing to release.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

@Deprecated
public class DpAlarmSettingModel extends BaseModel implements IAlarmSettingModel {

    /**
     * Task name attached to each new timer.
     */
    private String mTaskName;

    public DpAlarmSettingModel(Context context, SafeHandler handler,String taskName) {
        super(context, handler);
        mTaskName = taskName;
    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        // The value is inserted unquoted as the "dps" member, so it must already be JSON, while
        // the time goes in quotes.
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," + "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The type is DEVICE whatever the wrapper's group id is, and the timer is tagged with
        // mTaskName and created enabled.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(mTaskName).devId(alarmTimerWrapperBean.getDevId()).deviceType(TimerDeviceTypeEnum.DEVICE).actions(dps)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName()).status(1).appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Add success is code 12 with the inner bean; failure below is code 13 with a
                // Result.
                Message msg = new Message();
                msg.what = 12;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                msg.what = 13;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void editTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        if (alarmTimerBean != null) {
            // The caller's bean is set to enabled before the request, so it stays 1 even if the
            // update fails.
            alarmTimerBean.setStatus(1);
        }
        String dps = "{\"time\": \"" + alarmTimerWrapperBean.getAlarmTimerBean().getTime() + "\"," + "\"dps\":" + alarmTimerWrapperBean.getAlarmTimerBean().getValue() + "}";
        // The timer id comes from parsing the bean's groupId string as a long; no task name is set
        // on an update.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().timerId(Long.parseLong(alarmTimerBean.getGroupId())).devId(alarmTimerWrapperBean.getDevId()).deviceType(TimerDeviceTypeEnum.DEVICE).actions(dps)
                .loops(alarmTimerWrapperBean.getAlarmTimerBean().getLoops())
                .aliasName(alarmTimerWrapperBean.getAlarmTimerBean().getAliasName()).status(1).appPush(alarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush()).build();
        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onSuccess() {
                // Edit success is code 14, unlike AlarmSettingModel, which reports edits as 12;
                // failure is code 15.
                Message msg = new Message();
                msg.what = 14;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                msg.what = 15;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onDestroy() {

    }
}
