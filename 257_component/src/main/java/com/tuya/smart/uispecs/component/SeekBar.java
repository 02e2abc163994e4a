/*
 * Adds step snapping, colour setters and a popup floater that shows the value to the appcompat
 * seek bar. Snapping and floater refresh happen in the change listener installed by
 * setOnProgressChangeListener, so they take effect only once that method has been called, even
 * with null. getFloaterText builds the bubble text from progress, min, max, scale, unit, target
 * unit and progress type. showFloater creates the popup on first use, and hideFloater dismisses
 * it.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.math.BigDecimal;

/**
 * A seek bar over a value range min..max that moves in steps, with a floater bubble showing the
 * value: scaled by 10^-scale with its unit (converted to the target temperature unit when the two
 * differ), or, with progress type 1, as a percent of the range.
 */
public class SeekBar extends AppCompatSeekBar {

    public static final int PROGRESS_TYPE_VALUE = 0;
    /**
     * With this type the floater shows the position within min..max as a whole percent rather than
     * a scaled value.
     */
    public static final int PROGRESS_TYPE_PERCENT = 1;

    public interface OnProgressChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    /**
     * Grid spacing in progress units; 1, the lowest value setStep allows, turns snapping off.
     */
    private int step = 1;
    /**
     * Number of decimal places in the floater: progress 255 with scale 1 shows 25.5.
     */
    private int scale;
    private String unit = "";
    /**
     * When set and different from unit, the floater converts between Celsius and Fahrenheit; for
     * any other pair it shows the value in unit unchanged.
     */
    private String targetUnit = "";
    private int progressType = PROGRESS_TYPE_VALUE;
    private PopupWindow floater;
    private TextView floaterText;
    private boolean indicatorPopupEnabled = true;

    public SeekBar(Context context) {
        super(context);
    }

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            // Set while this listener calls setProgress itself, so the change callback that call
            // may raise is ignored instead of snapping and notifying a second time.
            private boolean snapping;

