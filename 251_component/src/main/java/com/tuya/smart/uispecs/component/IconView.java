/*
 * A round icon badge whose glyph is drawn white over a circle tinted with a theme color. The
 * constructor reads styled attributes and calls the same two private helpers that both setData
 * overloads use. setThemeBackground tints a fresh copy of the circle drawable and installs it as
 * the background. setIconRes shows either an explicit drawable or one of five built-in glyphs
 * chosen by integer code. FIT_XY stretches the glyph to the view bounds.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.uispecs.uitls.R;

public class IconView extends AppCompatImageView {
    
    /**
     * Codes 0 to 4 are what the iv_icon_type attribute is read as by the constructor.
     */
    public enum IconType {
        TICK(0), WARN(1), ADD(2), MINUS(3), CLOSE(4);
        private int code;

        IconType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public static IconType valueByCode(int code) {
            switch (code) {
                case 0:
                    return TICK;
                case 1:
                    return WARN;
                case 2:
                    return ADD;
                case 3:
                    return MINUS;
                case 4:
                    return CLOSE;
            }
            // Any other code, e.g. 7, yields null, which setIconType treats as "leave the current
            // image as it is".
            return null;
        }
    }

    public IconView(Context context) {
        this(context, null);
    }

    public IconView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ImageView.ScaleType.FIT_XY);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IconView);

        // TyTheme.INSTANCE.getM1() is passed as the default for when the attribute gives no color.
        int themeColor = TyThemeViewHelper.getColor(ta, R.styleable.IconView_iv_theme_color, TyTheme.INSTANCE.getM1());

        setThemeBackground(themeColor);

        Drawable iconResDrawable = TyThemeViewHelper.getDrawable(ta, R.styleable.IconView_iv_icon_res);

        // An explicit iv_icon_res drawable wins; iv_icon_type is read only when none is found, and
        // it defaults to TICK's code 0.
        if (iconResDrawable != null) {
            setIconRes(iconResDrawable);
        } else {
            int icon = ta.getInt(R.styleable.IconView_iv_icon_type, IconType.TICK.getCode());
            setIconType(IconType.valueByCode(icon));
        }

        // Recycled only after every attribute has been read, because the TypedArray must not be
        // used afterwards.
        ta.recycle();
    }

    public void setData(IconType iconType, int themeColor) {
        setIconType(iconType);
        setThemeBackground(themeColor);
    }
    
    public void setData(int iconResId, int themeColor) {
        // The id is resolved to a drawable here; the glyph is set before the background, the same
        // order as in the constructor.
        setIconRes(ContextCompat.getDrawable(getContext(),iconResId));
        setThemeBackground(themeColor);
    }

    private void setIconRes(Drawable iconResDrawable) {
        setImageDrawable(iconResDrawable);
        // SRC_IN keeps the glyph's alpha shape but replaces its colors with white, so any source
        // icon shows as white over the tinted circle.
        setColorFilter(ContextCompat.getColor(getContext(),android.R.color.white), PorterDuff.Mode.SRC_IN);
    }

    private void setIconType(IconType iconType) {
        if (iconType == null) {
            return;
        }
        int iconRes;
        switch (iconType) {
            case WARN:
                iconRes = R.drawable.uispecs_icon_warn;
                break;
            case ADD:
                iconRes = R.drawable.uispecs_icon_add;
                break;
            case MINUS:
                iconRes = R.drawable.uispecs_icon_minus;
                break;
            case CLOSE:
                iconRes = R.drawable.uispecs_icon_close;
                break;
            case TICK:
            // The shared default branch keeps iconRes definitely assigned for the compiler; TICK
            // falls into it.
            default:
                iconRes = R.drawable.uispecs_icon_tick;
                break;
        }
        setIconRes(ContextCompat.getDrawable(getContext(),iconRes));
    }

    private void setThemeBackground(int bgColor) {
        // The circle is reloaded on every call, and DrawableUtils tints a mutated copy, so one
        // view's color does not spread to others using the same resource.
        Drawable bgDrawable = ContextCompat.getDrawable(getContext(),R.drawable.uispecs_bg_circle);
        Drawable newBgDrawable = null;
        if (bgDrawable != null) {
            newBgDrawable = DrawableUtils.tintDrawable(bgDrawable, bgColor);
        }
        // If the resource cannot be loaded, the background is set to null, which clears it.
        setBackground(newBgDrawable);
    }

}
