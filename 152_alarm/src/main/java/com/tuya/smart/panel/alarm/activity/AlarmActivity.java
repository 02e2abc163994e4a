/*
 * Shows the timer list for a device or group and lets the user open, toggle, add or long-press
 * timers. The launch intent supplies the gateway, device, group id, task name, a JSON array of DP
 * descriptions and an optional toolbar color. onCreate reads these extras first, then builds the
 * views and the AlarmPresenter, and wires the list adapter last, because the adapter uses both the
 * parsed DP list and the presenter. The presenter reports back through the IAlarmListView
 * callbacks update, updateListSwitchButton and delete, which switch between the list and the
 * empty-state view. Row taps, long presses and both add buttons are passed to the presenter, and
 * the bottom add button stops at 30 timers.
 */
package com.tuya.smart.panel.alarm.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.alarm.R;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.adapter.AlarmListAdapter;
import com.tuya.smart.panel.alarm.presenter.AlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAlarmListView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.OnItemLongClickListener;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.ArrayList;
import java.util.List;

public class AlarmActivity extends BaseActivity implements IAlarmListView {

    protected RecyclerView mRecyclerView;

    protected View mNoneDataTip;

    protected AlarmPresenter mAlarmPresenter;

    private static final String TAG = "AlarmActivity";

    public static final String EXTRA_GWID = "extra_gwid";

    public static final String EXTRA_DEVID = "extra_devid";

    public static final String EXTRA_TASK_NAME = "extra_task_name";

    protected String mGwId;

    protected String mDevId;

    public static final String EXTRA_DP = "extra_dp";

    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";

    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";


    /**
     * Parsed from the EXTRA_DP JSON in getExtraData and passed to both the adapter and the
     * presenter; it is non-null once getExtraData has run.
     */
    protected List<AlarmDpBean> mAlarmDpBeanList;

    private AlarmListAdapter mAlarmListAdapter;

    private TextView mTVTipView;

    /**
     * Stays -1 when the intent has no "extra_group_id" extra.
     */
    protected long mGroupId;

    private TextView mAddTimerTv;

    protected String mTaskName;

    private TextView mAddBottomTv;

