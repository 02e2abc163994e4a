/*
 * Upgrades the firmware of a Bluetooth mesh node. checkOTAInfo asks the mesh SDK for upgrade info
 * and passes it on as UpgradeInfoBean items. downloadUpgradePackage fetches the firmware into a
 * cache folder. startOTA(bean, path) then reads that file into memory and hands it, with the
 * node's mesh id, node id, product id and MAC, to a mesh OTA manager. mListener turns the
 * manager's events into IOtaListener calls. onDestroy releases the manager and cancels any
 * download still running.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeshOtaModel extends OTANormalModel {

    private static final String TAG = "MeshOtaModel";

    private DeviceBean mDevBean;
    private ITuyaBlueMeshOta mMeshOta;
    private IOtaListener mOtaListener;
    /**
     * Replaced on each downloadUpgradePackage call, so it always refers to the latest download,
     * which is the one onDestroy cancels.
     */
    private OkHttpDownloader mDefaultDownloader;

    public MeshOtaModel(Context context, SafeHandler handler, String devId, IOTAView.IOTAControlModel model, IOtaListener otaLisitener) {
        super(context, handler, devId, model);
        init();
        mDefaultDownloader = new OkHttpDownloader(mContext);
        // Looked up once. startOTA reads its mesh id, product id, node id and MAC when it builds
        // the OTA request.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        mOtaListener = otaLisitener;
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                L.e(TAG, "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));
                List<UpgradeInfoBean> upgradeInfoBeans = new ArrayList<>();
                // BLEUpgradeBean items can be added to the UpgradeInfoBean list directly, so the
                // parser gets the same objects with no conversion.
                upgradeInfoBeans.addAll(bleUpgradeBeans);
                iUpdateInfoParse.onReceivedInfo(upgradeInfoBeans);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "upgradeCheck error:   " + errorCode + "  " + errorMessage);
                iUpdateInfoParse.onError(errorCode, errorMessage);
            }
        });
    }

    @Override
    public void startOTA() {
        // The no-argument form keeps the cloud OTA path of OTANormalModel. The mesh upgrade uses
        // the two-argument overload below.
        super.startOTA();
    }

    public void startOTA(BLEUpgradeBean upgradeInfoBean, String path) {
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + path);
        // Loads the whole firmware file. It gives null when the file is missing or reading throws.
        byte[] data = getFromFile(path);
        if (data != null) {
            // The progress and result events of this manager go to mListener, not to the control
            // model directly.
            TuyaBlueMeshOtaBuilder build = new TuyaBlueMeshOtaBuilder()
                    .setData(data)
                    .setMeshId(mDevBean.getMeshId())
                    .setProductKey(mDevBean.getProductId())
                    .setNodeId(mDevBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(mListener)
                    .setDevId(mDevId)
                    .setMac(mDevBean.getMac())
                    .setVersion(upgradeInfoBean == null ? "1.0" : upgradeInfoBean.getVersion())
                    .bulid();
            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(build);
            mMeshOta.startOta();
        } else {
            // Reports status 2, the same failure status that OTANormalModel.onFailure sends, with
            // code "-9" when the firmware file could not be read.
            mModel.onStatusChanged(2, -1, mDevId, new Result("-9", "file check fail"));
        }
    }

    public void downloadUpgradePackage(BLEUpgradeBean info, Downloader.OnDownloaderListener downloaderListener) {
        // Downloads go to a "/MESH" path under the deletable cache directory, which is the path a
        // caller would later pass to startOTA.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "/MESH";
        if (mDefaultDownloader != null) {
            // Cancels the previous download first, so that only one downloader drives a listener
            // at a time.
            mDefaultDownloader.cancelDownload();
        }
        mDefaultDownloader = new OkHttpDownloader(mContext);
        mDefaultDownloader.setListener(downloaderListener);
        mDefaultDownloader.download(info.getUrl(), filePath, info.getFileSize());
    }

    private byte[] getFromFile(String fileName) {
        int lenght;
        FileInputStream in = null;
        try {
            File binFile = new File(fileName);
            if (!binFile.exists()) {
                L.e(TAG, "bin file not exist. ");
                return null;
            }
            in = new FileInputStream(binFile);
            // The buffer is sized from available(), and one read call fills it.
            lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, once the stream has been closed in the finally block.
        return null;
    }

    /**
     * Maps mesh events to IOtaListener type codes: progress and send success use type 1, upgrade
     * success uses type 3, and failure uses type 0.
     */
    private MeshUpgradeListener mListener = new MeshUpgradeListener() {
        @Override
        public void onUpgrade(int progress) {
            if (mOtaListener != null) {
                mOtaListener.onProgress(1, progress);
            }
        }

        @Override
        public void onSendSuccess() {
            if (mOtaListener != null) {
                mOtaListener.onSuccess(1);
            }
        }

        @Override
        public void onUpgradeSuccess() {
            if (mOtaListener != null) {
                mOtaListener.onSuccess(3);
            }

            if (mMeshOta != null) {
                // After a final success or failure the OTA manager is released at once, and
                // onDestroy may release it again later.
                mMeshOta.onDestroy();
            }
        }

        @Override
        public void onFail(String error, String msg) {
            if (mOtaListener != null) {
                mOtaListener.onFailure(0, error, msg);
            }
            if (mMeshOta != null) {
                mMeshOta.onDestroy();
            }
        }
    };

    /**
     * Runs the parent cleanup first, which detaches and destroys the SDK OTA instance. Then it
     * releases the mesh manager and stops the downloader.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMeshOta != null) {
            mMeshOta.onDestroy();
        }
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancelDownload();
        }
    }
}
