/*
 * Alarm list screen backed by NewDpAlarmPresenter, which receives the device id, the task name,
 * mAlarmDpBeanList and an optional group id.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.alarm.presenter.NewDpAlarmPresenter;

public class NewDpAlarmActivity extends AlarmActivity {
    private final static String TAG = "NewDpAlarmActivity";
    public static final String EXTRA_GROUP_ID = "extra_group_id";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
    }

    @Override
    protected void initPresenter() {
        // Read straight from the intent with a default of 0 when absent, unlike the -1 default in
        // GroupAlarmActivity, although both use the same key.
        long extraGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, 0);
        mAlarmPresenter = new NewDpAlarmPresenter(this, this, mDevId, mTaskName, extraGroupId, mAlarmDpBeanList);

    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
