/*
 * Loads, deletes and switches on or off the timers of one device or group through the Tuya home
 * SDK timer API, and reports each outcome to the handler passed in as an android Message. The
 * constructor fixes the target id; for a nonzero group id, the target becomes that group id as a
 * string. Before each SDK call, the operation works out whether that id names a group or a device.
 * Results arrive asynchronously, and each success or failure posts one message with an IAlarmModel
 * code, so callers read outcomes only from the handler.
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
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class NewDpAlarmModle extends BaseModel implements IAlarmModel {

    private String mTaskName;
    private long mGroupId;
    private String mDevId;

    private static final String TAG = "NewDpAlarmModle";

    /**
     * mDevId and mGroupId are stored before the lookups, so when the group or device is not found
     * the constructor only logs and the given devId stays the target.
     */
    public NewDpAlarmModle(Context ctx, SafeHandler handler, String taskName, String devId, long groupId) {
        super(ctx, handler);
        mTaskName = taskName;
        mDevId = devId;
        mGroupId = groupId;

        if (groupId != 0) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            if (groupBean == null) {
                L.e(TAG, groupId + " is not exit");
                return;
            }
            // Group timers are addressed by the group id as text; for example, group 42 gives the
            // target "42", which getDeviceTypeEnum later maps back to GROUP.
            mDevId = String.valueOf(mGroupId);
        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (devBean == null) {
                L.e(TAG, mDevId + " is not exit");
                return;
            }
        }

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void refreshData(String gwId) {
        // The timer list is requested for mTaskName and the target id fixed in the constructor.
        TuyaHomeSdk.getTimerInstance().getTimerList(mTaskName, mDevId, getDeviceTypeEnum(mDevId), new ITuyaDataCallback<TimerTask>() {
            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();

                List<Timer> timerList = timerTask.getTimerList();
                // A null or empty list still posts MSG_REFRESH_DATA, carrying an empty list under
                // KEY_REFRESH_DATA.
                if (timerList != null && !timerList.isEmpty()) {
                    for (int i = 0; i < timerList.size(); i++) {
                        Timer timer = timerList.get(i);
                        AlarmTimerBean bean = new AlarmTimerBean();

                        bean.setLoops(timer.getLoops());
                        bean.setValue(timer.getValue());
                        bean.setTime(timer.getTime());
                        bean.setStatus(timer.getStatus());
                        // The timer id is kept in the bean's groupId field, and deleteTimer and
                        // modifyTimer read it back from there.
                        bean.setGroupId(timer.getTimerId());
                        bean.setIsAppPush(timer.isAppPush());
                        bean.setAliasName(timer.getRemark());
                        bizResult.add(bean);

                    }
                }
                Message msg = new Message();
                msg.what = IAlarmModel.MSG_REFRESH_DATA;
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(KEY_REFRESH_DATA, bizResult);
                msg.setData(bundle);
                mHandler.sendMessage(msg);


            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Failure posts MSG_REFRESH_DATA_FAIL with a Result holding the SDK error code and
                // message.
                Result result = new Result();
                result.errorCode = errorCode;
                result.error = errorMessage;
                Message msg = new Message();
                msg.what = MSG_REFRESH_DATA_FAIL;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void deleteTimer(final AlarmTimerBean alarmTimerBean) {
        // The SDK takes a list of timer ids; here the list holds only this bean's timer id.
        List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, TimerUpdateEnum.DELETE, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The success message carries the deleted bean as its payload.
                Message msg = MessageUtil.getMessage(MSG_DELETE_SUCCESS, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Message msg = MessageUtil.getCallFailMessage(MSG_DELETE_FAIL, errorCode, errorMsg);
                mHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void modifyTimer(AlarmTimerBean alarmTimerBean, final int status) {
        List<String> list = new ArrayList<>();
        list.add(alarmTimerBean.getGroupId());
        TimerUpdateEnum timerUpdateEnum;
        // Status 0 closes the timer, and any other value, such as 1, opens it.
        if (status == 0) {
            timerUpdateEnum = TimerUpdateEnum.CLOSE;
        } else {
            timerUpdateEnum = TimerUpdateEnum.OPEN;
        }

        TuyaHomeSdk.getTimerInstance().updateTimerStatus(mDevId, getDeviceTypeEnum(mDevId), list, timerUpdateEnum, new IResultCallback() {
            @Override
            public void onSuccess() {
                // The bean's status changes only after the server confirms; the failure message
                // carries the bean with its old status.
                alarmTimerBean.setStatus(status);
                Message msg = MessageUtil.getMessage(MSG_MODIFY_TIMER_SUCCESS, alarmTimerBean);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Message msg = MessageUtil.getCallFailMessage(MSG_MODIFY_TIMER_FAIL, errorCode, errorMsg, alarmTimerBean);
                mHandler.sendMessage(msg);
            }
        });

    }

    /**
     * Decides group or device from the id alone. A numeric id that names a known group gives
     * GROUP, while a numeric id with no group, or a non-numeric id that makes parseLong throw,
     * gives DEVICE. For example, "42" with group 42 present gives GROUP, and "abc" gives DEVICE.
     */
    private TimerDeviceTypeEnum getDeviceTypeEnum(String devId) {
        TimerDeviceTypeEnum timerTypeEnum = TimerDeviceTypeEnum.DEVICE;
        GroupBean groupBean;
        try {
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(Long.parseLong(devId));
            if (groupBean != null) {
                timerTypeEnum = TimerDeviceTypeEnum.GROUP;
            }
        } catch (NumberFormatException e) {
            L.e(TAG, "String to Long failed,it's a device");
        }

        return timerTypeEnum;
    }
}
