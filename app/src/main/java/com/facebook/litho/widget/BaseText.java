/*
 * Turns text props into a TextView. TextBuilder setters write into the component instance, and
 * createView makes the view through newTextView and then configures it in apply. EditText
 * overrides both methods, and its apply calls this one first so the base settings are in place
 * before its own.
 */
package com.facebook.litho.widget;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;

/** Base of the Text and EditText stand-ins: a text view with the given text and text style. */
abstract class BaseText extends Component {
    CharSequence text;
    /**
     * Any value of 0 or below leaves the view's own text size; -1 is the unset default.
     */
    float textSizeDip = -1;
    VerticalGravity verticalGravity;
    TextUtils.TruncateAt ellipsize;
    /**
     * Boxed so that null means unset. A color state list, if one is given, is used instead.
     */
    Integer textColor;
    ColorStateList textColorStateList;
    Layout.Alignment alignment;
    int textStyle = Typeface.NORMAL;
    Typeface typeface;
    /**
     * Integer.MAX_VALUE sets no practical line limit.
     */
    int maxLines = Integer.MAX_VALUE;
    float extraSpacingDip;

    BaseText(String name) {
        super(name);
    }

    @Override
    protected View createView(ComponentContext c) {
        TextView view = newTextView(c);
        apply(view);
        return view;
    }

    TextView newTextView(ComponentContext c) {
        return new TextView(c.getAndroidContext());
    }

    void apply(TextView view) {
        view.setText(text);
        if (textSizeDip > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSizeDip);
        }
        // The state list wins over the single color. With neither set, the view keeps its theme
        // color.
        if (textColorStateList != null) {
            view.setTextColor(textColorStateList);
        } else if (textColor != null) {
            view.setTextColor(textColor);
        }
        // With a null typeface and a style, the view uses its default family in that style, for
        // example bold.
        view.setTypeface(typeface, textStyle);
        view.setMaxLines(maxLines);
        view.setEllipsize(ellipsize);
        if (extraSpacingDip != 0) {
            // The extra spacing is converted from dip to pixels and added to each line: at density
            // 2.0, 4 dip adds 8 px, with the multiplier left at 1.
            view.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, extraSpacingDip,
                    view.getResources().getDisplayMetrics()), 1f);
        }
        // Layout alignment maps to horizontal gravity and VerticalGravity to vertical gravity.
        // With both unset the text sits at START | CENTER_VERTICAL, and ALIGN_NORMAL also gives
        // START.
        int horizontal = alignment == Layout.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Gravity.END : Gravity.START;
        int vertical = verticalGravity == VerticalGravity.TOP ? Gravity.TOP
                : verticalGravity == VerticalGravity.BOTTOM ? Gravity.BOTTOM : Gravity.CENTER_VERTICAL;
        view.setGravity(horizontal | vertical);
    }

    /** Text props shared by Text and EditText builders. */
    public abstract static class TextBuilder<T extends TextBuilder<T>> extends Component.Builder<T> {
        BaseText mText;

        @Override
        protected void init(ComponentContext c, int defStyleAttr, int defStyleRes, Component component) {
            super.init(c, defStyleAttr, defStyleRes, component);
            // Kept as a BaseText so every setter writes the shared fields; subclasses cast it to
            // their own type.
            mText = (BaseText) component;
        }

        public T text(CharSequence text) {
            mText.text = text;
            return getThis();
        }

        public T textSizeDip(float dip) {
            mText.textSizeDip = dip;
            return getThis();
        }

        public T verticalGravity(VerticalGravity gravity) {
            mText.verticalGravity = gravity;
            return getThis();
        }

        public T ellipsize(TextUtils.TruncateAt at) {
            mText.ellipsize = at;
            return getThis();
        }

        public T textColor(int color) {
            mText.textColor = color;
            return getThis();
        }

        public T textColorStateList(ColorStateList colors) {
            mText.textColorStateList = colors;
            return getThis();
        }

        public T textAlignment(Layout.Alignment alignment) {
            mText.alignment = alignment;
            return getThis();
        }

        public T textStyle(int style) {
            mText.textStyle = style;
            return getThis();
        }

        public T typeface(Typeface typeface) {
            mText.typeface = typeface;
            return getThis();
        }

        public T maxLines(int maxLines) {
            mText.maxLines = maxLines;
            return getThis();
        }

        public T extraSpacingDip(float dip) {
            mText.extraSpacingDip = dip;
            return getThis();
        }

        /**
         * Returns the component the builder filled, typed as Component; the EditText builder casts
         * it back.
         */
        @Override
        public Component build() {
            Component text = mText;
            release();
            return text;
        }
    }
}
