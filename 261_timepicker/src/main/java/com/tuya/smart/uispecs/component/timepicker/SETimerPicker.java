/*
 * Shows a start and an end time as hour and minute NumberPickers, either in 24-hour form or in
 * 12-hour form with extra AM/PM pickers, inside a layout that the constructors inflate.
 * setStartEndTime stores the two times and calls initView, which finds the child views, sets
 * picker ranges and starting values, and attaches change listeners. Listeners go on the hour and
 * minute pickers and, in 12-hour mode, on the AM/PM pickers. Each listener rebuilds the picked
 * time into startTimeing or endTimeing, converts it into sStartTime or sEndTime, and refreshes the
 * labels and the cross-day text from TimeTransferUtils.judgeDay. It then reports both times to the
 * optional listener, so nothing responds until setStartEndTime has run once.
 */
package com.tuya.smart.uispecs.component.timepicker;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.numpicker.R;

import java.util.Locale;

public class SETimerPicker extends LinearLayout {
    private Context mContext;
    /**
     * Chooses 12-hour or 24-hour handling for every picker and callback; only setStartEndTime
     * changes it.
     */
    private boolean isTimeMode12Hour = false;
    /**
     * sStartTime and sEndTime are the values handed to the listener: seeded from the caller's
     * times, then rewritten by each change callback for their side.
     */
    private String sStartTime;
    private String sEndTime;
    /**
     * Currently picked times as "hh:mm" built from picker values; in 12-hour mode they hold the
     * 12-hour form that twelevTo24 turns back into 24-hour form using the AM/PM choice.
     */
    private String startTimeing = "";
    private String endTimeing = "";
    /**
     * Times exactly as last passed to setStartEndTime; used to pick the initial AM/PM state and
     * the first cross-day text.
     */
    private String startTime;
    private String endTime;
    /**
     * Text of the selected AM/PM label, compared with timeMode[0] to get 0 for AM and 1 for PM; it
     * stays empty in 24-hour mode.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    private Typeface typeface;
    /**
     * May be null; every callback checks before calling it.
     */
    private OnTimePickerChangeListener listener;

