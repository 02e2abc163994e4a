/*
 * Listens on the SDK event bus for rating-prompt events and runs a chain of dialogs. When the
 * stored counters say a prompt is due, a non-cancelable satisfaction dialog opens and the stored
 * guide time is stamped at once. A positive answer leads to a dialog that opens the app's store
 * page. A negative answer leads to a dialog that routes to the feedback screen. One instance lives
 * in a nested holder; initService brings it onto the bus and destoryService takes it off.
 */
package com.tuya.smart.personal.base.service;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.event.GuideScoreEvent;
import com.tuya.smart.personal.base.event.model.GuideScoreModel;
import com.tuya.smart.personal.base.utils.GuideScoreUtil;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.syteno.stencil.app.GlobalConfig;

public class GuideScoreService implements GuideScoreEvent {

    public static String TAG = "GuideScoreService";

    /**
     * Reading the holder's field forces the holder interface to initialise, which builds the
     * single instance and registers it on the event bus; after destoryService it registers again.
     */
    public static void initService() {
        mInstance = GuideScoreServiceFactory.mInstance;
        if (!TuyaSdk.getEventBus().isRegistered(mInstance)) {
            TuyaSdk.getEventBus().register(mInstance);
        }
    }

    /**
     * Holder whose constant is built on first access, so the constructor and its bus registration
     * run once per process. The holder keeps this instance even after destoryService clears
     * mInstance.
     */
    interface GuideScoreServiceFactory {
        GuideScoreService mInstance = new GuideScoreService();
    }

    private GuideScoreService() {
        // The instance is on the bus as soon as the holder builds it; the isRegistered check in
        // initService then skips a second registration.
        TuyaSdk.getEventBus().register(this);
    }

    /**
     * Set by initService and cleared by destoryService; while it is null, destoryService does
     * nothing.
     */
    private static GuideScoreService mInstance = null;

    @Override
    public void onEvent(GuideScoreModel event) {
        Context context = event.getContext();
        // The check reads the stored counters and, when no guide time is stored, may itself write
        // one (see GuideScoreUtil.checkNeedGuide).
        if (GuideScoreUtil.checkNeedGuide(context)){
            L.e(TAG,"showGuideSatisDialog");
            showGuideSatisDialog(context);
            // Stamped when the dialog is shown, not when the user answers, so the next prompt
            // waits the full day limit whatever the choice.
            GuideScoreUtil.resetGuideTime();
        }

    }

    private void showGuideSatisDialog(final Context context) {

        // The listener passed last receives the button presses and tells them apart by the which
        // code.
        AlertDialog dialog =DialogUtil.customDialog(context,context.getString(R.string.app_guide_satis_title),
                context.getString(R.string.app_guide_satis_content),
                context.getString(R.string.app_guide_satis_ok),
                context.getString(R.string.app_guide_satis_bad),
                null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        L.e(TAG,"choose:"+which);
                        if (which == DialogInterface.BUTTON_POSITIVE){
                            showGuideScoreDialog(context);
                        }else if (which == DialogInterface.BUTTON_NEGATIVE){
                            // feedback
                            showGuideFeedbackDialog(context);
                        }
                    }
                });
        // The back key or a touch outside cannot dismiss it, so it closes only through its
        // buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showGuideFeedbackDialog(final Context context) {
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.app_guide_feedback_title),
                context.getString(R.string.app_guide_feedback_content),
                context.getString(R.string.app_guide_feedback_ok),
                context.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Routes through the URL router by the name chooseFeedbackType; the cancel
                        // callback below does nothing.
                        UrlRouter.execute(UrlRouter.makeBuilder(context,"chooseFeedbackType"));
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    private void showGuideScoreDialog(final Context context) {

        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.app_guide_comment_title),
                context.getString(R.string.app_guide_comment_content),
                context.getString(R.string.app_guide_comment_ok),
                context.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        try {
                            // Builds a store deep link from the package name of the global
                            // application, not from the passed context.
                            Uri uri = Uri.parse("market://details?id=" +  GlobalConfig.getApplication().getPackageName());
                            Intent goMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK lets the start succeed when the context is not an Activity.
                            goMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(goMarket);
                        } catch (Exception e) {
                            // Any failure, such as no app handling the market scheme, is only
                            // printed, so the dialog just closes.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    public static void destoryService() {
        // Unregisters and clears the reference; a later initService takes the same instance from
        // the holder and registers it again.
        if (mInstance != null) {
            TuyaSdk.getEventBus().unregister(mInstance);
            mInstance = null;
        }
    }
}
