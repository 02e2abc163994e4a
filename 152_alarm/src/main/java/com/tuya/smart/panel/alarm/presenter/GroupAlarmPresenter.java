/*
 * Lists a group's timers by calling GroupAlarmModel directly and handing the result to the view.
 * Switching and deleting still go through the base class's AlarmModel, built with the group id as
 * its id. Errors from the list call show a tip at once instead of passing through handleMessage.
 * The task name is passed as null, and both adding and editing open GroupAddAlarmActivity.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;

import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.activity.GroupAddAlarmActivity;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.GroupAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The timers of a group: listed through the group timer model, switched and deleted under the group's id, set on
 * GroupAddAlarmActivity.
 */
public class GroupAlarmPresenter extends AlarmPresenter {
    /** Made on first use: the base constructor already loads the list. */
    private GroupAlarmModel mGroupAlarmModel;

    public GroupAlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, long groupId,
                               List<AlarmDpBean> alarmDpBeanList) {
        // The base constructor calls refresh before this constructor's body runs. Because the
        // field has no initializer, the model created there is kept.
        super(activity, view, gwId, devId, null, groupId, alarmDpBeanList);
    }

    @Override
    protected IAlarmModel createModel() {
        // Group 12 gives an AlarmModel for "12", so switches and deletes go by the group id.
        return new AlarmModel(mActivity, mHandler, String.valueOf(mGroupId));
    }

    @Override
    protected void refresh() {
        // The first refresh runs from the base constructor, while the field is still null.
        if (mGroupAlarmModel == null) {
            mGroupAlarmModel = new GroupAlarmModel();
        }
        mGroupAlarmModel.getGroupAlarmList(mGroupId, new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(ArrayList<AlarmTimerBean> timers) {
                mView.update(timers);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, errorMsg);
            }
        });
    }

    @Override
    protected Class<? extends Activity> getSettingActivity() {
        return GroupAddAlarmActivity.class;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Not null here, because the base constructor's refresh always creates it.
        mGroupAlarmModel.destory();
    }
}
