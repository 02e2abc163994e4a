/*
 * Lets the user pick a duration on hour, minute and second wheels and reports it as a total number
 * of seconds through IValueView. setMaxValue stores the limit and sets each wheel's top value from
 * it. It also installs hour and minute listeners that narrow or widen the minute and second limits
 * as the user scrolls. setCurrentValue splits a seconds value onto the wheels; when that value
 * equals the stored limit, it narrows the minute and second limits after the next layout. Call
 * setMaxValue before setCurrentValue, because the comparison uses the stored limit, which is 0
 * until set.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Arrays;

public class TimeNumberPicker extends RelativeLayout implements IValueView {

    /**
     * Values for setTimeType: HM hides the second wheel and sets it to 0, while HMS leaves the
     * inflated layout as it is.
     */
    public static final int HMS = 0;
    public static final int HM = 1;
    private int mType;
    private Context mContext;

    private NumberPicker mNp_hour;
    private NumberPicker mNp_minute;
    private NumberPicker mNp_second;
    private View mRl_second;
    private View mUnit_second;
    private UIFormatter mFormatter;
    /**
     * Last limit given to setMaxValue, in seconds; setCurrentValue compares against it.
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


    /**
     * Inflates the wheel layout into this view and caches the pickers; attrs is not read here.
     */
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

        if (mType == HM) {
            mRl_second.setVisibility(GONE);
            mNp_second.setValue(0);
        }
    }

    @Override
    public void setCurrentValue(int value) {
        final int[] hms = TimeTransferUtils.sToHms(value);
        final int[] maxs = TimeTransferUtils.sToHms(max);
        // Compares the split arrays as strings, so the branch runs only when value equals max to
        // the second; for max 3725 and value 3725, both split into [1, 2, 5].
        if (TextUtils.equals(Arrays.toString(maxs), Arrays.toString(hms))) {
            // The limits are applied after the next layout pass instead of at once; the listener
            // removes itself so it runs only one time.
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    mNp_minute.setMaxValue(hms[1]);
                    mNp_second.setMaxValue(hms[2]);
                    TimeNumberPicker.this.removeOnLayoutChangeListener(this);
                }
            });
        }
        mNp_hour.setValue(hms[0]);
        mNp_minute.setValue(hms[1]);
        mNp_second.setValue(hms[2]);
    }

    @Override
    public int getCurrentValue() {

        int hms[] = new int[3];

        hms[0] = mNp_hour.getValue();
        hms[1] = mNp_minute.getValue();
        hms[2] = mNp_second.getValue();

        // Joins the three wheel values back into one seconds total with TimeTransferUtils.hmsToS.
        return TimeTransferUtils.hmsToS(hms);
    }

    @Override
    public String getFormatString() {
        // The formatter receives the seconds total as a string, not the split wheel values.
        if (null != mFormatter) {
            return mFormatter.format(String.valueOf(getCurrentValue()));
        }
        return String.valueOf(getCurrentValue());

    }


    @Override
    public void setStep(int step) {

    }

    @Override
    public void setMinValue(int min) {
        mNp_hour.setMinValue(0);
        mNp_minute.setMinValue(0);
        mNp_second.setMinValue(0);
    }

    @Override
    public void setMaxValue(final int max) {
        this.max = max;
        final int hms[] = TimeTransferUtils.sToHms(max);
        mNp_hour.setMaxValue(hms[0]);
        // Minutes and seconds allow 0 to 59 until the hour reaches max's hour (at once when max's
        // hour is 0); the listeners below narrow them from there.
        mNp_minute.setMaxValue(hms[0] == 0 ? hms[1] : 59);
        mNp_second.setMaxValue(hms[0] == 0 && mNp_minute.getValue() == hms[1] ? hms[2] : 59);
        // For max 3725, split [1, 2, 5]: scrolling the hour to 1 caps the minutes at 2, and it
        // caps the seconds at 5 too if the minute already sits at 2; any other hour resets both
        // caps to 59.
        mNp_hour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == hms[0]) {
                    mNp_minute.setMaxValue(hms[1]);
                    if (mNp_minute.getValue() == hms[1])
                        mNp_second.setMaxValue(hms[2]);
                } else {
                    mNp_minute.setMaxValue(59);
                    mNp_second.setMaxValue(59);
                }
            }
        });

        // Seconds are capped at max's seconds only while the hour and the new minute both equal
        // max's parts; any other pair allows up to 59.
        mNp_minute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (mNp_hour.getValue() == hms[0] && newVal == hms[1])
                    mNp_second.setMaxValue(hms[2]);
                else
                    mNp_second.setMaxValue(59);
            }
        });


    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        mFormatter = formatter;
    }

    @Override
    public void setOnChangeListener(OnChangeListener onChangeListener) {

    }
}
