/*
 * Wraps three inflated custom SeekBars, one each for a plain number, brightness and temperature,
 * and shows only the one picked by setSeekType. Every IValueView call and extra setter goes to
 * whichever bar is current at call time. The left and right number labels show the formatted
 * minimum and maximum. Callers pick the type first, then set formatter, range, step and listener,
 * because settings made before a type switch stay on the previous bar.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;
import com.tuya.smart.uispecs.valueview.R;

/**
 * 用途：亮度，温度条，基于自定义view seekbar
 */

public class DragSeekBar extends LinearLayout implements IValueView {
    private Context mContext;
    private SeekBar mSeek_num;
    private SeekBar mSeek_brightness;
    private SeekBar mSeek_temp;
    private TextView mTv_num_left;
    private TextView mTv_num_right;
    private View mRl_brightness;
    private View mRl_temp;
    /**
     * These three values are the ones setSeekType handles; any other value leaves the current bar
     * and row visibility unchanged.
     */
    public static final int SEEKTYPE_COMMON = 0;
    public static final int SEEKTYPE_BRIGHT = 1;
    public static final int SEEKTYPE_TEMP = 2;

    /**
     * Never null after construction, because initView always ends by selecting the common bar.
     */
    private SeekBar mCurrentSeekBar;
    private View mRl_num;
    private UIFormatter mFormatter;

    public DragSeekBar(Context context) {
        super(context);
        initView(context, null);
    }

    public DragSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.uispecs_layout_ln_seekbar, this);

        mRl_temp = findViewById(R.id.rl_temp);
        mSeek_temp = (SeekBar) findViewById(R.id.seek_temp);
        mRl_brightness = findViewById(R.id.rl_brightness);
        mSeek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        mRl_num = findViewById(R.id.rl_num);
        mSeek_num = (SeekBar) findViewById(R.id.seek_num);

        mTv_num_left = (TextView) findViewById(R.id.tv_num_left);
        mTv_num_right = (TextView) findViewById(R.id.tv_num_right);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        mTv_num_left.setTypeface(typeface);
        mTv_num_right.setTypeface(typeface);

        setSeekType(SEEKTYPE_COMMON);
    }


    public void setSeekType(int type) {

        // Each known type makes exactly one of the three row containers visible; an unknown type
        // falls to default and keeps the previous bar and rows.
        switch (type) {
            case SEEKTYPE_BRIGHT:
                mCurrentSeekBar = mSeek_brightness;
                mRl_brightness.setVisibility(VISIBLE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(GONE);
                break;

            case SEEKTYPE_COMMON:
                mCurrentSeekBar = mSeek_num;
                mRl_brightness.setVisibility(GONE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(VISIBLE);
                break;
            case SEEKTYPE_TEMP:
                mCurrentSeekBar = mSeek_temp;
                mRl_temp.setVisibility(VISIBLE);
                mRl_num.setVisibility(GONE);
                mRl_brightness.setVisibility(GONE);
                break;
            default:
                break;
        }
        // Runs on every call, including unknown types, so it resets the progress type of whichever
        // bar is current; isPercent must therefore be called after setSeekType.
        mCurrentSeekBar.setProgressType(0);
    }

    public void isPercent(boolean isPercent) {
        // Only true changes anything; false leaves the progress type that setSeekType set.
        if (isPercent) {
            mCurrentSeekBar.setProgressType(1);
        }
    }

    @Override
    public void setCurrentValue(int value) {
        mCurrentSeekBar.setProgress(value);
    }

    public void showFloater() {
        mCurrentSeekBar.showFloater();
    }

    public void hideFloater() {
        mCurrentSeekBar.hideFloater();
    }

    @Override
    public int getCurrentValue() {
        return mCurrentSeekBar.getProgress();
    }

    @Override
    public String getFormatString() {
        return getFormatString(mCurrentSeekBar.getProgress());
    }

    /**
     * Formats a bare number for display; with no formatter, 30 becomes "30".
     */
    private String getFormatString(int value) {
        return null != mFormatter ? mFormatter.format(String.valueOf(value)) : String.valueOf(value);
    }

    @Override
    public void setMinValue(int min) {
        // The label text is computed now, so the formatter must already be set; a later
        // setFormatter leaves this label as it was.
        mCurrentSeekBar.setMin(min);
        mTv_num_left.setText(getFormatString(min));
    }

    @Override
    public void setMaxValue(int max) {
        mCurrentSeekBar.setMax(max);
        mTv_num_right.setText(getFormatString(max));
    }

    @Override
    public void setStep(int step) {
        mCurrentSeekBar.setStep(step);
    }

    @Override
    public void setFormatter(UIFormatter formatter) {
        mFormatter = formatter;
    }

    public void setScale(int scale) {
        mCurrentSeekBar.setScale(scale);
    }

    public void setUnit(String unit) {
        mCurrentSeekBar.setUnit(unit);
    }

    public void setTargetUinit(String targetUinit) {
        mCurrentSeekBar.setTargetUnit(targetUinit);
    }

    @Override
    public void setOnChangeListener(final OnChangeListener onChangeListener) {
        // Only the progress callback is passed on, with the new value and ignoring fromUser. The
        // listener must be non-null because it is called without a check, and it is attached only
        // to the bar current at this moment.
        mCurrentSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                onChangeListener.onChange(value);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
}
