/*
 * Queries the OTA SDK for a device's firmware upgrade list and acts on the result. autoCheck runs
 * quietly: it either hands the derived status to a callback, or opens the upgrade page or an
 * upgrade prompt dialog itself. The check variants show a loading view and then open the upgrade
 * page or report to a callback. Every query creates its own ITuyaOta instance and destroys it in
 * both the success and failure paths. The prompt dialog is kept in the dialog field and tied to an
 * OTANormalModel that dismisses it when status 3 arrives. isForceUpdate and isControl scan the
 * list to decide whether cancel or back finishes the host activity and whether an in-progress
 * upgrade is routed automatically.
 */
package com.tuya.smart.panel.newota;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.utils.OTACheckUtils;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.List;

public class OTACheckService extends AbsOTACheckService {

    private static final String TAG = com.tuya.smart.panel.newota.OTACheckService.class.getSimpleName();
    /**
     * Last upgrade prompt created by newVersion; each new prompt overwrites it.
     */
    private Dialog dialog;

    public void autoCheck(Context mContext, String mDevId, IOTACheckResult iResultCallback) {
        autoCheck(mContext, mDevId, iResultCallback, false);
    }

    public void autoCheck(Context mContext, String mDevId) {
        autoCheck(mContext, mDevId, null);
    }

    /**
     * Returns without calling iResultCallback when the device is unknown or reports no OTA upgrade
     * modes, so callers get no answer in those cases.
     */
    public void autoCheck(final Context mContext, final String mDevId, final IOTACheckResult iResultCallback, final boolean isNightTheme) {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) return;

        // 发现 OTA 能力值为空数组，表示当前设备的网络环境不支持升级
        if (deviceBean.getOtaUpgradeModes() == null || deviceBean.getOtaUpgradeModes().isEmpty()) {
            return;
        }

