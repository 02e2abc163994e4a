/*
 * Draws a rounded dark panel that holds a progress ring, which becomes a completion image at 100,
 * with a text label beneath it. Progress is clamped to 0..100 by setProgress. The same setter is
 * the "progress" property that ObjectAnimator drives in setProgressWithAnimation, so animated and
 * direct updates reach onDraw the same way. The paints are built once in init, and the setters
 * change their color or stroke width in place before invalidating. The label is either the set
 * text or the progress as a percentage. It can be hidden, which also moves the ring to the
 * vertical center.
 */
package com.tuya.smart.camera.uiview.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

public class CircularProgressBar extends View {

    private float progress = 0;
    /**
     * Sizes are converted from dp to pixels when the field is initialised, so strokeWidth,
     * backgroundCorner and radius are all in pixels.
     */
    private float strokeWidth = DensityUtil.dip2px(2.0f);
    private int backgroundCorner = DensityUtil.dip2px(8);
    private int progressColor = 0xFFFFFFFF;
    private int progressBgColor = Color.argb(255,83,83,83);
    private int backgroundColor = Color.argb(225,30,30,30);

    private int radius = DensityUtil.dip2px(20);
    private float textSize;
    private int textColor = 0xFFFFFFFF;
    private RectF rectF;
    private String textStr;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint foregroundPaint;
    private Paint textPaint;
    private boolean hideText;

    private Rect mSrcRect;

    private Bitmap temp;

    /**
     * drawArc measures angles clockwise from the 3 o'clock position, so -90 makes the arc begin at
     * 12 o'clock.
     */
    private int startAngle = -90;

    private ObjectAnimator objectAnimator;

    public CircularProgressBar(Context context) {
        super(context);
        init(context, null);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircularProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        rectF = new RectF();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(progressBgColor);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        foregroundPaint.setStrokeWidth(strokeWidth);

        textSize = DensityUtil.sp2px(context,14);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // rectF is reused: first as the full view bounds for the rounded panel, then reset below
        // to the ring's square.
        rectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rectF,backgroundCorner,backgroundCorner, backgroundPaint);

        float txtSize = hideText?0:textSize;

        // The ring is centered horizontally and raised by textSize when the label shows, leaving
        // room for it below. For example, with a 200x200 view, radius 40 px and textSize 28 px,
        // the bounds are left 60, top 32, right 140, bottom 112.
        rectF.set(getWidth()/2f - radius, getHeight()/2f - txtSize -radius,getWidth()/2f + radius, getHeight()/2f - txtSize + radius);
        // 绘制进度圆环
        if(progress < 100) {
            // Below 100, the grey full circle is the track and the white arc drawn over it is the
            // completed part.
            canvas.drawOval(rectF, foregroundPaint);
            // Sweep in degrees; for example, progress 25 gives 90, a quarter ring starting at the
            // top.
            float angle = 360 * progress / 100;
            canvas.drawArc(rectF, startAngle, angle, false, progressPaint);
        } else {
            // 绘制完成图标
            try {
                // At 100, the image is decoded on each draw, scaled into the ring's square and
                // recycled right after. Any exception is caught and printed, leaving the panel
                // without the icon.
                temp = BitmapFactory.decodeResource(getResources(), R.drawable.camera_download_complete);
                mSrcRect = new Rect(0, 0, temp.getWidth(), temp.getHeight());
                canvas.drawBitmap(temp, mSrcRect, rectF, progressPaint);
                temp.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if( hideText ) {
            return;
        }

        // Without set text, the label is derived from the current progress on every draw.
        // Example: progress 42 gives "42.0%".
        String label = textStr;
        if( TextUtils.isEmpty(label) ) {
            label = progress + "%";
        }
        int textWidth = (int) textPaint.measureText(label, 0, label.length());
        // x centers the label using integer halves, and y is the text baseline, one textSize below
        // the ring's bottom edge in a 200 px tall view: 100 + 40 + 28 = 168 when radius is 40 and
        // textSize is 28.
        canvas.drawText(label, getWidth()/2 - textWidth/2, getHeight()/2 + radius + textSize, textPaint);

    }

    /**
     * 获得当前进度
     */
    public float getProgress() {
        return progress;
    }

    /**
     * 设置当前的进度
     * @param progress 范围在0-100
     */
    public void setProgress(float progress) {
        // Out-of-range input is clamped rather than rejected; for example, -5 stores 0 and 130
        // stores 100, which draws the completion image.
        if(progress < 0) {
            this.progress = 0;
        } else if(100 < progress) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
        invalidate();//在主线程中调用
    }

    public void setText(String txt) {
        // No invalidate here, so new text shows only at the next redraw, such as the one triggered
        // by setProgress.
        this.textStr = txt;
    }

    public float getProgressBarWidth() {
        return strokeWidth;
    }

    /**
     * 设置进度的宽度
     */
    public void setProgressBarWidth(float width) {
        // Both ring paints take the new width so the track and the arc stay the same thickness.
        this.strokeWidth = width;
        foregroundPaint.setStrokeWidth(width);
        progressPaint.setStrokeWidth(width);
        requestLayout();
        invalidate();
    }

    public int getColor() {
        return progressColor;
    }

    /**
     * 设置进度条的颜色
     */
    public void setColor(int color) {
        this.progressColor = color;
        progressPaint.setColor(color);
        invalidate();
        requestLayout();
    }

    public void hideProgressText(boolean hideText) {
        // Like setText, this takes effect at the next redraw. When hidden, onDraw returns before
        // the label and also stops raising the ring.
        this.hideText = hideText;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Overrides View.setBackgroundColor without calling super, so the color only fills the
        // rounded panel drawn in onDraw.
        this.backgroundColor = color;
        backgroundPaint.setColor(color);
        invalidate();
        requestLayout();//Because it should recalculate its bounds
    }

    /**
     * 通过动画设置进度
     * @param progress 进度的范围在0，100
     */
    public void setProgressWithAnimation(float progress) {
        setProgressWithAnimation(progress, 1500);
    }

    /**
     * 通过动画设置进度
     * @param duration 在动画需要多少毫秒
     */
    public void setProgressWithAnimation(float progress, int duration) {
        // Given one value, ObjectAnimator starts from the current getProgress() result. Each frame
        // calls setProgress, which clamps and invalidates. The field keeps only the latest
        // animator for cancelling on detach.
        objectAnimator = ObjectAnimator.ofFloat(this, "progress", progress);
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops further setProgress calls on a view that is no longer in a window.
        if (null != objectAnimator) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
        super.onDetachedFromWindow();
        temp = null;
    }
}
