/*
 * Static holder for one shared ProgressView used as the panel loading dialog. Each init call
 * creates a new view, replacing any earlier one, and wires its cancel action to send a panel
 * cancel event. showDialog and showProgress then act on that view, and they skip the call when the
 * context is null or is a finishing Activity. hideDialog destroys the view but keeps the
 * reference. onDestroy also clears the reference, and after that the show calls do nothing until
 * init runs again.
 */
package com.tuya.smart.panelcaller.manager;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.tuya.smart.panelcaller.event.EventSender;
import com.tuya.smart.uispecs.component.ProgressView;

public final class PanelLoadProgressViewManager {
    private static ProgressView mProgressView;

    private PanelLoadProgressViewManager() {
    }

    /**
     * Cancelling the view does not close anything here; it only forwards the cancel through
     * EventSender.
     */
    private static void init(Context context) {
        mProgressView = new ProgressView(context);
        mProgressView.setOnViewCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                EventSender.sendPanelCancelEvent();
            }
        });
    }

    /**
     * 初始化
     *
     * @param context
     * @param barColor
     * @param textColor
     * @param bgColor
     * @param desc
     * @param tip
     * @param finishListener 取消回调
     */
    public static void init(Context context, int barColor, int textColor, int bgColor,
                            String desc, String tip, ProgressView.OnAnimationFinishListener finishListener) {
        // Always creates a fresh view first, so the colors, texts and finish listener apply only
        // to the new instance.
        init(context);
        mProgressView.setBarColor(barColor);
        mProgressView.setBgBarColor(bgColor);
        mProgressView.setTextColor(textColor);
        mProgressView.showDesc(desc);
        mProgressView.showTip(tip);
        mProgressView.setOnAnimationFinishListener(finishListener);
    }

    /**
     * 显示弹框
     *
     * @param context
     */
    public static void showDialog(Context context) {
        if (context == null || (context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.showDialog();
        }
    }

    /**
     * 加载进度显示
     *
     * @param context
     * @param progress
     */
    public static void showProgress(Context context, int progress) {
        if (context == null || (context instanceof Activity) && ((Activity) context).isFinishing()) {
            return;
        }
        if (mProgressView != null) {
            mProgressView.showProgress(progress);
        }
    }

    /**
     * 隐藏弹框
     */
    public static void hideDialog() {
        // Exceptions from destroying the view are swallowed, so callers such as the failure path
        // carry on with their toast and logging.
        try {
            if (mProgressView != null) {
                mProgressView.onDestroy();
            }
        } catch (Exception e) {
        }
    }

    public static void onDestroy() {
        if (mProgressView != null) {
            mProgressView.onDestroy();
            // Once the reference is cleared, showDialog and showProgress do nothing.
            mProgressView = null;
        }
    }
}