    private int mTitleColor = 0 ;// 0 keeps the default toolbar color

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_alarm);
        getExtraData();
        initToolbar();
        initView();
        initPresenter();
        initAdapter();
    }

    /**
     * Must run before initView, initPresenter and initAdapter, which all read the fields it fills.
     */
    protected void getExtraData() {
        mGwId = getIntent().getStringExtra(EXTRA_GWID);
        mDevId = getIntent().getStringExtra(EXTRA_DEVID);
        mGroupId = getIntent().getLongExtra("extra_group_id", -1);
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        String strAlarmDpBeanList = getIntent().getStringExtra(EXTRA_DP);
        // If parsing yields null, an empty list takes its place, so the adapter and presenter
        // always receive a list.
        mAlarmDpBeanList = JSONObject.parseArray(strAlarmDpBeanList, AlarmDpBean.class);
        if (null == mAlarmDpBeanList) {
            mAlarmDpBeanList = new ArrayList<>();
        }

        // 0 means no color was passed, and initView then leaves the toolbar color unchanged.
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR,0);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // The system 12/24-hour setting is read once here, so the adapter formats times in that
        // mode.
        boolean mCurrentTimeMode = CommonUtil.isTimeMode12Hour(getApplicationContext());
        // Starts with an empty list, and rows appear only when the presenter calls update.
        mAlarmListAdapter = new AlarmListAdapter(this, R.layout.panel_list_device_detail_time, new ArrayList<>(), mCurrentTimeMode);
        mAlarmListAdapter.setDpBean(mAlarmDpBeanList);
        mAlarmListAdapter.setDevId(mDevId);
        mAlarmListAdapter.setGroupId(mGroupId);
        // The presenter receives the adapter's modify events, which is why initPresenter runs
        // before initAdapter in onCreate.
        mAlarmListAdapter.setOnModifyTimerListener(mAlarmPresenter);

        mAlarmListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Guards against a missing data list, a negative position and a null row before
                // the presenter opens the edit screen for that timer.
                if (mAlarmListAdapter.getData() != null && position >= 0 && mAlarmListAdapter.getData().get(position) != null) {
                    mAlarmPresenter.gotoAddAlarmActivity(mAlarmListAdapter.getData().get(position));
                }
            }
        });

        mAlarmListAdapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A position of -1 is ignored, and the size check below drops any position past
                // the end of the data.
                if (position == -1) {
                    return;
                }
                if (mAlarmListAdapter.getData() != null) {
                    if (mAlarmListAdapter.getData().size() > position) {
                        mAlarmPresenter.onAlarmLongClick(mAlarmListAdapter.getData().get(position));
                    }
                }
            }
        });


        mRecyclerView.setAdapter(mAlarmListAdapter);
    }

    public void addAlarm() {
        mAlarmPresenter.gotoAddAlarmActivity();
    }

    private void initView() {
        hideTitleBarLine();
        mRecyclerView = (RecyclerView)findViewById(R.id.rv_lv_clock_time);
        mNoneDataTip = findViewById(R.id.rl_list_background_tips);
        mAddBottomTv = findViewById(R.id.tv_add_clock_time);

        mAddBottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Limits the list to 30 timers. With 29 rows the add screen opens, but with 30 the
                // limit dialog is shown instead.
                if (mAlarmListAdapter.getData().size() < 30) {
                    addAlarm();
                } else {
                    showAlarmOutLimitDialog();
                }
            }
        });

        mAddTimerTv = findViewById(R.id.tv_empty_func);
        Drawable selectedDrawableOne = mAddTimerTv.getBackground();
        // The empty-state add button's background is tinted with a grey derived from the theme's
        // B1 color.
        selectedDrawableOne = DrawableUtils.tintDrawable(selectedDrawableOne, TyTheme.INSTANCE.greyColor(TyTheme.INSTANCE.getB1()));
        mAddTimerTv.setBackground(selectedDrawableOne);
        mAddTimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAlarm();
            }
        });
        mTVTipView = (TextView)findViewById(R.id.tv_timer_tip);
        setTitle(getString(R.string.timer));
        setDisplayHomeAsUpEnabled();

        // Runs after initToolbar in onCreate, so mToolBar is already set up when the color is
        // applied.
        if (0 !=  mTitleColor) {
            mToolBar.setBackgroundColor(mTitleColor);
        }

    }

    private void showAlarmOutLimitDialog() {
        String message = getString(com.tuya.smart.alarm.R.string.timer_add_out_limited);
        String cancelBtnTxt = getString(R.string.cancel_tip);
        // The dialog has only a cancel button, and its listener does nothing beyond the dialog's
        // own dismissal.
        Dialog dialog = DialogUtil.customDialog(this, null, message, cancelBtnTxt, null, null, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();

    }

    protected void initPresenter() {
        mAlarmPresenter = new AlarmPresenter(this, this, mGwId, mDevId, mTaskName, mAlarmDpBeanList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released together with the activity.
        mAlarmPresenter.onDestroy();
    }

    protected String getPageName() {
        return TAG;
    }

    /**
     * A non-empty list replaces the adapter data and shows the list, the tip and the bottom add
     * button. A null or empty list hides them and shows the empty-state view, and the adapter's
     * previous data is left in place.
     */
    @Override
    public void update(ArrayList<AlarmTimerBean> alarmTimerList) {
        if (null != alarmTimerList && alarmTimerList.size() > 0) {
            if (null != mAlarmListAdapter) {

                mAlarmListAdapter.setData(alarmTimerList);
                mAlarmListAdapter.notifyDataSetChanged();
            }
            mNoneDataTip.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mTVTipView.setVisibility(View.VISIBLE);
            mAddBottomTv.setVisibility(View.VISIBLE);
        } else {
            mNoneDataTip.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mTVTipView.setVisibility(View.GONE);
            mAddBottomTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateListSwitchButton(AlarmTimerBean beanKey) {
        mAlarmListAdapter.setSwitchButtonChecked(beanKey);
    }

    /**
     * After the row is removed, an empty adapter switches the screen to the empty-state view, as
     * update does for an empty list.
     */
    @Override
    public void delete(AlarmTimerBean timerBean) {
        if (mAlarmListAdapter != null) {
            mAlarmListAdapter.deleteData(timerBean);
            if (mAlarmListAdapter.getItemCount() < 1) {
                mNoneDataTip.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                mTVTipView.setVisibility(View.GONE);
                mAddBottomTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the toolbar color from the launch intent, or 0 when none was given.
     */
    @Override
    public int getTitleColorSegment() {
        return mTitleColor;
    }
}
