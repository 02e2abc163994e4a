/*
 * Drives firmware upgrades for Bluetooth mesh devices on top of the normal OTA presenter.
 * confirm() picks one BLEUpgradeBean from upgradeInfoBeanList. A type 0 item goes to the model's
 * own startOTA(). A type 1 item is downloaded, verified in fileCheck() and passed to the model as
 * a file. The listener built in getModel() turns model callbacks into onStatusChanged() calls, and
 * after a success it calls confirm() again while any item still has upgrade status 1.
 * currentUpdradeBean is the state these steps share.
 */
package com.tuya.smart.panel.newota.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.MeshOtaModel;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.utils.BluetoothUtils;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.R;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MeshOTAPresenter extends OTANormalPresenter {
    private static final String TAG = "MeshOTAPresenter";
    /**
     * The item being upgraded, chosen by confirm(). It is null before the first confirm(), so
     * until then the callbacks report under the model's otaType, or -1 in the download listener.
     */
    BLEUpgradeBean currentUpdradeBean;
    private String mMeshId;

    public MeshOTAPresenter(Context mContext, String mDevId, String mMeshId, IOtaUpdateView iOtaUpdateView) {
        super(mContext, mDevId, iOtaUpdateView);
        this.mMeshId = mMeshId;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView listener) {
        // Each callback reports under the current item's type when one is chosen, otherwise under
        // the type the model passed in.
        return new MeshOtaModel(context, mHandler, devId, this, new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                L.d(TAG, "onUpgrade onSuccess:" + otaType);
                // otaType 1 only shows reconnection text and reports no status. Any other success
                // restarts mesh scanning, reports status 3 and may chain the next upgrade.
                if (otaType == 1) {
                    iView.setProgressBarLeftText(true, mContext.getText(R.string.bluetooth_reconnection).toString());
                } else {
                    startMeshClient();
                    onStatusChanged(3, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
                    // Moves on to the next pending item, so a list with several status-1 items is
                    // worked through with one confirm() per success.
                    if (checkContinueOta()) {
                        confirm();
                    }
                }
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                L.d(TAG, "onUpgrade otaType:" + otaType + "   onFailure:" + code + "  " + error);
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
            }

            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean error) {

            }

            @Override
            public void onProgress(int otaType, int percent) {
                L.d(TAG, "onUpgrade otaType:" + otaType + "   percent:" + percent);
                onStatusChanged(1, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, percent);
            }

            public void onTimeout(int otaType) {
                // Only a type 0 item, which runs through the model's startOTA(), leads to
                // otaTimeOut().
                if (currentUpdradeBean != null && currentUpdradeBean.getType() == 0) {
                    otaTimeOut();
                }
            }
        });
    }

    /**
     * True when any item has upgrade status 1; a null or empty list gives false.
     */
    private boolean checkContinueOta() {
        boolean isFindContinue = false;
        if (upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (upgradeInfoBean.getUpgradeStatus() == 1) {
                    isFindContinue = true;
                    break;
                }
            }
        }
        return isFindContinue;

    }

    @Override
    public boolean moduleCheckSupport() {
        return false;
    }

    @Override
    public void confirm() {
        // Requires a non-empty list of BLEUpgradeBean items, because index 0 is the default and
        // each item is cast.
        currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBeanList.get(0);
        //优先升级升级中的
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            // The loop has no break, so the last status-1 item wins: for statuses [0, 1, 1] the
            // third item is chosen.
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBean;
            }
        }

        // Types other than 0 and 1 start nothing.
        if (currentUpdradeBean.getType() == 0) {
            mModel.startOTA();
        } else if (currentUpdradeBean.getType() == 1) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // An offline device starts no upgrade and the user only gets a tip dialog, which
            // requires mContext to be an Activity.
            if (!deviceBean.getIsLocalOnline()) {
                if (BluetoothUtils.isBluetoothEnabled()) {
                    // With Bluetooth on, mesh scanning is restarted before the disconnect tip is
                    // shown.
                    startMeshClient();
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_device_disconnect_tip), null);
                } else {
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_please_open_bluetooth), null);
                }
            } else {
                // Reports status 0 and then status 1 with progress 0 before the download starts;
                // the download's own progress is only logged.
                onStatusChanged(0, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, null);
                iView.setProgressBarLeftText(true, mContext.getString(com.tuya.ota.R.string.ota_upgrading_firmware));
                onStatusChanged(1, currentUpdradeBean.getType(), mDevId, 0);
                ((MeshOtaModel) mModel).downloadUpgradePackage(currentUpdradeBean, downloaderListener);
            }
        }
    }

    /**
     * Receives the type 1 package download started by confirm(). Download errors and failed file
     * checks both report status 2 with a Result, and a failed check uses code -1.
     */
    Downloader.OnDownloaderListener downloaderListener = new Downloader.OnDownloaderListener() {
        public void onDownloadProgress(int progress) {

            L.d(TAG, "onDownloadProgress: " + progress);
        }

        public void onDownloadError(int errorCode, String errMsg) {
            L.e(TAG, "onDownloadError: " + errorCode + "  " + errMsg);
            onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(errorCode), errMsg));
        }

        public void onDownloadFinish(String filePath) {
            // Only a file that passes fileCheck() against currentUpdradeBean is handed to the
            // model to upgrade from.
            if (fileCheck(filePath, currentUpdradeBean)) {
                L.e(TAG, "onDownloadFinish: " + filePath);
                ((MeshOtaModel) mModel).startOTA(currentUpdradeBean, filePath);
            } else {
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(-1), "download fail"));
            }
        }
    };

    /**
     * A missing file, or one whose length differs from getFileSize(), returns false before any
     * hashing.
     */
    private boolean fileCheck(String filePath, BLEUpgradeBean bleUpgradeBean) {
        File binFile = new File(filePath);
        if (!binFile.exists()) {
            return false;
        }
        if (binFile.length() != bleUpgradeBean.getFileSize()) {
            return false;
        }
        boolean result = true;
        try {
            // The digest from md5AsBase64 must equal getMd5() exactly; a read error counts as a
            // failed check.
            String md5Calc = MD5Util.md5AsBase64(binFile);
            if (!md5Calc.equals(bleUpgradeBean.getMd5())) {
                result = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeans) {
        super.newVersionUpdate(upgradeInfoBeans);
        // After the base class has handled the list, shows the upgrading text of the first
        // status-1 item, if there is one.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeans) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                iView.setDescription(upgradeInfoBean.getUpgradingDesc());
                break;
            }
        }
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeans) {
        super.updatingUI(upgradeInfoBeans);
        // currentUpdradeBean is set only by confirm(), so before that the description set by the
        // base class is kept.
        if (currentUpdradeBean != null) {
            iView.setDescription(currentUpdradeBean.getUpgradingDesc());
        }
    }

    @Override
    protected String getSingleVerion() {
        // Only a current item with status 1 or 2 gives a version. Otherwise, including before
        // confirm(), an empty string is returned.
        if (currentUpdradeBean != null && (currentUpdradeBean.getUpgradeStatus() == 1 || currentUpdradeBean.getUpgradeStatus() == 2)) {
            return currentUpdradeBean.getVersion();
        }
        return "";
    }

    @Override
    protected void queryProgress(int otaType) {

    }

    private void startMeshClient() {
        // Asks the router to run the mesh scan action. It is used after an upgrade success, for an
        // offline device with Bluetooth on, and after teardown.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAction").putString("action", "meshScan"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Restarts mesh scanning 500 ms after teardown, posted on the presenter's handler rather
        // than run inline.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeshClient();
            }
        }, 500);
    }
}
