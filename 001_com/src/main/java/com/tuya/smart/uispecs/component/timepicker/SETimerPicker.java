/*
 * Shows a start time and an end time as text and number pickers, in 24-hour or 12-hour form, and
 * passes the chosen pair to a listener as strings. The constructors only inflate the layout; the
 * pickers get their ranges, formatters and value-change listeners only when setStartEndTime calls
 * initView. Each picker callback builds an "HH:MM" string from the current picker values and
 * updates the shown digits. It then recomputes sStartTime or sEndTime, converting to 24-hour form
 * in 12-hour mode, refreshes the day label through TimeTransferUtils.judgeDay, and notifies the
 * listener. The callbacks share state only through fields: startTimeing/endTimeing hold the time
 * in the pickers' own form, and mStartMode/mEndMode hold the AM/PM label.
 */
package com.tuya.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.uispecs.component.util.Utils;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {


    /**
     * Raw times passed to setStartEndTime. initView splits them on ":" and parses both parts with
     * Integer.parseInt, so they must look like "HH:MM"; other input throws. In 12-hour mode they
     * are also compared as text with "12:00".
     */
    private String startTime;
    private String endTime;
    /**
     * May be null; every callback checks before calling onChange.
     */
    private OnTimePickerChangeListener listener;
    /**
     * These belong to this instance. The most recent setStartEndTime call or picker change on
     * this instance decides what its listener reports.
     */
    private String sStartTime;
    private String sEndTime;

    /**
     * Set on each setStartEndTime call. The callbacks read this field when they run, not when they
     * were created.
     */
    private boolean isTimeMode12Hour = false;

    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, this);
    }

    /**
     * Always selects 24-hour mode, so calling this after a 12-hour setup switches the view back to
     * 24-hour.
     */
    public void setStartEndTime(final String startTime, final String endTime){
        setStartEndTime(false,startTime,endTime);
    }

    /**
     * Stores the times both as given and in the reported fields, then rebuilds the whole
     * view.
     */
    public void setStartEndTime(final boolean isTimeMode12Hour,final String startTime, final String endTime){
        this.startTime = startTime;
        this.endTime = endTime;

        // Must be stored before initView, because initView and the formatters it installs branch
        // on this field.
        this.isTimeMode12Hour = isTimeMode12Hour;
        sStartTime = startTime;
        sEndTime = endTime;
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener){
        this.listener = listener;
    }

    /**
     * Set by both constructors; initView uses it to fetch the AM/PM strings.
     */
    private Context mContext;

    /**
     * Current AM/PM label text. The callbacks compare it with timeMode[0] to pick half 0 (AM) or 1
     * (PM) for twelevTo24. These stay empty until a 12-hour initView, and only 12-hour branches
     * read them.
     */
    private String mStartMode = "";
    private String mEndMode = "";

    /**
     * Time as the pickers show it, as zero-padded "HH:MM". In 12-hour mode the hour runs 1 to 12
     * and the half is kept separately in mStartMode/mEndMode. These values feed judgeDay and
     * twelevTo24.
     */
    private String startTimeing = "";
    private String endTimeing = "";

    private Typeface typeface;

    private void initView() {
        // The font is loaded from the assets again on every initView call and applied to all the
        // digit and separator text views.
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        final TextView mStartHour = (TextView) findViewById(R.id.tv_start_hour);
        final TextView mStartMiniute = (TextView) findViewById(R.id.tv_start_minute);
        final TextView mStartMH = (TextView) findViewById(R.id.tv_start_mh);
        mStartHour.setTypeface(typeface);
        mStartMiniute.setTypeface(typeface);
        mStartMH.setTypeface(typeface);
        mStartMH.setText(":");

        final TextView mEndHour = (TextView) findViewById(R.id.tv_end_hour);
        final TextView mEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        final TextView mEndMH = (TextView) findViewById(R.id.tv_end_mh);
        mEndHour.setTypeface(typeface);
        mEndMinute.setTypeface(typeface);
        mEndMH.setTypeface(typeface);
        mEndMH.setText(":");
        final TextView mDay = (TextView) findViewById(R.id.tv_day);
        final NumberPicker mStartHourNP = (NumberPicker) findViewById(R.id.start_hour);
        final NumberPicker mStartMinuteNP = (NumberPicker) findViewById(R.id.start_minute);
        final NumberPicker start_time_mode = (NumberPicker) findViewById(R.id.start_time_mode);
        final TextView tv_start_day_mode = (TextView) findViewById(R.id.tv_start_day_mode);
        final NumberPicker mEndHourNP = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinuteNP = (NumberPicker) findViewById(R.id.end_minute);
        final NumberPicker end_time_mode = (NumberPicker) findViewById(R.id.end_time_mode);
        final TextView tv_end_day_mode = (TextView) findViewById(R.id.tv_end_day_mode);

        // Index 0 is AM and index 1 is PM, matching the 0/1 values of both mode pickers and the
        // half argument passed to twelevTo24.
        final String[] timeMode = new String[]{mContext.getString(R.string.timer_am), mContext.getString(R.string.timer_pm)};

        String[] startHourMinute;
        String[] endHourMinute;
        if (isTimeMode12Hour) {
            // Only elements [0] and [1] of the split are read, so the converted string must
            // contain a ":".
            startHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");
            mStartHour.setText(startHourMinute[0]);
            mStartMiniute.setText(startHourMinute[1]);
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            mEndHour.setText(endHourMinute[0]);
            mEndMinute.setText(endHourMinute[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);

            start_time_mode.setVisibility(VISIBLE);
            start_time_mode.setMaxValue(1);
            start_time_mode.setMinValue(0);
            // Text comparison: for zero-padded input, "00:00" to "11:59" sort below "12:00" and
            // give 0 (AM), while "12:00" and later give 1 (PM). An unpadded "9:30" sorts above
            // "12:00" because '9' > '1', so it would be treated as PM.
            start_time_mode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            start_time_mode.disableInput();
            start_time_mode.setDisplayedValues(timeMode);
            tv_start_day_mode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = tv_start_day_mode.getText().toString();


            end_time_mode.setVisibility(VISIBLE);
            end_time_mode.setMaxValue(1);
            end_time_mode.setMinValue(0);
            end_time_mode.disableInput();
            end_time_mode.setDisplayedValues(timeMode);
            tv_end_day_mode.setVisibility(VISIBLE);
            end_time_mode.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            tv_end_day_mode.setText(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = tv_end_day_mode.getText().toString();

            // In 12-hour mode the end hour picker loses its left margin and the end minute picker
            // gets a 25dp right margin, making room for the end AM/PM picker.
            LinearLayout.LayoutParams endHourLayoutParams = (LinearLayout.LayoutParams)mEndHourNP.getLayoutParams();
            endHourLayoutParams.leftMargin = 0;
            mEndHourNP.setLayoutParams(endHourLayoutParams);

            LinearLayout.LayoutParams endMinuteNPLayoutParams = (LinearLayout.LayoutParams)mEndMinuteNP.getLayoutParams();
            endMinuteNPLayoutParams.rightMargin = Utils.convertDpToPixel(getContext(),25);
            mEndMinuteNP.setLayoutParams(endMinuteNPLayoutParams);

            // Switching AM/PM changes only the half. The 12-hour digits in startTimeing stay the
            // same and are reconverted. In this callback the listener is notified before the day
            // label updates, the reverse of the hour and minute callbacks.
            start_time_mode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        tv_start_day_mode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }

                    if (isTimeMode12Hour){
                        // Example: label PM with startTimeing "03:15" calls twelevTo24(1,
                        // "03:15").
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null){
                        listener.onChange(sStartTime, sEndTime);
                    }
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), startTimeing, endTimeing));
                }
            });

            end_time_mode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        tv_end_day_mode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }

                    if (isTimeMode12Hour){
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    }

                    if (listener != null){
                        listener.onChange(sStartTime, sEndTime);
                    }
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), startTimeing, endTimeing));
                }
            });

            // The 12-hour hour range is 1 to 12; the AM/PM picker carries the half.
            mStartHourNP.setMaxValue(12);
            mStartHourNP.setMinValue(1);
            mEndHourNP.setMaxValue(12);
            mEndHourNP.setMinValue(1);
        } else {
            // In 24-hour mode the input is used as is: hours run 0 to 23, and
            // startTimeing/endTimeing are just the given strings.
            startHourMinute = startTime.split(":");
            endHourMinute = endTime.split(":");
            mStartHourNP.setMaxValue(23);
            mStartHourNP.setMinValue(0);
            mEndHourNP.setMaxValue(23);
            mEndHourNP.setMinValue(0);
            startTimeing = startTime;
            endTimeing = endTime;
            mStartHour.setText(startHourMinute[0]);
            mStartMiniute.setText(startHourMinute[1]);
            mEndHour.setText(endHourMinute[0]);
            mEndMinute.setText(endHourMinute[1]);

        }

        // This initial call passes the raw startTime/endTime, while the callbacks pass
        // startTimeing/endTimeing. The two are equal in 24-hour mode but differ in 12-hour mode.
        // The mode pickers' values are read in both modes.
        mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), startTime, endTime));
        // Both hour ranges are set above before this call. "09" parses to 9, and in 12-hour mode
        // the converted hour must fall within 1 to 12.
        mStartHourNP.setValue(Integer.parseInt(startHourMinute[0]));
        mEndHourNP.setValue(Integer.parseInt(endHourMinute[0]));

        // In 12-hour mode hours are shown unpadded ("9"); in 24-hour mode they are padded ("09").
        // Locale.US keeps the digits ASCII.
        mStartHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });

        mStartHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {


            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Pads each part to two digits, for example hour 7 and minute 5 give "07:05". The
                // ternaries mix String and Integer, and the + "" + forces string concatenation.
                String newTime = (newVal < 10 ? "0" + newVal : newVal) + "" + ":" + (mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue());

                startTimeing = newTime;

                if (isTimeMode12Hour){
                    // The shown hour follows the formatter's rule: unpadded in 12-hour mode,
                    // padded in 24-hour mode.
                    mStartHour.setText(newVal + "");
                }else {
                    mStartHour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }

                mStartMiniute.setText(mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue() + "");
                if (isTimeMode12Hour){
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                }else {
                    // In 24-hour mode the picked string is reported as is.
                    sStartTime = newTime;
                }
                // Passes the new start with the current endTimeing, so the day label reflects both
                // pickers.
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), newTime, endTimeing));
                if (listener != null){
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
        // The range is set before the value so that a parsed minute from 0 to 59 fits.
        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        mStartMinuteNP.setValue(Integer.parseInt(startHourMinute[1]));
        mStartMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);

            }
        });
        mStartMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {


            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Same padding as the hour callback, taking the hour from its picker: hour 12 and
                // minute 0 give "12:00".
                String newTime = (mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue()) + "" + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeing = newTime;
                if (isTimeMode12Hour) {
                    mStartHour.setText(mStartHourNP.getValue() + "");
                } else {
                    mStartHour.setText(mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue() + "");
                }
                mStartMiniute.setText(newVal < 10 ? "0" + newVal : newVal + "");

                if (isTimeMode12Hour){
                    // Uses the stored start half, so changing minutes never flips AM/PM.
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                }else {
                    sStartTime = newTime;
                }
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), newTime, endTimeing));
                if (listener != null){
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        mEndHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                } else {
                    return String.format(Locale.US, "%02d", value);
                }
            }
        });

        // Mirrors the start hour callback but writes endTimeing and sEndTime; sStartTime is
        // reported unchanged.
        mEndHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String newTime = (newVal < 10 ? "0" + newVal : newVal) + "" + ":" + (mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue());
                endTimeing = newTime;

                if (isTimeMode12Hour){
                    mEndHour.setText(newVal + "");
                }else {
                    mEndHour.setText(newVal < 10 ? "0" + newVal : newVal + "");
                }
                mEndMinute.setText(mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue() + "");
                if (isTimeMode12Hour){
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                }else {
                    sEndTime = newTime;
                }

                // The current startTimeing is paired with the new end time.
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), startTimeing, newTime));
                if (listener != null){
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Same ordering as the start minutes: range first, then the parsed end minute.
        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        mEndMinuteNP.setValue(Integer.parseInt(endHourMinute[1]));
        mEndMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);

            }
        });

        // Mirrors the start minute callback for the end time; the hour comes from mEndHourNP and
        // the half from mEndMode.
        mEndMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String newTime = (mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue()) + "" + ":" + (newVal < 10 ? "0" + newVal : newVal);

                endTimeing = newTime;
                if (isTimeMode12Hour) {
                    mEndHour.setText(mEndHourNP.getValue() + "");
                } else {
                    mEndHour.setText(mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue() + "");
                }
                mEndMinute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour){
                    // Example: mEndMode AM with endTimeing "11:45" calls twelevTo24(0, "11:45").
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                }else {
                    sEndTime = newTime;
                }
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, start_time_mode.getValue(), end_time_mode.getValue(), startTimeing, newTime));
                if (listener != null){
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

    }

    /**
     * Inflates the layout directly into this view. Both constructors call it.
     */
    private void init(Context context, ViewGroup container) {
        // With a non-null root, LayoutInflater attaches the inflated views to this layout, which
        // is why initView can find them with findViewById on this view.
        LayoutInflater.from(context).inflate(R.layout.uispecs_effective_period, container);
    }

    /**
     * As with the other constructor, the pickers stay unconfigured and send no events until
     * setStartEndTime runs.
     */
    public SETimerPicker(Context context) {
        super(context);
        this.mContext = context;
        init(context, this);
    }

}
