/*
 * A LinearLayout that inflates a button layout with a background container, a progress spinner and
 * a label, and shows one of three looks: normal, loading or disabled. Its look comes from XML
 * attributes read once at construction. setState, setLoading and setEnabled then swap spinner
 * visibility, clickability, background and text color. The constructor's order matters: views are
 * found, attributes read, then applied.
 */
package com.tuya.smart.deviceconfig.result.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.deviceconfig.R;

/**
 * 加载式按钮
 */
public class ConfigLoadingButton extends LinearLayout {
    /**
     * State codes accepted by setState and by the state XML attribute; any other value leaves the
     * view unchanged.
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
     * Holds only the state read from XML for the first setState; later setState calls do not
     * update it.
     */
    private int state;

    public ConfigLoadingButton(Context context) {
        this(context, null);
    }

    public ConfigLoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigLoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);

        ll = findViewById(R.id.ll_btn);
        progress = findViewById(R.id.progress);
        tv = findViewById(R.id.text);

        // Attributes must be read before init and setState, which use the fields they fill;
        // otherwise text, colors and drawables would still be zero or null.
        initAttrs(context, attrs);
        init();
        setState(state);
    }

    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }
        // A zero id, the attribute default, keeps the ProgressBar's own indeterminate drawable.
        if (0 != loadingDrawable) {
            progress.setIndeterminateDrawable(getResources().getDrawable(loadingDrawable));
        }
    }

    /**
     * Example: STATE_LOADING shows the spinner and stops click handling but keeps the normal
     * background and text color; STATE_DISABLE hides the spinner and switches both to their
     * disabled values.
     */
    public void setState(int state) {

        if (state == STATE_NORMAL) {
            progress.setVisibility(GONE);
            setClickable(true);
            // A zero resource id, the default when the attribute is missing, clears the
            // background.
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            progress.setVisibility(VISIBLE);
            //点击穿透
            setClickable(false);
            ll.setBackgroundResource(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            progress.setVisibility(GONE);
            //点击穿透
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

    /**
     * The color holds only until the next setState, which reapplies textColor or textDisableColor.
     */
    public void setTextColor(int color) {
        tv.setTextColor(color);
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize){
        tv.setEllipsize(ellipsize);
    }

    /**
     * Enabling always goes to STATE_NORMAL, so setEnabled(true) during loading also hides the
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

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = typedArray.getString(R.styleable.LoadingButton_text);
        textColor = typedArray.getColor(R.styleable.LoadingButton_textColor, getResources().getColor(R.color.white));
        textDisableColor = typedArray.getColor(R.styleable.LoadingButton_textDisableColor, getResources().getColor(R.color.text_gray));
        normalDrawable = typedArray.getResourceId(R.styleable.LoadingButton_normalDrawable, 0);
        loadingDrawable = typedArray.getResourceId(R.styleable.LoadingButton_loadingDrawable, 0);
        disableDrawable = typedArray.getResourceId(R.styleable.LoadingButton_disableDrawable, 0);
        state = typedArray.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);
        typedArray.recycle();
    }

}
