/*
 * Drives the firmware upgrade of a mesh device. upgradeCheck asks the model for version info, and
 * the model posts the result to mHandler. handleMessage sends it to checkVersionSuccess, which
 * stores upgradeInfoBean and offers the upgrade. On confirm, type 0 upgrades through the model
 * directly. Type 1 first downloads a package, and the download-success message then starts the
 * mesh upgrade with the saved bean and the file path. iOtaListener reports progress, success and
 * failure back into the view. Because upgradeInfoBean is shared, a version check must finish
 * before any download or upgrade.
 */
package com.tuya.smart.panel.firmware.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.firmware.model.FirmwareUpgradeMeshModel;
import com.tuya.smart.panel.firmware.model.IFirmwareUpgradeMeshModel;
import com.tuya.smart.panel.newota.utils.BluetoothUtils;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;

public class FirmwareUpgradeMeshPresenter extends FirmwareUpgradeBasePresenter {
    private IFirmwareUpgradeMeshModel iFirmwareUpgradeMeshModel;
    private DeviceBean mDevBean;
    private String mMeshId;
    private BLEUpgradeInfoBean upgradeInfoBean;
    private static final String TAG = "FirmwareBLEHuohuo";



    /**
     * These codes arrive in handleMessage. resultSuccess and resultError wrap a payload or an
     * error in a Result as msg.obj.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;

    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_AUTO_CHECK_UPDATE = 1008;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;

    /**
     * The model reports upgrade events to this listener, which is registered in the constructor.
     * Progress and the type 1 and type 3 success delays are posted through mHandler. Failure is
     * sent there as a message.
     */
    private IOtaListener iOtaListener = new IOtaListener() {
        @Override
        public void onProgress(int type, int progress) {
            L.d(TAG, "onUpgrade otaType:" + type + "   percent:" + progress);
            // The update is posted to mHandler so the view changes on the handler's looper thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.showProgress(progress,50L);
                }
            });

        }

        @Override
        public void onSuccess(int type) {
            L.d(TAG, "onUpgrade onSuccess:" + type);
            // Type 1 only swaps the upgrade dialog for a reconnecting loading indicator. It does
            // not show success and does not destroy the model.
            if (type == 1) {
                mView.hideDialog();
                ProgressUtil.showLoading(mContext , mContext.getString(R.string.bluetooth_reconnection));
            } else {
                mView.hideDialog();
                // Type 3 starts a mesh scan, then waits 5000 ms before hiding the loading
                // indicator and showing success.
                if (type == 3) {
                    startMeshClient();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtil.hideLoading();
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.upgrade_success),
                                    null);

                        }
                    },5000L);
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.showProgress(0);
                            FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.upgrade_success),
                                    null);
                        }
                    });
                }
                // The model is destroyed after every success except type 1.
                iFirmwareUpgradeMeshModel.onDestroy();
            }


        }

        @Override
        public void onFailure(int type, String code, String error) {
            L.d(TAG, "onUpgrade otaType:"+type+"   onFailure:" + code + "  " + error);

            // Only the message is sent. The code and error text are logged, not shown.
            mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_FAILE);
        }

        @Override
        public void onFailureWithText(int type, String code, OTAErrorMessageBean otaErrorMessageBean) {

        }

        @Override
        public void onTimeout(int type) {

        }
    };

    public FirmwareUpgradeMeshPresenter(Context context, String devId) {
        super(context, devId);
        // The device must be in the SDK's cache, because the next line dereferences the bean.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mMeshId = mDevBean.getMeshId();
        // The model is given mHandler, so its check and download results come back as the MSG_
        // codes handled below.
        iFirmwareUpgradeMeshModel = new FirmwareUpgradeMeshModel(context, mHandler,mDevId, mMeshId);
        iFirmwareUpgradeMeshModel.setUpgradeDeviceUpdateAction(iOtaListener);
    }

    @Override
    public boolean handleMessage(Message msg) {


        L.d(TAG, "handleMessage:" + msg.what);
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                checkVersionSuccess(msg);
                break;
            // The automatic check shares the manual check's handling, including the confirm
            // dialog.
            case MSG_AUTO_CHECK_UPDATE:
                checkVersionSuccess(msg);
                break;
            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // obj is null when upgradeCheck found no device id. In that case the loading
                // indicator is hidden without a toast.
                if(msg.obj!=null){
                    Result result=(Result)msg.obj;
                    ToastUtil.shortToast(mContext ,result.getError());
                }
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext,"download fail");
                break;
            case MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                ProgressUtil.hideLoading();
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            case MSG_FIRMWARE_UPGRADE_FAILE:
                // Failure recovery destroys the model and rescans the mesh. After 5000 ms it hides
                // loading, resets progress to 0 and shows the failure view.
                iFirmwareUpgradeMeshModel.onDestroy();
                startMeshClient();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ProgressUtil.hideLoading();
                        mView.showProgress(0);
                        mView.showFailureView();
                    }
                },5000L);



                break;

        }
        return super.handleMessage(msg);
    }

    private void checkAutoUpdateSuccess(Message msg) {
        Result result = (Result) msg.obj;
        upgradeInfoBean = (BLEUpgradeInfoBean) result.getObj();
        if(mDevBean.getIsLocalOnline()){
            ProgressUtil.showLoading(mContext, mContext.getString(com.tuya.ota.R.string.update_downloading,upgradeInfoBean.getGw().getVersion()), new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    L.e(TAG , "ProgressUtil onCancel");
                    iFirmwareUpgradeMeshModel.cancelDownload();
                }
            });
            iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);
        }
    }

    /**
     * 下载升级包成功后去请求升级
     * @param msg
     */
    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        // The view switches to its upgrading state before the model starts the mesh upgrade.
        mView.showProgressSpin();
        mView.showDevUpgrading();
        mView.showDialog();
        Result result = (Result) msg.obj;
        String path = (String) result.getObj();
        L.e(TAG , "downloadOverRequestFirmwareUpgrade path:" + path);
        // This relies on upgradeInfoBean saved by checkVersionSuccess, together with the
        // downloaded package path from the Result.
        iFirmwareUpgradeMeshModel.upgradeMeshDevice(upgradeInfoBean,path);
    }

    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        // The bean is kept for the later download and upgrade steps.
        upgradeInfoBean = (BLEUpgradeInfoBean) result.getObj();
        if (upgradeInfoBean.isNeedUpgrade()) {
            L.d(TAG, "showUpgradeConfimDiaolg show");
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.firmware_has_upgrade_title)
                    , upgradeInfoBean.getGw().getDesc()
                    , mContext.getString(R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            // Only types 0 and 1 act on confirm. Any other type closes the dialog
                            // with nothing started.
                            if (upgradeInfoBean.getGw().getType() == 0) {
                                mView.showDialog();
                                iFirmwareUpgradeMeshModel.upgradeWifiDevice();
                            } else if(upgradeInfoBean.getGw().getType() == 1){
                                // A download runs only while the device is locally online.
                                // Cancelling the loading indicator cancels the download.
                                // Otherwise, with Bluetooth on, a mesh scan starts and a
                                // disconnect tip is shown. With Bluetooth off, the user is asked
                                // to enable it.
                                if(mDevBean.getIsLocalOnline()){
                                    ProgressUtil.showLoading(mContext, mContext.getString(com.tuya.ota.R.string.update_downloading,upgradeInfoBean.getGw().getVersion()), new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            L.e(TAG , "ProgressUtil onCancel");
                                            iFirmwareUpgradeMeshModel.cancelDownload();
                                        }
                                    });
                                    iFirmwareUpgradeMeshModel.downloadUpgradePackage(upgradeInfoBean);

                                }else {
                                    if(BluetoothUtils.isBluetoothEnabled()){
                                        startMeshClient();
                                        FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_device_disconnect_tip),
                                                null);
                                    }else {
                                        FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_please_open_bluetooth),
                                                null);
                                    }
                                }

                            }

                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        } else {
            // The no-update tip joins a fixed prefix with the bean's version hint.
            StringBuilder content=new StringBuilder();
            content.append(mContext.getString(R.string.firmware_no_update_one));
            content.append(upgradeInfoBean.getVersionHintMessage());
            FamilyDialogUtils.simpleTipDialog((Activity) mContext,  content.toString(),
                    null);

        }
        L.d(TAG, "ProgressUtil.hideLoading");
        // Loading is hidden in both branches, including the one shown by upgradeCheck.
        ProgressUtil.hideLoading();
    }

    @Override
    public void autoCheck() {
        iFirmwareUpgradeMeshModel.autoCheck();
    }

    @Override
    public void upgradeCheck() {
        // This loading indicator is hidden by the check-success or check-fail handling.
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        if (mDevId != null) {
            iFirmwareUpgradeMeshModel.upgradeCheck();
        } else {
            // With no device id, the fail message is sent empty, so no error text is shown.
            mHandler.sendEmptyMessage(MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iFirmwareUpgradeMeshModel.onDestroy();
    }


    /**
     * resultSuccess and resultError send nothing once mHandler is null.
     */
    protected void resultSuccess(int msgWhat, Object object){
        if(mHandler!=null){
            Message msg=mHandler.obtainMessage(msgWhat);
            msg.obj=new Result(object);
            mHandler.sendMessage(msg);
        }
    }
    protected void resultError(int msgWhat, String errorCode, String errorMsg){
        if(mHandler!=null){
            Message msg=mHandler.obtainMessage(msgWhat);
            msg.obj=new Result(errorCode,errorMsg);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Asks the router to run a mesh scan. This is used after success type 3, after failure, and
     * when the device is offline with Bluetooth on.
     */
    private void startMeshClient(){
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAction").putString("action","meshScan"));
    }

}
