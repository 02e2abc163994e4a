/*
 * Lists, deletes and switches alarm timers through the Tuya timer service, and reports every
 * outcome to the handler passed in as a Message whose `what` code names the operation and whether
 * it worked. refreshData turns each SDK Timer into an AlarmTimerBean and sends the whole list in
 * one message. deleteTimer and modifyTimer act on one timer id under the device id fixed at
 * construction. getDeviceTypeEnum decides, on each call, whether an id is sent as a group or as a
 * plain device. onDestroy passes teardown to the OldAlarmBussiness created in the constructor.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class AlarmModel extends BaseModel implements IAlarmModel {

    private static final String TAG = "AlarmModel";
    /**
     * Target id for deleteTimer and modifyTimer; refreshData queries whatever id it is given.
     */
    private String mDevId;
    private OldAlarmBussiness oldAlarmBussiness;

    public AlarmModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDevId = devId;
        oldAlarmBussiness = new OldAlarmBussiness();

    }

    /**
     * Fetches timers for mGwId as a DEVICE or GROUP with no task name; mDevId is not used by this query.
     */
    @Override
    public void refreshData(String mGwId) {
        TuyaHomeSdk.getTimerInstance().getTimerList(null, mGwId, getDeviceTypeEnum(mGwId), new ITuyaDataCallback<TimerTask>() {

            @Override
            public void onSuccess(TimerTask timerTask) {
                // If the server returns a null or empty timer list, this list stays empty and the
                // handler still gets a success message with zero entries rather than an error.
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
                        // The server's timer id is kept in the bean's groupId field, and
                        // deleteTimer and modifyTimer read it back from there as the id to act on.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setAliasName(timer.getRemark());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        bizResult.add(alarmTimerBean);
                    }
                }
                // Success is code 99, and the list travels in the message's data Bundle under
                // "key_refresh_data", not in obj, so receivers must read it with getData().
                Message msg = new Message();
                msg.what = 99;
                Bundle b = new Bundle();
                b.putParcelableArrayList("key_refresh_data", bizResult);
                msg.setData(b);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure is code 100, with the SDK's error code and text wrapped in a Result in
                // obj.
                Message msg = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                msg.what = 100;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        List<String> list = new ArrayList<>();
        // String concatenation turns the id into text; a null id becomes the four letters "null"
        // instead of throwing.
        list.add(alarmTimerBean.getGroupId() + "");
        // DELETE is sent for a one-element id list, and the device type is resolved from mDevId at
        // call time.
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                // Delete failure is code 98 with a Result; success is code 97 and hands back the
                // same bean that was passed in.
                msg.what = 98;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 97;
                msg.obj = alarmTimerBean;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(final AlarmTimerBean alarmTimerBean, int status) {
        // The requested status is held for the success callback, which writes it into the bean.
        final int updateStatus = status;
        List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId() + "");
        TimerUpdateEnum timerUpdateEnum;
        // Status 0 maps to CLOSE; any other value, such as 1 or -1, maps to OPEN.
        if (status == 0) {
            timerUpdateEnum = TimerUpdateEnum.CLOSE;
        } else {
            timerUpdateEnum = TimerUpdateEnum.OPEN;
        }
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, timerUpdateEnum, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                Message msg = new Message();
                Result result = new Result();
                result.error = errorMessage;
                result.errorCode = errorCode;
                // Failure is code 96 and leaves the bean's status as it was.
                msg.what = 96;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onSuccess() {
                // The bean's status changes only after the server confirms, and then code 95
                // carries the updated bean.
                alarmTimerBean.setStatus(updateStatus);
                Message msg = MessageUtil.getMessage(95, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Returns GROUP only when the id parses as a long and the SDK's data cache holds a group under
     * that number. A numeric id with no cached group gives DEVICE, and so does a non-numeric id
     * such as "abc" or a null id, because both make Long.parseLong throw NumberFormatException,
     * which is caught here.
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String devId) {
        TimerDeviceTypeEnum deviceTypeEnum = TimerDeviceTypeEnum.DEVICE;
        try {
            if (TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId)) != null) {
                deviceTypeEnum = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {
            L.e(TAG, "String to Long failed,it's a device");
        }
        return deviceTypeEnum;
    }

    @Override
    public void onDestroy() {
        oldAlarmBussiness.onDestroy();
    }
}
