/*
 * Picks a duration in seconds with hour, minute and second NumberPickers, converting to and from
 * the three fields with TimeTransferUtils. setMaxValue splits the limit into hour, minute and
 * second parts. It installs listeners that tighten the minute and second ranges only while the
 * higher fields sit at their limits, and otherwise allow up to 59. setCurrentValue also reads the
 * stored max, so setMaxValue should come first; setTimeType(HM) hides the seconds column.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;
import com.tuya.smart.uispecs.valueview.R;

import java.util.Arrays;

public class TimeNumberPicker extends RelativeLayout implements IValueView {

    private Context mContext;
    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private NumberPicker mNp_second;
    public static final int HMS = 0;
    public static final int HM = 1;
    private int mType;
    private View mRl_second;
    private UIFormatter mFormatter;
    /**
     * Holds the last limit passed to setMaxValue; it is 0 until then.
     */
    private int max = 0;

    public TimeNumberPicker(Context context) {
        super(context);
        initView(context, null);
    }

    public TimeNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_np_choose_timer, this);
        mNp_hour = (NumberPicker) findViewById(R.id.np_hour);
        mNp_minute = (NumberPicker) findViewById(R.id.np_minute);
        mRl_second = findViewById(R.id.rl_second);
        mNp_second = (NumberPicker) findViewById(R.id.np_second);
    }

    public void setTimeType(int type) {
        mType = type;
        // Only HM changes anything: it hides the seconds row and zeroes its picker. HMS does not
        // show the row again.
        if (mType == HM) {
            mRl_second.setVisibility(GONE);
            mNp_second.setValue(0);
        }
    }


    @Override
    public void setCurrentValue(int value) {
        final int[] hms = TimeTransferUtils.sToHms(value);
        int[] maxs = TimeTransferUtils.sToHms(max);
        // Value and limit are compared through the string forms of their split arrays. When they
        // are equal, a listener narrows the minute and second maxima to the value's parts on the
        // next layout change, then removes itself after one run.
        if (TextUtils.equals(Arrays.toString(maxs), Arrays.toString(hms))) {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mNp_minute.setMaxValue(hms[1]);
                    mNp_second.setMaxValue(hms[2]);
                    removeOnLayoutChangeListener(this);
                }
            });
        }
        mNp_hour.setValue(hms[0]);
        mNp_minute.setValue(hms[1]);
        mNp_second.setValue(hms[2]);
    }

    @Override
    public int getCurrentValue() {
        // The three pickers are joined back into one count with hmsToS; this is also the number
        // getFormatString passes to the formatter as a decimal string.
        int[] hms = new int[3];
        hms[0] = mNp_hour.getValue();
        hms[1] = mNp_minute.getValue();
        hms[2] = mNp_second.getValue();
        return TimeTransferUtils.hmsToS(hms);
    }

    @Override
    public String getFormatString() {
        if (null != mFormatter) {
            return mFormatter.format(String.valueOf(getCurrentValue()));
        } else {
            return String.valueOf(getCurrentValue());
        }
    }

    @Override
    public void setMinValue(int min) {
        // The min argument is not used; every picker's lower bound is fixed at 0.
        mNp_hour.setMinValue(0);
        mNp_minute.setMinValue(0);
        mNp_second.setMinValue(0);
    }

    @Override
    public void setMaxValue(int max) {
        this.max = max;
        final int[] hms = TimeTransferUtils.sToHms(max);
        mNp_hour.setMaxValue(hms[0]);
        // Minutes and seconds start at their full range (capped at once when the hour limit is 0);
        // the listeners below narrow them when the hour reaches its limit.
        mNp_minute.setMaxValue(hms[0] == 0 ? hms[1] : 59);
        mNp_second.setMaxValue(hms[0] == 0 && mNp_minute.getValue() == hms[1] ? hms[2] : 59);

        // These listeners capture the hms of this call. Example: if max splits to {1, 2, 5}, the
        // hour range is 0..1 and minutes 0..59. Picking hour 1 narrows minutes to 0..2, and minute
        // 2 then narrows seconds to 0..5, while hour 0 restores 59 for both.
        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == hms[0]) {
                    mNp_minute.setMaxValue(hms[1]);
                    // With the hour at its limit but the minute below its own, the seconds maximum
                    // is left as it was rather than reset.
                    if (mNp_minute.getValue() == hms[1]) {
                        mNp_second.setMaxValue(hms[2]);
                    }
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });

        mNp_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Seconds are capped only when both higher fields equal their limits; any other
                // minute choice reopens 0..59.
                if (mNp_hour.getValue() == hms[0] && newVal == hms[1]) {
                    mNp_second.setMaxValue(hms[2]);
                } else {
                    mNp_second.setMaxValue(59);
                }
            }
        });
    }

    @Override
    public void setStep(int step) {
        // not implement
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        mFormatter = formatter;
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {
    }

}
