/*
 * Lets the user choose whether the local motion alarm works all the time or only within a chosen
 * start-to-end time window. Row clicks go to CameraLocalAlarmOpenTimePresenter. The presenter
 * drives the screen back through ILocalAlarmOpenTimeView: it toggles which check mark and whether
 * the time picker is visible, loads the stored window, and reports an ordering error. The picker
 * listener and setMitionTimePiece keep mStartTime/mEndTime current. The toolbar action either
 * sends that window to the presenter or simply closes, depending on which mode is showing.
 */
package com.tuya.smart.ipc.panelmore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.camera.base.activity.BaseCameraActivity;
import com.tuya.smart.camera.uiview.view.SETimerPicker;
import com.tuya.smart.camera.utils.DateUtils;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.presenter.CameraLocalAlarmOpenTimePresenter;
import com.tuya.smart.ipc.panelmore.view.ILocalAlarmOpenTimeView;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class CameraLocalAlarmOpenTimeActivity extends BaseCameraActivity implements ILocalAlarmOpenTimeView, View.OnClickListener {

    private static final String TAG = "CameraLocalAlarmOpenTimeActivity";

    private RelativeLayout mRvMotionModelAll;
    private RelativeLayout mRvmotionModelOpentimeSelect;
    private SETimerPicker mSEmotionTimepicker;
    private ImageView mIvmotionModelAllSelect;
    private ImageView mIvmotionModeOpenTimeSelect;

    private CameraLocalAlarmOpenTimePresenter mPresenter;

    private String mStartTime;
    private String mEndTime;
    /**
     * Set only by showAllPanelView: true while the time-window mode and picker are showing, which
     * makes the toolbar action save instead of closing.
     */
    private boolean isClickSave;

    public static Intent gotoCameraLocalAlarmOpenTimeActivity(String devId, Context context) {
        Intent intent = new Intent(context, CameraLocalAlarmOpenTimeActivity.class);
        intent.putExtra("extra_camera_uuid", devId);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_alarm_opentime);
        initToolbar();
        initView();
        initPresenter();
    }

    private void initView() {
        mRvMotionModelAll = findViewById(R.id.rv_motion_model_all);
        mRvMotionModelAll.setOnClickListener(this);
        mRvmotionModelOpentimeSelect = findViewById(R.id.rv_motion_model_opentime_select);
        mRvmotionModelOpentimeSelect.setOnClickListener(this);
        mSEmotionTimepicker = findViewById(R.id.motion_timepicker);
        mSEmotionTimepicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                // Every picker change overwrites both values, so saving always sends the last
                // window shown in the picker.
                mStartTime = startTime;
                mEndTime = endTime;
            }
        });
        mIvmotionModelAllSelect = findViewById(R.id.iv_motion_model_all_select);
        mIvmotionModeOpenTimeSelect = findViewById(R.id.iv_motion_model_opentime_select);
    }


    @Override
    public void isShowAllOpenTime(boolean isShow) {
        mRvMotionModelAll.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void isShowSelectedOpenTime(boolean isShow) {
        mRvmotionModelOpentimeSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The "all" row passes false and the time-window row passes true; the presenter reports
        // the chosen mode back through showAllPanelView.
        if (R.id.rv_motion_model_all == v.getId()) {
            if (null != mPresenter) {
                mPresenter.setMotionAlarmModelAll(false);
            }
        } else if (R.id.rv_motion_model_opentime_select == v.getId()) {
            if (null != mPresenter) {
                mPresenter.setMotionAlarmModelAll(true);
            }
        }
    }

    @Override
    public void setMitionTimePiece(String[] times) {
        // times must hold at least two entries: index 0 is the start and index 1 the end.
        mStartTime = times[0];
        mEndTime = times[1];
        // The first argument is the negation of the 24-hour check, so it is true when the device
        // shows 12-hour time.
        mSEmotionTimepicker.setStartEndTime(!DateUtils.is24hoursModel(this), mStartTime, mEndTime);
    }

    @Override
    public void showErrorDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(this, getString(R.string.ipc_motion_time_order_wrong), "");
    }

    @Override
    public void showAllPanelView(boolean isShow) {
        // false shows the "all" check and hides the picker, so the toolbar action just closes;
        // true shows the window check and the picker, and the action saves.
        if (!isShow) {
            mIvmotionModelAllSelect.setVisibility(View.VISIBLE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.GONE);
            mSEmotionTimepicker.setVisibility(View.GONE);
            isClickSave = false;
        } else {
            mIvmotionModelAllSelect.setVisibility(View.GONE);
            mIvmotionModeOpenTimeSelect.setVisibility(View.VISIBLE);
            mSEmotionTimepicker.setVisibility(View.VISIBLE);
            isClickSave = true;
        }
    }

    private void initPresenter() {
        mPresenter = new CameraLocalAlarmOpenTimePresenter(this, this, mDevId);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setTitle(R.string.ipc_alarm_timer_settings);
        setDisplayHomeAsUpEnabled(null);
        setMenu(R.menu.camera_alarm_menu_toolbar, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The presenter receives the window as held in the fields; a bad order makes it
                // call showErrorDialog. The activity closes here only when the all-time mode is
                // showing.
                if (isClickSave) {
                    mPresenter.setMotionMonitorTimePiece(mStartTime, mEndTime);
                } else {
                    finish();
                }
                return false;
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (null != mPresenter) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != mPresenter) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        if (null != mPresenter) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }

    protected String getPageName() {
        return TAG;
    }
}
