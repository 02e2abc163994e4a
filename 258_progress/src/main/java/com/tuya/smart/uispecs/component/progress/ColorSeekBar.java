/*
 * Seek bar that listens to its own progress and touch events to drive a floating Indicator popup
 * above the thumb. Styled attributes choose the indicator type and a unit suffix, and the type is
 * fixed once the Indicator is built. A touch start shows the popup at the thumb. Each progress
 * change updates the popup's text and position and notifies the optional ColorSeekBarListener. A
 * touch release notifies that listener, then hides the popup.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.tuya.smart.uispecs.seekbar.R;

public class ColorSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    private static final int SEPARATION_DP = 5;


    /**
     * indicator type shown as progress circle.
     */
    public static final int TYPE_CIRCLE = 0;

    /**
     * indicator type shown as rounded rectangle.
     */
    public static final int TYPE_ROUND_REC = 1;

    /**
     * Created once in init and reused for every drag, so it is non-null after any constructor
     * returns.
     */
    private Indicator mIndicator;
    private Context context;
    /**
     * Either TYPE_CIRCLE or TYPE_ROUND_REC, read from csb_indicatorType, with TYPE_ROUND_REC as
     * the default when the attribute is absent.
     */
    private int indicatorType;
    /**
     * Optional suffix appended to the shown value; it is null when the attribute is not set.
     */
    private String unit;
    private ColorSeekBarListener listener;

    public ColorSeekBar(Context context) {
        super(context);
        init(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Order matters: initAttr must set indicatorType before initPopup passes it to the Indicator.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        initAttr(attrs);
        initPopup(attrs);
        initListener();
    }

    private void initListener() {
        // The bar registers itself as its only change listener, so replacing it through
        // setOnSeekBarChangeListener stops the indicator from showing and following the thumb;
        // outside callbacks belong in setColorSeekBarListener.
        setOnSeekBarChangeListener(this);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        super.setOnSeekBarChangeListener(listener);
    }

    private void initPopup(AttributeSet attrs) {
        mIndicator = new Indicator(context, indicatorType, this);
    }

    private void initAttr(AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorSeekBar);
        indicatorType = a.getInteger(R.styleable.ColorSeekBar_csb_indicatorType, TYPE_ROUND_REC);
        unit = a.getString(R.styleable.ColorSeekBar_csb_unit);
        a.recycle();
        getThumb().getBounds();
    }

    /**
     * Example: 42 with unit "%" gives "42%", and with a null or empty unit gives "42".
     */
    private String convertValueToMessage(int val) {
        if (TextUtils.isEmpty(unit)) {
            return val + "";
        }
        return val + unit;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mIndicator.setValue(convertValueToMessage(progress));
        mIndicator.move(this.getThumb().getBounds().centerX());
        if (listener != null) {
            listener.onSeekChange(progress);
        }
    }

    /**
     * Has a visible effect only for the circle indicator type, because Indicator tints the circle
     * only while it is visible.
     */
    public void updateColor(int color) {
        mIndicator.setCircleColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mIndicator.show(this.getThumb().getBounds().centerX());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The outside listener is told before the popup is hidden.
        if (listener != null) {
            listener.onSeekStopTouch();
        }
        mIndicator.dismiss();
    }

    public void setColorSeekBarListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }

    public interface ColorSeekBarListener {

        void onSeekChange(int progress);

        void onSeekStopTouch();
    }
}
