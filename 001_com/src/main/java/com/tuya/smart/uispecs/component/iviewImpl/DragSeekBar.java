/*
 * Wraps three SeekBars from one layout, for temperature, brightness and a plain number, and shows
 * one at a time. setSeekType chooses the active bar into mCurrentSeekBar. Every setter, getter and
 * the change listener then go to that bar only. Because of this, setSeekType must come before
 * setMinValue, setMaxValue, setStep, isPercent and setOnChangeListener; settings made earlier stay
 * on the bar that was active then. The formatter is used only for the min and max labels and for
 * getFormatString, so it must be set before setMinValue and setMaxValue for the labels to use it.
 */
package com.tuya.smart.uispecs.component.iviewImpl;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SeekBar;
import com.tuya.smart.uispecs.component.iview.IValueView;
import com.tuya.smart.uispecs.component.iview.UIFormatter;

public class DragSeekBar extends LinearLayout implements IValueView {

    private Context mContext;
    private View mRl_temp;
    private SeekBar mSeek_temp;
    private View mRl_brightness;
    private SeekBar mSeek_brightness;
    private SeekBar mSeek_num;
    private View mRl_num;
    private TextView mTv_num_left;
    private TextView mTv_num_right;
    private boolean isPercent;
    private UIFormatter mFormatter;
    /**
     * Receives every value call; it is non-null after construction because initView selects the
     * common type.
     */
    private  SeekBar mCurrentSeekBar;
    private  int mSeekType = SEEKTYPE_COMMON;

    public static final int SEEKTYPE_COMMON = 0;
    public static final int SEEKTYPE_BRIGHT = 1;
    public static final int SEEKTYPE_TEMP = 2;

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


    public void setSeekType(int type){
        mSeekType = type;
        // Any other type changes no visibility and keeps the previous bar, though its progress
        // type is still reset.
        switch (type){
            case SEEKTYPE_COMMON:
                mCurrentSeekBar = mSeek_num;
                mRl_brightness.setVisibility(GONE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(VISIBLE);
                break;
            case SEEKTYPE_BRIGHT:
                mCurrentSeekBar = mSeek_brightness;
                mRl_brightness.setVisibility(VISIBLE);
                mRl_temp.setVisibility(GONE);
                mRl_num.setVisibility(GONE);
                break;
            case SEEKTYPE_TEMP:
                mCurrentSeekBar = mSeek_temp;
                mRl_temp.setVisibility(VISIBLE);
                mRl_num.setVisibility(GONE);
                mRl_brightness.setVisibility(GONE);
                break;
        }
        // Switching type resets the progress type to 0, so isPercent(true) has to be called again
        // after each switch.
        mCurrentSeekBar.setProgressType(0);

    }
    /**
     * Passing false does not change the progress type back; only setSeekType resets it to 0.
     */
    public void isPercent(boolean isPercent){
        this.isPercent = isPercent;
        if (isPercent){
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
     * The formatter receives the integer as a decimal string; without a formatter that string is
     * returned as is.
     */
    private String getFormatString(int value){
        return null != mFormatter ? mFormatter.format(String.valueOf(value)) : String.valueOf(value);
    }

    /**
     * The left label shows the formatted minimum.
     */
    @Override
    public void setMinValue(int min) {
        mCurrentSeekBar.setMin(min);
        mTv_num_left.setText(getFormatString(min));
    }

    /**
     * The right label shows the formatted maximum.
     */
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

    /**
     * Reports only the progress value; start and stop tracking are ignored. The listener is
     * attached to the bar active now and replaces any listener on it.
     */
    @Override
    public void setOnChangeListener(final OnChangeListener onChangeListener) {
        mCurrentSeekBar.setOnProgressChangeListener(new SeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                onChangeListener.onChange(progress);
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
