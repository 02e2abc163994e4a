/*
 * Lets the user choose when a scene condition applies: all day, daytime, night or a custom
 * start–end range, plus a repeat setting and a city. Each period row goes through
 * selectPeriodOption, which ticks one of the four boxes and, for any option but custom, resets
 * startTime and endTime to 00:00–23:59; the custom row also opens a bottom dialog whose time
 * picker writes straight into those fields. EffectivePeriodPresenter, built last in onCreate after
 * initViews has bound every view, fills the page through the view-interface setters and reads back
 * period type, times and time zone. The save button refuses daytime or night when the city view is
 * empty and the presenter has no city id; otherwise it saves and finishes.
 */
package com.tuya.smart.scene.edit.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.scene.R;
import com.tuya.smart.scene.edit.view.IEffectivePeriodView;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.TimeZone;

import unnamed.EffectivePeriodPresenter;
import com.tuya.smart.scene.base.utils.TimeTransferUtils;

public class EffectivePeriodActivity extends BaseActivity implements IEffectivePeriodView, View.OnClickListener {
    public CheckBoxWithAnim allDayCheckBox;
    public TextView cityNameView;
    public CheckBoxWithAnim customCheckBox;
    public TextView customTimeView;
    public CheckBoxWithAnim dayCheckBox;
    /**
     * The four option boxes in index order: 0 all day, 1 daytime, 2 night, 3 custom;
     * selectPeriodOption and setDateText rely on this order.
     */
    public CheckBoxWithAnim[] checkBoxes;
    public String endTime;
    public CheckBoxWithAnim nightCheckBox;
    /**
     * One of "allDay", "daytime", "night" or "custom", written by onClick or setDateText; null
     * until one of them runs.
     */
    public String periodType;
    public EffectivePeriodPresenter presenter;
    public TextView repeatSettingView;
    /**
     * Range ends kept in the same form as the "00:00" / "23:59" whole-day defaults; the picker,
     * the whole-day reset and the interface setters all write them.
     */
    public String startTime;
    /**
     * Set through setWeekText, and replaced by the device default zone whenever the custom label
     * is refreshed.
     */
    public String timeZoneId;