        final ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                OTACheckStatusEnum statusEnum = OTACheckUtils.getOTACheck(list);
                // With a callback, no UI is shown here; the caller receives the list and the
                // derived status and decides what to do.
                if (iResultCallback != null) {
                    iResultCallback.onSuccess(list, statusEnum);
                    iTuyaOta.onDestroy();
                    return;
                }
                // Only UPDATING and READY lead to UI; every other status is ignored.
                switch (statusEnum) {
                    case UPDATING:
                        updating(mContext, mDevId, list, isNightTheme);
                        break;
                    case READY:
                        newVersion(mContext, mDevId, list, isNightTheme);
                        break;
                }

                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(String code, String error) {
                if (iResultCallback != null) {
                    iResultCallback.onError(code, error);
                }
                iTuyaOta.onDestroy();
            }
        });

    }

    public void check(final Context mContext, String mDevId) {
        check(mContext, mDevId, false);
    }

    /**
     * Success opens the upgrade page whatever the list holds. On failure, mContext must be an
     * Activity, the error dialog shows only while it is not finishing, and the OTA instance is
     * released once the failure has been handled.
     */
    public void check(final Context mContext, final String mDevId, final boolean isNight) {
        ProgressUtils.showLoadViewInPage(mContext);
        final ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                ProgressUtils.hideLoadingViewInPage();
                gotoOTAActivity(mContext, mDevId, isNight);
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(String code, String error) {
                if (!((Activity) mContext).isFinishing()) {
                    // Shows the SDK error text with an empty title and a confirm button that does
                    // nothing.
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", error,
                            new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {
                                }
                            });
                }
                ProgressUtils.hideLoadingViewInPage();
                iTuyaOta.onDestroy();
            }
        });
    }

    @Override
    public void check(final Context mContext, final String mDevId, final IOTACheckResult iResultCallback) {
        ProgressUtils.showLoadViewInPage(mContext, mContext.getString(com.tuya.ota.R.string.loading));
        final ITuyaOta iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
            @Override
            public void onSuccess(List<UpgradeInfoBean> list) {
                // A failure to hide the loading view is logged and swallowed, so the result
                // callback and the destroy below still run.
                try {
                    ProgressUtils.hideLoadingViewInPage();
                } catch (IllegalArgumentException e) {
                    L.w(TAG, "--- Dialog dismiss error: " + e);
                }

                // This path reports only NO_NEW_VERSION or READY, never UPDATING as autoCheck can.
                if (FirmwareUtils.isNoNewVersionByList(list)) {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(list, OTACheckStatusEnum.NO_NEW_VERSION);
                    }
                } else {
                    if (iResultCallback != null) {
                        iResultCallback.onSuccess(list, OTACheckStatusEnum.READY);
                    }
                }
                iTuyaOta.onDestroy();
            }

            @Override
            public void onFailure(String code, String error) {
                ProgressUtils.hideLoadingViewInPage();
                if (iResultCallback != null) {
                    iResultCallback.onError(code, error);
                }
                iTuyaOta.onDestroy();
            }
        });
    }

    /**
     * Opens the upgrade page when some entry has status 5 or 2 with control type 0 (isControl
     * returns false), or when any entry is forced; otherwise nothing happens.
     */
    private void updating(Context mContext, String mDevId, List<UpgradeInfoBean> list, boolean isNightTheme) {
        if (!isControl(list) || isForceUpdate(list)) {
            gotoOTAActivity(mContext, mDevId, isNightTheme);
        }
    }

    /**
     * Prompts only when the list asks for a reminder or a forced upgrade, the device is cloud
     * online and the Activity is not finishing. Any exception, including a failed cast of a
     * non-Activity context, is printed and swallowed.
     */
    private void newVersion(Context mContext, String mDevId, List<UpgradeInfoBean> list, boolean isNightTheme) {
        if (FirmwareUtils.isHardwareRemindByList(list) || FirmwareUtils.isHardwareForceByList(list)) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            if (deviceBean == null) {
                return;
            }
            if (deviceBean.isCloudOnline()) {
                try {
                    if (!((Activity) mContext).isFinishing()) {
                        dialog = getShowUpgradeInfoDialog(mContext, mDevId, list, null, isNightTheme);
                        handleUpdating(mContext, dialog, mDevId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Bundle keys devId and isNight match what OtaModuleApp.route reads for "update_firmware";
     * with no meshId it opens OTAUpdateActivity.
     */
    private void gotoOTAActivity(Context mContext, String mDevId, boolean isNightTheme) {
        Bundle bundle = new Bundle();
        bundle.putString("devId", mDevId);
        bundle.putBoolean("isNight", isNightTheme);
        UrlBuilder urlBuilder = new UrlBuilder(mContext, "update_firmware");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }


    /**
     * Builds one line per entry, "typeDesc:currentVersion", for example "Wi-Fi module:1.0.2", and
     * shows it only while the Activity is not finishing.
     */
    protected void showCurrentVersionDialog(Context mContext, List<UpgradeInfoBean> list) {
        final StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean bean : list) {
            builder.append(bean.getTypeDesc())
                    .append(":")
                    .append(bean.getCurrentVersion()).append("\n");
        }
        if (!((Activity) mContext).isFinishing()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                    mContext.getString(com.tuya.ota.R.string.firmware_no_update_title),
                    builder.toString(), new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
        }
    }

    public void showUpgradeInfoDialog(Context mContext, String mDevId, List<UpgradeInfoBean> upgradeInfoBeans) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, null);
    }

    public void showUpgradeInfoDialog(Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final OTABaseCheckManager.ICheckResult iResultCallback) {
        showUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, false);
    }

    /**
     * Same as getShowUpgradeInfoDialog, but the returned dialog is discarded.
     */
    public void showUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final OTABaseCheckManager.ICheckResult iResultCallback, final boolean isNightTheme) {

        getShowUpgradeInfoDialog(mContext, mDevId, upgradeInfoBeans, iResultCallback, isNightTheme);
    }

    /**
     * Returns null for a null context. The message lists only entries with upgrade status 1, each
     * as "typeDesc:" then its description on the next line; a list where no entry has status 1
     * gives an empty message. Confirm either reports NEW_VERSION_DIALOG with a null list to the
     * callback or, with no callback, opens OTAUpdateActivity directly, which needs an Activity
     * context. Cancel finishes the host Activity when any entry is forced.
     */
    public Dialog getShowUpgradeInfoDialog(final Context mContext, final String mDevId, final List<UpgradeInfoBean> upgradeInfoBeans, final OTABaseCheckManager.ICheckResult iResultCallback, final boolean isNightTheme) {
        if (mContext == null) {
            return null;
        }
        final StringBuilder builder = new StringBuilder();
        for (UpgradeInfoBean bean : upgradeInfoBeans) {
            if (bean.getUpgradeStatus() == 1) {
                builder.append(bean.getTypeDesc()).append(":").
                        append("\n").
                        append(bean.getDesc()).append("\n");
            }
        }

        Dialog dialogTemp = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(com.syteno.stencil.R.string.firmware_has_upgrade_title),
                builder.toString(),
                mContext.getString(com.syteno.stencil.R.string.firmware_upgrade_now),
                mContext.getString(com.syteno.stencil.R.string.cancel), false, false, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object o) {
                        if (iResultCallback != null) {
                            iResultCallback.onSuccess(null, OTABaseCheckManager.CheckStatusEnum.NEW_VERSION_DIALOG);
                        } else {
                            OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, isNightTheme);
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        if (isForceUpdate(upgradeInfoBeans)) {
                            ((Activity) mContext).finish();
                        }
                        return true;
                    }


                });
        if (dialogTemp != null) {
            // On the first back press of a forced upgrade the host Activity is finished. Returning
            // false leaves the key unconsumed, so the dialog's normal back handling still runs.
            dialogTemp.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (isForceUpdate(upgradeInfoBeans)) {
                            ((Activity) mContext).finish();
                        }
                        return false;
                    }

                    return false;
                }
            });
        }
        return dialogTemp;
    }

    /**
     * 判断是否强制升级
     */
    public boolean isForceUpdate(List<UpgradeInfoBean> list) {
        // True as soon as any entry is forced; false for an empty list.
        for (UpgradeInfoBean info : list) {
            if (FirmwareUtils.isHardwareForced(info)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否正在控制升级
     */
    public boolean isControl(List<UpgradeInfoBean> list) {
        // Starts true, so an empty list counts as controlled; it turns false on the first entry
        // with status 5 or 2 and control type 0.
        boolean isControl = true;
        for (UpgradeInfoBean info : list) {
            if ((info.getUpgradeStatus() == 5 || info.getUpgradeStatus() == 2)
                    && info.getControlType() == 0) {
                isControl = false;
                break;
            }
        }
        return isControl;
    }

    /**
     * Links the prompt to a model that watches upgrade status. Dismissing the dialog destroys the
     * model. The model is initialised and queried before its status listener is attached.
     */
    private void handleUpdating(Context mContext, Dialog dialog, String mDevId) {
        OTANormalModel otaActivatorModel = new OTANormalModel(mContext, mDevId);
        if (dialog != null) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    otaActivatorModel.onDestroy();
                }
            });
        }
        otaActivatorModel.initListener();
        otaActivatorModel.checkOTAInfo(null);
        otaActivatorModel.setListener(new IOTAView.IOTAControlModel() {
            @Override
            public void onStatusChanged(int otaStatus, int otaType, String panelDevId, Object status) {
                // Status 3 closes a showing prompt and releases the model; for an Activity context
                // this happens only while it is not finishing.
                if (otaStatus == 3 && null != dialog && dialog.isShowing()) {
                    if (mContext instanceof Activity) {
                        if (!((Activity) mContext).isFinishing()) {
                            dialog.dismiss();
                            otaActivatorModel.onDestroy();
                        }
                    } else {
                        dialog.dismiss();
                        otaActivatorModel.onDestroy();
                    }
                }
            }
        });
    }

}
