/*
 * Adds and edits alarm timers for a single device or a device group through the Tuya timer
 * manager, then reports each outcome to the caller's SafeHandler as a Message whose what code
 * tells success from failure and device from group. A wrapper with a nonzero group id takes the
 * group route, which uses the group id as the target id; otherwise the wrapper's device id is
 * used. Success messages carry the AlarmTimerBean and failure messages carry a Result with the
 * SDK's code and text. A separate Observable asks the backend whether timer notifications are
 * supported for a device.
 */
package com.tuya.smart.panel.alarm.model;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.timer.bean.DpTimerBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.panel.alarm.business.OldAlarmBussiness;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;

public class NewDpAlarmSettingModel extends BaseModel implements IAlarmSettingModel{
    private static final String TAG = "NewDpAlarmSettingModel";

    /**
     * Used only by getIsSupportNotifition to ask the backend about notification support.
     */
    private final OldAlarmBussiness oldAlarmBussiness;

    /**
     * Task name fixed at construction and passed to every add and update call, so all timers from
     * one instance share it.
     */
    private String mTaskName;

    public NewDpAlarmSettingModel(Context ctx, SafeHandler handler, String taskName) {
        super(ctx, handler);
        this.mTaskName = taskName;
        oldAlarmBussiness = new OldAlarmBussiness();
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void addTimer(final AlarmTimerWrapperBean alarmTimerWrapperBean) {
        AlarmTimerBean alarmTimerBean = alarmTimerWrapperBean.getAlarmTimerBean();
        // A missing timer bean ends the call silently, so the handler receives no message at all.
        if (null == alarmTimerBean) {
            return;
        }

        // The timer value must be JSON object text of dp ids to values; it becomes the dps map
        // sent to the SDK.
        Map dpsMap = JSON.parseObject(alarmTimerBean.getValue(), Map.class);

        // Nonzero group id selects the group route, e.g. group id 42 is sent as the target id
        // "42".
        if(0 !=alarmTimerWrapperBean.getGroupId()){
            String mDevId = String.valueOf(alarmTimerWrapperBean.getGroupId());
            addGroupTimer(mDevId, alarmTimerBean, dpsMap, alarmTimerWrapperBean);
        }else{
            final String mDevId = alarmTimerWrapperBean.getDevId();
            // Unlike the group route, the device route also sends the app-push flag and alias
            // name.
            TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, mDevId, alarmTimerBean.getLoops(),
                    dpsMap, alarmTimerBean.getTime(), alarmTimerBean.isIsAppPush(), alarmTimerBean.getAliasName(),
                    new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message msg = new Message();
                            // 12 marks a device add success; 13 marks an add failure on either
                            // route, with a Result carrying the SDK code and message.
                            msg.what = 12;
                            msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String code, String error) {
                            Result result = new Result();
                            result.errorCode = code;
                            result.error = error;
                            Message msg = new Message();
                            msg.what = 13;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Same add call but without push flag or alias; success is reported as 16 so the receiver can
     * tell group adds apart.
     */
    private void addGroupTimer(String mDevId, AlarmTimerBean alarmTimerBean, Map dpsMap, final AlarmTimerWrapperBean alarmTimerWrapperBean){

        TuyaHomeSdk.getTimerManagerInstance().addTimerWithTask(mTaskName, mDevId, alarmTimerBean.getLoops(), dpsMap, alarmTimerBean.getTime(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                Message msg = new Message();
                msg.what = 16;
                msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                mHandler.sendMessage(msg);
            }

            @Override
            public void onError(String code, String error) {
                Result result = new Result();
                result.errorCode = code;
                result.error = error;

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

        // The update call takes its instructions as a JSON array string, so the single
        // dps-plus-time entry is wrapped in a one-element list.
        ArrayList<DpTimerBean> instruct = new ArrayList<>();

        DpTimerBean dpTimerBean = new DpTimerBean();
        dpTimerBean.setDps(JSONObject.parseObject(alarmTimerBean.getValue()));
        dpTimerBean.setTime(alarmTimerBean.getTime());
        instruct.add(dpTimerBean);

        // The type lookup only acts as a guard here: if the device or group is not in the local
        // data cache it returns null and the edit stops with no handler message.
        TimerTypeEnum mTimerTypeEnum = getTimerTypeEnum(alarmTimerWrapperBean);
        if(null == mTimerTypeEnum){
            return;
        }

        if(0 !=alarmTimerWrapperBean.getGroupId()){
            String mDevId = String.valueOf(alarmTimerWrapperBean.getGroupId());
            editGroupTimer(mDevId, alarmTimerBean, instruct, alarmTimerWrapperBean);
        }else{
            final String mDevId = alarmTimerWrapperBean.getDevId();

            // The update passes the timer bean's own group id, not the wrapper's, alongside the
            // target id.
            TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(),
                    mDevId, alarmTimerBean.getGroupId(), JSON.toJSONString(instruct), alarmTimerBean.isIsAppPush(),
                    alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                        @Override
                        public void onSuccess() {
                            Message msg = new Message();
                            // 14 marks a device edit success; 15 marks an edit failure on either
                            // route.
                            msg.what = 14;
                            msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                            mHandler.sendMessage(msg);
                        }

                        @Override
                        public void onError(String code, String error) {
                            Result result = new Result();
                            result.errorCode = code;
                            result.error = error;

                            Message msg = new Message();
                            msg.what = 15;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    });
        }
    }

    /**
     * Group counterpart of the device edit; success is reported as 17, failure shares code 15.
     */
    private void editGroupTimer(String mDevId, AlarmTimerBean alarmTimerBean, ArrayList<DpTimerBean> instruct, final AlarmTimerWrapperBean alarmTimerWrapperBean){
        TuyaHomeSdk.getTimerManagerInstance().updateTimerWithTask(mTaskName, alarmTimerBean.getLoops(),
                mDevId, alarmTimerBean.getGroupId(), JSON.toJSONString(instruct), alarmTimerBean.isIsAppPush(),
                alarmTimerBean.getAliasName(), new IResultStatusCallback() {
                    @Override
                    public void onSuccess() {
                        Message msg = new Message();
                        msg.what = 17;
                        msg.obj = alarmTimerWrapperBean.getAlarmTimerBean();
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(String code, String error) {
                        Result result = new Result();
                        result.errorCode = code;
                        result.error = error;

                        Message msg = new Message();
                        msg.what = 15;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                });
    }

    /**
     * Classifies the target from locally cached data: a group with a non-empty mesh id is
     * MESH_GROUP, other groups DEVICE_GROUP; a BLE mesh device is MESH, other devices DEVICE. An
     * unknown id is logged and yields null.
     */
    private TimerTypeEnum getTimerTypeEnum(AlarmTimerWrapperBean alarmTimerWrapperBean) {
        long mGroupId = alarmTimerWrapperBean.getGroupId();
        String mDevId = alarmTimerWrapperBean.getDevId();

        TimerTypeEnum mTimerTypeEnum = null;

        // Same zero check as addTimer and editTimer, so the classification follows the same
        // group-or-device route.
        if (0 != mGroupId) {
            GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (null == groupBean) {
                L.e(TAG, mGroupId + " is not exit");
            } else if(!TextUtils.isEmpty(groupBean.getMeshId()) && !TextUtils.isEmpty(groupBean.getMeshId())) {
                mTimerTypeEnum = TimerTypeEnum.MESH_GROUP;
            }else{
                mTimerTypeEnum = TimerTypeEnum.DEVICE_GROUP;
            }

        } else {
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (null == devBean) {
                L.e(TAG, mDevId + " is not exit");
            } else if (devBean.isBleMesh()) {
                mTimerTypeEnum = TimerTypeEnum.MESH;
            } else {
                mTimerTypeEnum = TimerTypeEnum.DEVICE;
            }
        }

        return mTimerTypeEnum;
    }

    /**
     * Runs the backend query on the io scheduler and delivers results on the main thread. It emits
     * at most one Boolean and never calls onComplete, so subscribers should not wait for
     * completion.
     */
    public Observable<Boolean> getIsSupportNotifition(final String devId) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emmiter) throws Exception {
                oldAlarmBussiness.isSupportTimerNotice(devId, new Business.ResultListener<Boolean>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, Boolean o, String s) {
                        // Failure is passed on as a bare Throwable, so the response details are
                        // not carried to the subscriber.
                        emmiter.onError(new Throwable());
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, Boolean isSupport, String s) {
                        // A callback through onSuccess still counts as an error unless the
                        // response itself reports success, so only a confirmed answer reaches
                        // onNext.
                        if(businessResponse.isSuccess()){
                            emmiter.onNext(isSupport);
                        }else{
                            emmiter.onError(new Throwable());
                        }
                    }
                });
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
    }
}
