/*
 * Draws a ProgressBar with a text label centred over the bar, in the form "text N%". setProgress
 * rebuilds the label from the current text prefix and the bar's max before passing the value to
 * the base class. onDraw then paints that label after the bar itself, so a new prefix from setText
 * shows only after the next setProgress call.
 */
package com.tuya.smart.panel.firmware.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;

import com.tuya.smart.utils.DensityUtil;

public class TextProgressBar extends ProgressBar {

    private Paint mPaint;
    /**
     * Prefix set by setText and put in front of the percentage when the label is rebuilt.
     */
    private String text;
    private Context mContext;
    /**
     * Full label drawn by onDraw; it is rebuilt only in setProgressText, never in setText.
     */
    private String downloadingText;


    public TextProgressBar(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();

    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();

    }

    public void setText(String progressText) {

        text = progressText;

    }

    public void setPaintColor(@ColorInt int color) {
        mPaint.setColor(color);
    }

    private void initView() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The same 16sp size is reused in onDraw for the baseline offset, so changing one without
        // the other moves the label off centre vertically.
        int size = DensityUtil.sp2px(mContext, 16);    //设置进度文字字体大小
        mPaint.setTextSize(size);
    }

    @Override
    public synchronized void setProgress(int progress) {
        setProgressText(progress);
        super.setProgress(progress);
    }

    private void setProgressText(int progress) {
        // Percentage is truncated, not rounded: progress 45 with max 200 gives rate 0.225, intRate
        // 22, label "text 22%".
        float rate = (float) progress * 1.0f / (float) getMax();
        int intRate = (int) (rate * 100);
        downloadingText = text + " " + String.valueOf(intRate) + "%";
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Rect rect = new Rect();
        mPaint.getTextBounds(downloadingText, 0, downloadingText.length(), rect);
        // The measured width of the text; x centres it horizontally.
        int textWidth = rect.width();
        int x = (getWidth() / 2 - textWidth / 2);

        //获取baseline
        int baseline = getHeight() / 2 + DensityUtil.sp2px(mContext, 16) / 2;
        // The baseline is half the view height plus half the 16sp text size, which roughly centres
        // the glyphs vertically.
        canvas.drawText(downloadingText, x, baseline, mPaint);
    }
}