            @Override
            public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
                if (snapping) {
                    return;
                }
                // Off-grid progress is moved onto the grid, and the listener receives the snapped
                // value with the caller's fromUser flag.
                int snapped = snap(progress);
                if (snapped != progress) {
                    snapping = true;
                    setProgress(snapped);
                    snapping = false;
                    progress = snapped;
                }
                updateFloater();
                if (listener != null) {
                    listener.onProgressChanged(SeekBar.this, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch(SeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch(SeekBar.this);
                }
            }
        });
    }

    /**
     * The nearest value on the step grid counted from min, kept within max.
     */
    int snap(int progress) {
        if (step <= 1) {
            return progress;
        }
        int min = getMin();
        // Rounds the distance from min to whole steps: min 10, step 5, progress 18 gives 1.6,
        // which rounds to 2, so the result is 20.
        int steps = Math.round((progress - min) / (float) step);
        // The cap matters when max - min is not a multiple of step: with min 0, max 13, step 5,
        // progress 13 rounds to 15 and is held at 13.
        return Math.min(getMax(), min + steps * step);
    }

    /** The colour of the played part. */
    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    /** The colour of the part not played yet. */
    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    /** The touch ripple's colour. */
    public void setRippleColor(int color) {
        setBackground(new RippleDrawable(ColorStateList.valueOf(color), null, null));
    }

    /** The thumb's colour, and its colour while pressed. */
    public void setThumbColor(int color, int pressedColor) {
        // The pressed state comes first because a ColorStateList takes the first matching set, and
        // the empty set matches every state.
        setThumbTintList(new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}}, new int[]{pressedColor, color}));
    }

    /** Whether the value bubble may show. */
    public void setIndicatorPopupEnabled(boolean enabled) {
        indicatorPopupEnabled = enabled;
        if (!enabled) {
            // Also hides a bubble that is already showing.
            hideFloater();
        }
    }

    public void setStep(int step) {
        // Steps below 1 become 1, and keyboard arrows then move one step at a time.
        this.step = Math.max(1, step);
        setKeyProgressIncrement(this.step);
    }

    public void setScale(int scale) {
        // Negative scales become 0.
        this.scale = Math.max(0, scale);
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit == null ? "" : targetUnit;
    }

    public void setProgressType(int progressType) {
        this.progressType = progressType;
    }

    /**
     * The text the floater shows for the current progress.
     */
    public String getFloaterText() {
        int progress = getProgress();
        if (progressType == PROGRESS_TYPE_PERCENT) {
            int range = getMax() - getMin();
            // A range of 0 or less shows 0%. Otherwise the offset from min is shown as a rounded
            // percent: min 0, max 200, progress 50 gives 25%.
            int percent = range <= 0 ? 0 : Math.round((progress - getMin()) * 100f / range);
            return percent + "%";
        }
        // movePointLeft turns the integer progress into the scaled decimal exactly, with no float
        // error.
        BigDecimal value = BigDecimal.valueOf(progress).movePointLeft(scale);
        String shownUnit = unit;
        if (!TextUtils.isEmpty(targetUnit) && !targetUnit.equals(unit)) {
            if (isCelsius(unit) && isFahrenheit(targetUnit)) {
                // Celsius to Fahrenheit: 25.5 × 9 / 5 = 45.9 (kept to scale places), + 32 = 77.9,
                // shown with the target unit.
                value = value.multiply(BigDecimal.valueOf(9)).divide(BigDecimal.valueOf(5), scale, BigDecimal.ROUND_HALF_UP).add(BigDecimal.valueOf(32));
                shownUnit = targetUnit;
            } else if (isFahrenheit(unit) && isCelsius(targetUnit)) {
                // Fahrenheit to Celsius subtracts 32 before scaling by 5/9: 77.0 gives 45.0 × 5 /
                // 9 = 25.0.
                value = value.subtract(BigDecimal.valueOf(32)).multiply(BigDecimal.valueOf(5)).divide(BigDecimal.valueOf(9), scale, BigDecimal.ROUND_HALF_UP);
                shownUnit = targetUnit;
            }
        }
        // Final rounding gives exactly scale decimals, and toPlainString avoids exponent notation.
        return value.setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString() + shownUnit;
    }

    private static boolean isCelsius(String unit) {
        // Celsius is the ℃ sign, or °C or c in either case; isFahrenheit checks the same forms for
        // F.
        return "℃".equals(unit) || "°C".equalsIgnoreCase(unit) || "c".equalsIgnoreCase(unit);
    }

    private static boolean isFahrenheit(String unit) {
        return "℉".equals(unit) || "°F".equalsIgnoreCase(unit) || "f".equalsIgnoreCase(unit);
    }

    public void showFloater() {
        showFloater(this);
    }

    /**
     * Shows the value bubble above the given view.
     */
    public void showFloater(View anchor) {
        // Nothing shows when bubbles are turned off, or when the anchor isn't attached to a
        // window, since a popup needs the anchor's window token.
        if (!indicatorPopupEnabled || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        if (floater == null) {
            floaterText = new TextView(getContext());
            floaterText.setPadding(16, 8, 16, 8);
            floaterText.setBackgroundColor(0xCC000000);
            floaterText.setTextColor(0xFFFFFFFF);
            // Built once and reused; the last argument makes the popup not focusable, so it
            // doesn't take focus from the window it floats over.
            floater = new PopupWindow(floaterText, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
        floaterText.setText(getFloaterText());
        // If the bubble is already showing, only its text changes and it stays where it is.
        if (!floater.isShowing()) {
            // showAsDropDown places the popup below the anchor; the offset of -2 × height lifts it
            // above, centred horizontally.
            floater.showAsDropDown(anchor, 0, -2 * anchor.getHeight(), Gravity.CENTER_HORIZONTAL);
        }
    }

    private void updateFloater() {
        if (floater != null && floater.isShowing()) {
            // Keeps an open bubble in step with the progress; a hidden bubble stays hidden.
            floaterText.setText(getFloaterText());
        }
    }

    public void hideFloater() {
        if (floater != null && floater.isShowing()) {
            floater.dismiss();
        }
    }
}
