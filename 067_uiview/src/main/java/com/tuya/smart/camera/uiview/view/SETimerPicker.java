/*
 * A start/end time range picker built from an inflated layout of number-picker wheels, which
 * reports every wheel change to a listener as a start/end pair of strings. Callers must call
 * setStartEndTime after construction: it stores both times and the 12/24-hour choice, then sets up
 * every wheel, since the layout alone gives them no ranges or listeners. Each hour or minute
 * listener rebuilds the displayed "HH:mm" text from its two wheels. In 12-hour mode that text goes
 * through TimeTransferUtils.twelevTo24 with the AM/PM index. The result is stored in sStartTime or
 * sEndTime and handed to the listener along with the other side's value.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.timepicker.OnTimePickerChangeListener;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.utils.DensityUtil;

import java.util.Locale;

/**
 * 定时器选择控件
 */
public class SETimerPicker extends LinearLayout {

    /**
     * Input times are compared as strings against "12:00" and split on ':', so they must be
     * zero-padded 24-hour text: "09:30" sorts before "12:00" and counts as AM, whereas "9:30"
     * would sort after it.
     */
    private String startTime;
    /**
     * Each instance keeps its own start/end pair. The listener is always handed these
     * values, not the instance fields.
     */
    private String sStartTime;
    private String endTime;
    private String sEndTime;
    /**
     * May be null; every callback checks it before calling.
     */
    private OnTimePickerChangeListener listener;
    private boolean isTimeMode12Hour = false;
    private Context mContext;
    /**
     * Label of the selected AM/PM entry on each side; matching timeMode[0] gives index 0 for the
     * conversion, anything else 1. Empty until initView runs in 12-hour mode.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * Time text as shown on the wheels, in 12-hour form in 12-hour mode; the AM/PM listeners
     * convert this text, so the hour and minute listeners must keep it current.
     */
    private String startTimeShow;
    private String endTimeShow;

    public SETimerPicker(Context context) {
        super(context);
        mContext = context;
        init(context, this);
    }

    public SETimerPicker(Context context, AttributeSet attributes) {
        super(context, attributes);
        mContext = context;
        init(context, this);
    }

