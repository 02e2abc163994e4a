/*
 * Shows and hides app-wide loading, progress and success/failure tip dialogs, each kept in one
 * public static Dialog field so that a later hide call can find it. Each public show method checks
 * whether it is on the main thread. If it is, it builds the dialog directly. If not, it posts the
 * work through Activity.runOnUiThread, or shows a toast when the context is not an Activity. Every
 * builder returns early for a finishing Activity. Every hide method dismisses only when the owning
 * Activity is still alive, then nulls its field so the next show builds a new dialog. Callers must
 * pair each show with its hide.
 */
package com.tuya.smart.uispecs.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.ThreadUtils;
import com.tuya.smart.uispecs.component.util.ToastUtil;
import com.tuya.smart.uispecs.component.util.Utils;

import java.lang.reflect.Field;

/**
 * 全屏loading、局部loading、进度条loading工具类，注意需要在使用后隐藏该View
 */
public class ProgressUtils {

    /**
     * In-page loading dialog built by inPageLoadingShow and cleared by hideLoadingViewInPage;
     * while it is non-null and showing, further in-page show calls do nothing.
     */
    public static Dialog mLoadingInPage;

    /**
     * Animated in-page loading dialog built by inPageAnimViewLoadingShow and cleared by
     * hideLoadingAnimViewInPage, with the same reuse rule.
     */
    public static Dialog mLoadingInPageAnimView;

    /**
     * Full-page loading dialog used by every showLoadingViewFullPage variant and by
     * showLoadingViewFullPageWithDialog; dialogs from showLoadingDialog are never stored here.
     */
    public static Dialog mLoadingFullPage;

    /**
     * Percentage dialog reused across showProgressView calls; its dismiss listener or
     * hideProgressView sets it back to null.
     */
    public static Dialog mProgressLoading;

    /**
     * Holds both the failure and the success tip dialog, so showing one replaces the content of
     * the other and hideSuccAndFailView closes whichever is current.
     */
    public static Dialog mFailView;



    /**
     * 显示loading圆圈
     *
     * @param context
     */
    public static synchronized void showLoadingViewFullPage(final Context context) {
        // Dialogs are built on the UI thread; a non-Activity context off the main thread has no
        // runOnUiThread, so only a toast is shown and no dialog appears.
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context,"");
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * On the main thread this returns the dialog built or already showing, or null for a finishing
     * Activity.
     */
    public static synchronized Dialog showLoadingViewFullPageWithDialog(final Context context) {

        if (ThreadUtils.isMainThread()) {
            Dialog dialog =  fullPageLoadingShow(context, "");

            return dialog;
        } else {
            if (context instanceof Activity) {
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
        // Off the main thread the posted runnable has not run yet, so this returns whatever the
        // field held before: null or an earlier dialog.
        return mLoadingFullPage;
    }

    /**
     * Builds a separate, unshared dialog on every call and hands it to the caller, who must
     * dismiss it; hideLoadingViewFullPage cannot see it. Off the main thread it shows nothing and
     * returns null.
     */
    public static synchronized Dialog showLoadingDialog(final Context context) {
        Dialog dialog = null;
        if (ThreadUtils.isMainThread()) {
            dialog =  fullPageLoadingDialog(context, "");
        }
        return dialog;
    }

    public static synchronized Dialog showLoadingDialog(final Context context, final int strRes) {
        Dialog dialog = null;
        if (ThreadUtils.isMainThread()) {
            // The string resource is resolved only on the main thread path; other threads get null
            // before getString runs.
            dialog =  fullPageLoadingDialog(context, context.getString(strRes));
        }
        return dialog;
    }

    public static synchronized void showLoadingViewFullPage(final Context context, final int strRes) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, context.getString(strRes));
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The resource lookup happens inside the runnable, on the UI thread.
                        fullPageLoadingShow(context, context.getString(strRes));
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showLoadingViewFullPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            fullPageLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fullPageLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showLoadViewInPage(final Context context) {
        if (ThreadUtils.isMainThread()) {
            // Empty text leaves the layout's own label, because text is applied only when
            // non-empty.
            inPageLoadingShow(context, "");
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, "");
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showLoadViewInPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            inPageLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showLoadingAnimViewInPage(final Context context) {
        // Delegates with empty text, which keeps the layout's default label.
        showLoadingAnimViewInPage(context, "");
    }

    public static synchronized void showLoadingAnimViewInPage(final Context context, final String text) {
        if (ThreadUtils.isMainThread()) {
            inPageAnimViewLoadingShow(context, text);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inPageAnimViewLoadingShow(context, text);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    public static synchronized void showProgressView(final Context context, final int progress) {

        // Checked here before the thread branch and again inside progressViewShow, which covers an
        // Activity that starts finishing before the posted runnable runs.
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (ThreadUtils.isMainThread()) {
            progressViewShow(context, progress);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressViewShow(context, progress);
                    }
                });
            } else {
                ToastUtil.shortToast(context, "Context is not an Activity or in MainThread");
            }
        }
    }

