/*
 * Covers its area with a black RelativeLayout holding three full-size panels built in init: a
 * wake-up button, a loading text, and an error message with a retry button. setState hides all
 * panels and shows the one named by the constant, making this view visible, or hides everything
 * for STOP_LOADING. setErrorState goes straight to the error panel with a visible retry button and
 * its label. Callers get the wake-up and retry buttons through getChildView to attach click
 * listeners, and STOP_LOADING and ERROR_NO_RETRY clear those listeners again.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.R;

public class LoadingImageView extends RelativeLayout {

    /**
     * These values differ from the other loading views in this package: here LOADING is 1, not 0.
     */
    public static final int WAKE_UP = 0x0000;//唤醒

    public static final int LOADING = 0x0001;//加载中

    public static final int STOP_LOADING = 0x0002;//加载完成

    public static final int ERROR   = 0x0003;//加载失败,可重试

    public static final int ERROR_NO_RETRY = 0x0004;//加载失败,不可重试

    private TextView mWakeUpBtn;

    private TextView mRetryBtn;

    private View mWakeButtonLayout;

    private View mLoadingLayout;

    private View mErrorLayout;

    private TextView mErrorTxt;


    public LoadingImageView(Context context) {
        super(context);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * init view
     * @param context
     */
    private void init(Context context) {
        setBackgroundResource(R.color.black);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One MATCH_PARENT params object is given to all three panels. Each panel fills this view,
        // and they stack in the order added, with the error panel on top.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        // Inflating with a null root drops the layout root's own layout attributes, which is why
        // params are set by hand before addView.
        mWakeButtonLayout = inflater.inflate(R.layout.camera_newui_wake_up_layout, null);
        mWakeUpBtn = (TextView) mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeButtonLayout.setLayoutParams(params);
        LoadingImageView.this.addView(mWakeButtonLayout);

        mLoadingLayout = inflater.inflate(R.layout.camera_newui_loading_layout, null);
        mLoadingLayout.setLayoutParams(params);
        LoadingImageView.this.addView(mLoadingLayout);

        mErrorLayout = inflater.inflate(R.layout.camera_newui_error_layout, null);
        mErrorTxt = (TextView) mErrorLayout.findViewById(R.id.tv_loading_err);
        // mRetryBtn is the error panel's tv_error view. Its paint flags are then set to the
        // underline flag so the label draws underlined.
        mRetryBtn = (TextView) mErrorLayout.findViewById(R.id.tv_error);
        //下划线
        mRetryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mErrorLayout.setLayoutParams(params);
        LoadingImageView.this.addView(mErrorLayout);

    }

    /**
     * Example: setState(ERROR, "x") hides all three panels, then showError shows the error panel
     * with "x" and makes this view visible. A state outside 0 to 4 leaves every panel hidden and
     * this view's own visibility unchanged.
     */
    public void setState(int state, String title) {
        mWakeButtonLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        switch (state) {
            case WAKE_UP:
                showWakeUp(title);
                break;
            case LOADING:
                showLoading(title);
                break;
            case STOP_LOADING:
                stopLoading(title);
                break;
            case ERROR:
                showError(title);
                break;
            case ERROR_NO_RETRY:
                showErrorNoRetry(title);
                break;
        }
    }
    /**
     * Unlike showError, this also forces the retry button visible, which undoes a hide from
     * showErrorNoRetry.
     */
    public void setErrorState(String errorTitle, String retryTitle) {
        mWakeButtonLayout.setVisibility(GONE);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(errorTitle);
        mRetryBtn.setVisibility(VISIBLE);
        mRetryBtn.setText(retryTitle);
        LoadingImageView.this.setVisibility(VISIBLE);
    }
    /**
     * Clears the retry listener, so callers must set it again through getChildView before the next
     * retryable error.
     */
    private void showErrorNoRetry(String text) {
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(text);
        LoadingImageView.this.setVisibility(VISIBLE);
        mRetryBtn.setOnClickListener(null);
        mRetryBtn.setVisibility(GONE);
    }

    /**
     * Leaves the retry button's visibility and listener as last set. After ERROR_NO_RETRY the
     * button stays hidden here until setErrorState shows it.
     */
    private void showError(String text) {
        mErrorLayout.setVisibility(VISIBLE);
        mErrorTxt.setText(text);
        LoadingImageView.this.setVisibility(VISIBLE);
    }

    /**
     * Ignores text. Hides every panel and this view, and drops both button listeners.
     */
    private void stopLoading(String text) {
        mWakeButtonLayout.setVisibility(GONE);
        mWakeUpBtn.setOnClickListener(null);
        mLoadingLayout.setVisibility(GONE);
        mErrorLayout.setVisibility(GONE);
        mRetryBtn.setOnClickListener(null);
        LoadingImageView.this.setVisibility(GONE);
    }

    /**
     * tv_loading is looked up inside the loading panel on every call.
     */
    private void showLoading(String text) {
        mLoadingLayout.setVisibility(VISIBLE);
        //loading
        TextView loadingText = (TextView) mLoadingLayout.findViewById(R.id.tv_loading);
        loadingText.setText(text);
        LoadingImageView.this.setVisibility(VISIBLE);
    }

    private void showWakeUp(String text) {
        mWakeButtonLayout.setVisibility(VISIBLE);
        // Repeats the lookup from init, so mWakeUpBtn stays the same view.
        mWakeUpBtn = (TextView) mWakeButtonLayout.findViewById(R.id.tv_wake_up);
        mWakeUpBtn.setText(text);
        LoadingImageView.this.setVisibility(VISIBLE);
    }

    /**
     * Maps tv_wake_up and tv_error to the stored button views so callers can attach listeners. Any
     * other id returns null.
     */
    public View getChildView(int resourceId) {
        if (R.id.tv_wake_up == resourceId) {
            return mWakeUpBtn;
        } else if (R.id.tv_error == resourceId) {
            return mRetryBtn;
        }
        return null;
    }
}
