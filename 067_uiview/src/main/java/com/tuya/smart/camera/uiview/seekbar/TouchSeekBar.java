/*
 * Draws a horizontal seek bar on a canvas and lets the user set its value by touch. The bar has
 * three parts: a progress line from the left edge to the thumb centre, a background line from the
 * thumb to the right edge, and a filled, outlined circle as the thumb. On touch down and move,
 * calculProgress maps the touch x to a value, setProgress clamps it to [progressMin, progressMax]
 * and asks for a redraw, and draw places the thumb through getCx. A move reports onProgress, while
 * up or cancel can snap to an end and then reports onProgressChanged.
 */
package com.tuya.smart.camera.uiview.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;

public class TouchSeekBar extends View {
    private static final String TAG = "TouchSeekBar";
    private static final int DEFAULT_POINT_RADIUS = 30;
    private static final int DEFAULT_POINT_BGLINEHEIGHT = 2;
    private static final int DEFAULT_PROGRESSLINEHEIGHT = 2;
    private static final int DEFAULT_PREGRESSMAX = 100;
    private static final int DOUBLE_RATIO = 2;
    private static final float POINT_RATIO = 100;

    private int pointRadius;
    /**
     * Holds a color resource id, not a color value; draw resolves it with getResources().getColor
     * on every frame, as it does for bglineClor and pointStrokeColor.
     */
    private int pointColor;
    private int pointStrokeColor;
    private int bglineHeight;
    private int bglineClor;
    private int progressMin;
    private int progressMax;
    private int progressLineHeight;
    /**
     * Unlike the other colors, this holds an ARGB value that is used directly.
     */
    private int progressLineColor;
    /**
     * setProgress keeps this within [progressMin, progressMax].
     */
    private int progress = 0;

    private Paint linePaint;
    private Paint pointPaint;
    private Paint linePaint2;

    public int getProgressMin() {
        return progressMin;
    }

    public void setProgressMin(int progressMin) {
        this.progressMin = progressMin;
    }

    public int getProgressMax() {
        return progressMax;
    }

    /**
     * Only stores the bound; the current progress is not re-clamped and no redraw is requested.
     */
    public void setProgressMax(int progressMax) {
        this.progressMax = progressMax;
    }

    public TouchSeekBar(Context context) {
        this(context, null);
    }

    public TouchSeekBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchSeekBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointRadius = DEFAULT_POINT_RADIUS;
        pointColor = R.color.white;
        bglineHeight = DEFAULT_POINT_BGLINEHEIGHT;
        bglineClor = R.color.blue_158;
        progressLineHeight = DEFAULT_PROGRESSLINEHEIGHT;
        progressMin = 0;
        progressMax = DEFAULT_PREGRESSMAX;
        pointStrokeColor = R.color.text_colorA2;

