/*
 * Wraps an inflated layout holding a SeekBar and an ImageView, and maps a real-valued range onto
 * the SeekBar's integer progress. Each setter for minimum, maximum, value or step stores its
 * number and calls updateAll, which derives the step size, resets the SeekBar maximum and
 * repositions the thumb, so the outcome does not depend on the order the setters run in.
 */
package com.tuya.smart.rnplugin.tyrctslider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

@SuppressLint("NewApi")
public class TYRCTSeekBar extends LinearLayout {

    /**
     * Number of steps the range is split into when no step is given; with the default range 0 to 1
     * each step is 1/128.
     */
    private static final int DEFAULT_TOTAL_STEPS = 128;
    private ImageView ivProgress;
    private SeekBar seekBar;

    public TYRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSeekBar(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_seekbar_image, null, false);
        ivProgress = view.findViewById(R.id.progress);
        seekBar = view.findViewById(R.id.seekbar);
        addView(view);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        seekBar.setOnSeekBarChangeListener(l);
    }

    /**
     * Only sets the image's drawable level, scaled to 0..10000 of the SeekBar max, e.g. progress
     * 64 of 128 gives level 5000; the thumb itself is not moved, and a zero max is skipped so
     * nothing divides by it.
     */
    public void setProgress(int progress) {
        if (seekBar.getMax() != 0) {
            int level = 10000 * progress / seekBar.getMax();
            ivProgress.setImageLevel(level);
            ivProgress.invalidate();
        }
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    private double mMinValue = 0;
    private double mMaxValue = 1;
    private double mValue = 0;
    private double mStep = 0;
    private double mGivenStep = 0;

    public void setMaxValue(double max) {
        mMaxValue = max;
        updateAll();
    }

    public void setMinValue(double min) {
        mMinValue = min;
        updateAll();
    }

    public void setValue(double value) {
        mValue = value;
        updateAll();
    }

    public void setStep(double step) {
        mGivenStep = step;
        updateAll();
    }

    /**
     * The top step returns the maximum exactly because the last step can overshoot it: min 0, max
     * 1, step 0.3 gives ceil(3.33) = 4 steps, and 4 * 0.3 would be 1.2.
     */
    public double toRealProgress(int seekBarProgress) {
        if (seekBarProgress == seekBar.getMax()) {
            return mMaxValue;
        }
        return seekBarProgress * mStep + mMinValue;
    }

    private void updateAll() {
        mStep = mGivenStep != 0 ? mGivenStep : (mMaxValue - mMinValue) / (double)DEFAULT_TOTAL_STEPS;
        seekBar.setMax(getTotalSteps());
        updateValue();
    }

    private void updateValue() {
        int steps = getTotalSteps();
        // A value at or above the maximum goes straight to the last step; otherwise the nearest
        // step is taken and capped at the step count, e.g. value 0.5 in 0..1 with 128 steps gives
        // progress 64.
        seekBar.setProgress(mValue >= mMaxValue ? steps : (int) Math.min(Math.round((mValue - mMinValue) / mStep), (long) steps));
        setProgress(seekBar.getProgress());
    }

    private int getTotalSteps() {
        return (int) Math.ceil((mMaxValue - mMinValue)/mStep);
    }


}
