/*
 * Wraps a circular progress indicator in an AlertDialog for one page. The constructor builds the
 * dialog straight away in an indeterminate spinning state with the value at 0. The first
 * showProgress call stops the spin and animates toward the given value, and showProgressSpin goes
 * back to spinning. mSpin tracks which of these two modes is active. When an animation ends at 100
 * or more, an optional listener is notified. onDestroy resets the indicator and hides the dialog.
 */
package com.tuya.smart.uispecs.component;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.circleprogress.AnimationState;
import com.tuya.smart.uispecs.component.circleprogress.AnimationStateChangedListener;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuya.smart.uispecs.component.util.Utils;

/**
 * 进度条
 * <p>
 * 1 isShow 是否已经Show
 * 2 onDestroy 页面销毁的时候调用该方法，提前干掉progress
 */

public class ProgressView {

    /**
     * When false, the back key is consumed and the dialog stays open; setDialogCannotCancel sets
     * this, and nothing sets it back to true.
     */
    private boolean mCanBackDismissed = true;

    protected final Context mContext;
    protected AlertDialog mAlertDialog;
    protected TextView mProgressDesc;
    protected TextView mProgressTip;

    /**
     * True while the indicator is in indeterminate spin mode; it guards against stopping or
     * restarting the spin twice.
     */
    protected boolean mSpin;
    protected CircleProgressView mCircleProgressView;

    /**
     * Last animation state reported by the view, kept so the state listener can detect the change
     * from animating to idle.
     */
    private AnimationState mPreAnimState = AnimationState.IDLE;
    private OnAnimationFinishListener mAnmationFinishlistener;
    /**
     * Applied as the dialog window's width in showDialog; it defaults to 195dp converted to
     * pixels.
     */
    private int mHeight = 0;

    public ProgressView(Context context) {
        mContext = context;
        mHeight = Utils.convertDpToPixel(mContext, 195);
        // The dialog and views are built here, so every setter may be called before showDialog.
        initDialog();
    }



    private void initDialog() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.uispces_dialog_progress, null);
        mAlertDialog = new AlertDialog.Builder(mContext).setView(view).create();
        mProgressDesc = view.findViewById(R.id.tv_upgrade_device_cut_off);
        mProgressTip = view.findViewById(R.id.tv_upgrade_progress_tip);
        mCircleProgressView = view.findViewById(R.id.circleView);
        mCircleProgressView.setValue(0);
        mCircleProgressView.spin();
        mCircleProgressView.setOnAnimationStateChangedListener(new AnimationStateChangedListener() {
            @Override
            public void onAnimationStateChanged(AnimationState _animationState) {
                // The listener fires only on an ANIMATING to IDLE change whose value reached 100.
                // For example, showProgress(100) animates and then goes idle at 100, which
                // notifies the listener, while an animation stopping at 60 does not.
                if (mPreAnimState == AnimationState.ANIMATING && _animationState == AnimationState.IDLE
                        && null != mAnmationFinishlistener &&
                        null != mCircleProgressView && mCircleProgressView.getCurrentValue() >= 100) {
                    mAnmationFinishlistener.OnAnimationFinish();
                }
                mPreAnimState = _animationState;
            }
        });
        mSpin = true;
        mAlertDialog.setCanceledOnTouchOutside(false);



        // Back closes the dialog through cancel, which triggers any cancel listener, and returns
        // false; when cancelling is disabled it returns true to consume the key.
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mCanBackDismissed) {
                            mAlertDialog.cancel();
                        } else {
                            return true;
                        }
                        break;
                }
                return false;
            }
        });
    }

    public void setOnViewCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (null != mAlertDialog) {
            mAlertDialog.setOnCancelListener(onCancelListener);
        }
    }

    public void setOnViewDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        if (null != mAlertDialog) {
            mAlertDialog.setOnDismissListener(onDismissListener);
        }
    }

    /**
     * Applies the colour to both the determinate bar and the spinning bar, so both modes look the
     * same.
     */
    public void setBarColor(int colorId) {
        mCircleProgressView.setBarColor(colorId);
        mCircleProgressView.setSpinBarColor(colorId);
    }

    public void setTextColor(int colorId) {
        mCircleProgressView.setTextColor(colorId);
    }

    public void setBgBarColor(int colorId) {
        mCircleProgressView.setRimColor(colorId);
    }


    public void setDialogCannotCancel() {
        mCanBackDismissed = false;
    }

    /**
     * progress 0 - 100
     */
    public void showProgress(int progress) {
        // Stops the indeterminate spin only on the first determinate update; later calls just
        // animate to the new value.
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValueAnimated(progress);
    }

    /**
     * progress 0 - 100
     */
    public void showProgress(int progress, long duration) {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValueAnimated(progress, duration);
    }

    /**
     * 重置进度并显示转圈动画
     */
    public void showProgressSpin() {
        // The value is reset even when already spinning; the spin restarts only if it was stopped.
        mCircleProgressView.setValue(0);
        if (mSpin) {
            return;
        }
        mCircleProgressView.spin();
        mSpin = true;
    }


    public void showTip(String tip) {

        // Skips setText when the text is unchanged, which avoids a needless relayout on frequent
        // identical updates.
        if (mProgressTip.getText().equals(tip)) {
            return;
        }

        mProgressTip.setText(tip);
    }

    public void showDesc(String desc) {

        if (mProgressDesc.getText().equals(desc)) {
            return;
        }

        mProgressDesc.setText(desc);
    }

    public void hideDialog() {
        if (isShow()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Sets the value used as the window width, which takes effect at the next showDialog call that
     * actually shows the dialog.
     */
    public void setHeight(int fullScreenWidth) {
        mHeight = fullScreenWidth;
    }

    public void showDialog() {
        if (!isShow()) {
            mAlertDialog.show();

            // Window attributes are written after show so that the width replaces what the dialog
            // applied while showing.
            WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
            params.width = mHeight;
            mAlertDialog.getWindow().setAttributes(params);
        }
    }

    /**
     * 清除相关状态并隐藏弹窗
     */
    public void onDestroy() {
        // Stops the spin, resets the value and clears the animation, then puts mPreAnimState back
        // to IDLE so that stale state cannot trigger the finish listener after reuse.
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValue(0);
        mCircleProgressView.clearAnimation();
        mPreAnimState = AnimationState.IDLE;
        hideDialog();
    }

    public boolean isShow() {
        return mAlertDialog.isShowing();
    }

    public void setDescTextSize(int fontSize) {
        mProgressDesc.setTextSize(fontSize);
    }

    public void setTipTextSize(int fontSize) {
        mProgressTip.setTextSize(fontSize);
    }

    public void setDescTextColor(int colorID) {
        mProgressDesc.setTextColor(colorID);
    }

    public void setTipTextColor(int colorID) {
        mProgressTip.setTextColor(colorID);
    }

    public void setOnAnimationFinishListener(OnAnimationFinishListener l) {
        mAnmationFinishlistener = l;
    }

    public interface OnAnimationFinishListener {

        void OnAnimationFinish();
    }
}