        // XML attributes override the defaults assigned above, and recycle must follow the last
        // read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TuyaSeekBar);
        pointRadius = (int) array.getDimension(R.styleable.TuyaSeekBar_pointRadius, pointRadius);
        pointColor = array.getResourceId(R.styleable.TuyaSeekBar_pointColor, pointColor);
        bglineHeight = (int) array.getDimension(R.styleable.TuyaSeekBar_bglineHeight, bglineHeight);
        // When the attribute is absent, the fallback here is text_colorA2, not the value assigned
        // earlier.
        bglineClor = array.getResourceId(R.styleable.TuyaSeekBar_bglineClor, R.color.text_colorA2);
        progressLineColor = array.getColor(R.styleable.TuyaSeekBar_progressLineColor, 0xFF1585FB);
        progressLineHeight = (int) array.getDimension(R.styleable.TuyaSeekBar_progressLineHeight, progressLineHeight);
        progressMin = array.getInt(R.styleable.TuyaSeekBar_progressMin, progressMin);
        progressMax = array.getInt(R.styleable.TuyaSeekBar_progressMax, progressMax);
        pointStrokeColor = array.getResourceId(R.styleable.TuyaSeekBar_pointStrokeColor, pointStrokeColor);
        array.recycle();
    }


    /**
     * Rejects a radius of zero or less at once. Before layout the width is 0, so the width check
     * and the assignment are posted to run after layout, and a failure there is thrown from the
     * posted Runnable rather than to the caller. For example, with a width of 200, a radius of 120
     * fails because 240 > 200.
     */
    public void setPointRadius(final int radius) {

        if (radius <= 0) {
            throw new IllegalArgumentException("radius must > 0");
        }
        if (getWidth() == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (radius * 2 > getWidth())
                        throw new IllegalArgumentException("radius*2 must < view.getWidth() == " + getWidth());
                    TouchSeekBar.this.pointRadius = radius;
                }
            });
        } else {
            if (radius * 2 > getWidth())
                throw new IllegalArgumentException("radius*2 must < view.getWidth() == " + getWidth());
            this.pointRadius = radius;
        }
    }

    public void setPointColor(@ColorRes int color) {
        this.pointColor = color;
    }

    /**
     * Clamps before storing; with a range of 0..100, 150 becomes 100 and -5 becomes 0.
     */
    public void setProgress(int progress) {

        if (progress < progressMin) {
            progress = progressMin;
        } else if (progress > progressMax) {
            progress = progressMax;
        }

        this.progress = progress;
        invalidate();
    }

    private OnProgressChangedListener progressChangedListener;

    public void setOnProgressChangedListener(OnProgressChangedListener onProgressChangedListener) {
        this.progressChangedListener = onProgressChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Down jumps the thumb to the finger without notifying the listener.
                setProgress(calculProgress(event.getX()));
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing within one radius of either edge snaps to that end's bound; the
                // listener then gets the final value on both up and cancel.
                if (event.getX() < pointRadius) {
                    setProgress(progressMin);
                } else if (event.getX() > getWidth() - pointRadius) {
                    setProgress(progressMax);
                }
                if (progressChangedListener != null) {
                    progressChangedListener.onProgressChanged(this, progress);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                setProgress(calculProgress(event.getX()));
                if (progressChangedListener != null) {
                    progressChangedListener.onProgress(this, progress);
                }
                break;
        }
        // Consumes every event so the view keeps receiving the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(progressLineHeight);
        linePaint.setColor(progressLineColor);

        canvas.drawLine(0, getHeight() / 2.0F,
                getCx(), getHeight() / 2.0F, linePaint);

        linePaint2 = new Paint();
        linePaint2.setAntiAlias(true);
        linePaint2.setStyle(Paint.Style.FILL);
        linePaint2.setStrokeWidth(bglineHeight);
        linePaint2.setColor(getResources().getColor(bglineClor));

        canvas.drawLine(getCx(), getHeight() / 2.0F,
                getWidth(), getHeight() / 2.0F, linePaint2);

        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setColor(getResources().getColor(pointColor));

        canvas.drawCircle(getCx(), getHeight() / 2.0F, pointRadius, pointPaint);

        pointPaint.setStrokeWidth(1.0F);
        pointPaint.setStyle(Paint.Style.STROKE);
        pointPaint.setColor(getResources().getColor(pointStrokeColor));
        //画外圈
        canvas.drawCircle(getCx(), getHeight() / 2.0F, pointRadius, pointPaint);
    }

    private float getCx() {
        float cx = 0;
        // The usable track excludes one radius at each end, so the thumb never leaves the view.
        cx = getWidth() - pointRadius * 2;
        if (cx < 0) {
            throw new IllegalArgumentException("TouchProgressView's width should not be less than 2 times that of the pointRadius");
        }
        // The thumb centre is radius + track * progress / progressMax. With a width of 260, a
        // radius of 30, a max of 100 and progress 50, the track is 200 and cx = 200/100*50 + 30 =
        // 130.
        return cx / progressMax * progress + pointRadius;
    }

    private int calculProgress(float eventX) {
        // This is the inverse of getCx: x = 130 gives (130-30)/200 = 0.5, then 50. The cast
        // truncates toward zero, and x left of the radius gives a negative value, which
        // setProgress clamps.
        float proResult = (eventX - pointRadius) / (getWidth() - pointRadius * 2);
        return (int) (proResult * progressMax);
    }


    /**
     * onProgress fires on each drag step; onProgressChanged fires once on release or cancel.
     */
    public interface OnProgressChangedListener {
        void onProgressChanged(View seekBar, int progress);

        void onProgress(View seekBar, int progress);
    }
}
