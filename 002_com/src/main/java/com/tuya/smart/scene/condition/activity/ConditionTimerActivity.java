/*
 * Shows hour, minute and AM/PM pickers for a timer condition and converts between 24-hour time and
 * what the pickers display. The presenter gets this activity as its view: updateTimeMode sets up
 * the pickers from a mode and a "HH:mm"-style moment, and formatRepeat labels a repeat pattern.
 * getHour and getMinute return the picked time in 24-hour form. Taps on the repeat row, activity
 * results and the save button are all passed to the presenter.
 */
package com.tuya.smart.scene.condition.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.condition.view.IConditionTimerView;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.Locale;

import unnamed.ConditionTimerPresenter;

/**
 * Picks the time and the repeat days of a timer condition.
 */
public class ConditionTimerActivity extends BaseActivity implements IConditionTimerView, View.OnClickListener {

    private static final String TAG = ConditionTimerActivity.class.getSimpleName();

    public ConditionTimerPresenter presenter;

    public RelativeLayout repeatLayout;
    public TextView repeatText;
    public NumberPicker meridiemPicker;
    public NumberPicker minutePicker;
    public NumberPicker hourPicker;
    public IConditionTimerView.TimeMode mode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_condition_timer);

        initToolbar();
        initSaveMenu();
        setDisplayHomeAsUpEnabled();

        // The views and pickers are set up before the presenter is created, so the picker fields
        // are already set if the presenter calls back into this view.
        initViews();
        initPickers();
        initPresenter();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    /**
     * The right toolbar button saves the condition through the presenter and then closes the
     * screen, and its label is replaced with the "next" string.
     */
    public final void initSaveMenu() {
        TextView textView = setDisplayRightRedSave(new View.OnClickListener() {
            public void onClick(View v) {
                presenter.saveCondition();
                finish();
            }
        });
        textView.setText(getString(R.string.next));
        textView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public final void initViews() {
        setTitle(R.string.timer);
        repeatLayout = (RelativeLayout) findViewById(R.id.rl_add_alarm_repeat);
        repeatText = (TextView) findViewById(R.id.tv_add_alarm_repeat_setting);
        meridiemPicker = (NumberPicker) findViewById(R.id.np_meridiem);
        hourPicker = (NumberPicker) findViewById(R.id.np_hour);
        minutePicker = (NumberPicker) findViewById(R.id.np_minute);
    }

    public final void initPresenter() {
        presenter = new ConditionTimerPresenter(this, this);
    }

    /**
     * The meridiem picker only has values 0 (AM label) and 1 (PM label), and typing is disabled so
     * it can only be scrolled.
     */
    public final void initPickers() {
        int offset = 0;
        meridiemPicker.setMaxValue(1);
        meridiemPicker.setMinValue(offset);
        meridiemPicker.setValue(offset);
        meridiemPicker.disableInput();
        meridiemPicker.setDisplayedValues(new String[]{getString(R.string.timer_am), getString(R.string.timer_pm)});
        repeatLayout.setOnClickListener(this);
    }

    @Override
    public void updateTimeMode(IConditionTimerView.TimeMode mode, boolean is24Mode, String moment) {
        this.mode = mode;
        // In 24-hour mode the hours run from 0 to 23 and are zero-padded. Otherwise they run from
        // 1 to 12 with no formatter.
        if (this.mode == IConditionTimerView.TimeMode.MODE_24) {
            hourPicker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return String.format(Locale.US, "%02d", value);
                }
            });
            hourPicker.setMaxValue(23);
            hourPicker.setMinValue(0);
        } else {
            hourPicker.setMaxValue(12);
            hourPicker.setMinValue(1);
        }
        // The hour 8 and minute 0 are only defaults, because applyTime overwrites both from the
        // moment.
        hourPicker.setValue(8);

        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(0);
        applyTime(moment);
    }

    /**
     * Needs a moment with at least one ':' and numeric parts, or the split or the parse throws.
     * Example in 12-hour mode, "15:05": minute 5, hour 15 becomes 3 and the meridiem picker is set
     * to PM.
     */
    public final void applyTime(String moment) {
        String[] clock = moment.split(":");
        minutePicker.setValue(Integer.parseInt(clock[1]));
        int hour;
        // A hour part longer than two characters only has its last two parsed, so "123" gives 23.
        if (clock[0].length() > 2) {
            hour = Integer.parseInt(clock[0].substring(clock[0].length() - 2, clock[0].length()));
        } else {
            hour = Integer.parseInt(clock[0]);
        }

        if (mode == IConditionTimerView.TimeMode.MODE_12) {
            meridiemPicker.setVisibility(View.VISIBLE);

            // Maps 24-hour time onto the 12-hour picker: 0 becomes 12 AM, 12 stays 12 PM, and 13
            // to 23 become 1 to 11 PM.
            if (hour >= 12) {
                hour = hour == 12 ? 12 : (hour - 12);
                meridiemPicker.setValue(1);
            } else {
                hour = hour == 0 ? 12 : hour;
                meridiemPicker.setValue(0);
            }
        } else {
            meridiemPicker.setVisibility(View.GONE);
        }
        hourPicker.setValue(hour);
    }

    /**
     * Four fixed seven-character patterns get a single label, and any other pattern is rendered by
     * CommonUtil.getRepeatString. Returns the text now shown, so the caller gets the same label.
     */
    @Override
    public String formatRepeat(String repeat) {
        if (TextUtils.equals(repeat, "0111110")) {
            repeatText.setText(R.string.weekday);
        } else if (TextUtils.equals(repeat, "1000001")) {
            repeatText.setText(R.string.weekend);
        } else if (TextUtils.equals(repeat, "1111111")) {
            repeatText.setText(R.string.everyday);
        } else if (TextUtils.equals(repeat, "0000000")) {
            repeatText.setText(R.string.clock_timer_once);
        } else {
            repeatText.setText(CommonUtil.getRepeatString(this, repeat));
        }
        return repeatText.getText().toString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add_alarm_repeat) {
            presenter.openRepeatPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reverses applyTime's mapping: PM adds 12 except to 12, and 12 AM becomes 0. So 3 PM gives 15
     * and 12 AM gives 0. In 24-hour mode the picker value is returned unchanged.
     */
    @Override
    public int getHour() {
        int hour = hourPicker.getValue();
        if (mode == IConditionTimerView.TimeMode.MODE_12) {
            if (meridiemPicker.getValue() == 1) {
                hour = hour == 12 ? hour : (hour + 12);
            } else {
                hour = hour == 12 ? 0 : hour;
            }
        }
        return hour;
    }

    @Override
    public int getMinute() {
        return minutePicker.getValue();
    }
}
