/*
 * A panel filled with a theme background color, with the error_content_ly layout centered inside
 * it; all three constructors call the same init.
 */
package com.tuya.smart.jsbridge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tuya.smart.jsbridge.R;

public class WebErrorView extends RelativeLayout {
    public WebErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WebErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebErrorView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(getResources().getColor(R.color.ty_theme_color_b1));
        // attachToRoot is false, so the view can be added below with the centering params instead
        // of its own.
        View errorIcons = LayoutInflater.from(context).inflate(R.layout.error_content_ly, this, false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // This centers the view both horizontally and vertically, whatever size the panel has.
        params.addRule(CENTER_IN_PARENT);
        addView(errorIcons, params);
    }
}
