package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.model.NewDpAlarmSettingModel;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds and edits a timer of one task (of a device, or of a group when the timer carries one), and can ask whether the
 * device notifies when it runs.
 */
public class NewDpAddAlarmPresenter extends AddAlarmPresenter {

    public NewDpAddAlarmPresenter(Activity activity, IAddAlarmView addAlarmView, AlarmTimerWrapperBean alarmTimerWrapperBean,
                                  String taskName) {
        super(activity, addAlarmView, alarmTimerWrapperBean, taskName);
    }

    @Override
    protected void initModel() {
        mModel = new NewDpAlarmSettingModel(mActivity, mHandler, mTaskName);
    }
}
