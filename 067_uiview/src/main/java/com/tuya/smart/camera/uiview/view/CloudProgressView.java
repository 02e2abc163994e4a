/*
 * Wraps a Dialog that shows a CircularProgressBar and a cancel text, forwarding progress and label
 * updates to the bar. The dialog and its views are built once in the constructor, so every other
 * method can rely on mAlertDialog existing. showDialog and hideDialog check isShowing first, so
 * repeated calls have no extra effect. Touching outside never closes the dialog, and back closes
 * it only while mCanBackDismissed is true; that flag starts false.
 */
package com.tuya.smart.camera.uiview.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.uiview.R;

public class CloudProgressView {

    protected final Context mContext;
    protected Dialog mAlertDialog;
    private boolean mCanBackDismissed = false;
    private OnCancelListener onCancelListener;

    public interface OnCancelListener {
        public void onCancel();
    }

    protected CircularProgressBar mCircleProgressView;
    protected TextView cancelTxt;

    public CloudProgressView(Context ctx) {
        this.mContext = ctx;
        this.initDialog();
    }

    private void initDialog() {
        mAlertDialog = new Dialog(mContext, R.style.baseDialog);
        mAlertDialog.setContentView(R.layout.camera_cloud_progress);
        mCircleProgressView = (CircularProgressBar) mAlertDialog.findViewById(R.id.circleView);
        cancelTxt = (TextView) mAlertDialog.findViewById(R.id.tv_cancel);
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onCancelListener) {
                    onCancelListener.onCancel();
                }
                // The custom OnCancelListener runs first. Dialog.cancel then calls any
                // DialogInterface cancel listener set through setOnViewCancelListener and
                // dismisses, which also fires the dismiss listener.
                mAlertDialog.cancel();
            }
        });

        mAlertDialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
        mAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes back, so the dialog stays open. When back is allowed,
                // the case falls through to return false after cancelling. Other keys also return
                // false and get default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        if (mCanBackDismissed) {
                            mAlertDialog.cancel();
                        } else {
                            return true;
                        }
                }
                return false;
            }
        });
    }

    /**
     * 设置Dialog取消监听
     */
    public void setOnViewCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        if (null != mAlertDialog) {
            mAlertDialog.setOnCancelListener(onCancelListener);
        }
    }

    /**
     * 设置Dialog消失监听
     */
    public void setOnViewDismissListener(DialogInterface.OnDismissListener onCancelListener) {
        if (null != mAlertDialog) {
            mAlertDialog.setOnDismissListener(onCancelListener);
        }
    }

    /**
     * 设置取消按钮文字
     */
    public void setCancelTxt(String cancel) {
        if (null != cancelTxt) {
            cancelTxt.setText(cancel);
        }
    }

    /**
     * 设置进度提示信息
     */
    public void setProgressTxt(int progress, String text) {
        if (null != mCircleProgressView) {
            // Text is set before progress because setText does not redraw; the invalidate from
            // setProgress shows both together.
            mCircleProgressView.setText(text);
            mCircleProgressView.setProgress(progress);
        }
    }

    /**
     * 隐藏进度文字
     */
    public void hideProgressText(boolean hide) {
        if (mCircleProgressView != null) {
            mCircleProgressView.hideProgressText(hide);
        }
    }

    /**
     * 通过动画设置进度提示信息
     */
    public void setProgressWithAnimation(int progress, String text) {
        if (null != mCircleProgressView) {
            // Same order as setProgressTxt: the label is stored first, then each animation frame
            // redraws it.
            mCircleProgressView.setText(text);
            mCircleProgressView.setProgressWithAnimation(progress);
        }
    }

    /**
     * 隐藏
     */
    public void hideDialog() {
        if (isShow()) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * 显示
     */
    public void showDialog() {
        if (!isShow()) {
            mAlertDialog.show();
        }
    }

    public void onDestroy() {
        // Progress is reset to 0 before hiding, so a dialog shown again starts from an empty ring.
        mCircleProgressView.setProgress(0);
        mCircleProgressView.clearAnimation();
        hideDialog();
    }


    public boolean isShow() {
        return mAlertDialog.isShowing();
    }


    public void isShowCancel(boolean isShow) {
        // GONE removes the cancel text from layout; the cancel click handler stays attached and
        // works again once it is shown.
        cancelTxt.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }
}
