/*
 * Shows a modal circular progress dialog with a description line and a tip line, built once in the
 * constructor. The ring starts in spinning mode, and the first determinate showProgress call stops
 * it and animates to the given value, while showProgressSpin goes back to spinning. A listener on
 * the ring tracks the previous animation state so the finish callback runs when an animation
 * settles at 100 or more. Showing and hiding happen only when the context is an Activity that is
 * not finishing, and onDestroy resets the ring before hiding.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.uispecs.component.circleprogress.AnimationState;
import com.tuya.smart.uispecs.component.circleprogress.AnimationStateChangedListener;
import com.tuya.smart.uispecs.component.circleprogress.CircleProgressView;
import com.tuya.smart.uispecs.component.util.TypefaceUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.progressview.R;

public class ProgressView {
    protected TextView mProgressDesc;
    protected TextView mProgressTip;
    protected CircleProgressView mCircleProgressView;

    protected AlertDialog mAlertDialog;
    protected final Context mContext;
    /**
     * Read by the back-key handler; once setDialogCannotCancel clears it, the back key can no
     * longer close the dialog.
     */
    private boolean mCanBackDismissed = true;

    /**
     * True while the ring is in indeterminate spinning mode; it lets the progress methods call
     * stopSpinning only once, on the switch to determinate.
     */
    protected boolean mSpin;
    private AnimationState mPreAnimState = AnimationState.IDLE;

    private OnAnimationFinishListener mAnmationFinishlistener;
    private int mHeight = 0;

    public ProgressView(Context context) {
        mContext = context;
        // Default of 195 dp in pixels; showDialog applies it as the window width.
        mHeight = Utils.convertDpToPixel(this.mContext, 195);
        initDialog();
    }

    private void initDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.uispces_dialog_progress, null);

        mAlertDialog = new AlertDialog.Builder(mContext).setView(view).create();
        // Colour 0 is fully transparent, so only the inflated layout is drawn and not the default
        // dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mProgressDesc = view.findViewById(R.id.tv_upgrade_device_cut_off);
        mProgressTip = view.findViewById(R.id.tv_upgrade_progress_tip);
        // showDesc and showTip only change text, so these lines keep the visibility set here.
        mProgressDesc.setVisibility(View.GONE);
        mProgressTip.setVisibility(View.INVISIBLE);
        mCircleProgressView = view.findViewById(R.id.circleView);
        mCircleProgressView.setTextTypeface(TypefaceUtil.getNumberFont(mContext));
        mCircleProgressView.setValue(0);
        mCircleProgressView.spin();

        mCircleProgressView.setBarWidth(7);
        mCircleProgressView.setOnAnimationStateChangedListener(new AnimationStateChangedListener() {
            @Override
            public void onAnimationStateChanged(AnimationState _animationState) {
                // Reacts only to the ANIMATING to IDLE transition, so a settled animation at a
                // value below 100, or an IDLE state reached from spinning, does not fire the
                // callback.
                if (mPreAnimState == AnimationState.ANIMATING && _animationState == AnimationState.IDLE) {
                    if (null != mAnmationFinishlistener && null != mCircleProgressView && mCircleProgressView.getCurrentValue() >= 100) {
                        mAnmationFinishlistener.OnAnimationFinish();
                    }
                }
                // Must run on every change, or the next transition would be compared with a stale
                // state.
                mPreAnimState = _animationState;
            }
        });

        mSpin = true;

        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mCanBackDismissed) {
                            mAlertDialog.cancel();
                        } else {
                            // Consuming the key stops the default back handling, so the dialog
                            // stays open.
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

    public void setBarColor(int colorRes) {
        mCircleProgressView.setBarColor(colorRes);
        mCircleProgressView.setSpinBarColor(colorRes);
    }

    public void setTextColor(int colorRes) {
        mCircleProgressView.setTextColor(colorRes);
    }

    public void setBgBarColor(int colorRes) {
        mCircleProgressView.setRimColor(colorRes);
    }

    /**
     * There is no setter to re-enable back dismissal on this instance.
     */
    public void setDialogCannotCancel() {
        mCanBackDismissed = false;
    }

    public void showProgress(int progress) {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        // Leaves spin mode first, so a later showProgressSpin restarts the spin.
        mCircleProgressView.setValueAnimated(progress);
    }

    /**
     * timeSpace is passed unchanged to setValueAnimated as its second argument.
     */
    public void showProgress(int progress, long timeSpace) {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }
        mCircleProgressView.setValueAnimated(progress, timeSpace);
    }

    public void showProgressSpin() {
        // Resets the value on every call, even when already spinning.
        mCircleProgressView.setValue(0);
        if (mSpin){
            return;
        }

        mCircleProgressView.spin();
        mSpin = true;
    }

    public void showTip(String tip) {
        // Skips setText when the text already matches, avoiding a redundant update.
        if (!mProgressTip.getText().equals(tip)) {
            mProgressTip.setText(tip);
        }
    }

    public void showDesc(String desc) {
        if (!mProgressDesc.getText().equals(desc)) {
            mProgressDesc.setText(desc);
        }
    }

    public void hideDialog() {
        // With a non-Activity context or a finishing Activity, this does nothing and the dialog is
        // left as it is.
        if (isShow() && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mAlertDialog.dismiss();
        }
    }

    public void setHeight(int height) {
        mHeight = height;
    }

    public void showDialog() {
        // Width can only be set after show(), when the window exists; a setHeight call affects
        // only later showDialog calls.
        if (!isShow() && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            mAlertDialog.show();

            WindowManager.LayoutParams params = mAlertDialog.getWindow().getAttributes();
            params.width = mHeight;
            mAlertDialog.getWindow().setAttributes(params);
        }
    }

    public void onDestroy() {
        if (mSpin) {
            mCircleProgressView.stopSpinning();
            mSpin = false;
        }

        // Order matters: spinning stops before the value is reset, and the tracked state is
        // cleared so the next ANIMATING to IDLE sequence is judged afresh before the dialog is
        // hidden.
        mCircleProgressView.setValue(0);
        mCircleProgressView.clearAnimation();

        mPreAnimState = AnimationState.IDLE;

        hideDialog();
    }

    public boolean isShow() {
        return mAlertDialog.isShowing();
    }

    public void setDescTextSize(int size) {
        mProgressDesc.setTextSize(size);
    }

    public void setTipTextSize(int size) {
        mProgressTip.setTextSize(size);
    }

    public void setDescTextColor(int color) {
        mProgressDesc.setTextColor(color);
    }

    public void setTipTextColor(int color) {
        mProgressTip.setTextColor(color);
    }

    /**
     * May be null; the state listener checks for null before calling it.
     */
    public void setOnAnimationFinishListener(OnAnimationFinishListener l) {
        mAnmationFinishlistener = l;
    }

    public interface OnAnimationFinishListener {

        void OnAnimationFinish();
    }
}