    @Override
    public String getPageName() {
        return EffectivePeriodActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.scene_activity_effective_period);
        initToolbar();
        initSaveMenu();
        setDisplayHomeAsUpEnabled();
        // initViews must run before anything touches the view fields or checkBoxes, and the
        // presenter is created only after that.
        initViews();
        initPresenter();
    }

    @Override
    public void showToast(String message) {
        super.showToast(message);
    }

    @Override
    public void onClick(View view) {
        // The location row hands off to the presenter's place chooser, the repeat row to its timer
        // options; the four period rows tick their box and record periodType.
        int id = view.getId();
        if (id != R.id.fl_location) {
            if (id == R.id.rl_all_day) {
                selectPeriodOption(0);
                this.periodType = "allDay";
            } else if (id == R.id.rl_day) {
                selectPeriodOption(1);
                this.periodType = "daytime";
            } else if (id == R.id.rl_night) {
                selectPeriodOption(2);
                this.periodType = "night";
            } else if (id == R.id.rl_custom) {
                // Index 3 leaves startTime and endTime untouched, so the dialog opens on the last
                // chosen range, or on 00:00–23:59 if another option was picked before.
                selectPeriodOption(3);
                showCustomTimeDialog(view);
                this.periodType = "custom";
            } else if (id == R.id.fl_add_period_repeat) {
                this.presenter.openTimerOptions();
            }
        } else {
            this.presenter.choosePlace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on to the presenter without filtering.
        this.presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setStartTime(String repeat) {
        // Turns the seven-character repeat string into its label: the four fixed patterns get
        // their own strings and anything else goes to CommonUtil.getRepeatString; for example
        // "1000001" shows the weekend label.
        if (TextUtils.equals(repeat, "1111111")) {
            this.repeatSettingView.setText(R.string.everyday);
        } else if (TextUtils.equals(repeat, "0111110")) {
            this.repeatSettingView.setText(R.string.weekday);
        } else if (TextUtils.equals(repeat, "1000001")) {
            this.repeatSettingView.setText(R.string.weekend);
        } else if (TextUtils.equals(repeat, "0000000")) {
            this.repeatSettingView.setText(R.string.clock_timer_once);
        } else {
            this.repeatSettingView.setText(CommonUtil.getRepeatString(this, repeat));
        }
    }

    @Override
    public String getEndTime() {
        // Returns the startTime field, which setEndTime, the picker and the whole-day reset write.
        return this.startTime;
    }

    @Override
    public String getStartTime() {
        // Returns the endTime field, which setRepeatText, the picker and the whole-day reset
        // write.
        return this.endTime;
    }

    @Override
    public void setEndTime(String start) {
        // Writes startTime, the first time shown in the custom label.
        this.startTime = start;
    }

    @Override
    public void setRepeatText(String end) {
        // Writes endTime, the second time shown in the custom label.
        this.endTime = end;
    }

    @Override
    public String getPeriodType() {
        return this.periodType;
    }

    @Override
    public void setDateText(String type) {
        // Restores a saved period type by ticking its box first; for non-custom types that
        // overwrites the times with the whole-day range, while for custom the label is built from
        // the stored fields, so startTime, endTime and timeZoneId must be set before this call.
        if (TextUtils.equals(type, "allDay")) {
            selectPeriodOption(0);
        } else if (TextUtils.equals(type, "daytime")) {
            selectPeriodOption(1);
        } else if (TextUtils.equals(type, "night")) {
            selectPeriodOption(2);
        } else if (TextUtils.equals(type, "custom")) {
            selectPeriodOption(3);
            if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                // Only the shown start and end are turned into 12-hour form; judgeDay still
                // receives the stored 24-hour values.
                this.customTimeView.setText(TimeTransferUtils.twentyfourTo12(this.startTime) + "—" + TimeTransferUtils.twentyfourTo12(this.endTime) + " " + TimeTransferUtils.judgeDay(this, this.startTime, this.endTime) + " " + TimeTransferUtils.displayTimeZone(this.timeZoneId));
            } else {
                this.customTimeView.setText(this.startTime + "—" + this.endTime + " " + TimeTransferUtils.judgeDay(this, this.startTime, this.endTime) + " " + TimeTransferUtils.displayTimeZone(this.timeZoneId));
            }
        }
        // Stored even when the type matches none of the four, in which case no box changes.
        this.periodType = type;
    }

    @Override
    public String getTimeZoneId() {
        return this.timeZoneId;
    }

    @Override
    public void setWeekText(String zoneId) {
        // Stores the zone that setDateText shows for the custom range.
        this.timeZoneId = zoneId;
    }

    @Override
    public void showErrorMessage(String cityName) {
        // Puts the given text in the city view; the save check treats any non-empty text there as
        // a chosen city.
        this.cityNameView.setText(cityName);
    }

    @Override
    public void setLocation(PlaceFacadeBean placeFacadeBean) {
        // placeFacadeBean must not be null; only its city name is shown.
        this.cityNameView.setText(placeFacadeBean.getCity());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            int result = grantResults[0];
        }
    }

    public final void initPresenter() {
        this.presenter = new EffectivePeriodPresenter(this, this);
    }

    public final void initViews() {
        setTitle(R.string.scene_valid_time);
        this.cityNameView = (TextView) findViewById(R.id.tv_city_name);
        this.repeatSettingView = (TextView) findViewById(R.id.tv_add_period_repeat_setting);
        this.allDayCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_all_day);
        // The boxes are not clickable themselves, so taps fall through to their rows, which carry
        // the click listeners below.
        this.allDayCheckBox.setClickable(false);
        this.dayCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_day);
        this.dayCheckBox.setClickable(false);
        this.nightCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_night);
        this.nightCheckBox.setClickable(false);
        this.customCheckBox = (CheckBoxWithAnim) findViewById(R.id.checkbox_custom);
        this.customCheckBox.setClickable(false);
        this.customTimeView = (TextView) findViewById(R.id.tv_custom);
        // Array order must match the indices passed to selectPeriodOption from onClick and
        // setDateText.
        this.checkBoxes = new CheckBoxWithAnim[]{this.allDayCheckBox, this.dayCheckBox, this.nightCheckBox, this.customCheckBox};
        findViewById(R.id.fl_location).setOnClickListener(this);
        findViewById(R.id.rl_all_day).setOnClickListener(this);
        findViewById(R.id.rl_day).setOnClickListener(this);
        findViewById(R.id.rl_night).setOnClickListener(this);
        findViewById(R.id.rl_custom).setOnClickListener(this);
        findViewById(R.id.fl_add_period_repeat).setOnClickListener(this);
    }

    public final void initSaveMenu() {
        // The save view is labelled "next" below; on tap it validates, then saves and closes the
        // page.
        TextView saveView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Daytime and night periods need a city to be set
                if ((TextUtils.equals(EffectivePeriodActivity.this.periodType, "daytime") || TextUtils.equals(EffectivePeriodActivity.this.periodType, "night")) && TextUtils.isEmpty(EffectivePeriodActivity.this.cityNameView.getText().toString()) && TextUtils.isEmpty(EffectivePeriodActivity.this.presenter.getCityId2())) {
                    // A failed check returns before saveCondition and finish, leaving the page
                    // open for the user to pick a city.
                    EffectivePeriodActivity.this.showToast(R.string.scene_effective_period_err);
                    return;
                }
                EffectivePeriodActivity.this.presenter.saveCondition();
                EffectivePeriodActivity.this.finish();
            }
        });
        saveView.setText(getString(R.string.next));
        saveView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    public final void showCustomTimeDialog(View view) {
        // The picker starts on the current range in the device's 12/24-hour mode; each change
        // writes startTime and endTime at once, so the last values stay even if the dialog is
        // dismissed without confirming.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.scene_dialog_effective_period, null);
        SETimerPicker timerPicker = (SETimerPicker) dialogView.findViewById(R.id.timePicker);
        timerPicker.setStartEndTime(CommonUtil.isTimeMode12Hour(this), this.startTime, this.endTime);
        timerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                EffectivePeriodActivity.this.startTime = startTime;
                EffectivePeriodActivity.this.endTime = endTime;
            }
        });
        Dialog dialog = FamilyDialogUtils.showBottomCustomDialog(this, "", "", dialogView, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                EffectivePeriodActivity.this.refreshCustomTimeText();
            }
        });
        // Confirm and dismiss both refresh the label; if no dialog is returned, only the confirm
        // listener could do so.
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    EffectivePeriodActivity.this.refreshCustomTimeText();
                }
            });
        }
    }

    public final void refreshCustomTimeText() {
        // Overwrites any zone loaded through setWeekText with the device default, so the label and
        // saved data use the zone in effect when the custom range is chosen.
        this.timeZoneId = TimeZone.getDefault().getID();
        boolean isTimeMode12Hour = CommonUtil.isTimeMode12Hour(this);
        String startText = this.startTime;
        if (isTimeMode12Hour) {
            startText = TimeTransferUtils.twentyfourTo12(this.startTime);
        }
        String endText = this.endTime;
        if (isTimeMode12Hour) {
            endText = TimeTransferUtils.twentyfourTo12(this.endTime);
        }
        // The label reads start—end, then the judgeDay text, then the zone, each separated by a
        // space.
        this.customTimeView.setText(startText + "—" + endText + " " + TimeTransferUtils.judgeDay(this, this.startTime, this.endTime) + " " + TimeTransferUtils.displayTimeZone(this.timeZoneId));
    }

    /**
     * Checks only the given index, animating that one, and unchecks the rest without animation. An
     * out-of-range index unchecks every option.
     */
    public final void selectPeriodOption(int index) {
        int i = 0;
        while (true) {
            if (i < this.checkBoxes.length) {
                if (i == index) {
                    // Only the newly ticked box uses the two-argument, animated form.
                    this.checkBoxes[i].setChecked(true, true);
                } else {
                    this.checkBoxes[i].setChecked(false);
                }
                i++;
            } else {
                // Any option but custom resets the time range to the whole day
                if (index != 3) {
                    // An out-of-range index such as -1 also takes this path, because only index 3
                    // keeps the times and the label.
                    this.startTime = "00:00";
                    this.endTime = "23:59";
                    this.customTimeView.setText(getResources().getString(R.string.scene_custom_sub));
                    return;
                }
                return;
            }
        }
    }
}