    /**
     * Defaults to 24-hour mode.
     */
    public void setStartEndTime(final String startTime, final String endTime) {
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * Seeds sStartTime and sEndTime with the raw inputs, so the listener gets a full pair even
     * when only one side changes. Calling this again re-runs initView and replaces the hour and
     * minute listeners.
     */
    public void setStartEndTime(final boolean isTimeMode12Hour, final String startTime, final String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        setsStartTime(startTime);
        setsEndTime(endTime);
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;

    }

    private void initView() {
        final NumberPicker mStartHourNP, mStartMinuteNP;

        final NumberPicker mEndHourNP, mEndMinuteNP;

        final NumberPicker startTimeMode, endTimeMode;

        mStartHourNP = (NumberPicker) findViewById(R.id.start_hour);
        mStartMinuteNP = (NumberPicker) findViewById(R.id.start_minute);
        mEndHourNP = (NumberPicker) findViewById(R.id.end_hour);
        mEndMinuteNP = (NumberPicker) findViewById(R.id.end_minute);
        startTimeMode = (NumberPicker) findViewById(R.id.start_time_mode);
        endTimeMode = (NumberPicker) findViewById(R.id.end_time_mode);

        String[] startHourMinute, endHourMinute;
        // The mode wheels index into this array, so value 0 means AM and value 1 means PM.
        final String[] timeMode = new String[]{mContext.getString(R.string.timer_am), mContext.getString(R.string.timer_pm)};
        if (isTimeMode12Hour) {
            startHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");
            startTimeShow = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            endTimeShow = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);
            startTimeMode.setVisibility(View.VISIBLE);
            startTimeMode.setMaxValue(1);
            startTimeMode.setMinValue(0);

            // For example, "11:59" gives 0 and "12:00" gives 1.
            startTimeMode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            startTimeMode.disableInput();
            startTimeMode.setDisplayedValues(timeMode);
            mStartMode = mContext.getString(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);


            endTimeMode.setVisibility(View.VISIBLE);
            endTimeMode.setMaxValue(1);
            endTimeMode.setMinValue(0);
            endTimeMode.disableInput();
            endTimeMode.setDisplayedValues(timeMode);
            endTimeMode.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            mEndMode = mContext.getString(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);


            LinearLayout.LayoutParams endHourLayoutParams = (LayoutParams) mEndHourNP.getLayoutParams();
            endHourLayoutParams.leftMargin = 0;
            mEndHourNP.setLayoutParams(endHourLayoutParams);
            LinearLayout.LayoutParams endMinuteNPLayoutParams = (LayoutParams) mEndMinuteNP.getLayoutParams();
            endMinuteNPLayoutParams.rightMargin = DensityUtil.dip2px(getContext(), 25);
            mEndMinuteNP.setLayoutParams(endMinuteNPLayoutParams);

            startTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the index into the two-entry label array.
                    if (newVal < timeMode.length) {
                        mStartMode = timeMode[newVal];
                    }
                    // Rechecked because a later setStartEndTime(false, ...) turns 12-hour mode off
                    // but leaves this listener attached.
                    if (isTimeMode12Hour) {
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeShow);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                }
            });
            endTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeShow);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                }
            });

            // In 12-hour mode the hour wheels run from 1 to 12, matching the converted text that
            // is parsed below.
            mStartHourNP.setMaxValue(12);
            mStartHourNP.setMinValue(1);
            mEndHourNP.setMaxValue(12);
            mEndHourNP.setMinValue(1);
        } else {
            startHourMinute = startTime.split(":");
            endHourMinute = endTime.split(":");
            mStartHourNP.setMaxValue(23);
            mStartHourNP.setMinValue(0);
            mEndHourNP.setMaxValue(23);
            mEndHourNP.setMinValue(0);
            startTimeShow = startTime;
            endTimeShow = endTime;
        }

        // A non-numeric part is only logged, and the wheel keeps its previous value. Input without
        // ':' throws ArrayIndexOutOfBoundsException at index 1, and nothing catches it.
        try {
            mStartHourNP.setValue(Integer.parseInt(startHourMinute[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Pads to two digits; Locale.US keeps the digits ASCII whatever the device locale is.
        mStartHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {

                return String.format(Locale.US, "%02d", value);
            }
        });
        mStartHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Builds zero-padded text from the new hour and the current minute, e.g. hour 7
                // and minute 5 give "07:05". In 12-hour mode the current AM/PM label then selects
                // how that text is converted.
                String newTime = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue());
                startTimeShow = newTime;
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeShow);
                } else {
                    sStartTime = newTime;
                }

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        try {
            mStartMinuteNP.setValue(Integer.parseInt(startHourMinute[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mStartMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mStartMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Mirrors the hour listener, pairing the new minute with the current hour wheel
                // value.
                String newTime = (mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                startTimeShow = newTime;
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeShow);
                } else {
                    sStartTime = newTime;
                }
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        try {
            mEndHourNP.setValue(Integer.parseInt(endHourMinute[0]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mEndHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mEndHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Mirrors the start-hour listener, but updates endTimeShow and sEndTime using the
                // end AM/PM label.
                String newTime = (newVal < 10 ? "0" + newVal : newVal) + ":" + (mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue());
                endTimeShow = newTime;
                if (isTimeMode12Hour) {
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeShow);
                } else {
                    sEndTime = newTime;
                }
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });


        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        try {
            mEndMinuteNP.setValue(Integer.parseInt(endHourMinute[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        mEndMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        mEndMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Pairs the current end hour with the new minute, then updates the end values as
                // the end-hour listener does.
                String newTime = (mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue()) + ":" + (newVal < 10 ? "0" + newVal : newVal);
                endTimeShow = newTime;
                if (isTimeMode12Hour) {
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeShow);
                } else {
                    sEndTime = newTime;
                }
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });
    }

    private void init(Context context, ViewGroup viewGroup) {
        // Attaches the layout to this view, which lets initView find the wheels by id.
        LayoutInflater.from(context).inflate(R.layout.camera_cloud_cruise_timepicker, viewGroup);
    }

    /**
     * Changes only the value reported to the listener; the wheels are left as they are.
     */
    public void setsEndTime(String sEndTime) {
        this.sEndTime = sEndTime;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }
}
