/*
 * Shows either a loading block or an error block from one inflated layout, and setState switches
 * between them using the int constants below. The loading state starts the loaded animation on the
 * loading image and shows the stored loading text. Both error states show the error block with the
 * stored error text, and the stop and idle states hide the whole view. The texts are copied into
 * their views only when setState runs, so setLoadingMsg or setErrorMsg must be called first. A tap
 * on the error image calls the registered OnRefreshListener, and setFlag makes the view claim
 * touches before its children get them.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.R;

public class CameraLoadingView extends LinearLayout implements View.OnClickListener {

    /**
     * These are the state values for setState. GONE here is 4 and shadows the inherited View.GONE,
     * which is why the visibility calls in this class write View.GONE. Only LOADING, STOP_LOADING,
     * NO_DATA and NO_NETWORK have their own branch; GONE and LOADING_DIALOG reach the final
     * branch.
     */
    public static final int LOADING = 0x0000;//加载中

    public static final int STOP_LOADING = 0x0001;//加载完成

    public static final int NO_DATA  = 0x0002;//无数据

    public static final int NO_NETWORK  = 0x0003;//无网络

    public static final int GONE  = 0x0004;//空闲

    public static final int LOADING_DIALOG = 0x0005;//加载dialog


    private View mView;

    private LinearLayout mLlLoading;
    private RelativeLayout mRlError;
    private OnRefreshListener mListener;

    private ImageView imageView;

    /**
     * Loaded once in init and reused: the loading branch starts it, and every other branch cancels
     * it.
     */
    Animation animation = null;

    /**
     * Both start empty and are written into tv_loading or tv_error each time setState shows the
     * matching block.
     */
    private String mLoadingText = "";
    private String mErrorText = "";

    /**
     * While true, onInterceptTouchEvent claims every touch event for this view.
     */
    private boolean isFlag = false;

    public CameraLoadingView(Context context) {
        super(context);
        init(context);
    }

    public CameraLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * set refresh listener
     * @param listener
     */
    public void setRefrechListener(OnRefreshListener listener) {
        mListener = listener;
    }
    /**
     * init view
     * @param context
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the layout's views as children, so later lookups work
        // through either mView or this.
        mView = inflater.inflate(R.layout.camera_layout_loading, this);
        imageView = mView.findViewById(R.id.iv_loading);
        mLlLoading = mView.findViewById(R.id.ll_loading);
        mRlError = mView.findViewById(R.id.rl_error);
        animation = AnimationUtils.loadAnimation(context,R.anim.camera_loading_anim);

        // Only the error image is clickable, and its taps reach onClick. Init then ends with
        // setState(GONE), which takes the final branch and leaves the view hidden until a caller
        // picks a state.
        findViewById(R.id.iv_error).setOnClickListener(this);

        //初始化状态显示
        setState(GONE);
    }

    /**
     * Makes the view visible first, then each branch either shows one block or hides the view
     * again. Example: setState(NO_NETWORK) cancels the animation, shows rl_error, hides ll_loading
     * and writes mErrorText into tv_error. Any value other than 0 to 3, such as 4 or 5, cancels
     * the animation and hides the view.
     */
    public void setState(int status) {
        setVisibility(View.VISIBLE);
        try {

            if(status == LOADING) {//loading
                mRlError.setVisibility(View.GONE);
                mLlLoading.setVisibility(View.VISIBLE);
                imageView.startAnimation(animation);
                TextView textView = findViewById(R.id.tv_loading);
                textView.setText(mLoadingText);

            } else if(status == STOP_LOADING) {
                animation.cancel();
                setVisibility(View.GONE);
            } else if(status == NO_DATA) {
                // The NO_DATA steps match the NO_NETWORK branch below, so the two states look the
                // same on screen.
                animation.cancel();
                mRlError.setVisibility(View.VISIBLE);
                mLlLoading.setVisibility(View.GONE);

                TextView tvError = findViewById(R.id.tv_error);
                tvError.setText(mErrorText);
            } else if (status == NO_NETWORK) {
                animation.cancel();
                mRlError.setVisibility(View.VISIBLE);
                mLlLoading.setVisibility(View.GONE);
                TextView tvError = findViewById(R.id.tv_error);
                tvError.setText(mErrorText);
            } else {
                animation.cancel();
                setVisibility(View.GONE);
            }
        } catch (java.lang.OutOfMemoryError exception) {

        }

    }

    /**
     * set loading text
     * @param msg
     */
    public void setLoadingMsg(String msg) {
        // Takes effect on the next setState(LOADING); text that is already showing is not changed.
        mLoadingText = msg;
    }

    /**
     * set error text
     * @param msg
     */
    public void setErrorMsg(String msg) {
        // Takes effect on the next setState(NO_DATA) or setState(NO_NETWORK).
        mErrorText = msg;
    }

    /**
     * set text button show state
     * @param state text button show state
     */
    public void setErrorTextBtnVisibility(int state) {
        // Expects a View visibility value such as View.VISIBLE or View.GONE, not this class's GONE
        // (4), which equals View.INVISIBLE.
        View tvRefresh = findViewById(R.id.iv_error);
        tvRefresh.setVisibility(state);
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, a tap on the error image does nothing.
        if(mListener != null) {
            mListener.refresh();
        }
    }

    /**
     * refresh interface
     */
    public interface OnRefreshListener {
        void refresh();
    }



    public void setFlag(boolean flag) {
        isFlag = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this view instead of its children, so the
        // error image gets no clicks while the flag is set.
        if(isFlag) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
