/*
 * Draws a rounded card with a soft shadow. The shadow comes from a shadow layer on a second paint,
 * so the same rounded rectangle is drawn twice: first with the shadow paint, then with the plain
 * background paint on top. The rectangle is shrunk inside the bounds by the blur radius, the
 * margins and the offset, so the blurred, shifted shadow still fits. Instances come only from the
 * Builder, and setShadowDrawable builds one with zero margins and fits it to a view.
 */
package com.tuya.smart.message.weiget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * A card background: a rounded rectangle in the background colour, with a shadow of the given colour and
 * blur radius drawn offset below it, inside the given margins.
 */
public class ShadowDrawable extends Drawable {
    private final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mShapeRadius;
    private final int mShadowRadius;
    private final int mOffsetX;
    private final int mOffsetY;
    private final int mMarginLeft;
    private final int mMarginRight;
    private final int mMarginBottom;
    /**
     * Drawing rectangle computed from the bounds; it is null until the first bounds change or
     * draw.
     */
    private RectF mRect;

    private ShadowDrawable(Builder b) {
        mShapeRadius = b.shapeRadius;
        mShadowRadius = b.shadowRadius;
        mOffsetX = b.offsetX;
        mOffsetY = b.offsetY;
        mMarginLeft = b.marginLeft;
        mMarginRight = b.marginRight;
        mMarginBottom = b.marginBottom;
        mBgPaint.setColor(b.bgColor);
        mShadowPaint.setColor(b.bgColor);
        // A shadow layer with radius 0 would be removed, so the radius is kept at 1 or more and
        // the layer stays set.
        mShadowPaint.setShadowLayer(Math.max(b.shadowRadius, 1), b.offsetX, b.offsetY, b.shadowColor);
    }

    /** Sets a card background with a shadow on a view. */
    public static void setShadowDrawable(View view, int bgColor, int shapeRadius, int shadowColor, int shadowRadius,
                                         int offsetX, int offsetY) {
        ShadowDrawable drawable = new Builder().setBgColor(bgColor).setShapeRadius(shapeRadius)
                .setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(offsetX).setOffsetY(offsetY)
                .builder();
        // Shadow layers on shapes are drawn only with software rendering on older Android
        // versions, so the view gets a software layer.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Worked example: bounds 0,0,200,100 with blur 8, offset 0,4 and no margins give the
        // rectangle 8,4,192,88. Its shadow, moved 4 down and blurred by 8, then spans 0 to 100
        // vertically and 0 to 200 across, filling the bounds exactly.
        mRect = new RectF(bounds.left + mMarginLeft + mShadowRadius - mOffsetX, bounds.top + mShadowRadius - mOffsetY,
                bounds.right - mMarginRight - mShadowRadius - mOffsetX,
                bounds.bottom - mMarginBottom - mShadowRadius - mOffsetY);
    }

    @Override
    public void draw(Canvas canvas) {
        if (mRect == null) {
            // Covers a draw that comes before any bounds change.
            onBoundsChange(getBounds());
        }
        // The shadow goes first, so the background covers the shadow paint's own fill and only the
        // blur around it shows.
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mShadowPaint);
        canvas.drawRoundRect(mRect, mShapeRadius, mShapeRadius, mBgPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mBgPaint.setAlpha(alpha);
        mShadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBgPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the shadow blurs into transparent edges.
        return PixelFormat.TRANSLUCENT;
    }

    /** Builds a ShadowDrawable. */
    public static class Builder {
        private int bgColor;
        private int shapeRadius;
        private int shadowColor;
        private int shadowRadius;
        private int offsetX;
        private int offsetY;
        private int marginLeft;
        private int marginRight;
        private int marginBottom;

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setShapeRadius(int shapeRadius) {
            this.shapeRadius = shapeRadius;
            return this;
        }

        public Builder setShadowColor(int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        public Builder setMarginLeft(int marginLeft) {
            this.marginLeft = marginLeft;
            return this;
        }

        public Builder setMarginRight(int marginRight) {
            this.marginRight = marginRight;
            return this;
        }

        public Builder setMarginBottom(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public ShadowDrawable builder() {
            return new ShadowDrawable(this);
        }
    }
}
