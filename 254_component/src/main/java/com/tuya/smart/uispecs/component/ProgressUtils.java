/*
 * Shows and hides app-wide loading, progress, success and failure dialogs, keeping one static
 * Dialog reference per kind so that later hide calls can find and dismiss them. The loading and
 * progress show methods return early for a finishing activity and build the dialog directly on the
 * main thread. Off the main thread, most of them post the work to the activity's UI thread, so a
 * non-Activity context shows nothing there, while showLoadingDialog simply returns null. The
 * full-page and in-page builders reuse a dialog only while it is still showing, but the tip and
 * progress dialogs keep their Dialog and swap in new content. Success and failure tips share one
 * dialog and can auto-hide through safeHandler once their status animation ends, and each hide
 * method dismisses if the owning activity allows it and then clears the reference.
 */
package com.tuya.smart.uispecs.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.loading.CustomStatusView;
import com.tuya.smart.uispecs.component.util.UiThreadUtil;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.uispecs.loading.R;

/**
 * ===========================
 *
 * @description 加载动画效果
 * ===========================
 */

public class ProgressUtils {
    private ProgressUtils() {
    }

    /**
     * Full-page spinner shared by every showLoadingViewFullPage overload; set by
     * fullPageLoadingShow and cleared by hideLoadingViewFullPage.
     */
    private static Dialog mLoadingFullPage;
    /**
     * In-page text loader set by inPageLoadingShow and cleared by hideLoadingViewInPage.
     */
    private static Dialog mLoadingInPage;
    /**
     * In-page loader with the Fresco animation, set by inPageAnimViewLoadingShow and cleared by
     * hideLoadingAnimViewInPage.
     */
    private static Dialog mLoadingInPageAnimView;
    /**
     * Shared by both the failure and the success tips, so showing one replaces the content of the
     * other, and hideSuccAndFailView dismisses whichever is up.
     */
    private static Dialog mFailView;
    /**
     * Percentage dialog, nulled either by hideProgressView or by the dismiss listener set in
     * progressViewShow.
     */
    private static Dialog mProgressLoading;
    /**
     * Posts the delayed auto-hide for timed success and failure tips. It is replaced by
     * invalidOldAndNewHandler on each timed show and is destroyed and nulled by
     * hideSuccAndFailView, so a pending hide from an earlier tip does not close a newer one.
     */
    public static SafeHandler safeHandler;

