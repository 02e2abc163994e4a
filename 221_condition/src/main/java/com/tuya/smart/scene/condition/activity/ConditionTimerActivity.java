/*
 * Lets the user set the time of day and the repeat days for a timer condition. onCreate sets up
 * the views and pickers, then creates the presenter last. The updateTimeMode callback picks 12- or
 * 24-hour ranges and then loads a "hours:minutes" string into the pickers. The repeat row opens
 * the option screen through the presenter, and its result returns via onActivityResult;
 * setRepeatShowTime turns the seven-character day mask into a label. On save the presenter can
 * read getHour, which always returns a 24-hour value, along with getMinute and getMeridiem.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.condition.R;
import com.tuya.smart.scene.condition.presenter.ConditionTimerPresenter;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

public class ConditionTimerActivity extends BaseActivity implements IConditionTimerView, View.OnClickListener {

    /**
     * The 24-hour mode allows hours 0..23 and the 12-hour mode allows 1..12. The default of 8:00
     * is replaced as soon as updateTimeMode applies its time string.
     */
    private static final int MIN_HOUR_24 = 0;
    private static final int MAX_HOUR_24 = 23;
    private static final int MAX_HOUR_12 = 12;
    private static final int MIN_HOUR_12 = 1;
    private static final int NORMAL_HOUR = 8;
    private static final int MIN_MINUTE = 0;
    private static final int MAX_MINUTE = 59;
    private static final int NORMAL_MINUTE = 0;

    private RelativeLayout mRl_add_alarm_repeat;
    private TextView mTv_add_alarm_repeat_setting;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private NumberPicker mNp_meridiem;
    /**
     * Stored so that setNumberPicker and getHour convert the hour the same way.
     */
    private TIME_MODE mTimeMode;
    private ConditionTimerPresenter mConditionTimerPresenter;

    @Override
    protected String getPageName() {
        return ConditionTimerActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        initView();
        initData();
        // The presenter is created after the views and pickers are set up, so callbacks it makes
        // find them ready.
        initPresenter();
    }

    private void initMenu() {
        TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The condition is saved before the screen closes.
                mConditionTimerPresenter.saveCondition();
                finish();
            }
        });
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    private void initView() {
        setTitle(R.string.timer);
        mRl_add_alarm_repeat = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        mTv_add_alarm_repeat_setting = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);
        mNp_meridiem = (NumberPicker) findViewById(R.id.np_meridiem);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
    }

    private void initPresenter() {
        mConditionTimerPresenter = new ConditionTimerPresenter(this, this);
    }

    private void initData() {
        // Meridiem position 0 is AM and 1 is PM; setNumberPicker, getHour and getMeridiem all rely
        // on this.
        mNp_meridiem.setMaxValue(1);
        mNp_meridiem.setMinValue(0);
        mNp_meridiem.setValue(0);
        mNp_meridiem.disableInput();
        mNp_meridiem.setDisplayedValues(new String[]{getString(R.string.timer_am), getString(R.string.timer_pm)});
        mRl_add_alarm_repeat.setOnClickListener(this);
    }

    @Override
    public void updateTimeMode(TIME_MODE mode, boolean isAdd, String time) {
        mTimeMode = mode;
        if (mTimeMode == TIME_MODE.MODE_24) {
            // In 24-hour mode, hours are zero-padded (7 shows "07"), and Locale.US keeps the
            // digits ASCII. The 12-hour branch sets no hour formatter.
            mNp_hour.setFormatter(new NumberPicker.Formatter() {
                // support digit format
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            mNp_hour.setMaxValue(MAX_HOUR_24);
            mNp_hour.setMinValue(MIN_HOUR_24);
        } else {
            mNp_hour.setMaxValue(MAX_HOUR_12);
            mNp_hour.setMinValue(MIN_HOUR_12);
        }
        mNp_hour.setValue(NORMAL_HOUR);
        mNp_minute.setFormatter(new NumberPicker.Formatter() {
            // support digit format
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mNp_minute.setMinValue(MIN_MINUTE);
        mNp_minute.setMaxValue(MAX_MINUTE);
        mNp_minute.setValue(NORMAL_MINUTE);
        // The time string is applied after the ranges are set, so its values fall inside them.
        setNumberPicker(time);
    }

    @Override
    public String setRepeatShowTime(String mode) {
        // The mask has one character per day, with 1 meaning the day is selected. Its first and
        // last characters are treated as the weekend. Masks other than these four are labelled by
        // CommonUtil.
        if (TextUtils.equals(mode, "0111110")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekday);
        } else if (TextUtils.equals(mode, "1000001")) {
            mTv_add_alarm_repeat_setting.setText(R.string.weekend);
        } else if (TextUtils.equals(mode, "1111111")) {
            mTv_add_alarm_repeat_setting.setText(R.string.everyday);
        } else if (TextUtils.equals(mode, "0000000")) {
            mTv_add_alarm_repeat_setting.setText(R.string.clock_timer_once);
        } else {
            mTv_add_alarm_repeat_setting.setText(CommonUtil.getRepeatString(this, mode));
        }
        // Returns the label just shown, so the caller gets the same text.
        return mTv_add_alarm_repeat_setting.getText().toString();
    }

    private void setNumberPicker(String time) {
        // Needs at least one colon. If the hour part is longer than two characters, only its last
        // two digits are used, so "0108" gives 8.
        String[] a = time.split(":");

        // set the minute
        mNp_minute.setValue(Integer.parseInt(a[1]));

        // set the hour and meridiem
        int hour;
        if (a[0].length() > 2) {
            hour = Integer.parseInt(a[0].substring(a[0].length() - 2, a[0].length()));
        } else {
            hour = Integer.parseInt(a[0]);
        }

        if (mTimeMode == TIME_MODE.MODE_12) {
            mNp_meridiem.setVisibility(View.VISIBLE);
            // Converts from 24-hour to 12-hour time: 0 becomes 12 AM, 12 becomes 12 PM, and 15
            // becomes 3 PM.
            if (hour >= 12) {
                // afternoon
                hour = (hour == 12) ? 12 : hour - 12;
                mNp_meridiem.setValue(1);
            } else {
                // morning
                hour = (hour == 0) ? 12 : hour;
                mNp_meridiem.setValue(0);
            }
        } else {
            mNp_meridiem.setVisibility(View.GONE);
        }
        // In 24-hour mode the parsed hour is used unchanged.
        mNp_hour.setValue(hour);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl_add_alarm_repeat) {
            mConditionTimerPresenter.gotoOptionActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mConditionTimerPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reverses setNumberPicker: 12 AM gives 0, 3 PM gives 15 and 12 PM gives 12.
     */
    @Override
    public int getHour() {
        int hour = mNp_hour.getValue();
        if (mTimeMode == TIME_MODE.MODE_12) {
            if (mNp_meridiem.getValue() == 1) {
                hour = (hour == 12) ? 12 : hour + 12;
            } else {
                hour = (hour == 12) ? 0 : hour;
            }
        }
        return hour;
    }

    @Override
    public String getMeridiem() {
        // In 24-hour mode the hidden meridiem picker stays at 0 from initData, so AM is returned.
        if (mNp_meridiem.getValue() == 0) {
            return getString(R.string.timer_am);
        }

        return getString(R.string.timer_pm);
    }

    @Override
    public int getMinute() {
        return mNp_minute.getValue();
    }
}
