/*
 * Drives the timer list screen. The constructor picks a model with createModel and loads the list
 * with refresh, and the model's results come back as messages to handleMessage, which updates the
 * view or shows an error tip. Taps open the screen from getSettingActivity with an
 * AlarmTimerWrapperBean, long presses confirm and then delete, and switch flips arrive from the
 * adapter as onModifyTimer. From construction until onDestroy the presenter is registered on the
 * SDK event bus, and every AlarmTimerEventModel reloads the list.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.alarm.activity.AlarmActivity;
import com.tuya.smart.panel.alarm.activity.AlarmSettingActivity;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.model.AlarmModel;
import com.tuya.smart.panel.alarm.model.DpAlarmModel;
import com.tuya.smart.panel.alarm.model.IAlarmModel;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;
import com.syteno.stencil.event.AlarmTimerEvent;
import com.syteno.stencil.event.type.AlarmTimerEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The timer list of a device: loads its timers, opens the add/edit screen, switches timers on or off and deletes them,
 * and reloads when a timer was saved. Subclasses list other timers (a task's, a group's) and open their own screens.
 */
public class AlarmPresenter extends BasePresenter implements AlarmListAdapter.OnModifyTimerListener, AlarmTimerEvent {

    protected final Activity mActivity;
    protected final IAlarmListView mView;
    protected final String mGwId;
    protected final String mDevId;
    protected final String mTaskName;
    /** The group the timers belong to; 0 for a device. */
    protected final long mGroupId;
    protected final List<AlarmDpBean> mAlarmDpBeanList;
    /**
     * Set once by createModel in the constructor. The switch and delete calls go through it, and
     * so does loading unless refresh is overridden.
     */
    protected IAlarmModel mModel;

    public AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName,
                          List<AlarmDpBean> alarmDpBeanList) {
        this(activity, view, gwId, devId, taskName, 0, alarmDpBeanList);
    }

    protected AlarmPresenter(Activity activity, IAlarmListView view, String gwId, String devId, String taskName,
                             long groupId, List<AlarmDpBean> alarmDpBeanList) {
        super(activity);
        // All fields are assigned before createModel and refresh run, because subclass overrides
        // of both read them.
        mGroupId = groupId;
        mActivity = activity;
        mView = view;
        mGwId = gwId;
        mDevId = devId;
        mTaskName = taskName;
        mAlarmDpBeanList = alarmDpBeanList;
        mModel = createModel();
        // Registered before the first load; onDestroy unregisters it.
        TuyaSdk.getEventBus().register(this);
        refresh();
    }

    /** Without a task name the device's own timers, else the task's (the same rule as the add screen's model). */
    protected IAlarmModel createModel() {
        if (TextUtils.isEmpty(mTaskName)) {
            return new AlarmModel(mActivity, mHandler, mDevId);
        }
        return new DpAlarmModel(mActivity, mHandler, mTaskName, mDevId);
    }

    protected void refresh() {
        mModel.refreshData(mGwId);
    }

    /** The add/edit screen these timers are set on. */
    protected Class<? extends Activity> getSettingActivity() {
        return AlarmSettingActivity.class;
    }

    public void gotoAddAlarmActivity() {
        // Mode 0 adds, starting from the timer a fresh wrapper holds; mode 1 edits the timer that
        // was passed in.
        gotoSetting(0, new AlarmTimerWrapperBean().getAlarmTimerBean());
    }

    public void gotoAddAlarmActivity(AlarmTimerBean alarmTimerBean) {
        gotoSetting(1, alarmTimerBean);
    }

    private void gotoSetting(int mode, AlarmTimerBean alarmTimerBean) {
        AlarmTimerWrapperBean wrapper = new AlarmTimerWrapperBean();
        wrapper.setMode(mode);
        wrapper.setDevId(mDevId);
        wrapper.setGroupId(mGroupId);
        wrapper.setAlarmTimerBean(alarmTimerBean);
        // The setting screen gets its own copy of the data point list.
        wrapper.setAlarmDpBeanList(new ArrayList<>(mAlarmDpBeanList));
        Intent intent = new Intent(mActivity, getSettingActivity());
        intent.putExtra(AlarmSettingActivity.GWTIMER, wrapper);
        intent.putExtra(AlarmSettingActivity.EXTRA_TASK_NAME, mTaskName);
        // Forwards the repeat mode the list screen was opened with, or 0 when its intent has none.
        intent.putExtra(AlarmSettingActivity.EXTRA_REPEAT_MODE,
                mActivity.getIntent().getIntExtra(AlarmActivity.EXTRA_REPEAT_MODE, 0));
        intent.putExtra(AlarmSettingActivity.EXTRA_TITLE_BACKGROUND_COLOR, mView.getTitleColorSegment());
        ActivityUtils.startActivity(mActivity, intent, 0, false);
    }

    /** Asks before deleting the timer. */
    public void onAlarmLongClick(final AlarmTimerBean alarmTimerBean) {
        // Deletes only on confirm; cancel does nothing. The result comes back as
        // MSG_DELETE_SUCCESS or MSG_DELETE_FAIL.
        FamilyDialogUtils.showDeleteConfirmDialog(mActivity, mActivity.getString(R.string.alarm_delete_tip), "",
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mModel.deleteTimer(alarmTimerBean);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    public void onModifyTimer(AlarmTimerBean alarmTimerBean, int status) {
        // The status goes to the model as is. The row is set from the model's reply:
        // MSG_MODIFY_TIMER_SUCCESS or a failure.
        mModel.modifyTimer(alarmTimerBean, status);
    }

    @Override
    public void onEvent(AlarmTimerEventModel model) {
        refresh();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for the message kinds handled here; all others go to the base presenter.
        switch (msg.what) {
            case IAlarmModel.MSG_REFRESH_DATA:
                // The refreshed list is read from the message's bundle, not from obj.
                ArrayList<AlarmTimerBean> list = msg.getData().getParcelableArrayList(IAlarmModel.KEY_REFRESH_DATA);
                mView.update(list);
                break;
            case IAlarmModel.MSG_DELETE_SUCCESS:
                mView.delete((AlarmTimerBean) msg.obj);
                break;
            case IAlarmModel.MSG_MODIFY_TIMER_SUCCESS:
                mView.updateListSwitchButton((AlarmTimerBean) msg.obj);
                break;
            case IAlarmModel.MSG_MODIFY_TIMER_FAIL:
            case IAlarmModel.MSG_REFRESH_DATA_FAIL:
            case IAlarmModel.MSG_DELETE_FAIL:
                // All three failures carry a Result whose error code and text feed the tip.
                Result result = (Result) msg.obj;
                NetworkErrorHandler.showErrorTip(mActivity, result.getErrorCode(), result.getError());
                // a switch the cloud refused shows the timer's unchanged status again
                if (result.getObj() instanceof AlarmTimerBean) {
                    mView.updateListSwitchButton((AlarmTimerBean) result.getObj());
                }
                break;
            default:
                return super.handleMessage(msg);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops events from reloading the list once the screen is gone; the model is released
        // after this.
        TuyaSdk.getEventBus().unregister(this);
        ((BaseModel) mModel).onDestroy();
    }
}
