/*
 * Lets the user choose when a scene condition applies: all day, daytime, night, or a custom
 * start–end range, along with a location and a repeat pattern. Row taps update the checkbox group
 * and the timeInterval, startTime, endTime and timeZoneId fields. EffectivePeriodPresenter reads
 * these back through the IEffectivePeriodView getters when saving, and writes restored values
 * through the setters. Choosing a location or a repeat pattern is handed to the presenter, which
 * also receives the activity results forwarded from here. The custom label is built from the
 * stored start, end and zone, so those must be set before initChooseState is called.
 */
package com.tuya.smart.scene.precondition.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.location.util.TuyaLocationManager;
import com.tuya.smart.scene.precondition.R;
import com.tuya.smart.scene.precondition.presenter.EffectivePeriodPresenter;
import com.tuya.smart.scene.precondition.view.IEffectivePeriodView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.timepicker.SETimerPicker;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.PlaceFacadeBean;

import java.util.TimeZone;

public class EffectivePeriodActivity extends BaseActivity implements IEffectivePeriodView, View.OnClickListener {

    private TextView mCityName;
    // 上次选择的重复
    private TextView mTvRrepeatSetting;
    private CheckBoxWithAnim mCbAllDay;
    private CheckBoxWithAnim mCbDay;
    private CheckBoxWithAnim mCbNight;
    private CheckBoxWithAnim mCbCustom;
    private TextView mTvCustom;
    /**
     * Held in the same 24-hour form as the "00:00" and "23:59" that setChoose writes; endTime has
     * no value until setChoose, the picker or the presenter fills it.
     */
    private String startTime = "00:00";
    private String endTime;
    /**
     * Set by a row tap to "allDay", "daytime", "night" or "custom", or by initChooseState to
     * whatever value it is given.
     */
    private String timeInterval;
    /**
     * Replaced with the device's default zone each time chooseTime runs; otherwise it holds
     * whatever the presenter restored.
     */
    private String timeZoneId;
    public static final int TIME_MODE_MORNING = 0;
    public static final int TIME_MODE_AFTERNOON = 1;
    private String mStartMode = "";
    private String mEndMode = "";
    private EffectivePeriodPresenter mEffectivePeriodPresenter;

    /**
     * The array order gives each box its index, 0 to 3, which is the position that onClick and
     * initChooseState pass to setChoose.
     */
    private CheckBoxWithAnim[] checkBoxes;

