/*
 * Overrides only the save calls of the add-screen presenter. addTimer and editTimer send the
 * wrapper's timer to GroupAlarmModel under the wrapper's group id, and each callback turns the
 * outcome into a message on mHandler. Success messages use the group-specific codes and carry the
 * saved timer, while failures use the shared fail codes with the error code and text. The model is
 * released in onDestroy after the base cleanup.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.sdk.api.ICreateGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultStatusCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.utils.MessageUtil;

/**
 * Adds and edits a group's timer through the group timer model; the results reach the base presenter's handler.
 */
public class GroupAddAlarmPresenter extends AddAlarmPresenter {
    /**
     * Created together with the presenter and used for both adding and editing.
     */
    private final GroupAlarmModel mGroupAlarmModel = new GroupAlarmModel();

    public GroupAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean alarmTimerWrapperBean,
                                  String taskName) {
        super(activity, addAlarmView, alarmTimerWrapperBean, taskName);
    }

    @Override
    protected void addTimer(final AlarmTimerWrapperBean wrapper) {
        // The int passed to onSuccess is not used; the message carries the timer as it was sent.
        mGroupAlarmModel.addGroupAlarm(wrapper.getGroupId(), wrapper.getAlarmTimerBean(), new ICreateGroupAlarmCallback() {
            @Override
            public void onSuccess(int result) {
                mHandler.sendMessage(MessageUtil.getMessage(IAlarmSettingModel.MSG_ADD_GROUP_TIMER_SUCCESS, wrapper.getAlarmTimerBean()));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Uses the same fail code as a device timer, so the base handler treats both
                // alike.
                mHandler.sendMessage(MessageUtil.getCallFailMessage(IAlarmSettingModel.MSG_ADD_TIMER_FAIL, errorCode, errorMsg));
            }
        });
    }

    @Override
    protected void editTimer(final AlarmTimerWrapperBean wrapper) {
        mGroupAlarmModel.updateGroupAlarm(wrapper.getGroupId(), wrapper.getAlarmTimerBean(), new IResultStatusCallback() {
            @Override
            public void onSuccess() {
                // Editing has its own group success code, separate from adding.
                mHandler.sendMessage(MessageUtil.getMessage(IAlarmSettingModel.MSG_EDIT_GROUP_TIMER_SUCCESS, wrapper.getAlarmTimerBean()));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                mHandler.sendMessage(MessageUtil.getCallFailMessage(IAlarmSettingModel.MSG_EDIT_TIMER_FAIL, errorCode, errorMsg));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGroupAlarmModel.destory();
    }
}
