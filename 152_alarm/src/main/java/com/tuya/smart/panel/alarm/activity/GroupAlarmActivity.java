/*
 * Alarm list screen for groups that also reads a group id from the intent and passes it to
 * GroupAlarmPresenter with the inherited mGwId, mDevId and mAlarmDpBeanList.
 */
package com.tuya.smart.panel.alarm.activity;

import android.os.Bundle;

import com.tuya.smart.panel.alarm.presenter.GroupAlarmPresenter;

/**
 * 分组闹钟.
 */
public class GroupAlarmActivity extends AlarmActivity {

    public static final String EXTRA_GROUP_ID = "extra_group_id";

    private long mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getExtraData() {
        super.getExtraData();
        // Defaults to -1 when the extra is absent; initPresenter sees the intent value only if
        // this runs before it.
        mGroupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
    }

    @Override
    protected void initPresenter() {
        mAlarmPresenter = new GroupAlarmPresenter(this, this, mGwId, mDevId, mGroupId, mAlarmDpBeanList);
    }


}
