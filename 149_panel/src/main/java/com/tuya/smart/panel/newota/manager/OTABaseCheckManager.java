/*
 * Checks a device's firmware upgrade information through OTANormalModel and turns the result
 * either into an ICheckResult callback carrying a CheckStatusEnum or into UI: a loading view, an
 * error dialog, a new-version prompt or the OTAUpdateActivity screen. Each check builds its own
 * model and destroys it once its result or error arrives. autoCheck also keeps the prompt it shows
 * in the static dialog field and a second, longer-lived model in updatingModel that closes the
 * prompt when status 3 is reported; the host's onDestroy dismisses that prompt and releases that
 * model. Most paths cast the Context to Activity without checking, so callers pass an Activity.
 */
package com.tuya.smart.panel.newota.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.tuya.ota.R;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

/**
 * Holds only static members and shared static state, and the private constructor keeps it from
 * being instantiated.
 */
public final class OTABaseCheckManager {

    /**
     * Statuses handed to ICheckResult.onSuccess, each with an int code from 1 to 4.
     */
    public enum CheckStatusEnum {
        NO_NEW_VERSION(1),

        READY(2),

        UPDATING(3),

        NEW_VERSION_DIALOG(4);

        private int type = 0;

        CheckStatusEnum(int type) {
            this.type = type;
        }

        /**
         * Scans the constants in declaration order; for example to(2) gives READY, while a code
         * with no match such as to(5) gives null.
         */
        public static CheckStatusEnum to(int type) {
            for (CheckStatusEnum mode : CheckStatusEnum.values()) {
                if (mode.type == type) {
                    return mode;
                }
            }
            return null;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * For NEW_VERSION_DIALOG the list passed to onSuccess is null, because the prompt's confirm
     * button reports no list.
     */
    public interface ICheckResult {
        void onSuccess(List<UpgradeInfoBean> infoList, CheckStatusEnum status);

        void onError(String code, String error);
    }

    private OTABaseCheckManager() {
    }

    /**
     * The shorter overloads default to no callback and to a non-night theme.
     */
    public static void autoCheck(Context mContext, String mDevId) {
        autoCheck(mContext, mDevId, null);
    }

    public static void autoCheck(Context mContext, String mDevId, ICheckResult iResultCallback) {
        autoCheck(mContext, mDevId, iResultCallback, false);
    }

    /**
     * Returns without reporting anything, not even to the callback, when the SDK has no DeviceBean
     * for the id or the device lists no OTA upgrade modes.
     */
    public static void autoCheck(Context mContext, String mDevId, ICheckResult iResultCallback, boolean isNightTheme) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return;
        }

