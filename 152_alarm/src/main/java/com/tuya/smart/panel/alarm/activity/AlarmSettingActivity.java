/*
 * Screen for adding or editing one alarm timer, for a single device or a group, held in an
 * AlarmTimerWrapperBean. onCreate runs initData, then initView, then initPresenter: the bean must
 * be read before the views are set up from it, and the views must exist before the presenter fills
 * in the remark and push switch. The presenter drives the IAddAlarmView callbacks (time mode,
 * repeat text, list data, notification support) and reads the picked time back through getHour and
 * getMinute. Save taps go through a throttled subject to the presenter's saveData, and onDestroy
 * disposes that subscription.
 */
package com.tuya.smart.panel.alarm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.alarm.adapter.AlarmDpListAdapter;
import com.tuya.smart.panel.alarm.presenter.AddAlarmPresenter;
import com.tuya.smart.panel.alarm.view.IAddAlarmView;
import com.tuya.smart.panel.base.business.TimerBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.recyclerView.decorator.HorizontalDividerItemDecoration;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.TimeZoneUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.AlarmDpBean;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AlarmSettingActivity extends BaseActivity implements IAddAlarmView {
    private static final String TAG = "AddAlarmActivity";

    /**
     * Intent extra key for the AlarmTimerWrapperBean to edit; without it, initData builds a new
     * bean in mode 0.
     */
    public static final String GWTIMER = "GWTIMER";
    public static final String EXTRA_TASK_NAME = "extro_task_name";
    public static final String EXTRA_TITLE_BACKGROUND_COLOR = "extra_title_background_color";
    public static final String EXTRA_REPEAT_MODE = "extra_repeat_mode";

    protected AddAlarmPresenter mAddAlarmPresenter;
    protected AlarmTimerWrapperBean mAlarmTimerWrapperBean;

    private SwitchButton timer_switch;

    private RelativeLayout pushSwitchRl;
    private TextView mRepeatTextView;
    private RecyclerView mRecyclerView;
    /**
     * A non-zero value from EXTRA_REPEAT_MODE hides the repeat row in initView.
     */
    private int mRepeatMode = 0;
    /**
     * Toolbar color from the intent; 0 means none was given, so the toolbar keeps its default
     * background.
     */
    private int mTitleColor = 0;
    private String mTaskName;

    /**
     * Stays MODE_24 until updateTimeMode is called; getHour and setNumberPicker both branch on it.
     */
    private TIME_MODE mTimeMode = TIME_MODE.MODE_24;

    /**
     * Hour picker bounds are 0 to 23 in 24-hour mode and 1 to 12 in 12-hour mode, where the
     * meridiem picker supplies AM or PM.
     */
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;

    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_HOUR_12 = 1;

    /**
     * Default picker values, overwritten right after by setNumberPicker in updateTimeMode.
     */
    private static final int NORMAL_HOUR = 8;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int NORMAL_MINUTE = 0;

    private NumberPicker mHourNumberPickerOpen;
    private NumberPicker mMinuteNumberPickerOpen;
    private NumberPicker mNumberPickerOpenMeridiem;
    private AlarmDpListAdapter mAlarmDpListAdapter;
    private TextView mGCMTip;
    private AdaptiveItemView tv_remark;
    private RelativeLayout rl_remark;
    /**
     * Subscription to the throttled save-click stream; disposed in onDestroy.
     */
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_add_alarm);
        // Order matters: initView reads mAlarmTimerWrapperBean, and initPresenter writes into
        // tv_remark and timer_switch, which initView looks up.
        initData();
        initView();
        initPresenter();

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initData() {
        // Mode 0 marks a new timer and any other mode an edit; initTitle and updateTimeMode branch
        // on it.
        mAlarmTimerWrapperBean = getIntent().getParcelableExtra(GWTIMER);
        if (mAlarmTimerWrapperBean == null) {
            mAlarmTimerWrapperBean = new AlarmTimerWrapperBean();
            mAlarmTimerWrapperBean.setMode(0);
        }
        mTaskName = getIntent().getStringExtra(EXTRA_TASK_NAME);
        // Missing int extras default to 0.
        mRepeatMode = getIntent().getIntExtra(EXTRA_REPEAT_MODE, 0);
        mTitleColor = getIntent().getIntExtra(EXTRA_TITLE_BACKGROUND_COLOR, 0);
    }

    protected void initPresenter() {
        mAddAlarmPresenter = new AddAlarmPresenter(this, this,
                mAlarmTimerWrapperBean,
                mTaskName);
        // Replaces the remark and push switch values that initView took from the bean with the
        // presenter's values.
        tv_remark.setSubtitle(mAddAlarmPresenter.getRemark());
        timer_switch.setChecked(mAddAlarmPresenter.getSwitchStatus());
    }


    private void initTitle() {
        if (mAlarmTimerWrapperBean.getMode() == 0) {
            setTitle(getString(R.string.add_alarm_timer));
        } else {
            setTitle(getString(R.string.edit_timer));
        }
        // Menu clicks are pushed into this subject rather than saving directly, so the throttle
        // below can drop repeated taps.
        final PublishSubject publishSubject = PublishSubject.create();
        setMenu(R.menu.panel_toolbar_top_add_alarm, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.action_menu_save) {
                    publishSubject.onNext("click");
                }

                return false;
            }
        });

        Menu menu = mToolBar.getMenu();
        MenuItem menuItem = menu.findItem(R.id.action_menu_save);
        // Colors the whole save title, from index 0 to its length, with the primary button color.
        SpannableString spanString = new SpannableString(menuItem.getTitle());
        ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.primary_button_bg_color));
        spanString.setSpan(span, 0, spanString.length(), 0);
        menuItem.setTitle(spanString);

        // throttleFirst passes the first tap and ignores further ones for 2 seconds, so a quick
        // double tap calls saveData once.
        mDisposable = publishSubject.throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<String>() {
            @Override
            public void accept(String string) throws Exception {
                mAddAlarmPresenter.saveData();
            }
        });

        setDisplayHomeAsUpEnabled();

        if (mTitleColor != 0) {
            mToolBar.setBackgroundColor(mTitleColor);
        }

        // Sets mGCMTip's visibility, which updateTimeMode reads to pick the initial time.
        checkGcmTip();
    }

    private void checkGcmTip() {
        // Group id 0 means a single-device alarm, whose device time zone is compared with the
        // phone's; otherwise the user account's time zone is compared.
        if (mAlarmTimerWrapperBean.getGroupId() == 0L) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
            // With no device or no device time zone no tip is shown; an existing device that is
            // not shared gets its time zone updated instead.
            if (null == deviceBean || TextUtils.isEmpty(deviceBean.getTimezoneId())) {
                if (null != deviceBean && !deviceBean.getIsShare()){
                    new TimerBusiness().updateDevTimeZone(deviceBean.getDevId());
                }
            } else if (!TextUtils.equals(TyCommonUtil.getTimeZoneId(), deviceBean.getTimezoneId())) {
                initGCMTip(deviceBean.getTimezoneId());
            }
        } else {
            String timeZoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
            // A tip is requested only when the zones differ; an empty user zone also differs, but
            // initGCMTip ignores it.
            if (!TextUtils.equals(timeZoneId, TyCommonUtil.getTimeZoneId())) {
                initGCMTip(timeZoneId);
            }

            // An account without a time zone is given the phone's.
            if (TextUtils.isEmpty(timeZoneId)) {
                TuyaHomeSdk.getUserInstance().updateTimeZone(TyCommonUtil.getTimeZoneId(), null);
            }
        }

    }

    private void initGCMTip(String timezoneId) {
        // An empty id shows no tip.
        if (TextUtils.isEmpty(timezoneId)) {
            return;
        }
        setViewVisible(mGCMTip);
        // The tip text is filled with the value TimeZoneUtils.getTimezoneGCMById returns for the
        // zone.
        mGCMTip.setText(String.format(getString(R.string.ty_tp_timer_zone_remian), TimeZoneUtils.getTimezoneGCMById(timezoneId)));
    }

    private void initView() {
        hideTitleBarLine();
        timer_switch = findViewById(R.id.timer_switch);
        tv_remark = findViewById(R.id.tv_remark);
        rl_remark = findViewById(R.id.rl_remark);
        pushSwitchRl = findViewById(R.id.rl_timer_switch);

        if(mAlarmTimerWrapperBean.getGroupId() > 0){
            // 组闹钟不需要显示推送
            pushSwitchRl.setVisibility(View.GONE);
        } else {
            // 虚拟设备不支持闹钟推送
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
            // The device is no longer found: a toast is shown and the screen closes after 1500 ms.
            if (deviceBean == null) {
                L.e(TAG, "devicebean == null");
                ToastUtil.shortToast(this, R.string.device_has_unbinded);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            } else{
                if(deviceBean.isVirtual()){
                    pushSwitchRl.setVisibility(View.GONE);
                }
            }
        }
        // An empty or null alias is stored back as "", so later reads of the alias get a non-null
        // string.
        if (TextUtils.isEmpty(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName())) {
            tv_remark.setSubtitle("");
            mAlarmTimerWrapperBean.getAlarmTimerBean().setAliasName("");
        } else {
            tv_remark.setSubtitle(mAlarmTimerWrapperBean.getAlarmTimerBean().getAliasName());
        }

        rl_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddAlarmPresenter.showSetRemarkDialog(tv_remark);
            }
        });

        // Set before the listener is attached, so this initial value does not reach the
        // presenter's setSwitchStatus.
        timer_switch.setChecked(mAlarmTimerWrapperBean.getAlarmTimerBean().isIsAppPush());
        timer_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mAddAlarmPresenter.setSwitchStatus(isChecked);
            }
        });


        mRepeatTextView = findViewById(R.id.tv_add_alarm_repeat_setting);
        if (mRepeatMode != 0) {
            findViewById(R.id.rl_add_alarm_repeat_layout).setVisibility(View.GONE);
        }
        mRecyclerView = findViewById(R.id.rv_add_alarm_list);

        findViewById(R.id.rl_add_alarm_repeat_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the current loop string to the presenter to open the repeat setting.
                mAddAlarmPresenter.gotoRepeateActivity(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
            }
        });
        mGCMTip = findViewById(R.id.tv_gcm_tip);

        // initTitle uses mToolBar and setMenu, so the toolbar is set up first.
        initToolbar();
        initTitle();
        mHourNumberPickerOpen = findViewById(R.id.np_hour);
        mMinuteNumberPickerOpen = findViewById(R.id.np_minute);

        mNumberPickerOpenMeridiem = findViewById(R.id.np_meridiem);
        // Meridiem picker: 0 is AM and 1 is PM, with typed input disabled; setNumberPicker decides
        // whether it is visible.
        mNumberPickerOpenMeridiem.setMaxValue(1);
        mNumberPickerOpenMeridiem.setMinValue(0);
        mNumberPickerOpenMeridiem.setValue(0);
        mNumberPickerOpenMeridiem.disableInput();
        mNumberPickerOpenMeridiem.setDisplayedValues(new String[]{getString(R.string.timer_am), getString(R.string.timer_pm)});
        setRepeatShowTime(mAlarmTimerWrapperBean.getAlarmTimerBean().getLoops());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(getResources().getColor(R.color.line_color)).sizeResId(R.dimen.single_pix).build());

        // The list starts empty; update fills it when the presenter supplies beans.
        List<AlarmDpBean> data = new ArrayList<>();

        mAlarmDpListAdapter = new AlarmDpListAdapter(this, R.layout.panel_list_item_setting, data);
        mRecyclerView.setAdapter(mAlarmDpListAdapter);
    }

    @Override
    public void setRepeatShowTime(String time) {
        // Loop strings are seven 0/1 flags; four fixed patterns get named labels and any other
        // pattern is turned into text by CommonUtil.getRepeatString.
        if ("0111110".equals(time)) {
            mRepeatTextView.setText(R.string.weekday);
        } else if ("1000001".equals(time)) {
            mRepeatTextView.setText(R.string.weekend);
        } else if ("1111111".equals(time)) {
            mRepeatTextView.setText(R.string.everyday);
        } else if ("0000000".equals(time)) {
            mRepeatTextView.setText(R.string.clock_timer_once);
        } else {
            mRepeatTextView.setText(CommonUtil.getRepeatString(this, time));
        }

    }

    @Override
    public void update(List<AlarmDpBean> beans) {
        // The adapter is created at the end of initView, so an update arriving before that is
        // dropped.
        if (mAlarmDpListAdapter != null) {
            mAlarmDpListAdapter.setData(beans);
            mAlarmDpListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getHour() {
        int hour = mHourNumberPickerOpen.getValue();
        // Converts the 12-hour display to 24-hour: for PM, 12 stays 12 and 1 to 11 become 13 to
        // 23; for AM, 12 becomes 0 and 1 to 11 stay. For example, 7 PM gives 19 and 12 AM gives 0.
        if (mTimeMode == TIME_MODE.MODE_12) {
            // meridiem: 0 am, 1 pm
            if (mNumberPickerOpenMeridiem.getValue() == 1) {
                hour = hour == MAX_HOUR_12 ? MAX_HOUR_12 : hour + MAX_HOUR_12;
            } else {
                hour = hour == MAX_HOUR_12 ? 0 : hour;
            }
        }
        return hour;
    }

    @Override
    public int getMinute() {
        return mMinuteNumberPickerOpen.getValue();
    }

    @Override
    public void updateTimeMode(TIME_MODE model) {
        mTimeMode = model;
        // The range is set before setValue so that the default hour falls inside the new bounds.
        if (mTimeMode == TIME_MODE.MODE_24) {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_24);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_24);
        } else {
            mHourNumberPickerOpen.setMaxValue(MAX_HOUR_12);
            mHourNumberPickerOpen.setMinValue(MIN_HOUR_12);
        }
        mHourNumberPickerOpen.setValue(NORMAL_HOUR);
        // Both pickers show two digits, so 7 appears as 07; Locale.US keeps the digits ASCII.
        mHourNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mMinuteNumberPickerOpen.setMinValue(MIN_MINUTE);
        mMinuteNumberPickerOpen.setMaxValue(MAX_MINUTE);
        mMinuteNumberPickerOpen.setValue(NORMAL_MINUTE);
        mMinuteNumberPickerOpen.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // A new alarm with the time zone tip visible starts at the phone's current time; every
        // other case shows the bean's stored time.
        if (mAlarmTimerWrapperBean.getMode() == 0 && mGCMTip.getVisibility() == View.VISIBLE) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            String time = sdf.format(new Date());
            setNumberPicker(time);
        } else {
            setNumberPicker(mAlarmTimerWrapperBean.getAlarmTimerBean().getTime());
        }
    }

    private void setNumberPicker(String timeString) {
        // Expects "HH:mm": the second part sets the minute and the first part the hour.
        String[] tmp = timeString.split(":");
        mMinuteNumberPickerOpen.setValue(Integer.parseInt(tmp[1]));

        int hour = Integer.parseInt(tmp[0]);
        if (mTimeMode == TIME_MODE.MODE_12) {
            mNumberPickerOpenMeridiem.setVisibility(View.VISIBLE);
            // Reverse of getHour: 13:05 shows 1 PM, 12:30 shows 12 PM and 00:30 shows 12 AM.
            if (hour >= MAX_HOUR_12) {
                hour = hour == MAX_HOUR_12 ? MAX_HOUR_12 : hour - MAX_HOUR_12;
                mNumberPickerOpenMeridiem.setValue(1);
            } else {
                hour = hour == 0 ? MAX_HOUR_12 : hour;
                mNumberPickerOpenMeridiem.setValue(0);
            }
        } else {
            // In 24-hour mode the hour is used as it is and the meridiem picker is hidden.
            mNumberPickerOpenMeridiem.setVisibility(View.GONE);
        }
        mHourNumberPickerOpen.setValue(hour);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter after the base class has handled it.
        mAddAlarmPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getTitleSegmentColor() {
        // The same intent color the toolbar uses, or 0 when none was given.
        return mTitleColor;
    }

    @Override
    public void onGetIsSupportNotifition(boolean isSupport) {
        // The push row is shown only for a device that exists, is not virtual and is reported as
        // supporting notification.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mAlarmTimerWrapperBean.getDevId());
        if (deviceBean != null && !deviceBean.isVirtual() && isSupport) {
            pushSwitchRl.setVisibility(View.VISIBLE);
        } else {
            pushSwitchRl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the save subscription so that saveData is not called after the screen is destroyed.
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }
}
