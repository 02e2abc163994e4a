package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.panel.alarm.activity.NewDpAlarmSettingActivity;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.model.NewDpAlarmModle;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

/**
 * The timers of one task of a device, or of a group when a group id is given; set on NewDpAlarmSettingActivity.
 */
public class NewDpAlarmPresenter extends AlarmPresenter {

    public NewDpAlarmPresenter(Activity activity, IAlarmListView view, String devId, String taskName, long groupId,
                               List<AlarmDpBean> alarmDpBeanList) {
        super(activity, view, devId, devId, taskName, groupId, alarmDpBeanList);
    }

    @Override
    protected IAlarmModel createModel() {
        return new NewDpAlarmModle(mActivity, mHandler, mTaskName, mDevId, mGroupId);
    }

    @Override
    protected Class<? extends Activity> getSettingActivity() {
        return NewDpAlarmSettingActivity.class;
    }
}