        if (deviceBean.getOtaUpgradeModes() == null || deviceBean.getOtaUpgradeModes().isEmpty()) {
            return;
        }

        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        // Branches are tested in order: in progress or NB device state, then an available update,
        // then no new version. A list that matches none of them is reported to no one.
        otaNormalModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> infoList) {

                if (FirmwareUtils.isHardwareUpdatingByList(infoList) || FirmwareUtils.isNBDeviceStateByList(infoList)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(infoList, CheckStatusEnum.UPDATING);
                    } else if (!isControl(infoList) || isForceUpdate(infoList)) {
                        OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, isNightTheme);
                    }

                } else if (FirmwareUtils.hasHardwareUpdateByList(infoList)) {
                    // Only remind or forced updates lead anywhere; any other kind of available
                    // update ends silently apart from destroying the model.
                    if (FirmwareUtils.isHardwareRemindByList(infoList) || FirmwareUtils.isHardwareForceByList(infoList)) {
                        if (null != iResultCallback) {
                            //自定义回调，决策
                            iResultCallback.onSuccess(infoList, CheckStatusEnum.READY);
                        } else if (deviceBean.isCloudOnline()) {
                            //使用Dialog框
                            try {
                                // The catch below also covers the ClassCastException a
                                // non-Activity context would throw, so in that case the prompt is
                                // just skipped.
                                if (!((Activity) mContext).isFinishing()) {
                                    // Kept in the static field so that onDestroy can dismiss it
                                    // later; the field is replaced without dismissing whatever it
                                    // held before.
                                    dialog = getShowUpgradeInfoDialog(mContext, mDevId, infoList, null, isNightTheme);
                                    handleUpdating(mContext, dialog, mDevId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else if (FirmwareUtils.isNoNewVersionByList(infoList)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(infoList, CheckStatusEnum.NO_NEW_VERSION);
                    }
                }

                // Runs after every branch, including those that report nothing, so this one-shot
                // model is released once the info arrives.
                otaNormalModel.onDestroy();
            }

            @Override
            public void onError(String code, String error) {
                if (iResultCallback != null) {
                    iResultCallback.onError(code, error);
                }
                otaNormalModel.onDestroy();
            }
        });

    }

    /**
     * Unlike the one-shot models, this one stays alive while the prompt is open so it can react to
     * status changes. Any earlier watcher is released first, so updatingModel refers to at most
     * one model at a time.
     */
    private static void handleUpdating(final Context mContext, final Dialog dialog, String mDevId) {
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        if (updatingModel != null) {
            releaseUpdatingModel(updatingModel);
        }
        updatingModel = otaNormalModel;
        if (dialog != null) {
            // The model only closes this prompt, so it goes with it however it is closed.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    releaseUpdatingModel(otaNormalModel);
                }
            });
        }
        otaNormalModel.initListener();
        otaNormalModel.checkOTAInfo(null);
        otaNormalModel.setListener(new IOTAView.IOTAControlModel() {
            @Override
            public void onStatusChanged(int status, int otaType, String otaUrl, Object objData) {
                // status 3: upgrade in progress
                if (status == 3 && null != dialog && dialog.isShowing()) {
                    // The model is destroyed here when the dialog is dismissed. Otherwise it is
                    // released when the dialog closes, by onDestroy() or by a later autoCheck.
                    if (mContext instanceof Activity) {
                        // While the Activity is finishing, nothing is dismissed or released here;
                        // the dismiss listener or onDestroy handles the release instead.
                        if (!((Activity) mContext).isFinishing()) {
                            dialog.dismiss();
                            releaseUpdatingModel(otaNormalModel);
                        }
                    } else {
                        dialog.dismiss();
                        releaseUpdatingModel(otaNormalModel);
                    }
                }
            }
        });
    }

    /**
     * On success the update screen always opens, whatever the list holds; on error the message is
     * shown in a dialog.
     */
    public static void check(Context mContext, String mDevId) {
        check(mContext, mDevId, false);
    }


    public static void check(final Context mContext, final String mDevId, boolean isNight) {
        ProgressUtils.showLoadViewInPage(mContext);
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        otaNormalModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> infoList) {
                ProgressUtils.hideLoadingViewInPage();
                OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, isNight);
                otaNormalModel.onDestroy();

            }

            @Override
            public void onError(String code, String error) {
                // The error text goes into a dialog with an empty title whose confirm action does
                // nothing; the loading view is hidden either way.
                if (!((Activity) mContext).isFinishing()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", error, new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
                }
                ProgressUtils.hideLoadingViewInPage();
                otaNormalModel.onDestroy();
            }
        });
    }

    /**
     * Reports only two outcomes: NO_NEW_VERSION when the list says so, and READY for every other
     * list, including one whose upgrade is already in progress.
     */
    public static void check(final Context mContext, final String mDevId, final ICheckResult iResultCallback) {
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(R.string.loading));
        final OTANormalModel otaNormalModel = new OTANormalModel(mContext, mDevId);
        otaNormalModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> infoList) {
                ProgressUtils.hideLoadingViewInPage();

                if (FirmwareUtils.isNoNewVersionByList(infoList)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(infoList, CheckStatusEnum.NO_NEW_VERSION);
                    }
                } else {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(infoList, CheckStatusEnum.READY);
                    }
                }
                otaNormalModel.onDestroy();
            }

            @Override
            public void onError(String code, String error) {
                // On error the dialog is shown and the callback is also called, so a caller's own
                // error UI would appear alongside it.
                if (!((Activity) mContext).isFinishing()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", error, new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                        }
                    });
                }
                ProgressUtils.hideLoadingViewInPage();
                if (iResultCallback != null) {
                    iResultCallback.onError(code, error);
                }
                otaNormalModel.onDestroy();
            }
        });
    }

    /**
     * Builds one "typeDesc:currentVersion" line per bean; two beans give two lines, and an empty
     * list gives an empty message.
     */
    protected static void showCurrentVersionDialog(final Context mContext, List<UpgradeInfoBean> infoList) {
        StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : infoList) {
            builder.append(upgradeInfoBean.getTypeDesc()).append(":").append(upgradeInfoBean.getCurrentVersion()).append("\n");
        }
        if (!((Activity) mContext).isFinishing()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(com.syteno.stencil.R.string.firmware_no_update_title),
                    builder.toString(),
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {
                            //do nothing
                        }
                    }

            );
        }
    }


    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null);

    }

    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, false);
    }

    public static void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback, boolean isNightTheme) {
        // The created Dialog is dropped, so prompts opened this way are not kept in the static
        // field and onDestroy does not dismiss them.
        getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, isNightTheme);
    }

    /**
     * Set only by autoCheck's prompt path and cleared by onDestroy.
     */
    private static Dialog dialog;

    /**
     * The watcher model created by handleUpdating, or null once it has been released.
     */
    private static OTANormalModel updatingModel;

    /**
     * Always destroys the given model but clears the field only when it is still the current one,
     * so releasing an older model leaves a newer watcher in place. The same model can reach this
     * more than once, for example when an explicit dismiss fires the dismiss listener before the
     * direct release call.
     */
    private static void releaseUpdatingModel(OTANormalModel model) {
        model.onDestroy();
        if (updatingModel == model) {
            updatingModel = null;
        }
    }

    /**
     * Returns null for a null context. The message lists only beans with upgrade status 1, each as
     * its type description, then its description on the next line.
     */
    public static Dialog getShowUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final ICheckResult iResultCallback, boolean isNightTheme) {
        if (mContext == null)
            return null;
        StringBuilder message = new StringBuilder();
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            // upgrade status 1: a new version is available
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                message.append(upgradeInfoBean.getTypeDesc()).append(":").append("\n").append(upgradeInfoBean.getDesc()).append("\n");
            }
        }

        Dialog newVersionDialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(com.syteno.stencil.R.string.firmware_has_upgrade_title),
                message.toString(),
                mContext.getString(com.syteno.stencil.R.string.firmware_upgrade_now),
                mContext.getString(com.syteno.stencil.R.string.cancel),
                false,
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // With a callback the caller decides what to do next; without one, the
                        // update screen opens directly.
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(null, CheckStatusEnum.NEW_VERSION_DIALOG);
                        } else {
                            gotoUpdateActivity(mContext, mDevId, isNightTheme);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Cancelling a prompt in which any bean is forced also finishes the host
                        // Activity.
                        if (isForceUpdate(upgradeInfoBeans)){
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }
                }
        );
        if (newVersionDialog != null) {
            newVersionDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Only the first back key event counts, since repeats are ignored. Returning
                    // false leaves the event unconsumed, so the dialog's normal back handling
                    // still runs after the Activity is finished for a forced update.
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getRepeatCount() == 0) {
                        if (isForceUpdate(upgradeInfoBeans)){
                            ((Activity) mContext).finish();
                        }
                        return false;
                    }

                    return false;
                }
            });

        }
        return newVersionDialog;
    }

    public static void gotoUpdateActivity(final Context mContext, final String mDevId, boolean isNightTheme) {
        OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, isNightTheme);
    }

    /**
     * True as soon as one bean is forced; false for an empty list.
     */
    public static boolean isForceUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (FirmwareUtils.isHardwareForced(upgradeInfoBean)) return true;
        }
        return false;
    }

    /**
     * False as soon as any bean has upgrade status 5 or 2 together with control type 0; true
     * otherwise, including for an empty list. For example, statuses {1, 2} with control types {0,
     * 0} give false.
     */
    public static boolean isControl(List<UpgradeInfoBean> upgradeInfoBeans) {
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if ((upgradeInfoBean.getUpgradeStatus() == 5 || upgradeInfoBean.getUpgradeStatus() == 2) && upgradeInfoBean.getControlType() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * The window check leaves alone a dialog that has no window; in every case the field is reset
     * and any watcher model is released.
     */
    public static void onDestroy() {
        // Dismisses only the dialog kept by autoCheck. The field is cleared afterwards.
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            dialog.dismiss();
        }
        dialog = null;
        if (updatingModel != null) {
            releaseUpdatingModel(updatingModel);
        }
    }
}