    @Override
    protected String getPageName() {
        return EffectivePeriodActivity.class.getSimpleName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_activity_effective_period);
        initToolbar();
        initMenu();
        setDisplayHomeAsUpEnabled();
        initView();
        // The presenter is created last, so every view is already bound when it is built.
        initPresenter();
    }


    private void initPresenter() {
        mEffectivePeriodPresenter = new EffectivePeriodPresenter(this, this);
    }

    private void initView() {
        setTitle(R.string.scene_valid_time);
        mCityName = (TextView) findViewById(R.id.tv_city_name);
        mTvRrepeatSetting = (TextView) findViewById(R.id.tv_add_period_repeat_setting);

        mCbAllDay = (CheckBoxWithAnim) findViewById(R.id.checkbox_all_day);
        // The boxes ignore taps themselves; the surrounding rows take the clicks, so every
        // selection goes through setChoose, which keeps a single box checked.
        mCbAllDay.setClickable(false);
        mCbDay = (CheckBoxWithAnim) findViewById(R.id.checkbox_day);
        mCbDay.setClickable(false);
        mCbNight = (CheckBoxWithAnim) findViewById(R.id.checkbox_night);
        mCbNight.setClickable(false);
        mCbCustom = (CheckBoxWithAnim) findViewById(R.id.checkbox_custom);
        mCbCustom.setClickable(false);
        mTvCustom = (TextView) findViewById(R.id.tv_custom);
        checkBoxes = new CheckBoxWithAnim[]{mCbAllDay, mCbDay, mCbNight, mCbCustom};
        findViewById(R.id.fl_location).setOnClickListener(this);
        findViewById(R.id.rl_all_day).setOnClickListener(this);
        findViewById(R.id.rl_day).setOnClickListener(this);
        findViewById(R.id.rl_night).setOnClickListener(this);
        findViewById(R.id.rl_custom).setOnClickListener(this);
        findViewById(R.id.fl_add_period_repeat).setOnClickListener(this);

        // Only the third of the four slots holds the arrow; the same array is applied to both the
        // city label and the repeat label, tinted with the theme's N6 colour.
        Drawable[] drawables = new Drawable[]{
                null,
                null,
                ContextCompat.getDrawable(this, R.drawable.arrow_more),
                null
        };

        TextViewDrawableShader.setDrawable(mCityName, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));
        TextViewDrawableShader.setDrawable(mTvRrepeatSetting, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.B6().getN6()));
    }

    private void initMenu() {
        final TextView next = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Daytime and night depend on a location. Saving is blocked with a toast when
                // neither a displayed city name nor a presenter city id exists; all-day, custom,
                // or no selection saves and closes the screen.
                if ((TextUtils.equals(timeInterval, "daytime") || TextUtils.equals(timeInterval, "night")) && TextUtils.isEmpty(mCityName.getText().toString())
                        && TextUtils.isEmpty(mEffectivePeriodPresenter.getCityId())) {
                    showToast(R.string.scene_effective_period_err);
                } else {
                    mEffectivePeriodPresenter.saveCondition();
                    finish();
                }
            }
        });
        // The label of the returned toolbar button is replaced with the "next" string.
        next.setText(getString(R.string.next));
        next.setContentDescription(getString(R.string.auto_test_toolbar_menu));
    }

    @Override
    public void onClick(View v) {
        final int i = v.getId();
        if (i == R.id.fl_location) {
            mEffectivePeriodPresenter.gotoSelectLocation();


        } else if (i == R.id.rl_all_day) {
            setChoose(0);
            timeInterval = "allDay";

        } else if (i == R.id.rl_day) {
            setChoose(1);
            timeInterval = "daytime";

        } else if (i == R.id.rl_night) {
            setChoose(2);
            timeInterval = "night";

        } else if (i == R.id.rl_custom) {
            // setChoose(3) keeps the earlier startTime and endTime, so the picker opens on the
            // last custom range rather than the full-day defaults.
            setChoose(3);
            initDialog(v);
            // Showing the dialog does not block, so the interval is marked custom at once, before
            // the user confirms a range.
            timeInterval = "custom";

        } else if (i == R.id.fl_add_period_repeat) {
            mEffectivePeriodPresenter.gotoOptionActivity();

        }
    }

    private void initDialog(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.scene_dialog_effective_period, null);
        SETimerPicker seTimerPicker = (SETimerPicker) contentView.findViewById(R.id.timePicker);
        // The picker follows the device's 12- or 24-hour setting and starts from the current field
        // values.
        seTimerPicker.setStartEndTime(CommonUtil.isTimeMode12Hour(this), startTime, endTime);
        seTimerPicker.setOnTimePickerChangeListener(new OnTimePickerChangeListener() {
            @Override
            public void onChange(String startTime, String endTime) {
                EffectivePeriodActivity.this.startTime = startTime;
                EffectivePeriodActivity.this.endTime = endTime;
            }
        });

        Dialog dialog = FamilyDialogUtils.showBottomCustomDialog(this, "", "", contentView, new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                chooseTime();
            }
        });
        // Both confirming and dismissing refresh the label. If confirming also closes the dialog,
        // chooseTime runs twice and rebuilds the same text. When the helper returns no dialog,
        // only confirm updates the label.
        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    chooseTime();
                }
            });
        }
    }

    private void chooseTime() {
        // A custom range is always stamped with the device's current default zone, overwriting any
        // zone the presenter restored.
        timeZoneId = TimeZone.getDefault().getID();

        boolean timeMode12Hour = CommonUtil.isTimeMode12Hour(EffectivePeriodActivity.this);
        String showStartTime = timeMode12Hour ? TimeTransferUtils.twentyfourTo12(startTime) : startTime;
        String showEndTime = timeMode12Hour ? TimeTransferUtils.twentyfourTo12(endTime) : endTime;
        // For example, in 24-hour mode with start "22:00" and end "06:00" the text begins
        // "22:00—06:00 ", followed by judgeDay's day label for that pair and the displayed zone.
        mTvCustom.setText(showStartTime + "—" + showEndTime + " " + TimeTransferUtils.judgeDay(EffectivePeriodActivity.this, startTime, endTime) + " " + TimeTransferUtils.displayTimeZone(timeZoneId));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter unfiltered; the activity handles none of them
        // itself.
        mEffectivePeriodPresenter.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void setRepeateTime(String mOption) {
        // Fixed seven-character patterns map to named presets: all ones to every day, "0111110" to
        // weekdays, "1000001" to weekends and all zeros to once. Any other pattern, such as
        // "1010100", is turned into text by CommonUtil.getRepeatString.
        if (TextUtils.equals(mOption, "1111111")) {
            mTvRrepeatSetting.setText(R.string.everyday);
        } else if (TextUtils.equals(mOption, "0111110")) {
            mTvRrepeatSetting.setText(R.string.weekday);
        } else if (TextUtils.equals(mOption, "1000001")) {
            mTvRrepeatSetting.setText(R.string.weekend);
        } else if (TextUtils.equals(mOption, "0000000")) {
            mTvRrepeatSetting.setText(R.string.clock_timer_once);
        } else {
            mTvRrepeatSetting.setText(CommonUtil.getRepeatString(this, mOption));
        }
    }

    private void setChoose(int pos) {
        for (int i = 0; i < checkBoxes.length; i++) {
            // Only the selected index is set through the two-argument call; every other box is
            // cleared.
            if (i == pos) {
                checkBoxes[i].setChecked(true, true);
            } else {
                checkBoxes[i].setChecked(false);
            }
        }

        // Any choice other than custom resets the range to the full day, 00:00 to 23:59, restores
        // the custom row's placeholder subtitle and discards an earlier custom range.
        if (pos != 3) {
            startTime = "00:00";
            endTime = "23:59";
            mTvCustom.setText(getResources().getString(R.string.scene_custom_sub));
        }
    }

    @Override
    public String getStartTime() {
        return startTime;
    }

    @Override
    public String getEndTime() {
        return endTime;
    }

    @Override
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    @Override
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getTimeInterval() {
        return timeInterval;
    }

    @Override
    public void initChooseState(String timeInterval) {
        // A null or unknown interval checks no box, but it is still stored in timeInterval at the
        // end.
        if (TextUtils.equals(timeInterval, "allDay")) {
            setChoose(0);
        } else if (TextUtils.equals(timeInterval, "daytime")) {
            setChoose(1);
        } else if (TextUtils.equals(timeInterval, "night")) {
            setChoose(2);
        } else if (TextUtils.equals(timeInterval, "custom")) {
            // Unlike chooseTime, this rebuilds the custom label from the stored start, end and
            // timeZoneId and keeps the restored zone. It also checks the 12-hour setting through
            // the application context.
            setChoose(3);
            if (CommonUtil.isTimeMode12Hour(getApplicationContext())) {
                mTvCustom.setText(TimeTransferUtils.twentyfourTo12(startTime) + "—" + TimeTransferUtils.twentyfourTo12(endTime) + " "
                        + TimeTransferUtils.judgeDay(this, startTime, endTime) + " " + TimeTransferUtils.displayTimeZone(timeZoneId));
            } else {
                mTvCustom.setText(startTime + "—" + endTime + " " + TimeTransferUtils.judgeDay(this, startTime, endTime) + " " + TimeTransferUtils.displayTimeZone(timeZoneId));
            }
        }
        this.timeInterval = timeInterval;
    }


    @Override
    public String getTimeZone() {
        return timeZoneId;
    }

    @Override
    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    @Override
    public void setLocationCityName(String entityName) {
        mCityName.setText(entityName);
    }

    @Override
    public void setLocationCityName(PlaceFacadeBean facadeBean) {
        // facadeBean is dereferenced, so it must not be null; only its city part is shown.
        mCityName.setText(facadeBean.getCity());
    }

    @Override
    public String getLocationCityName() {
        // Returns the visible text, which is an empty string when no city has been set; the save
        // check relies on this.
        return mCityName.getText().toString();
    }

    @Override
    public void showGotoSetFamilyPosition() {
        // Confirming asks the presenter to set the family position. Cancelling asks it for
        // location permission and then for the location, in that order.
        FamilyDialogUtils.showConfirmAndCancelDialog(EffectivePeriodActivity.this, getString(R.string.ty_scene_no_home_location)
                , getString(R.string.ty_scene_goto_set_home_location)
                , getString(R.string.ty_scene_home_location_set), getString(R.string.cancel), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        mEffectivePeriodPresenter.setFamilyPosition();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        mEffectivePeriodPresenter.requestPositionPermission();
                        mEffectivePeriodPresenter.getLocation();
                        return true;
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is acted on: a granted first permission triggers a location update,
        // while a denied or empty result does nothing.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TuyaLocationManager.getInstance(EffectivePeriodActivity.this).updateLocation();
                }
                break;
            default:
                break;
        }
    }
}
