/*
 * Keeps one process-wide full-page loading dialog in a static field and shows or hides it through
 * class-synchronized methods. showLoadingViewFullPage moves the work onto the UI thread when it
 * can. fullPageLoadingShow builds and shows the dialog unless one is already visible.
 * hideLoadingViewFullPage dismisses it and clears the field, so the next show builds a fresh
 * dialog. In this class the other dialog fields are read and written only through their accessors.
 */
package com.tuya.smart.deviceconfig.viewutil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.utils.ToastUtil;

public final class GlobalProgress {

    /**
     * Null until the first show, and set back to null by every hide.
     */
    private static Dialog mLoadingFullPage;
    private static Dialog mLoadingInPage;
    private static Dialog mLoadingInPageAnimView;
    private static Dialog mProgressLoading;

    public static Dialog getmLoadingFullPage() {
        return mLoadingFullPage;
    }

    public static void setmLoadingFullPage(Dialog mLoadingFullPage) {
        GlobalProgress.mLoadingFullPage = mLoadingFullPage;
    }

    public static Dialog getmLoadingInPage() {
        return mLoadingInPage;
    }

    public static void setmLoadingInPage(Dialog mLoadingInPage) {
        GlobalProgress.mLoadingInPage = mLoadingInPage;
    }

    public static Dialog getmLoadingInPageAnimView() {
        return mLoadingInPageAnimView;
    }

    public static void setmLoadingInPageAnimView(Dialog mLoadingInPageAnimView) {
        GlobalProgress.mLoadingInPageAnimView = mLoadingInPageAnimView;
    }

    public static Dialog getmProgressLoading() {
        return mProgressLoading;
    }

    public static void setmProgressLoading(Dialog mProgressLoading) {
        GlobalProgress.mProgressLoading = mProgressLoading;
    }

    public static Dialog getmFailView() {
        return mFailView;
    }

    public static void setmFailView(Dialog mFailView) {
        GlobalProgress.mFailView = mFailView;
    }

    private static Dialog mFailView;

    /**
     * 以Dialog的形式显示提示信息
     *
     * @param context ViewUtil所在的Activity
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {
        // Off the main thread the dialog can be posted only through an Activity's runOnUiThread.
        // Any other context gets a toast instead of a dialog.
        if (Looper.myLooper() == Looper.getMainLooper())
            fullPageLoadingShow(context, "");
        else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, "");
                }
            });
        } else {
            ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
        }
    }

    private GlobalProgress() {

    }

    @SuppressLint("InflateParams")
    private static synchronized Dialog fullPageLoadingShow(Context context, String text) {
        // A finishing Activity can no longer host a window, so no dialog is made and null is
        // returned.
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing())
                return null;
        }

        // A dialog that is still showing is reused as it is, so repeated calls never stack
        // dialogs. A hidden or missing one is replaced by a new dialog.
        if (null == mLoadingFullPage || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style
                    .loadingDialog_Loading_NoDimAmount);
            // 加载布局文件（自定义）
            @SuppressLint("InflateParams")
            View view = LayoutInflater.from(context).inflate(R.layout
                    .uispces_dialog_loading_full_page, null);
            //获取DIY自定义View引用
            TextView loading = (TextView) view.findViewById(R.id.tv_upgrade_device_cut_off);
            // showLoadingViewFullPage passes empty text, so the layout's own label stays.
            if (!TextUtils.isEmpty(text))
                loading.setText(text);
            //dialog参数设置
            mLoadingFullPage.setContentView(view);//将自定义的布局文件设置给dialog
            // Touches outside the dialog do not close it.
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();

        }
        return mLoadingFullPage;
    }

    /**
     * 关闭Dialog
     */
    public static synchronized void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                // The dialog's context is a wrapper around the Activity it was built with.
                // Unwrapping it gives that Activity for the lifecycle checks below.
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed exists only from API 17, so older versions check isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!((Activity) context).isFinishing() && !((Activity) context)
                                .isDestroyed()) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing())
                            mLoadingFullPage.dismiss();
                    }
                } else
                    mLoadingFullPage.dismiss();
            }
            // Cleared even when dismiss was skipped for a finishing or destroyed Activity, so the
            // next show starts over with a new dialog.
            mLoadingFullPage = null;
        }
    }


}
