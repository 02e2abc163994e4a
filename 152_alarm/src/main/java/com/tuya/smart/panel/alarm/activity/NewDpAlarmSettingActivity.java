/*
 * Add or edit alarm screen backed by NewDpAddAlarmPresenter; for single-device alarms it also asks
 * the presenter about notification support, and onGetIsSupportNotifition shows or hides the push
 * row by its flag.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.alarm.presenter.NewDpAddAlarmPresenter;

public class NewDpAlarmSettingActivity extends AlarmSettingActivity {

    private final static String TAG = "NewDpAlarmSettingActivity";

    /**
     * Shadows the base class's private mTaskName and is filled again from the same extra here.
     */
    private String mTaskName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        mAddAlarmPresenter = new NewDpAddAlarmPresenter(this, this,
                mAlarmTimerWrapperBean,
                mTaskName);
        // Group id 0 marks a single-device alarm; group alarms skip the check, and initView has
        // already hidden their push row when the id is above 0.
        if (mAlarmTimerWrapperBean != null && mAlarmTimerWrapperBean.getGroupId() == 0L) {
            mAddAlarmPresenter.getIsSupportNotification(mAlarmTimerWrapperBean.getDevId());
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

}
