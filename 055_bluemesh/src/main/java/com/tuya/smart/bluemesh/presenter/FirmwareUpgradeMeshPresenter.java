/*
 * Drives a firmware upgrade for one mesh device, with the model reporting each step back as a
 * handler message that handleMessage dispatches. A check result carries a BLEUpgradeInfoBean. If
 * an upgrade is needed and the user confirms, the gateway type picks one of two paths: the model's
 * Wi-Fi upgrade for type 0, or for type 1 a package download whose local file path then feeds
 * upgradeMeshDevice. The info bean saved by the check is shared state, so a check must come before
 * the download result is handled. The OTA listener streams progress and the outcome, and failures
 * and some successes restart the mesh clients before the outcome is shown after a 5000 ms delay.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.model.FirmwareUpgradeMeshModel;
import com.tuya.smart.bluemesh.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.bluemesh.util.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;

public class FirmwareUpgradeMeshPresenter extends FirmwareUpgradeBasePresenter {

    private static final String TAG = "FirmwareBLEHuohuo";

    private IFirmwareUpgradeMeshModel iFirmwareUpgradeMeshModel;

    /**
     * Message codes sent through mHandler, which the model also receives, so messages it sends
     * with these codes land in handleMessage; note the auto-check code is 1008 while upgrade
     * failure is 1005.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_AUTO_CHECK_UPDATE = 1008;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;

    /**
     * Replaced each time a check result arrives and read later by the download and upgrade steps,
     * so it always reflects the latest check.
     */
    private BLEUpgradeInfoBean upgradeInfoBean;

    private String mMeshId;
    private DeviceBean mDevBean;
    /**
     * The device id must resolve to a cached device bean, since getMeshId is called on it at once.
     * iOtaListener is a field initializer, which Java runs right after super, so it is already set
     * when it is handed to the model below.
     */
    public FirmwareUpgradeMeshPresenter(Context context, String mDevId) {
        super(context, mDevId);
        mDevBean = TuyaHomeSdk
                .getDataInstance()
                .getDeviceBean(mDevId);
        mMeshId = mDevBean.getMeshId();
        iFirmwareUpgradeMeshModel = new FirmwareUpgradeMeshModel(context, mHandler, mDevId, mMeshId);
        iFirmwareUpgradeMeshModel.setUpgradeDeviceUpdateAction(iOtaListener);
    }

    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC: {
                checkVersionSuccess(msg);
            }
            break;
            case MSG_AUTO_CHECK_UPDATE: {
                checkVersionSuccess(msg);
            }
            break;
            // When upgradeCheck has no device id it sends this code with no object, so only the
            // loading indicator is hidden and no toast appears.
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                if (msg.obj != null) {
                    Result result = (Result) msg.obj;
                    ToastUtil.shortToast(mContext, result.getError());
                }
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, "download fail");
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                ProgressUtil.hideLoading();
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            // The model is stopped before the mesh clients restart, and the progress reset and
            // failure view follow 5000 ms later on the handler.
            case MSG_FIRMWARE_UPGRADE_FAILE:

                iFirmwareUpgradeMeshModel.onDestroy();
                startMeshClient();
                //升级失败开启mesh连接，并提示用户手动操作
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.hideLoading();
                        mView.showProgress(0);
                        mView.showFailureView();
                    }
                }, 5000);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    private void checkAutoUpdateSuccess(final Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfoBean = (BLEUpgradeInfoBean) result.getObj();
        if (!mDevBean.getIsLocalOnline()) return;
        ProgressUtil.showLoading(mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.update_downloading,upgradeInfoBean.getGw().getVersion()), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                L.e(TAG, "ProgressUtil onCancel");
                iFirmwareUpgradeMeshModel.cancelDownload();
            }
        });
        iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);
    }

    /**
     * Runs after a successful download: the Result object holds the local package path, which goes
     * to the model together with the info bean kept from the earlier check, after the spinner,
     * upgrading state and dialog are shown.
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        mView.showProgressSpin();
        mView.showDevUpgrading();
        mView.showDialog();
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + path);
        iFirmwareUpgradeMeshModel.upgradeMeshDevice(upgradeInfoBean,path);
    }

    /**
     * Reads the info bean from the check result and stores it for the later download step. On
     * confirm, type 0 starts the Wi-Fi upgrade. Type 1 downloads the package only if the device is
     * locally online; otherwise it restarts the mesh clients and shows a disconnect tip when
     * Bluetooth is on, or a tip to turn Bluetooth on. Any other type does nothing, as does cancel.
     * Without an upgrade, the no-update text and the bean's version hint are joined into one tip.
     */
    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfoBean = (BLEUpgradeInfoBean) result.getObj();
        if (upgradeInfoBean.isNeedUpgrade()) {
            L.d(TAG, "showUpgradeConfimDiaolg show");
            FamilyDialogUtils.showConfirmAndCancelDialog(
                    (Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.firmware_has_upgrade_title),
                    upgradeInfoBean.getGw().getDesc(),
                    mContext.getString(R.string.firmware_upgrade_now),
                    mContext.getString(R.string.cancel), new
                            FamilyDialogUtils.ConfirmAndCancelListener() {
                                public void onConfirmClick() {

                                    if (upgradeInfoBean.getGw().getType() == 0) {
                                        mView.showDialog();
                                        iFirmwareUpgradeMeshModel.upgradeWifiDevice();
                                    } else if (upgradeInfoBean.getGw().getType() == 1) {
                                        if (mDevBean.getIsLocalOnline()) {
                                            // Cancelling this loading dialog asks the model to
                                            // cancel the download started just below.
                                            ProgressUtil.showLoading(mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.update_downloading,upgradeInfoBean.getGw().getVersion()), new DialogInterface.OnCancelListener() {
                                                @Override
                                                public void onCancel(DialogInterface dialog) {
                                                    L.e(TAG, "ProgressUtil onCancel");
                                                    iFirmwareUpgradeMeshModel.cancelDownload();
                                                }
                                            });
                                            iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);
                                        } else {
                                            if (BluetoothUtils.isBluetoothEnabled()) {
                                                startMeshClient();
                                                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip), null);
                                            } else {
                                                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth), null);
                                            }
                                        }
                                    }
                                }

                                public void onCancelClick() {

                                }
                            });
        } else {
            StringBuilder message = new StringBuilder();
            message.append(mContext.getString(R.string.firmware_no_update_one));
            message.append(upgradeInfoBean.getVersionHintMessage());
            FamilyDialogUtils.simpleTipDialog((Activity) mContext, message.toString(),
                    null);
        }
        L.d(TAG, "ProgressUtil.hideLoading");
        // Runs on both branches, so the loading shown by upgradeCheck closes whether or not an
        // upgrade is offered, while the confirm or tip dialog stays up.
        ProgressUtil.hideLoading();
    }

    public void autoCheck() {
        iFirmwareUpgradeMeshModel.autoCheck();
    }

    /**
     * Loading is shown first; without a device id no request is made and the failure code is sent
     * directly, which hides the loading again.
     */
    public void upgradeCheck() {
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        if (mDevId != null) {
            iFirmwareUpgradeMeshModel.upgradeCheck();
        } else {
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iFirmwareUpgradeMeshModel.onDestroy();
    }

    /**
     * Wraps a payload in a Result and posts it under the given code, matching the casts in
     * handleMessage; nothing is sent when the handler is null.
     */
    protected void resultSuccess(int what, Object obj) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(what);
            message.obj = new Result(obj);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Like resultSuccess, but the Result carries an error code and text, which the check-failure
     * branch shows through getError.
     */
    protected void resultError(int what, String code, String error) {
        if (mHandler != null) {
            Message message = mHandler.obtainMessage(what);
            message.obj = new Result(code, error);
            mHandler.sendMessage(message);
        }
    }

    /**
     * Listener the model calls during an upgrade; view updates are posted to mHandler rather than
     * done in the callback, except for the dialog handling in onSuccess.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        public void onFailureWithText(int type, String code, OTAErrorMessageBean text) {

        }

        @Override
        public void onFailure(int type, String code, String error) {
            L.d(TAG, "onUpgrade otaType:" + type + "   onFailure:" + code + "  " + error);
            // Every failure type becomes one message, so the recovery in handleMessage runs on the
            // handler instead of in this callback.
            mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_FAILE);
        }

        @Override
        public void onProgress(int type, final int progress) {
            L.d(TAG, "onUpgrade otaType:" + type + "   percent:" + progress);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress(progress, 50);
                }
            });
        }

        @Override
        public void onSuccess(int type) {
            L.d(TAG, "onUpgrade onSuccess:" + type);
            // Type 1 only hides the dialog and shows a reconnecting indicator, keeping the model
            // alive. Every other type hides the dialog, shows success and then destroys the model:
            // type 3 restarts the mesh clients and shows the tip after 5000 ms while hiding
            // loading, and any other type resets progress to 0 at once.
            if (type == 1) {
                mView.hideDialog();
                ProgressUtil.showLoading(mContext, mContext.getString(R.string.bluetooth_reconnection));
            } else {
                mView.hideDialog();
                if (type == 3){
                    startMeshClient();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ProgressUtil.hideLoading();
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,mContext.getString(com.tuya.smart.bluemesh.R.string.upgrade_success),null);
                        }
                    },5000);
                }else{

                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showProgress(0);
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext,mContext.getString(com.tuya.smart.bluemesh.R.string.upgrade_success),null);
                        }
                    });
                }

                // Reached for every type except 1, after the success display has been scheduled.
                iFirmwareUpgradeMeshModel.onDestroy();
            }
        }

        public void onTimeout(int type) {

        }
    };

    /**
     * Starts both the plain mesh and the SIG mesh clients regardless of which kind this device is.
     */
    private void startMeshClient(){
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }
}
