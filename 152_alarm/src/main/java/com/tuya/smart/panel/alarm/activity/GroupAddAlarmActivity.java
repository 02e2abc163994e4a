/*
 * The same add or edit alarm screen, backed by GroupAddAlarmPresenter with an empty task name; its
 * initPresenter does not refill the remark or push switch.
 */
package com.tuya.smart.panel.alarm.activity;

import com.tuya.smart.panel.alarm.presenter.GroupAddAlarmPresenter;

/**
 * 组添加闹钟.
 */
public class GroupAddAlarmActivity extends AlarmSettingActivity {

    @Override
    protected void initPresenter() {
        mAddAlarmPresenter = new GroupAddAlarmPresenter(this, this,
                mAlarmTimerWrapperBean,
                "");
    }

}