    /**
     * Reuses a dialog that is already showing and returns it unchanged, so the new text is ignored
     * in that case. A new dialog is created only when the field is null or the old dialog is no
     * longer showing. Returns null for a finishing Activity.
     */
    private static synchronized Dialog fullPageLoadingShow(final Context context, String text) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return null;
            }
        }

        if (null == mLoadingFullPage || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_upgrade_device_cut_off);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            mLoadingFullPage.setContentView(view);
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }

        return mLoadingFullPage;
    }

    /**
     * Same layout and settings as fullPageLoadingShow, but the local variable shadows the static
     * field, so the shared full-page dialog is left untouched and every call creates and shows a
     * new one.
     */
    private static synchronized Dialog fullPageLoadingDialog(final Context context, String text) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return null;
            }
        }

        Dialog mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView tvLoading = view.findViewById(R.id.tv_upgrade_device_cut_off);
        if (!TextUtils.isEmpty(text)) {
            tvLoading.setText(text);
        }
        mLoadingFullPage.setContentView(view);
        mLoadingFullPage.setCanceledOnTouchOutside(false);
        mLoadingFullPage.show();

        return mLoadingFullPage;
    }

    private static synchronized void setDialogSize(final Context context, Dialog mDialog) {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        int with = Utils.convertDpToPixel(context, 122);
        int height = Utils.convertDpToPixel(context, 110);
        params.width = height;
        params.height = with;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Same reuse rule as the full-page case: a showing in-page dialog keeps its old text.
     * Touch-outside behaviour is left at the dialog default here.
     */
    private static void inPageLoadingShow(final Context context, String text) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (null == mLoadingInPage || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }
    }

    private static void inPageAnimViewLoadingShow(final Context context, String text) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (null == mLoadingInPageAnimView || !mLoadingInPageAnimView.isShowing()) {
            // Uses a distinct style variant from the other loaders together with a Fresco animated
            // image view.
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvLoading = view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(text)) {
                tvLoading.setText(text);
            }
            SimpleDraweeView iv_loading = (SimpleDraweeView) view.findViewById(R.id.iv_loading);
            // Runs once Fresco has decoded the final image; a non-null animatable means the
            // resource decoded as an animation.
            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(
                        String id,
                        ImageInfo imageInfo,
                        Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    if (null != animatable) {
                        try {
                            // Reflection writes 100 into the private mLoopCount field of
                            // AbstractAnimatedDrawable on this animatable. Any failure, such as a
                            // missing field or a different drawable class, is only printed, and
                            // the animation is still started below.
                            Field field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");

                            // 设置Accessible属性为true(默认是false，即私有变量不可以通过反射获取到)
                            field.setAccessible(true);

                            field.set(animatable, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        animatable.start();
                    }
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" + context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                    .setAutoPlayAnimations(false)
                    .setControllerListener(controllerListener)
                    .build();
            iv_loading.setController(controller);
            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }
    }

    public static void showFailView(final Context context) {
        // Uses the R.string.warn text as the default tip.
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    /**
     * Keeps one mFailView dialog, possibly first built with another context, and inflates a new
     * tip view on each call to replace its content. Repeated calls therefore update the text
     * without stacking dialogs. The status view is switched by loadFial.
     */
    public static void showFailView(final Context context, String tip) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(tip);

        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial();

        mFailView.setContentView(view);
        mFailView.show();
    }

    public static void showSuccView(final Context context) {
        // Uses the R.string.success text as the default tip.
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    /**
     * Shares mFailView with showFailView; calling it while a failure tip is visible swaps that
     * dialog's content to the success state by way of loadSuccess.
     */
    public static void showSuccView(final Context context, String tip) {

        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.text);
        text.setText(tip);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadSuccess();
        mFailView.setContentView(view);

        mFailView.show();
    }

    /**
     * The field is nulled even when dismiss was skipped for a dead Activity, so the next show call
     * creates a dialog bound to the new context.
     */
    public static void hideSuccAndFailView() {
        if (null != mFailView) {
            if (mFailView.isShowing()) {
                // A dialog built with a theme wraps the caller's context, so getBaseContext
                // recovers the Activity that was passed to the show method.
                ContextWrapper contextWrapper = (ContextWrapper) mFailView.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    // Activity.isDestroyed exists only from API 17, so older devices check
                    // isFinishing alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            mFailView.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mFailView.dismiss();
                        }
                    }
                } else {
                    mFailView.dismiss();
                }
            }
            mFailView = null;
        }
    }

    /**
     * Reuses the dialog but inflates a new view each call, so the text always matches the latest
     * value: progress 42 shows "42%". No range check is applied, so -5 would show "-5%". The
     * dismiss listener is set again on every call.
     */
    private static void progressViewShow(final Context context, int progress) {
        if(context instanceof Activity){
            if(((Activity)context).isFinishing()){
                return;
            }
        }

        if (null == mProgressLoading) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        tvProgress.setText(progress + "%");
        mProgressLoading.setContentView(view);
        mProgressLoading.show();

        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing on dismiss means a dialog closed by the user or the system is rebuilt
                // on the next call rather than reused.
                mProgressLoading = null;
            }
        });
    }

    /**
     * Dismisses only if the dialog is showing and its Activity, when there is one, is neither
     * finishing nor destroyed. The field is cleared in every case.
     */
    public static synchronized void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingFullPage.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            mLoadingFullPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingFullPage.dismiss();
                        }
                    }
                } else {
                    mLoadingFullPage.dismiss();
                }
            }
            mLoadingFullPage = null;
        }
    }

    /**
     * Same liveness checks as hideLoadingViewFullPage, applied to the in-page loading dialog.
     */
    public static synchronized void hideLoadingViewInPage() {
        if (null != mLoadingInPage) {
            if (mLoadingInPage.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingInPage.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            mLoadingInPage.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingInPage.dismiss();
                        }
                    }
                } else {
                    mLoadingInPage.dismiss();
                }
            }
            mLoadingInPage = null;
        }
    }

    /**
     * Same liveness checks, applied to the animated in-page dialog.
     */
    public static synchronized void hideLoadingAnimViewInPage() {
        if (null != mLoadingInPageAnimView) {
            if (mLoadingInPageAnimView.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mLoadingInPageAnimView.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mLoadingInPageAnimView.dismiss();
                        }
                    }
                } else {
                    mLoadingInPageAnimView.dismiss();
                }
            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Same liveness checks. Here the dismiss listener set in progressViewShow also nulls the
     * field, so both paths leave it null.
     */
    public synchronized static void hideProgressView() {
        if (null != mProgressLoading) {
            if (mProgressLoading.isShowing()) {
                ContextWrapper contextWrapper = (ContextWrapper) mProgressLoading.getContext();
                Context context = contextWrapper.getBaseContext();
                if (context instanceof Activity) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        if (!(((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                            mProgressLoading.dismiss();
                        }
                    } else {
                        if (!((Activity) context).isFinishing()) {
                            mProgressLoading.dismiss();
                        }
                    }
                } else {
                    mProgressLoading.dismiss();
                }
            }
            mProgressLoading = null;
        }
    }

}
