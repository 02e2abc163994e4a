/*
 * Seek bar that floats an Indicator popup above the thumb while the user drags, showing either the
 * progress text (with an optional unit) or a coloured dot. The bar registers itself as its own
 * change listener, updates the popup on every change and forwards progress and touch release to an
 * optional ColorSeekBarListener. init must read attributes before creating the popup, because the
 * Indicator layout is chosen from indicatorType.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import androidx.appcompat.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.tuya.smart.uispecs.R;

public class ColorSeekBar extends AppCompatSeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Indicator styles: TYPE_CIRCLE shows a tinted dot and TYPE_ROUND_REC shows progress text.
     */
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_REC = 1;
    /**
     * Default gap in dp, converted with screen density and overridden by the
     * csb_indicatorSeparation attribute.
     */
    private static final int SEPARATION_DP = 5;

    private Context context;
    private int separation;//普通view margin
    private Indicator mIndicator;
    private String indicatorFormatter;//  指示器字符展示格式
    private boolean indicatorPopupEnabled;//  启用指示器弹出
    private int indicatorType;//指示器类型

    private int thumbSize;
    private float density;
    private String unit;
    private int mAddedTouchBounds;
    private int mMax;

    public ColorSeekBar(Context context) {
        super(context);
        init(context,null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    /**
     * Order matters: initAttr sets indicatorType, initPopup builds the Indicator from it, and only
     * then is the listener attached, so change callbacks never see a null mIndicator.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context=context;
        initAttr(attrs);
        initPopup(attrs);
        initListener();

    }

    private void initListener() {
        setOnSeekBarChangeListener(this);
    }

    private ColorSeekBarListener listener;

    /**
     * Calling this from outside replaces the bar as its own listener, so the indicator and
     * ColorSeekBarListener then stop receiving events; use setColorSeekBarListener instead.
     */
    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        super.setOnSeekBarChangeListener(l);

    }

    private void initPopup(AttributeSet attrs) {
        mIndicator = new Indicator(context,indicatorType,this);
    }


    /**
     * Thumb width and max are read from the parent's state at construction, so a later setMax
     * leaves mMax unchanged.
     */
    private void initAttr(AttributeSet attrs) {
        density = context.getResources().getDisplayMetrics().density;
        separation = (int) (SEPARATION_DP * density);
        thumbSize = getThumb().getIntrinsicWidth();
        mMax = getMax();

        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.ColorSeekBar);

        indicatorPopupEnabled = a.getBoolean(R.styleable.ColorSeekBar_csb_indicatorPopupEnabled, true);

        indicatorFormatter = a.getString(R.styleable.ColorSeekBar_csb_indicatorFormatter);

        // Defaults to text mode when the attribute is absent.
        indicatorType = a.getInteger(R.styleable.ColorSeekBar_csb_indicatorType, TYPE_ROUND_REC);
        separation =a.getDimensionPixelSize(R.styleable.ColorSeekBar_csb_indicatorSeparation,separation);

        unit = a.getString(R.styleable.ColorSeekBar_csb_unit);
        a.recycle();
        getThumb().getBounds();

    }

    /**
     * Progress 40 with unit "%" gives "40%"; a null or empty unit gives "40".
     */
    private String convertValueToMessage(int progress) {
        if(TextUtils.isEmpty(unit))
            return progress+"";
        else
            return progress+unit;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mIndicator.setValue(convertValueToMessage(progress));
        Rect thumbBounds = getThumb().getBounds();
        mIndicator.move(thumbBounds.centerX());
        if (listener != null) {
            listener.onSeekChange(progress);
        }
    }

    /**
     * Has an effect only in circle mode, where the dot view is visible.
     */
    public void updateColor(int color) {
        mIndicator.setCircleColor(color);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // With the popup disabled nothing is shown, but progress updates and the stop callback
        // still run.
        if (!indicatorPopupEnabled) {
            return;
        }
            Rect thumbBounds = getThumb().getBounds();
        mIndicator.show(thumbBounds.centerX());

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The listener is told first, then the popup is dismissed whether or not it was shown.
        if (listener != null) {
            listener.onSeekStopTouch();
        }
        mIndicator.dismiss();
    }




    public void setColorSeekBarListener(ColorSeekBarListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks come from the bar's own listener methods on the same thread.
     */
    public interface ColorSeekBarListener {

        void onSeekChange(int progress);

        void onSeekStopTouch();
    }

}
