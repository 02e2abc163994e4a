/*
 * Drives over-the-air firmware upgrades for a Bluetooth mesh device on top of the normal OTA
 * presenter. confirm() picks the upgrade entry to run. For type 0 it starts the model's OTA
 * directly. For type 1 it downloads the package, checks its size and MD5, and hands the file to
 * the model. The model's IOtaListener and the download listener report back through
 * onStatusChanged, and after a success other than otaType 1, confirm() runs again while any entry
 * still has upgrade status 1. currentUpdradeBean is shared by all these callbacks and the UI
 * hooks, and both mesh clients are restarted after success and on teardown.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.panel.newota.model.MeshOtaModel;
import com.tuya.smart.panel.newota.utils.BluetoothUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.presenter.OTANormalPresenter;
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

    private String mMeshId;
    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView view) {
        super(context, devId, view);
        mMeshId = meshId;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView mView) {
        // The listener reports status 1 for progress, 2 for failure and 3 for success. Each status
        // is tagged with the current entry's type when one is chosen, and with the raw otaType
        // otherwise.
        MeshOtaModel model = new MeshOtaModel(context, mHandler,devId, this, new IOtaListener() {
            @Override
            public void onSuccess(int otaType) {
                L.d(TAG,"onUpgrade onSuccess:" + otaType);
                // For an otaType 1 success only the reconnection text is shown; no status is
                // reported and no further entry is started here.
                if (otaType == 1) {
                    iView.setProgressBarLeftText(true, mContext.getText(R.string.bluetooth_reconnection).toString());
                } else {
                    // Both mesh clients restart before status 3 is reported; then any remaining
                    // entry with upgrade status 1 makes confirm() start the next upgrade.
                    startMeshClient();
                    onStatusChanged(3, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
                    if(checkContinueOta()){
                        confirm();
                    }
                }
            }

            @Override
            public void onFailure(int otaType, String code, String error) {
                L.d(TAG,"onUpgrade otaType:" + otaType+ "   onFailure:" + code + "  " + error);
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, null);
            }

            @Override
            public void onFailureWithText(int otaType, String code, OTAErrorMessageBean messageBean) {

            }

            @Override
            public void onProgress(int otaType,int progress) {
                L.d(TAG,"onUpgrade otaType:" + otaType + "   percent:" + progress);
                onStatusChanged(1, currentUpdradeBean != null ? currentUpdradeBean.getType() : otaType, mDevId, progress);
            }

            @Override
            public void onTimeout(int type) {
                // Timeouts are acted on only while a type 0 entry is current; for other types they
                // are ignored here.
                if (currentUpdradeBean != null && currentUpdradeBean.getType()== 0) {
                    otaTimeOut();
                }
            }
        });
        return model;
    }




    /**
     * True when at least one entry still has upgrade status 1; a null or empty list gives false.
     */
    private boolean checkContinueOta(){
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return false;
        }
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 1) {
                return true;
            }
        }
        return false;
    }


    @Override
    public boolean moduleCheckSupport(){
        return false;
    }

    /**
     * The entry being upgraded; null until confirm() first runs, and read by every listener
     * callback and UI hook.
     */
    BLEUpgradeBean currentUpdradeBean;
    @Override
    public void confirm() {
        // The list must be non-empty and hold BLEUpgradeBean entries. The first entry is the
        // default, and the loop does not break, so it keeps the last entry with status 1; e.g.
        // statuses [0,1,1] select index 2.
        currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBeanList.get(0);
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 1) {
                currentUpdradeBean  = (BLEUpgradeBean) bean;
            }
        }
        // Type 0 hands the whole upgrade to the model; type 1 needs the package downloaded first;
        // any other type does nothing.
        if(currentUpdradeBean.getType() == 0){
            mModel.startOTA();
        }else if(currentUpdradeBean.getType() == 1){
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
            // The download path runs only when the device is locally reachable; status 0 and then
            // progress 0 are reported before the download starts.
            if (devBean.getIsLocalOnline()) {
                onStatusChanged(0, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, null);
                iView.setProgressBarLeftText(true, mContext.getString(com.tuya.smart.bluemesh.R.string.ota_upgrading_firmware));
                onStatusChanged(1, currentUpdradeBean.getType(), mDevId, 0);
                ((MeshOtaModel)mModel).downloadUpgradePackage(currentUpdradeBean, downloaderListener);
            } else {
                // When the device is offline and Bluetooth is on, the mesh clients are restarted
                // and the user is told the device is disconnected; mContext must be an Activity
                // for these dialogs.
                if(BluetoothUtils.isBluetoothEnabled()){
                    startMeshClient();
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_device_disconnect_tip), null);

                }else{
                    FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.bluemesh_please_open_bluetooth), null);
                }
            }

        }
    }


    /**
     * Left empty: progress for this presenter arrives through the model listener's onProgress
     * instead of being queried.
     */
    @Override
    protected void queryProgress(int type) {

    }
    private static final String TAG = "MeshOTAPresenter";

    /**
     * Completes the type 1 path. Download progress is only logged, and errors become status 2 with
     * the downloader's code and message. A finished file must pass fileCheck before the model
     * flashes it.
     */
    Downloader.OnDownloaderListener downloaderListener = new Downloader.OnDownloaderListener() {
        @Override
        public void onDownloadProgress(int process) {
            L.d(TAG, "onDownloadProgress: "+process);
        }

        @Override
        public void onDownloadError(int errorCode, String msg) {
            L.e(TAG, "onDownloadError: "+errorCode + "  "+ msg);
            onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(errorCode), msg));
        }

        @Override
        public void onDownloadFinish(String filePath) {
            if (fileCheck(filePath, currentUpdradeBean)) {
                L.e(TAG, "onDownloadFinish: "+filePath);
                ((MeshOtaModel)mModel).startOTA(currentUpdradeBean,filePath);
            }else{
                // A file that fails verification is reported as status 2 with code -1.
                onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(-1), "download fail"));
            }
        }
    };
    @Override
    public void newVersionUpdate(List<UpgradeInfoBean> list) {
        super.newVersionUpdate(list);
        // Uses the first entry with status 1 for the description, whereas confirm() picks the last
        // one.
        for (UpgradeInfoBean upgradeInfoBean : list) {
            if (upgradeInfoBean.getUpgradeStatus() == 1) {
                iView.setDescription(upgradeInfoBean.getUpgradingDesc());
                break;
            }
        }
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> list) {
        super.updatingUI(list);
        if(currentUpdradeBean != null){
            iView.setDescription(currentUpdradeBean.getUpgradingDesc());
        }
    }

    /**
     * Accepts the file only if it exists, its byte length equals the entry's file size and its
     * Base64 MD5 equals the entry's md5; a read error counts as a failed check.
     */
    private boolean fileCheck(String filePath,BLEUpgradeBean info){
        File bin = new File(filePath);
        if(!bin.exists()){
            return false;
        }
        if(bin.length() != info.getFileSize()){
            return false;
        }
        try {
            String md5Calc = MD5Util.md5AsBase64(bin);
            if(!md5Calc.equals(info.getMd5())){
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
        return true;
    }

    @Override
    protected String getSingleVerion() {
        // A version is reported only while the current entry has upgrade status 1 or 2; otherwise,
        // including before confirm() has run, the result is the empty string.
        if (currentUpdradeBean != null &&(currentUpdradeBean.getUpgradeStatus() == 1 || currentUpdradeBean.getUpgradeStatus() == 2 )) {
            return currentUpdradeBean.getVersion();
        } else {
            return "";
        }
    }
    /**
     * Restarts both the plain and the SIG mesh clients so that either kind of mesh link can
     * resume.
     */
    private void startMeshClient(){
        MeshClientManager.getInstance().startClient();
        SigMeshClientManager.getInstance().startClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The restart is posted 500 ms later on the shared handler, so it runs after the base
        // teardown has finished.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeshClient();
            }
        },500);
    }
}
