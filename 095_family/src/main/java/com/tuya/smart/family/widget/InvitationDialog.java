/*
 * Shows a confirm-or-refuse dialog for a family invitation and passes the user's choice to an
 * invitation model, either by home id or by share code. Callers use Builder: with() must come
 * first because it creates the instance that the other setters fill, and show() checks the
 * parameters before displaying the dialog. The model answers asynchronously through a SafeHandler
 * that calls handleMessage. handleMessage hides the loading spinner, notifies the optional
 * listener, shows error tips, and after an accepted invitation switches the app to the new family.
 * The activity is held weakly and is released by dismissSelf.
 */
package com.tuya.smart.family.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.model.IFamilyInvitationModel;
import com.tuya.smart.family.model.impl.FamilyInvitationModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ActivityStackUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.lang.ref.WeakReference;

public final class InvitationDialog implements Handler.Callback {

    private static final String TAG = InvitationDialog.class.getSimpleName();

    private Dialog dialog;
    /**
     * Held weakly so the dialog does not keep the activity alive. get() is checked before each
     * toast, and dismissSelf sets this field to null.
     */
    private WeakReference<Activity> context;

    private IFamilyInvitationModel model;

    /**
     * Set when a model request starts. The dismiss listener reads it to decide whether to report
     * onDoNothing.
     */
    private boolean haveAction;
    private long homeId;
    private String invitationCode;
    private String homeName;
    private InvitationResultListener listener;

    private static final String IS_EXIST_ALREADY = "USER_IS_IN_FAMILY_GROUP";

    private InvitationDialog(@NonNull Activity activity) {
        context = new WeakReference<>(activity);
        // The SafeHandler sends model results back to this object's handleMessage.
        model = new FamilyInvitationModel(activity, new SafeHandler(activity, this));
    }

