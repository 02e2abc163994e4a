/*
 * Button built from an inflated layout holding a background container, a progress spinner and a
 * label, switched between normal, loading and disabled looks by setState. The constructor reads
 * attributes into fields first, then init applies the text and spinner drawable, then setState
 * applies the stored state. Setters that change a drawable or colour store it and replay the same
 * steps, so the look of the current state is redrawn.
 */
package com.tuya.smart.uispecs.component.loadingButton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tuya.smart.theme.dynamic.resource.TyThemeViewHelper;
import com.tuya.smart.uispecs.loading.R;

public class LoadingButton extends LinearLayout {

    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_DISABLE = 2;

    private LinearLayout ll;
    private ProgressBar progress;
    private TextView tv;
    private String text;
    private Drawable normalDrawable;
    private Drawable loadingDrawable;
    /**
     * Last value passed to setState, which the setters replay; values other than the three
     * constants are stored but change nothing on screen.
     */
    private int state;
    private int textColor;

    public LoadingButton(Context context) {
        this(context, null);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.uipsecs_loading_button, this, true);

        ll = findViewById(R.id.ll_btn);
        progress = findViewById(R.id.progress);
        tv = findViewById(R.id.text);

        initAttrs(context, attrs);

        init();

        // Runs last because it reads normalDrawable and textColor, which initAttrs fills.
        setState(state);
    }

    private void init() {
        if (!TextUtils.isEmpty(text)) {
            tv.setText(text);
        }

        if (null != loadingDrawable) {
            progress.setIndeterminateDrawable(loadingDrawable);
        }

    }

    /**
     * Applies to the inner container, not to this LinearLayout itself.
     */
    public void setButtonLayoutParams(ViewGroup.LayoutParams layoutParams) {
        ll.setLayoutParams(layoutParams);
    }

    public ViewGroup.LayoutParams getButtonLayoutParams() {
        return ll.getLayoutParams();
    }

    public void setState(int state) {
        this.state = state;

        if (state == STATE_NORMAL) {
            setAlpha(1);
            progress.setVisibility(GONE);
            setClickable(true);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_LOADING) {
            setAlpha(1);
            progress.setVisibility(VISIBLE);
            setClickable(false);
            ll.setBackground(normalDrawable);
            tv.setTextColor(textColor);
        } else if (state == STATE_DISABLE) {
            setAlpha(0.2f);
            progress.setVisibility(GONE);
            setClickable(false);
        }

    }

    /**
     * false always means normal, so this also lifts a disabled state.
     */
    public void setLoading(boolean loading) {
        if (loading) {
            setState(STATE_LOADING);
        } else {
            setState(STATE_NORMAL);
        }
    }

    public void setText(String text) {
        // Stored so later init calls, made by the drawable setters, set the same text again.
        this.text = text;
        tv.setText(text);
    }

    /**
     * 设置字体大小
     *
     * @param sp
     */
    public void setTextSize(float sp) {
        tv.setTextSize(sp);
    }

    /**
     * 得到textView
     *
     * @return
     */
    public TextView getTextView() {
        return tv;
    }

    public void setEllipsize(TextUtils.TruncateAt ellipsize) {
        tv.setEllipsize(ellipsize);
    }


    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Enabling always goes to normal, so it also ends a loading state.
        if(enabled) {
            setState(STATE_NORMAL);
        } else {
            setState(STATE_DISABLE);
        }

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LoadingButton);
        text = array.getString(R.styleable.LoadingButton_text);
        textColor = TyThemeViewHelper.getColor(array,R.styleable.LoadingButton_textColor, ContextCompat.getColor(context, R.color.themed_primary_btn_text_color));
        normalDrawable = TyThemeViewHelper.getDrawable(array,R.styleable.LoadingButton_normalDrawable);
        if(normalDrawable == null) {
            normalDrawable = ContextCompat.getDrawable(context,R.drawable.uispecs_selector_button);
        }

        loadingDrawable = TyThemeViewHelper.getDrawable(array,R.styleable.LoadingButton_loadingDrawable);
        if(loadingDrawable == null) {
            loadingDrawable = ContextCompat.getDrawable(context,R.drawable.uispecs_rotate_loading_white);
        }
        state = array.getInt(R.styleable.LoadingButton_state, STATE_NORMAL);
        array.recycle();
    }

    /**
     * 设置文字颜色
     */
    public void setTextColor(int color) {
        // While disabled the new colour is only stored and shows on the next switch to normal or
        // loading.
        this.textColor = color;
        setState(state);
    }

    /**
     * 设置不可用时候文字颜色
     */
    @Deprecated
    public void setTextDisableColor(int color) {}

    /**
     * 设置默认背景
     *
     * @param drawable
     */
    public void setNormalDrawable(Drawable drawable) {
        this.normalDrawable = drawable;
        // init re-applies text and the loading drawable, and setState then puts the new background
        // on the container.
        init();
        setState(state);
    }

    /**
     * 设置加载状态背景
     *
     * @param drawable
     */
    public void setLoadingDrawable(Drawable drawable) {
        this.loadingDrawable = drawable;
        // A null drawable is skipped by init, so the spinner keeps the one it had.
        init();
        setState(state);
    }

    /**
     * 设置不可用状态背景
     *
     * @param drawable
     */
    @Deprecated
    public void setDisableDrawable(Drawable drawable) {
    }
}
