/*
 * Puts one icon of an explicit size on a chosen side of the text.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with an icon of a given size on one side: 0 left, 1 top, 2 right, 3 bottom.
 */
public class DrawableTextView extends AppCompatTextView {

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(int side, Drawable drawable, int width, int height) {
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's bounds as they are, so without this
            // the icon would have no size.
            drawable.setBounds(0, 0, width, height);
        }
        // A fresh array clears the other three sides on each call; a null drawable removes every
        // icon, and a side outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        Drawable[] drawables = new Drawable[4];
        drawables[side] = drawable;
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