    /**
     * Casts each message's obj to Result. For accept or reject failures, the Result's own obj is
     * shown as a toast string. For share-code failures, the error code and message go through
     * NetworkErrorHandler instead, and the listener is not called. Returning false lets the
     * Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(@NonNull Message msg) {
        // Runs for every message, including share-code results where no spinner was shown.
        ProgressUtil.hideLoading();
        final Result result = (Result) msg.obj;
        switch (msg.what) {
            case FamilyInvitationModel.ACCPECT_SUCCESS:
                if (null != listener){
                    listener.onAcceptSuccess(homeId);
                }
                goToNewFamily();
                break;
            case FamilyInvitationModel.ACCPECT_FAILED:
                if (null != listener){
                    listener.onAcceptFailed(homeId);
                }
                if (null != result && null != context.get()) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case FamilyInvitationModel.REJECT_SUCCESS:
                if (null != listener){
                    listener.onRejectSuccess(homeId);
                }
                break;
            case FamilyInvitationModel.REJECT_FAILED:
                if (null != listener){
                    listener.onRejectFailed(homeId);
                }
                if (null != result && null != context.get()) {
                    ToastUtil.showToast(context.get(), (String) result.obj);
                }
                break;
            case FamilyInvitationModel.ACCEPT_FAILED_BY_SHARE_CODE:
                if (null != result && null != context.get()) {
                    NetworkErrorHandler.showErrorTip(context.get(), result.getErrorCode(), result.getError());
                }
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Does nothing if no activity is in the foreground. Otherwise it opens the home route on the
     * foreground activity, then asks the family service, if one is registered, to make homeId with
     * homeName the current family.
     */
    private void goToNewFamily() {
        Activity foreActivity = ActivityStackUtil.getForeActivity();
        if (foreActivity == null) return;

        UrlRouter.execute(foreActivity, "syteno://home?tab=ty_device");

        AbsFamilyService absFamilyService = (AbsFamilyService) (Object) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            absFamilyService.shiftCurrentFamily(homeId, homeName);
        }
    }


    private void show() {
        L.i(TAG, "InvitationDialog show is called hom");
        // Repeated calls while the dialog is visible return early, so the existing dialog and its
        // listeners stay in place.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        assert context != null;

        String templateStr = context.get().getString(R.string.invitation_confirm_detail);
        // homeName fills the placeholder in the detail template. A null homeName is formatted by
        // String.format as the text "null".
        String tip = String.format(templateStr, homeName);
        String title = context.get().getString(R.string.invitation_confirm);
        String leftBtnText = context.get().getString(R.string.invitation_refuse);
        String rightBtnText = context.get().getString(R.string.invitation_accept);


        // The right (confirm) button accepts and the left (cancel) button refuses. Both go through
        // action.
        dialog = FamilyDialogUtils.showConfirmAndCancelDialog(context.get(), title, tip, rightBtnText, leftBtnText, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                action(true);
            }

            @Override
            public void onCancelClick() {
                action(false);
            }
        });

        if (null != dialog) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // haveAction is set only when a model request starts, so closing the dialog
                    // untouched, or refusing in share-code mode, reports onDoNothing.
                    if (!haveAction && null != listener){
                        listener.onDoNothing();
                    }
                }
            });
        }

        // In share-code mode, the clipboard is cleared as soon as the dialog has been shown.
        if (!TextUtils.isEmpty(invitationCode)) {
            clearClipboard();
        }
    }

    public boolean isDialogShowing(){
        return null != dialog && dialog.isShowing();
    }

    public void dismissSelf(){
        L.i(TAG, "dismissSelf is called --");
        // A second call does nothing because of this null check. Both the dialog and the activity
        // reference are dropped.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
            context = null;
        }
    }

    /**
     * A non-empty share code takes priority over homeId. Only the homeId path shows the loading
     * spinner; the share-code path marks haveAction only on accept.
     */
    private void action(boolean isAccept) {
        if (!TextUtils.isEmpty(invitationCode)) {
            joinFamilyByCode(isAccept);
        } else {
            haveAction = true;
            ProgressUtil.showLoading(context.get(), "");
            model.processInvitation(homeId, isAccept);
        }
    }

    /**
     * Refusing sends no request and only closes the dialog. Accepting marks haveAction first, so
     * the later dismiss does not report onDoNothing.
     */
    private void joinFamilyByCode(boolean isAccept) {
        if (!isAccept) {
            dismissSelf();
        } else {
            haveAction = true;
            model.processInvitationByShareCode(invitationCode);
        }
    }

    /**
     * 清除剪切板内容
     */
    private void clearClipboard() {
        ClipboardManager cmb = (ClipboardManager) MicroContext.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cmb != null) {
            try {
                // Replaces the primary clip with a plain-text clip holding one space. Any
                // exception from the clipboard service is swallowed, so showing the dialog is not
                // interrupted.
                cmb.setPrimaryClip(ClipData.newPlainText(null, " "));
            } catch (Exception e) {
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter writes straight into the instance made by with(), so with() has to be called
     * before any of them.
     */
    public static final class Builder {

        private InvitationDialog invitationDialog;

        private Builder() {
        }


        public Builder with(@NonNull Activity activity) {
            invitationDialog = new InvitationDialog(activity);
            return this;
        }

        public Builder homeId(long id) {
            invitationDialog.homeId = id;
            return this;
        }

        public Builder homeName(String name) {
            invitationDialog.homeName = name;
            return this;
        }

        public Builder shareCode(String code) {
            invitationDialog.invitationCode = code;
            return this;
        }

        /**
         * Returns null without showing anything when checkParams fails, so callers must check the
         * result before using it.
         */
        public InvitationDialog show() {
            if (checkParams()) {
                invitationDialog.show();
                return invitationDialog;
            }
            return null;

        }

        public Builder listener(InvitationResultListener listener){
            invitationDialog.listener = listener;
            return this;
        }


        /**
         * Requires a non-negative homeId and a live activity that is not finishing. For example,
         * homeId -1 fails, while 0 passes; 0 is the value left when only shareCode was set.
         */
        private boolean checkParams() {
            return invitationDialog.homeId >= 0
                    && null != invitationDialog.context && null != invitationDialog.context.get()
                    && !invitationDialog.context.get().isFinishing();
        }
    }
}
