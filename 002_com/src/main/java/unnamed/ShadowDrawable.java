/*
 * Draws a filled rounded rectangle or circle with a soft drop shadow, for use as a view
 * background. The constructor sets up two paints: a transparent one carrying the shadow layer, and
 * a fill paint. setBounds insets the shape so the blur and offset fit inside the drawable, and
 * draw paints the shadow shape first and the fill on top. Builder collects defaults and a single
 * fill color, and applyShadow builds a drawable and installs it on a view.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import android.view.View;

public class ShadowDrawable extends Drawable {
    public Paint shadowPaint;
    public Paint fillPaint;

    /**
     * One entry gives a solid fill; more entries give a left-to-right gradient.
     */
    public int[] colors;
    public RectF bounds;

    public int cornerRadius; //圆角半径
    public int shadowDx; // 阴影偏移距离x
    public int shadowDy; // 阴影偏移距离y
    public int shadowRadius;  // 阴影半径

    public int shape; //阴影形状， rect or circle

    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;

    public ShadowDrawable(int shape, int[] colors, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.shape = shape;
        this.colors = colors;
        this.cornerRadius = cornerRadius;
        this.shadowRadius = shadowRadius;
        this.shadowDx = shadowDx;
        this.shadowDy = shadowDy;
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;

        shadowPaint = new Paint();
        shadowPaint.setColor(Color.TRANSPARENT);
        shadowPaint.setAntiAlias(true);

        shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
        shadowPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        // Example: bounds 0,0,200,100 with builder defaults (margins -1, shadowRadius 18, no
        // offset) give a shape rect of 18,18,182,82; a shadowDx of 4 moves it to 14..178, so the
        // shifted shadow stays inside the drawable.
        super.setBounds(left, top, right, bottom);
        // a negative margin falls back to the shadow radius
        bounds = new RectF(left + (marginLeft >= 0 ? marginLeft : shadowRadius) - shadowDx, top + (marginTop >= 0 ? marginTop : shadowRadius) - shadowDy, right - (marginRight >= 0 ? marginRight : shadowRadius) - shadowDx, bottom - (marginBottom >= 0 ? marginBottom : shadowRadius) - shadowDy);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (colors != null) {
            // The shader is rebuilt on each draw from the current bounds; both y values are equal,
            // so the gradient runs horizontally whatever the height.
            if (colors.length == 1) {
                fillPaint.setColor(colors[0]);
            } else {
                fillPaint.setShader(new LinearGradient(bounds.left, bounds.height() / 2, bounds.right, bounds.height() / 2, colors, null, Shader.TileMode.CLAMP));
            }
        }
        // shape 1 is a rounded rectangle, anything else a circle
        if (shape == 1) {
            // The shadow paint draws first and the fill second, so the fill lies on top.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
        } else {
            // The circle uses the shorter side, so a 164 by 64 rect gives a centered circle of
            // radius 32.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, shadowPaint);
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, fillPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and color filter reach only the shadow paint; the fill paint is unchanged.
        shadowPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public static void applyShadow(View view, int color, int cornerRadius, int shadowColor, int shadowRadius, int shadowDx, int shadowDy) {
        ShadowDrawable drawable = new ShadowDrawable.Builder().setColor(color).setCornerRadius(cornerRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setShadowDx(shadowDx).setShadowDy(shadowDy).build();
        // Paint shadow layers on shapes need software rendering on many Android versions, so the
        // view's layer is switched to software before the background is set.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    public static class Builder {
        /**
         * Each Builder owns this array and build passes it by reference, so calling setColor on
         * the same builder after build also changes that drawable's fill on its next draw.
         */
        public int[] colors = {0};
        public int cornerRadius = 12; //圆角半径
        public int shadowColor = Color.parseColor("#4d000000"); //阴影色
        public int shadowRadius = 18; //阴影半径
        public int shadowDx = 0; // 阴影偏移距离 x 轴
        public int shadowDy = 0; // 阴影偏移距离 y 轴

        /**
         * No setter exists for shape or the margins, so unless these fields are assigned directly,
         * a built drawable is a rounded rectangle inset by the shadow radius on every side.
         */
        public int shape = 1;
        public int marginLeft = -1;
        public int marginTop = -1;
        public int marginRight = -1;
        public int marginBottom = -1;

        public Builder() {
        }

        public Builder setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Builder setShadowColor(@ColorInt int shadowColor) {
            this.shadowColor = shadowColor;
            return this;
        }

        public Builder setShadowRadius(int shadowRadius) {
            this.shadowRadius = shadowRadius;
            return this;
        }

        public Builder setShadowDx(int shadowDx) {
            this.shadowDx = shadowDx;
            return this;
        }

        public Builder setShadowDy(int shadowDy) {
            this.shadowDy = shadowDy;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.colors[0] = color;
            return this;
        }

        public ShadowDrawable build() {
            return new ShadowDrawable(shape, colors, cornerRadius, shadowColor, shadowRadius, shadowDx, shadowDy, marginLeft, marginTop, marginRight, marginBottom);
        }
    }
}
