/*
 * A replacement span that reserves mOffsetX plus the circle's diameter of horizontal space and
 * paints a filled circle there, placed relative to the text baseline and ascent.
 */
package com.tuya.smart.jsbridge.uikit.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Draws a red notification dot in place of the spanned text.
 */
public class NotificationSpan extends ReplacementSpan {

    private int mRadius;
    private int mOffsetX;
    private int mOffsetY;

    public NotificationSpan(int offsetX, int offsetY, int radius) {
        this.mRadius = radius;
        this.mOffsetX = offsetX;
        this.mOffsetY = offsetY;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The reserved width ignores the text itself; for example, offsetX 4 and radius 3 give 10
        // pixels.
        return mOffsetX + mRadius * 2;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        // Moving the origin to x and the baseline y makes the circle coordinates relative; ascent
        // is negative, so ascent + mOffsetY sits above the baseline for small offsets.
        canvas.translate(x, y);

        paint.setColor(0xFFFF0000);
        canvas.drawCircle(mOffsetX, paint.getFontMetrics().ascent + mOffsetY, mRadius, paint);

        canvas.restore();
    }

}
