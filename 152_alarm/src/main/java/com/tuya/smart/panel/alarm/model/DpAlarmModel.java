/*
 * Implements the same list, delete and toggle operations as AlarmModel, but fixes a task name and
 * device id at construction and sends every request with DEVICE type. The handler codes match
 * AlarmModel: 99 and 100 for listing, 97 and 98 for delete, 95 and 96 for status change. Failure
 * messages for delete and toggle are built with MessageUtil helpers rather than by hand. onDestroy
 * has nothing to release.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DpAlarmModel extends BaseModel implements IAlarmModel {
    /**
     * Task name used to narrow the timer list query.
     */
    private String mTaskName;
    private String mDevId;

    public DpAlarmModel(Context context, SafeHandler handler, String taskName, String devId) {
        super(context, handler);
        mTaskName = taskName;
        mDevId = devId;
    }

    @Override
    public void refreshData(String gwId) {
        // The gwId argument is ignored; the query uses the task name and device id given at
        // construction.
        TuyaHomeSdk.getTimerInstance().getTimerList(mTaskName, mDevId, TimerDeviceTypeEnum.DEVICE, new ITuyaDataCallback<TimerTask>() {

            @Override
            public void onSuccess(TimerTask timerTask) {
                // A null or empty server list still ends in code 99 with an empty list.
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timerList = timerTask.getTimerList();
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The server's timer id is kept in the bean's groupId, which deleteTimer
                        // and modifyTimer later send back.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        bizResult.add(alarmTimerBean);
                    }
                }

                // The list goes in the data Bundle under "key_refresh_data", not in obj.
                Message msg = new Message();
                msg.what = 99;
                Bundle b = new Bundle();
                b.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        List<String> list = new ArrayList<>();
        // The id is added as is, without the string concatenation AlarmModel uses, so a null id
        // enters the list as null.
        list.add(alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE, list, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Delete failure is code 98, built from the SDK's error code and message.
                Message msg = MessageUtil.getCallFailMessage(98, errorCode, errorMessage);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // Delete success is code 97 and returns the bean that was removed.
                Message msg = MessageUtil.getMessage(97, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, int status) {
        final int updateStatus = status;
        List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TimerUpdateEnum timerUpdateEnum;
        // Status 0 maps to CLOSE and any other value maps to OPEN.
        if (status == 0) {
            timerUpdateEnum = TimerUpdateEnum.CLOSE;
        } else {
            timerUpdateEnum = TimerUpdateEnum.OPEN;
        }
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, TimerDeviceTypeEnum.DEVICE, list, timerUpdateEnum, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure is code 96, and unlike AlarmModel it also attaches the bean, whose
                // status is still the old one.
                Message msg = MessageUtil.getCallFailMessage(96, errorCode, errorMessage, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // The bean's status is written only after the server confirms, then sent as code
                // 95.
                alarmTimerBean.setStatus(updateStatus);
                Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });

    }

    @Override
    public void onDestroy() {

    }
}
