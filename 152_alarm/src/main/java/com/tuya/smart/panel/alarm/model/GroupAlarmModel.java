/*
 * Lists, creates and updates alarm timers for a group, always sending the numeric group id as text
 * with GROUP type. Unlike the handler-based models, results go straight to callbacks supplied by
 * the caller. Each callback is null-checked first, so a null callback simply drops the result.
 * destory releases the GroupAlarmBusiness made in the constructor.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.business.GroupAlarmBusiness;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.Timer;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

public class GroupAlarmModel {
    /**
     * Created in the constructor and released only in destory.
     */
    private GroupAlarmBusiness mGroupBusiness;

    public GroupAlarmModel() {
        mGroupBusiness = new GroupAlarmBusiness();
    }

    public void getGroupAlarmList(final long groupId, final IGetGroupAlarmCallback callback) {
        // The group id is sent as decimal text, e.g. 42 becomes "42", with no task name.
        TuyaHomeSdk.getTimerInstance().getTimerList(null, groupId + "", TimerDeviceTypeEnum.GROUP, new ITuyaDataCallback<TimerTask>() {

            @Override
            public void onSuccess(TimerTask timerTask) {
                ArrayList<AlarmTimerBean> bizResult = new ArrayList<>();
                List<Timer> timers = timerTask.getTimerList();
                // A null or empty server list gives onSuccess with an empty list.
                if (timers != null && !timers.isEmpty()) {
                    for (int i = 0; i < timers.size(); i++) {
                        Timer timer = timers.get(i);
                        AlarmTimerBean alarmTimerBean = new AlarmTimerBean();
                        alarmTimerBean.setLoops(timer.getLoops());
                        alarmTimerBean.setValue(timer.getValue());
                        alarmTimerBean.setTime(timer.getTime());
                        alarmTimerBean.setStatus(timer.getStatus());
                        // The timer id is kept in the bean's groupId, which updateGroupAlarm
                        // parses back into a long.
                        alarmTimerBean.setGroupId(timer.getTimerId());
                        alarmTimerBean.setIsAppPush(timer.isAppPush());
                        alarmTimerBean.setAliasName(timer.getRemark());

                        bizResult.add(alarmTimerBean);
                    }
                }
                if (callback != null)
                    callback.onSuccess(bizResult);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null)
                    callback.onError(errorCode, errorMessage);
            }
        });
    }


    /**
     * 创建群组闹钟
     *
     * @param groupId
     * @param alarmTimerBean
     * @param callback
     */
    public void addGroupAlarm(long groupId, AlarmTimerBean alarmTimerBean, final ICreateGroupAlarmCallback callback) {
        // The caller's bean is marked enabled before the request, so it stays 1 even if creation
        // fails.
        alarmTimerBean.setStatus(1);
        // The value is inserted unquoted as the "dps" member, so it must already be JSON text.
        String dps = "{\"time\": \"" + alarmTimerBean.getTime() + "\"," + "\"dps\":" + alarmTimerBean.getValue() + "}";

        // Group timers are always sent with app push off, whatever the bean's isIsAppPush says.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().taskName(null).devId(groupId + "").actions(dps)
                .deviceType(TimerDeviceTypeEnum.GROUP)
                .status(1)
                .loops(alarmTimerBean.getLoops())
                .aliasName(alarmTimerBean.getAliasName()).appPush(false).build();
        TuyaHomeSdk.getTimerInstance().addTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null)
                    callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // Success always reports 0, not the id of the new timer, so callers must list
                // again to learn it.
                if (callback != null)
                    callback.onSuccess(0);
            }
        });
    }

    /**
     * 更新群组闹钟
     *
     * @param groupId
     * @param alarmTimerBean
     * @param callback
     */
    public void updateGroupAlarm(long groupId, AlarmTimerBean alarmTimerBean, final IResultStatusCallback callback) {
        if (alarmTimerBean != null) {
            alarmTimerBean.setStatus(1);
        }
        String dps = "{\"time\": \"" + alarmTimerBean.getTime() + "\"," + "\"dps\":" + alarmTimerBean.getValue() + "}";
        // The bean's groupId string is parsed as the timer id, and a non-numeric value throws
        // NumberFormatException; the groupId argument is the group being updated.
        TuyaTimerBuilder builder = new TuyaTimerBuilder.Builder().timerId(Long.parseLong(alarmTimerBean.getGroupId())).taskName(null).devId(groupId + "").actions(dps)
                .deviceType(TimerDeviceTypeEnum.GROUP)
                .status(1)
                .aliasName(alarmTimerBean.getAliasName())
                .loops(alarmTimerBean.getLoops()).appPush(false).build();
        TuyaHomeSdk.getTimerInstance().updateTimer(builder, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null)
                    callback.onError(errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                if (callback != null)
                    callback.onSuccess();
            }
        });
    }

    /**
     * Releases the business object; calling it again re-runs onDestroy because the field is never
     * cleared.
     */
    public void destory() {
        if (mGroupBusiness != null) {
            mGroupBusiness.onDestroy();
        }
    }
}
