/*
 * Describes a border of one stroke width, colour and corner radius, turned into a GradientDrawable
 * by toDrawable. Builder setters write straight into one Border instance, and dip sizes become
 * pixels using the context's display metrics.
 */
package com.facebook.litho;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.facebook.yoga.YogaEdge;

/** Stand-in for Litho's Border: one width, colour and corner radius, drawn as the view's background. */
public class Border {
    int widthPx;
    int color;
    float radiusPx;

    Drawable toDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(widthPx, color);
        drawable.setCornerRadius(radiusPx);
        return drawable;
    }

    public static Builder create(ComponentContext c) {
        return new Builder(c);
    }

    public static class Builder {
        private final ComponentContext mContext;
        private final Border mBorder = new Border();

        Builder(ComponentContext c) {
            mContext = c;
        }

        /**
         * Converts using the display density; with density 2, 4 dip gives 8.0.
         */
        private float dip(float value) {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    mContext.getResources().getDisplayMetrics());
        }

        /**
         * The edge argument does not choose a side: the single width applies to the whole outline.
         */
        public Builder widthPx(YogaEdge edge, int px) {
            mBorder.widthPx = px;
            return this;
        }

        /**
         * The dip value is truncated to whole pixels, so 1.5 dip at density 1.5 gives 2 (2.25 cut
         * down).
         */
        public Builder widthDip(YogaEdge edge, int dip) {
            return widthPx(edge, (int) dip(dip));
        }

        public Builder color(YogaEdge edge, int color) {
            mBorder.color = color;
            return this;
        }

        public Builder radiusDip(float dip) {
            mBorder.radiusPx = dip(dip);
            return this;
        }

        /**
         * Returns the same instance each time, so setter calls after build still change a Border
         * already handed out.
         */
        public Border build() {
            return mBorder;
        }
    }
}
