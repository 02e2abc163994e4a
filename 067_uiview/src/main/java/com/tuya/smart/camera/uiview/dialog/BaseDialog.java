/*
 * Abstract DialogFragment base that callers configure through chained setters and then show.
 * onCreate applies the no-title baseDialog style. onCreateView inflates the layout set by
 * setLayoutId and hands it to the subclass's convertView through a ViewHolder. onActivityCreated
 * then sizes and places the window from the stored dim, gravity, animation, width and height
 * values. Width and height are given in dp, and 0 means full width or content height; isOutCancel
 * governs both cancelling and outside touches.
 */
package com.tuya.smart.camera.uiview.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.fragment.app.DialogFragment;

import com.tuya.smart.camera.uiview.R;
import com.tuya.smart.camera.uiview.utils.DensityUtil;

/**
 * 自定义dialog
 *
 */
public abstract class BaseDialog extends DialogFragment {

    /**
     * Protected so subclasses can forward their own convertView to it; this class never calls it.
     */
    protected IViewConvertListener mViewConvertListener;
    private int margin;
    /**
     * Width and height are in dp; 0 selects the defaults chosen in initParams.
     */
    private int width;
    private int height;
    private float dimAmount = DEFAULT_DIMAMOUNT;
    private int gravity = Gravity.BOTTOM;
    private boolean isOutCancel = true;
    private static final float DEFAULT_DIMAMOUNT = 0.5f;
    private @LayoutRes
    int mLayoutId;
    private @StyleRes
    int animRes;

    /**
     * Called on each view creation with the freshly inflated layout; subclasses look up and wire
     * their views here, before the window is configured.
     */
    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.baseDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mLayoutId has to be set through setLayoutId before the view is created; inflating with
        // the default 0 fails.
        View view = inflater.inflate(mLayoutId, container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so convertView has already bound the views by the time the
        // window is sized.
        initParams();
    }

    private void initParams() {
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            // The dp to px conversion has to come before the 0 defaults below, so MATCH_PARENT
            // (-1) and WRAP_CONTENT (-2) are never scaled. The converted values stay local, so a
            // second show starts again from the dp sizes set on the dialog.
            int width = this.width;
            int height = this.height;
            if (width != 0) {
                width = DensityUtil.dip2px(width);
            }
            if (height != 0) {
                height = DensityUtil.dip2px(height);
            }
            if (height != 0) {
                window.setAttributes(params);
            }
            window.setGravity(gravity);
            // The default animation is written back into the field, so later shows reuse it
            // directly.
            if (animRes == 0) {
                animRes = R.style.default_anim;
            }
            window.setWindowAnimations(animRes);
            // Example: setWidth(0) and setHeight(300) give a full-width window whose height is 300
            // dp converted to pixels.
            if (width == 0) {
                width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            if (height == 0) {
                height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            window.setLayout(width, height);
        }
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(isOutCancel);
        }
        // setCancelable(false) also stops the back key from cancelling, in addition to the
        // outside-touch setting above.
        setCancelable(isOutCancel);
    }


    /**
     * Each setter only stores its value and returns this for chaining; the values are read when
     * the view and window are created, so they must be set before the dialog is shown.
     */
    public BaseDialog setViewConvertListener(IViewConvertListener mViewConvertListener) {
        this.mViewConvertListener = mViewConvertListener;
        return this;
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public BaseDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public BaseDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BaseDialog setOutCancel(boolean outCancel) {
        isOutCancel = outCancel;
        return this;
    }

    public BaseDialog setLayoutId(@LayoutRes int layoutId) {
        mLayoutId = layoutId;
        return this;
    }

    public BaseDialog setAnimRes(@StyleRes int animRes) {
        this.animRes = animRes;
        return this;
    }

}
