/*
 * A LinearLayout that inflates a layout holding an inner container, a progress spinner and a
 * label, and shows one of three looks: normal, loading or disabled. XML attributes read in
 * initAttrs supply the text, both text colors, the three drawables and the starting state.
 * setState is the single place that maps a state to spinner visibility, clickability, background
 * and text color, and setLoading and setEnabled both route through it. The constructor must find
 * the child views and read the attributes before init and setState run, because both use those
 * fields.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;

public class LoadingButton extends LinearLayout {

    /**
     * setState compares its argument against these three values; an int that matches none of them
     * leaves the view as it was.
     */
    public static int STATE_NORMAL = 0;
    public static int STATE_LOADING = 1;
    public static int STATE_DISABLE = 2;

    private LinearLayout ll;
    private ProgressBar progress;
    private TextView tv;

    private String text;
    private int textColor;
    private int textDisableColor;
    private int normalDrawable;
    private int loadingDrawable;
    private int disableDrawable;
    /**
     * Holds only the value read from XML and applied at the end of the constructor; setState's
     * parameter shadows it, so later state changes never update this field.
     */
    private int state;


    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters: views are looked up before initAttrs, and init and setState read the
     * fields that initAttrs fills.
     */
    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);
        ll = (LinearLayout) findViewById(R.id.ll_btn);
        progress = (ProgressBar) findViewById(R.id.progress);
        tv = (TextView) findViewById(R.id.text);
        initAttrs(context, attrs);
        init();
        setState(state);
    }

    /**
     * A missing or empty text attribute keeps whatever text the layout defines; a loadingDrawable
     * of 0 is the "attribute absent" default from initAttrs, so the spinner keeps its own
     * drawable.
     */
    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        if (0 != loadingDrawable) {
            progress.setIndeterminateDrawable(getResources().getDrawable(loadingDrawable));
        }
    }

    /**
     * Loading keeps the normal background and text color but shows the spinner and blocks clicks;
     * disabled hides the spinner and switches to the disable background and the disabled text
     * color.
     */
    public void setState(int state) {
        if (state == STATE_NORMAL) {
            progress.setVisibility(View.GONE);
            setClickable(true);
            // A drawable id of 0, the default when the attribute is absent, clears the background
            // instead of setting one.
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            progress.setVisibility(View.VISIBLE);
            setClickable(false);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            progress.setVisibility(View.GONE);
            setClickable(false);
            ll.setBackgroundResource(disableDrawable);
            tv.setTextColor(textDisableColor);
        }
    }

    public void setLoading(boolean loading) {
        if (loading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    public void setText(String text) {
        this.text = text;
        tv.setText(text);
    }

    public void setTextSize(float size) {
        tv.setTextSize(size);
    }

    /**
     * setState overwrites this view's text color on every call, so color changes made through it
     * last only until the next state change.
     */
    public TextView getTextView() {
        return tv;
    }

    public void setEllipsize(TextUtils.TruncateAt at) {
        tv.setEllipsize(at);
    }

    /**
     * Enabling always goes back to normal, so enabling a button that is loading also hides its
     * spinner.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }
    }

    /**
     * Defaults are the white and text_gray color resources, 0 for each drawable and STATE_NORMAL
     * for the state; the typed array is recycled once every value has been read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = a.getString(R.styleable.LoadingButton_text);
        textColor = a.getColor(R.styleable.LoadingButton_textColor, getResources().getColor(R.color.white));
        textDisableColor = a.getColor(R.styleable.LoadingButton_textDisableColor, getResources().getColor(R.color.text_gray));
        normalDrawable = a.getResourceId(R.styleable.LoadingButton_normalDrawable, 0);
        loadingDrawable = a.getResourceId(R.styleable.LoadingButton_loadingDrawable, 0);
        disableDrawable = a.getResourceId(R.styleable.LoadingButton_disableDrawable, 0);
        state = a.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);
        a.recycle();
    }
}
