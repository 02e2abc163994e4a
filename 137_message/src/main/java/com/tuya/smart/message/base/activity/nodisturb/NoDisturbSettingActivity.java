/*
 * Edits one do-not-disturb period: its start and end time, a seven-flag repeat string and its
 * devices. It saves the period as new or updates an existing one through
 * NoDisturbSettingPresenter. initData fills the fields from an optional DeviceAlarmNotDisturbVO
 * extra; otherwise the period defaults to 23:00–07:00 on every day. Device choice has two parts:
 * the shared preference "nodisturb_select_all" says whether all devices apply, and mSelectedDevice
 * holds explicit IDs delivered by setSelectedDevice. The presenter receives sub-screen results
 * through onActivityResult and answers through setRepeateTime, setSelectedDevice, showLoading and
 * saveAlarmSuccess. When isFirst is set, cancel and a successful save both reopen
 * NoDisturbListActivity after 300 ms instead of only finishing.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.tuya.android.eventbus.TuyaLiveBus;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.bean.nodisturb.NodisturbSelectDevicesBean;
import com.tuya.smart.message.base.event.MessageEventForFlutter;
import com.tuya.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;
import com.tuya.smart.message.base.view.INoDisturbSettingView;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.uispecs.component.loading.dialog.LoadingStyleDialog;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.Set;

public class NoDisturbSettingActivity extends BaseActivity implements View.OnClickListener, INoDisturbSettingView {
    private static final String TAG = "NoDisturbSettingActivity";
    public static final String EXTRA_SAVE_NODISTURB_OK = "extra_save_nodisturb_ok";
    /**
     * Intent extra key that is true when this is the first period being added, which makes cancel
     * and save reopen the list screen.
     */
    public static final String EXTRA_DEVICE_ALARM_NODISTURB_FIRST = "EXTRA_DEVICE_ALARM_NODISTURB_FIRST";
    private TextView tvCancleSave;
    private TextView tvTitle;
    private TextView tvSave;
    private TextView tvDeviceType;
    private TextView tvPeriodRepeat;
    private FrameLayout flNoDisturbDevice;
    private FrameLayout flAddPriodRepeat;
    private SETimerPicker seTimerPicker;
    /**
     * Default start and end as "HH:mm" strings, used when no existing period is passed in.
     */
    private static final String EFFECTIVE_PERIOD_START = "23:00";
    private static final String EFFECTIVE_PERIOD_END = "07:00";
    private NoDisturbSettingPresenter mPresenter;
    private Context context;
    /**
     * One '0' or '1' per day, Sunday first, matching the day order in
     * NoDisturbTimerOptionActivity; the default of all seven set is shown as every day.
     */
    private String mOption = "1111111";
    private String mStartTime = EFFECTIVE_PERIOD_START;
    private String mEndTime = EFFECTIVE_PERIOD_END;
    /**
     * Explicit device IDs; null until an existing period is loaded or setSelectedDevice runs.
     */
    private String[] mSelectedDevice;
    private Handler mHandler = new Handler();
    /**
     * Both flags are static and are overwritten from the intent extras in each initData.
     */
    private static Boolean isEditType = false;
    private static Boolean isFirst = false;
    /**
     * ID of the period being edited; it stays 0 for a new one.
     */
    private long nodisturbAlarmId = 0;
    private LoadingStyleDialog loadingStyleDialog;
    /**
     * Reloaded from the shared preference in setDeviceType and in the save branch.
     */
    private boolean isAllDeviceSelected = true;
    private boolean isFromFlutter = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_setting);
        context = this;
        initData();
        initViews();
        // Must follow initViews because it writes tvPeriodRepeat.
        setRepeateTime(mOption);
        initPresenter(context, this);
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(NoDisturbListActivity.FROM_FLUTTER)) {
            isFromFlutter = intent.getBooleanExtra(NoDisturbListActivity.FROM_FLUTTER, false);
        }
        // This extra is present only when an existing period is opened for editing.
        DeviceAlarmNotDisturbVO deviceAlarmNotDisturbVO = (DeviceAlarmNotDisturbVO) intent.getSerializableExtra("extra_device_alarm_nodisturb");
        if (deviceAlarmNotDisturbVO != null) {
            mOption = deviceAlarmNotDisturbVO.getLoops();
            mStartTime = deviceAlarmNotDisturbVO.getStartTime();
            mEndTime = deviceAlarmNotDisturbVO.getEndTime();
            String strDevIds = deviceAlarmNotDisturbVO.getDevIds();
            // Device IDs are stored as a JSON array string; for example, ["a","b"] becomes a
            // two-element array.
            JSONArray jsonArray = JSONArray.parseArray(strDevIds);
            mSelectedDevice = jsonArray.toArray(new String[jsonArray.size()]);
            nodisturbAlarmId = deviceAlarmNotDisturbVO.getId();
        }
        // Chooses editNodisturbAlarm instead of saveNodisturbAlarm on save.
        isEditType = intent.getBooleanExtra("extra_device_alarm_nodisturb_edit", false);
        isFirst = intent.getBooleanExtra(EXTRA_DEVICE_ALARM_NODISTURB_FIRST, false);
    }

    private void initPresenter(Context context, INoDisturbSettingView noDisturbSettingView) {
        mPresenter = new NoDisturbSettingPresenter(context, noDisturbSettingView);
    }

    private void initViews() {
        tvDeviceType = (TextView) findViewById(R.id.tv_select_device_type);
        setDeviceType();
        tvCancleSave = (TextView) findViewById(R.id.tv_cancel);
        tvCancleSave.setText(R.string.cancel);
        tvCancleSave.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.message_dnd_add);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setText(R.string.save);
        tvSave.setOnClickListener(this);
        tvPeriodRepeat = (TextView) findViewById(R.id.tv_add_period_repeat_setting);
        flNoDisturbDevice = (FrameLayout) findViewById(R.id.fl_add_device);
        flNoDisturbDevice.setOnClickListener(this);
        flAddPriodRepeat = (FrameLayout) findViewById(R.id.fl_add_period_repeat);
        flAddPriodRepeat.setOnClickListener(this);
        // TIME_12_24 holds the system clock format; the picker uses 12-hour mode only when it
        // equals "12", and any other value, null included, gives 24-hour mode.
        String strTimeFormat = Settings.System.getString(getContentResolver(),
                Settings.System.TIME_12_24);
        seTimerPicker = (SETimerPicker) findViewById(R.id.se_time_picker);
        seTimerPicker.setStartEndTime("12".equals(strTimeFormat), mStartTime, mEndTime);
        seTimerPicker.setOnTimePickerChangeListener(onTimePickerChangeListener);
        // Built here; showLoading does nothing if it is still null.
        loadingStyleDialog = new LoadingStyleDialog(context, null);
    }

    OnTimePickerChangeListener onTimePickerChangeListener = new OnTimePickerChangeListener() {
        @Override
        public void onChange(String startTime, String endTime) {
            // Picker changes only update the fields; nothing is sent until Save is pressed.
            mStartTime = startTime;
            mEndTime = endTime;
        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            if (isFirst) {
                final Intent intent = new Intent(this, NoDisturbListActivity.class);
                intent.putExtra(NoDisturbListActivity.FROM_FLUTTER, isFromFlutter);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The list screen is started 300 ms later through the handler, after this screen
                // finishes with its slide-down transition.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(intent);
                    }
                }, 300);
                finish();
                overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
            } else {
                onBackPressed();
            }
        } else if (id == R.id.tv_save) {
            // The save path has three cases. With no IDs and all devices selected, the period is
            // saved with allDevIds true. With no IDs and all devices not selected, a dialog is
            // shown and nothing is saved. With IDs present, the bean carries both the flag and the
            // IDs.
            isAllDeviceSelected = PreferencesUtil.getBoolean("nodisturb_select_all", true);
            final NodisturbSelectDevicesBean selectDevicesBean = new NodisturbSelectDevicesBean();
            selectDevicesBean.setAllDevIds(isAllDeviceSelected);
            if (mSelectedDevice == null || mSelectedDevice.length == 0) {
                if (isAllDeviceSelected) {
                    // The bean is serialized with fastjson and sent as the devIds string.
                    String strDevIds = JSON.toJSONString(selectDevicesBean);
                    if (isEditType) {
                        mPresenter.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, strDevIds, mOption);
                    } else {
                        mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, strDevIds, mOption);
                    }

                } else {
                    showNoSelectDeviceDialog();
                }
            } else {
                selectDevicesBean.setDevIds(mSelectedDevice);
                String strDevIds = JSON.toJSONString(selectDevicesBean);
                showLoading(true);
                if (isEditType) {
                    mPresenter.editNodisturbAlarm(nodisturbAlarmId, mStartTime, mEndTime, strDevIds, mOption);
                } else {
                    mPresenter.saveNodisturbAlarm(mStartTime, mEndTime, strDevIds, mOption);
                }

            }
        } else if (id == R.id.fl_add_device) {
            // The presenter opens the device picker with the current IDs; the choice returns
            // through setSelectedDevice.
            mPresenter.gotoSelectDevice(mSelectedDevice);
        } else if (id == R.id.fl_add_period_repeat) {
            // The picked repeat string returns through setRepeateTime.
            mPresenter.gotoSetRepeatPeriod(mOption);
        }
    }

    private void showNoSelectDeviceDialog() {
        String message = context.getString(R.string.message_dnd_select_device);

        FamilyDialogUtils.showDefaultConfirmDialog((Activity) context, "", message, null);
    }

    /**
     * @param strRepeat one 0/1 flag per day of the week
     */
    @Override
    public void setRepeateTime(String strRepeat) {
        mOption = strRepeat;
        // Four fixed patterns get named labels, and any other pattern is spelled out by
        // CommonUtil; for example, "0111110" shows the weekday label and "0101000" goes to
        // getRepeatString.
        if (TextUtils.equals(mOption, "1111111")) {
            tvPeriodRepeat.setText(R.string.everyday);
        } else if (TextUtils.equals(mOption, "0111110")) {
            tvPeriodRepeat.setText(R.string.weekday);
        } else if (TextUtils.equals(mOption, "1000001")) {
            tvPeriodRepeat.setText(R.string.weekend);
        } else if (TextUtils.equals(mOption, "0000000")) {
            tvPeriodRepeat.setText(R.string.clock_timer_once);
        } else {
            String strResult = CommonUtil.getRepeatString(this, strRepeat);
            tvPeriodRepeat.setText(strResult);
        }
    }

    private void setDeviceType() {
        // Also refreshes the flag that the save branch reads.
        isAllDeviceSelected = PreferencesUtil.getBoolean("nodisturb_select_all", true);
        if (isAllDeviceSelected) {
            tvDeviceType.setText(getString(R.string.ty_message_all_device));
        } else {
            tvDeviceType.setText(getString(R.string.ty_message_sub_device));
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        // Only a first period opened from Flutter reports (false, 0) on the Flutter channel when
        // left this way.
        if (isFirst && isFromFlutter) {
            TuyaLiveBus.with(NoDisturbListActivity.CHANNEL_FLUTTER).send(new MessageEventForFlutter(false, 0));
        }
    }

    @Override
    public void setSelectedDevice(Set<String> selectedDevIds) {
        setDeviceType();
        // Replaces any earlier selection, and the array order follows the set's iteration order.
        mSelectedDevice = selectedDevIds.toArray(new String[selectedDevIds.size()]);
    }

    @Override
    public void saveAlarmSuccess() {
        ToastUtil.shortToast(context, context.getString(R.string.save_success));
        if (isFirst) {
            final Intent intent = new Intent(this, NoDisturbListActivity.class);
            intent.putExtra(NoDisturbListActivity.FROM_FLUTTER, isFromFlutter);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(intent);
                }
            }, 300);
            finish();
            overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        } else {
            // Result code 1002 tells the caller that a save completed.
            setResult(1002);
            finish();
            overridePendingTransition(R.anim.slide_none_medium_time, R.anim.slide_top_to_bottom);
        }
    }
    @Override
    public void showLoading(boolean isShow) {
        if (loadingStyleDialog == null) {
            return;
        }
        if (isShow) {
            loadingStyleDialog.show();
        } else {
            loadingStyleDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