    /**
     * Inflating here means the child views already exist when setStartEndTime later calls
     * findViewById.
     */
    public SETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(mContext, this);
    }

    public SETimerPicker(Context context) {
        super(context);
        this.mContext = context;
        init(mContext, this);
    }

    /**
     * Defaults to 24-hour mode; both times are split on ':' and parsed, so they need the form
     * "HH:mm".
     */
    public void setStartEndTime(String startTime, String endTime) {
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * Each call rebuilds ranges, values and listeners from these times, so it must run before the
     * pickers show anything meaningful.
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        sStartTime = startTime;
        sEndTime = endTime;
        initView();
    }

    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Configures both halves from the stored fields; listeners capture the final local views and
     * read the fields when they fire, so later changes to listener or mode fields are seen.
     */
    private void initView() {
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
        final NumberPicker mStartTimeMode = (NumberPicker) findViewById(R.id.start_time_mode);
        final TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);

        final NumberPicker mEndHourNP = (NumberPicker) findViewById(R.id.end_hour);
        final NumberPicker mEndMinuteNP = (NumberPicker) findViewById(R.id.end_minute);
        final NumberPicker mEndTimeMode = (NumberPicker) findViewById(R.id.end_time_mode);
        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);
        // Index 0 is AM and index 1 is PM; the AM/PM pickers display these and their value indexes
        // this array.
        final String[] timeMode = new String[]{mContext.getString(R.string.timer_am), mContext.getString(R.string.timer_pm)};
        String[] startHourMinute;
        String[] endHourMinute;
        if (isTimeMode12Hour) {
            // Splitting the converted 12-hour string gives the hour shown by the 1..12 pickers and
            // the minute.
            startHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endHourMinute = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");

            //设置显示的1到12
            mStartHour.setText(startHourMinute[0]);
            mStartMiniute.setText(startHourMinute[1]);
            // Kept in 12-hour form so the callbacks can convert it back together with the AM/PM
            // flag.
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);
            mEndHour.setText(endHourMinute[0]);
            mEndMinute.setText(endHourMinute[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);
            //使用时间是12小时制 但开始结束时间的选择器只显示12到1
            //设置开始时间的am、pm
            mStartTimeMode.setVisibility(View.VISIBLE);
            mStartTimeMode.setMaxValue(1);
            mStartTimeMode.setMinValue(0);
            // The string compare follows clock order only for two-digit hours: "09:30" sorts
            // before "12:00" and gives 0 (AM), while "13:15" gives 1 (PM).
            mStartTimeMode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            // The AM/PM pickers stay selectable by scrolling only, with the timeMode labels shown
            // for values 0 and 1.
            mStartTimeMode.disableInput();
            mStartTimeMode.setDisplayedValues(timeMode);
            //开始时间需显示几点的
            mTvStartDayMode.setText(startTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mStartMode = mTvStartDayMode.getText().toString();
            mEndTimeMode.setVisibility(View.VISIBLE);
            mEndTimeMode.setMaxValue(1);
            mEndTimeMode.setMinValue(0);
            mEndTimeMode.disableInput();
            mEndTimeMode.setDisplayedValues(timeMode);
            mTvEndDayMode.setVisibility(View.VISIBLE);
            mEndTimeMode.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            //结束时间需显示几点
            mTvEndDayMode.setText(endTime.compareTo("12:00") < 0 ? R.string.timer_am : R.string.timer_pm);
            mEndMode = mTvEndDayMode.getText().toString();
            // These margin changes happen only on the 12-hour path, beside the shown AM/PM
            // pickers.
            LinearLayout.LayoutParams endHourLayoutParams = (LinearLayout.LayoutParams) mEndHourNP.getLayoutParams();
            endHourLayoutParams.leftMargin = 0;
            mEndHourNP.setLayoutParams(endHourLayoutParams);
            LinearLayout.LayoutParams endMinuteNPLayoutParams = (LinearLayout.LayoutParams) mEndMinuteNP.getLayoutParams();
            endMinuteNPLayoutParams.rightMargin = Utils.convertDpToPixel(getContext(), 25);
            mEndMinuteNP.setLayoutParams(endMinuteNPLayoutParams);
            //开始时间和结束时间的上午下午切换
            mStartTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Guards the index into the two-entry timeMode array.
                    if (newVal < timeMode.length) {
                        mTvStartDayMode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour)
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    if (listener != null)
                        listener.onChange(sStartTime, sEndTime);
                    //判断是否跨天
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });
            mEndTimeMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    // Same steps as the start AM/PM picker, but for the end side.
                    if (newVal < timeMode.length) {
                        mTvEndDayMode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour)
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    if (listener != null)
                        listener.onChange(sStartTime, sEndTime);
                    //判断是否跨天
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });

            // Hours run 1 to 12 here and 0 to 23 in the 24-hour branch; ranges are set before the
            // values are.
            mStartHourNP.setMaxValue(12);
            mStartHourNP.setMinValue(1);
            mEndHourNP.setMaxValue(12);
            mEndHourNP.setMinValue(1);
        } else {
            // Without a ':' the later [1] lookup throws ArrayIndexOutOfBoundsException; a
            // non-numeric part makes parseInt throw.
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
        //判断是否跨天
        mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTime, endTime));

        //设置开始时间和结束时间
        mStartHourNP.setValue(Integer.parseInt(startHourMinute[0]));
        mEndHourNP.setValue(Integer.parseInt(endHourMinute[0]));
        //开始时间 小时 分钟 NumberPicker设置
        mStartHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // 12-hour hours show unpadded ("7"), 24-hour hours zero-padded ("07").
                if (isTimeMode12Hour) return String.valueOf(value);
                return String.format(Locale.US, "%02d", value);
            }
        });
        mStartHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Zero-pads both parts: hour 7 with minute 5 gives "07:05"; mixing int and String
                // in the ternary still concatenates as text.
                String newTime = (newVal < 10 ? "0" + newVal : newVal) + ":"
                        + (mStartMinuteNP.getValue() < 10 ? ("0" + mStartMinuteNP.getValue())
                        : mStartMinuteNP.getValue());
                startTimeing = newTime;
                if (isTimeMode12Hour) {
                    mStartHour.setText(newVal + "");
                } else {
                    mStartHour.setText(
                            newVal < 10 ? ("0" + newVal) : (newVal + ""));
                }
                mStartMiniute.setText(mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : (mStartMinuteNP.getValue() + ""));
                // In 12-hour mode the padded 12-hour text plus the AM/PM index becomes the 24-hour
                // start; in 24-hour mode newTime is already that value.
                if (isTimeMode12Hour)
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                else
                    sStartTime = newTime;
                //判断是否跨天
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), newTime, endTimeing));
                // Fired after both stored times are updated, so the listener gets the new start
                // with the last known end.
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });

        // Minutes always span 0 to 59, and the range is set before the initial minute is set.
        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        mStartMinuteNP.setValue(Integer.parseInt(startHourMinute[1]));
        mStartMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirrors the start hour callback with the minute as the changed part and the hour read
        // from its picker.
        mStartMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String newTime = (mStartHourNP.getValue() < 10 ? ("0" + mStartHourNP.getValue())
                        : mStartHourNP.getValue()) + ":" +
                        (newVal < 10 ? ("0" + newVal) : newVal);
                // startTimeing is updated first because twelevTo24 below reads it.
                startTimeing = newTime;
                if (isTimeMode12Hour) {
                    mStartHour.setText(mStartHourNP.getValue() + "");
                } else {
                    mStartHour.setText(mStartHourNP.getValue() < 10 ? ("0" + mStartHourNP.getValue()) : mStartHourNP.getValue() + "");
                }
                mStartMiniute.setText(newVal < 10 ? "0" + newVal : newVal + "");
                if (isTimeMode12Hour)
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                else
                    sStartTime = newTime;
                //判断是否跨天
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), newTime, endTimeing));
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
        //结束时间 小时 分钟 NumberPicker设置
        mEndHourNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) return String.valueOf(value);
                return String.format(Locale.US, "%02d", value);
            }
        });
        // End-side twin of the start hour callback; it writes endTimeing and sEndTime and leaves
        // the start values alone.
        mEndHourNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String newTime = (newVal < 10 ? ("0" + newVal) : newVal) + ":" + (mEndMinuteNP.getValue() < 10 ? ("0" + mEndMinuteNP.getValue()) : mEndMinuteNP.getValue());
                endTimeing = newTime;
                if (isTimeMode12Hour) {
                    mEndHour.setText(newVal + "");
                } else {
                    mEndHour.setText(newVal < 10 ? ("0" + newVal) : (newVal + ""));
                }
                mEndMinute.setText(mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : (mEndMinuteNP.getValue() + ""));
                if (isTimeMode12Hour)
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                else
                    sEndTime = newTime;
                //判断是否跨天
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, newTime));
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });

        // As with the start minutes, the range comes before setValue.
        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        mEndMinuteNP.setValue(Integer.parseInt(endHourMinute[1]));
        mEndMinuteNP.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // End minute callback: builds "hh:mm" from the end hour picker and the new minute, e.g.
        // hour 12 and minute 0 give "12:00".
        mEndMinuteNP.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                String newTime = (mEndHourNP.getValue() < 10 ? ("0" + mEndHourNP.getValue()) : mEndHourNP.getValue())
                        + ":" + ((newVal < 10) ? ("0" + newVal) : newVal);
                // Must precede the twelevTo24 call below, which reads endTimeing.
                endTimeing = newTime;
                if (isTimeMode12Hour) {
                    mEndHour.setText(mEndHourNP.getValue() + "");
                } else {
                    mEndHour.setText(mEndHourNP.getValue() < 10 ? ("0" + mEndHourNP.getValue()) : (mEndHourNP.getValue() + ""));
                }
                mEndMinute.setText(newVal < 10 ? ("0" + newVal) : newVal + "");
                if (isTimeMode12Hour)
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                else
                    sEndTime = newTime;
                //判断是否跨天
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, newTime));
                // The listener sees the current start time unchanged and the freshly computed end
                // time.
                if (listener != null)
                    listener.onChange(sStartTime, sEndTime);
            }
        });
    }

    /**
     * Inflating into root attaches the layout's views as children of this picker, which initView
     * then looks up by id.
     */
    private void init(Context context, ViewGroup root) {
        int paddingViewRes = R.layout.uispecs_effective_period;
        LayoutInflater.from(context).inflate(paddingViewRes, root);
    }
}