    /**
     * A finishing activity is skipped so no dialog is attached to a window that is going away. On
     * the main thread the dialog is built at once; from another thread it is posted through
     * runOnUiThread, which needs an Activity, so other contexts show nothing in that case.
     */
    public synchronized static void showLoadingViewFullPage(final Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, "");
                }
            });
        }
    }

    /**
     * On the main thread this returns the dialog fullPageLoadingShow built or reused. From another
     * thread the show is only posted, so the returned value is whatever mLoadingFullPage held at
     * call time, which may be null or an earlier dialog.
     */
    public synchronized static Dialog showLoadingViewFullPageWithDialog(final Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return null;
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingShow(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, "");
                }
            });
        }
        return mLoadingFullPage;
    }

    /**
     * Builds a fresh dialog every time, stores it nowhere, and does nothing off the main thread.
     * The caller owns the returned dialog and must dismiss it itself, since
     * hideLoadingViewFullPage never sees it.
     */
    public synchronized static Dialog showLoadingDialog(final Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return null;
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingDialog(context, "");
        }
        return null;
    }

    /**
     * Same as the one-argument form, with the label read from textRes; off the main thread it
     * returns null without resolving the string.
     */
    public synchronized static Dialog showLoadingDialog(final Context context, final int textRes) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return null;
        }
        if (UiThreadUtil.isMainThread()) {
            return fullPageLoadingDialog(context, context.getString(textRes));
        }
        return null;
    }

    /**
     * When called off the main thread, the string resource is resolved inside the posted runnable,
     * so the lookup happens on the UI thread.
     */
    public synchronized static void showLoadingViewFullPage(final Context context, final int textRes) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, context.getString(textRes));

        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, context.getString(textRes));
                }
            });
        }
    }

    /**
     * A null or empty tip leaves the layout's own label in place, because fullPageLoadingShow only
     * sets text for a non-empty tip.
     */
    public synchronized static void showLoadingViewFullPage(final Context context, final String tip) {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            fullPageLoadingShow(context, tip);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fullPageLoadingShow(context, tip);
                }
            });
        }
    }

    /**
     * Shows the text loader with the layout's default label, under the same thread rules as
     * showLoadingViewFullPage.
     */
    public synchronized static void showLoadViewInPage(final Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, "");
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inPageLoadingShow(context, "");
                }
            });
        }
    }

    /**
     * A non-empty msg replaces the default label of the in-page layout.
     */
    public synchronized static void showLoadViewInPage(final Context context, final String msg) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageLoadingShow(context, msg);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inPageLoadingShow(context, msg);
                }
            });
        }
    }

    /**
     * Passes an empty message, which keeps the default label of the animated layout.
     */
    public synchronized static void showLoadingAnimViewInPage(final Context context) {
        showLoadingAnimViewInPage(context, "");
    }

    public synchronized static void showLoadingAnimViewInPage(final Context context, final String msg) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (UiThreadUtil.isMainThread()) {
            inPageAnimViewLoadingShow(context, msg);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inPageAnimViewLoadingShow(context, msg);
                }
            });
        }
    }

    /**
     * The value is shown as given followed by a percent sign, with no clamping, so 42 shows 42%
     * and 150 shows 150%. Each call rebuilds the dialog content, so repeated calls update the
     * number.
     */
    public synchronized static void showProgressView(final Context context, final int progress) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }

        if (UiThreadUtil.isMainThread()) {
            progressViewShow(context, progress);
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressViewShow(context, progress);
                }
            });
        }
    }

    /**
     * Builds a new full-page dialog only when none is stored or the stored one is no longer
     * showing. While one is up, later calls return it unchanged and ignore a new tip. The spinner
     * tint and the tip color both come from the same theme color.
     */
    private synchronized static Dialog fullPageLoadingShow(Context context, String tip) {

        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return null;
        }
        if (null == mLoadingFullPage || !mLoadingFullPage.isShowing()) {
            mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
            TextView loading = view.findViewById(R.id.tv_upgrade_device_cut_off);
            ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_upgrade_device_cut_off);
            // setIndeterminateTintList exists only from API 21, so older devices keep the
            // drawable's own color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
            }
            if (!TextUtils.isEmpty(tip)) {
                loading.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
                loading.setText(tip);
            }
            mLoadingFullPage.setContentView(view);
            // Touching outside does not close the spinner. It stays cancelable by the back key,
            // because setCancelable is never changed.
            mLoadingFullPage.setCanceledOnTouchOutside(false);
            mLoadingFullPage.show();
        }

        return mLoadingFullPage;
    }

    /**
     * Builds an independent dialog on each call. The local name shadows the static field, so the
     * stored full-page dialog is neither read nor replaced.
     */
    private synchronized static Dialog fullPageLoadingDialog(Context context, String tip) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return null;
        }

        Dialog mLoadingFullPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_full_page, null);
        TextView loading = view.findViewById(R.id.tv_upgrade_device_cut_off);
        if (!TextUtils.isEmpty(tip)) {
            loading.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
            loading.setText(tip);
        }
        // Logs the theme tint as hex text at error level and has no effect on the dialog; ANDing
        // with ~0 leaves the color unchanged.
        Log.e("ProgressUtils", "********fullPageLoadingShow：textcolor->" + String.format("#%06X", (~0 & createDefaultProgressDrawableColor().getDefaultColor())));
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.pb_upgrade_device_cut_off);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressBar.setIndeterminateTintList(createDefaultProgressDrawableColor());
        }
        mLoadingFullPage.setContentView(view);
        mLoadingFullPage.setCanceledOnTouchOutside(false);
        mLoadingFullPage.show();

        return mLoadingFullPage;
    }

    private synchronized static void setDialogSize(Context context, Dialog mDialog) {
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        int height = Utils.convertDpToPixel(context, 122);
        int width = Utils.convertDpToPixel(context, 110);
        params.width = width;
        params.height = height;
        mDialog.getWindow().setAttributes(params);
    }

    /**
     * Follows the same reuse rule as fullPageLoadingShow: while a dialog is showing, later calls
     * keep it and ignore the new tip. It is not synchronized itself and is entered from the
     * synchronized public methods or from their posted runnables.
     */
    private static void inPageLoadingShow(Context context, String tip) {

        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mLoadingInPage || !mLoadingInPage.isShowing()) {
            mLoadingInPage = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page, null);
            TextView tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(tip)) {
                tvLoading.setText(tip);
            }
            mLoadingInPage.setContentView(view);
            mLoadingInPage.show();
        }

    }

    /**
     * Uses a theme without the window style and shows an animated drawable loaded through Fresco.
     * SRC_IN tinting paints the theme color only where the drawable has alpha, so the shape keeps
     * its outline but takes that color.
     */
    private static void inPageAnimViewLoadingShow(Context context, String tip) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mLoadingInPageAnimView || !mLoadingInPageAnimView.isShowing()) {
            mLoadingInPageAnimView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount_NoWindowStyle);
            View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_loading_in_page_anim, null);
            TextView tvLoading = (TextView) view.findViewById(R.id.tv_loading);
            if (!TextUtils.isEmpty(tip)) {
                tvLoading.setText(tip);
            }

            SimpleDraweeView iv_loading = (SimpleDraweeView) view.findViewById(R.id.iv_loading);
            iv_loading.setColorFilter(TyTheme.INSTANCE.getM1(), PorterDuff.Mode.SRC_IN);

            ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                }
            };
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse("res://" +
                            context.getPackageName() + "/" + R.drawable.uispecs_homepage_anim_upgrade))
                    .setAutoPlayAnimations(true)
                    .setControllerListener(controllerListener).build();
            iv_loading.setController(controller);

            mLoadingInPageAnimView.setCanceledOnTouchOutside(false);
            mLoadingInPageAnimView.setContentView(view);
            mLoadingInPageAnimView.show();
        }

    }


    /**
     * Falls back to the warn string resource as the tip.
     */
    public static void showFailView(Context context) {
        showFailView(context, context.getResources().getString(R.string.warn));
    }

    /**
     * The Dialog object is kept across calls, but a new view is inflated each time, so a visible
     * tip is replaced in place. It stays until hideSuccAndFailView is called, because no auto-hide
     * is scheduled here.
     */
    public static void showFailView(Context context, String tip) {

        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setText(tip);
        CustomStatusView failure = view.findViewById(R.id.customView);
        // This overload starts the status view's animation through loadFial without a listener.
        failure.loadFial();
        mFailView.setContentView(view);
        mFailView.show();
    }

    public static void showFailView(Context context, @StringRes final int text) {
        showFailView(context, context.getResources().getString(text));
    }

    /**
     * After the failure animation ends, hideSuccAndFailView runs duration milliseconds later; for
     * example, 2000 closes the tip two seconds after the mark finishes.
     */
    public static void showFailView(final Context context, @StringRes final int text, final int duration) {

        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        // Must run before the listener is attached, so the delayed hide goes to the new handler
        // and any hide still pending from an earlier timed tip is dropped.
        invalidOldAndNewHandler(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView dialogText = view.findViewById(R.id.tv);
        dialogText.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        dialogText.setText(text);

        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadFial(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // safeHandler is null if hideSuccAndFailView ran before the animation ended, in
                // which case no delayed hide is posted.
                if (null != safeHandler) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, duration);
                }

            }
        });
        mFailView.setContentView(view);
        mFailView.show();

    }


    /**
     * Destroys the current handler and makes a new one on the context's main looper, so posted
     * runnables run on the UI thread. When context is null, the destroyed handler stays in the
     * field.
     */
    private static void invalidOldAndNewHandler(Context context) {
        if (null != safeHandler) {
            safeHandler.destroy();
        }
        if (null != context) {
            safeHandler = new SafeHandler(context.getMainLooper());
        }
    }


    /**
     * Resolves the resource and shows an untimed success tip.
     */
    public static void showSuccView(Context context, @StringRes int text) {
        showSuccView(context, context.getResources().getString(text));
    }

    /**
     * Mirrors the timed failure tip but plays the success animation. It writes to the same
     * mFailView, so it replaces any failure tip on screen.
     */
    public static void showSuccView(final Context context, @StringRes final int text, final int duration) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }
        invalidOldAndNewHandler(context);

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView dialogText = view.findViewById(R.id.tv);
        dialogText.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        dialogText.setText(text);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadSuccess(new AnimatorListenerAdapter() {


            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (null != safeHandler) {
                    safeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSuccAndFailView();
                        }
                    }, duration);
                }
            }
        });
        mFailView.setContentView(view);
        mFailView.show();
    }

    /**
     * Uses the success string resource as the tip.
     */
    public static void showSuccView(Context context) {
        showSuccView(context, context.getResources().getString(R.string.success));
    }

    /**
     * Untimed success tip; the label is made visible explicitly before the text is set.
     */
    public static void showSuccView(Context context, String tip) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mFailView) {
            mFailView = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.uispecs_dialog_tip_view, null);
        TextView text = view.findViewById(R.id.tv);
        text.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        text.setVisibility(View.VISIBLE);
        text.setText(tip);
        CustomStatusView failure = view.findViewById(R.id.customView);
        failure.loadSuccess();
        mFailView.setContentView(view);
        mFailView.show();

    }

    /**
     * Cancels any pending auto-hide first, so a delayed runnable cannot fire after this. The
     * dialog is then dismissed only if its owner allows it, and the reference is cleared in every
     * case, so the next tip builds a fresh Dialog.
     */
    public static void hideSuccAndFailView() {

        if (null != safeHandler) {
            safeHandler.destroy();
            safeHandler = null;
        }

        if (null != mFailView) {
            if (mFailView.isShowing()) {
                // A themed Dialog wraps the given context, so unwrapping one level reaches the
                // context passed at creation, and the activity checks apply to it.
                Context context = ((ContextWrapper) mFailView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    // isDestroyed needs API 17, so below that only isFinishing is checked. Either
                    // branch leaves a finishing activity's dialog alone, and any exception from
                    // dismiss is swallowed.
                    if ((Build.VERSION.SDK_INT >= 17) && (!((Activity) context).isFinishing()) && (!((Activity) context).isDestroyed())) {
                        dismissDialogWithIgnoreError(mFailView);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mFailView);
                    }
                } else {
                    dismissDialogWithIgnoreError(mFailView);
                }

            }
            mFailView = null;
        }
    }

    /**
     * Keeps one Dialog across calls and replaces its content with a freshly inflated view showing
     * the new percentage.
     */
    private static void progressViewShow(Context context, int progress) {
        if (context instanceof Activity && (((Activity) context).isFinishing())) {
            return;
        }
        if (null == mProgressLoading) {
            mProgressLoading = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        }

        View view = LayoutInflater.from(context).inflate(R.layout.uispces_dialog_progress_loading, null);
        TextView tvProgress = view.findViewById(R.id.tv_progress);
        tvProgress.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        tvProgress.setText(progress + "%");
        mProgressLoading.setContentView(view);
        mProgressLoading.show();

        // Re-registered on every call. When the dialog is dismissed by any means, the field is
        // cleared so the next call creates a new Dialog.
        mProgressLoading.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mProgressLoading = null;
            }
        });

    }

    /**
     * Dismisses the stored full-page spinner if its activity is not finishing, then drops the
     * reference so the next show creates a new one. Dialogs returned by showLoadingDialog are not
     * tracked here.
     */
    public synchronized static void hideLoadingViewFullPage() {
        if (null != mLoadingFullPage) {
            if (mLoadingFullPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingFullPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if ((Build.VERSION.SDK_INT >= 17) && (!((Activity) context).isFinishing()) && (!((Activity) context).isDestroyed())) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingFullPage);
                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingFullPage);
                }

            }
            mLoadingFullPage = null;
        }
    }

    /**
     * Applies the same dismissal rules as hideLoadingViewFullPage to the in-page text loader.
     */
    public synchronized static void hideLoadingViewInPage() {
        if (null != mLoadingInPage) {
            if (mLoadingInPage.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPage.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if ((Build.VERSION.SDK_INT >= 17) && (!((Activity) context).isFinishing()) && (!((Activity) context).isDestroyed())) {
                        dismissDialogWithIgnoreError(mLoadingInPage);

                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingInPage);

                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPage);

                }

            }
            mLoadingInPage = null;
        }
    }

    /**
     * Swallows any exception from dismiss, so the hide methods never throw from this call.
     */
    private static void dismissDialogWithIgnoreError(Dialog dialog) {
        try {
            dialog.dismiss();
        } catch (Exception exception) {
            //ignore
        }
    }

    /**
     * Applies the same rules as the other hide methods to the animated loader.
     */
    public synchronized static void hideLoadingAnimViewInPage() {
        if (null != mLoadingInPageAnimView) {
            if (mLoadingInPageAnimView.isShowing()) {
                Context context = ((ContextWrapper) mLoadingInPageAnimView.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if ((Build.VERSION.SDK_INT >= 17) && (!((Activity) context).isFinishing()) && (!((Activity) context).isDestroyed())) {
                        mLoadingInPageAnimView.dismiss();
                        dismissDialogWithIgnoreError(mLoadingInPageAnimView);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mLoadingInPageAnimView);

                    }
                } else {
                    dismissDialogWithIgnoreError(mLoadingInPageAnimView);

                }

            }
            mLoadingInPageAnimView = null;
        }
    }

    /**
     * Unlike the other hide methods, this returns early when the owning activity is finishing and
     * leaves mProgressLoading set. A later progressViewShow then reuses that Dialog.
     */
    public synchronized static void hideProgressView() {
        if (null != mProgressLoading) {
            if (mProgressLoading.isShowing()) {
                Context context = ((ContextWrapper) mProgressLoading.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (context instanceof Activity && (((Activity) context).isFinishing())) {
                        return;
                    }
                    if ((Build.VERSION.SDK_INT >= 17) && (!((Activity) context).isFinishing()) && (!((Activity) context).isDestroyed())) {
                        dismissDialogWithIgnoreError(mProgressLoading);
                    } else if (!((Activity) context).isFinishing()) {
                        dismissDialogWithIgnoreError(mProgressLoading);
                    }
                } else {
                    dismissDialogWithIgnoreError(mProgressLoading);
                }

            }
            mProgressLoading = null;
        }

    }

    /**
     * Wraps the theme color in a single-state list, so the spinner tint is the same in every view
     * state.
     */
    private static ColorStateList createDefaultProgressDrawableColor() {
        return ColorStateList.valueOf(TyTheme.INSTANCE.B1().N5().getN1());
    }
}
