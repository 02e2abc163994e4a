/*
 * Checks a mesh device for firmware updates, downloads the package, verifies it, and installs it
 * either over mesh or through the Wi-Fi OTA path. Check and download outcomes go to resultSuccess
 * or resultError with numeric codes (1001 to 1008). Mesh and Wi-Fi progress goes to the
 * IOtaListener given through setUpgradeDeviceUpdateAction, so that listener should be set before
 * either upgrade starts. A typical order is upgradeCheck, then downloadUpgradePackage, then
 * upgradeMeshDevice with the verified path. onDestroy releases whichever OTA instances were
 * created.
 */
package com.tuya.smart.panel.firmware.model;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeInfoBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class FirmwareUpgradeMeshModel extends BaseModel implements IFirmwareUpgradeMeshModel {
    private static final String TAG = "FirmwareUpgradeMeshModel";

    /**
     * 无需升级
     */
    public static final int NO_UPGRADE = 0;

    /**
     * 升级
     */
    public static final int UPGRADE = 1;


    public static final int UPGRADING = 2;


    private String mDevID;
    private String mMeshId;
    /**
     * Looked up once in the constructor. If the SDK has no device for the id it stays null:
     * autoCheck then returns early and upgradeMeshDevice reports 1005.
     */
    private DeviceBean mDevBean;
    /**
     * Every mesh callback checks this for null, so mesh events that arrive before it is set are
     * dropped.
     */
    private IOtaListener mOtaListener;
    /**
     * Created anew on each upgradeMeshDevice call and destroyed on final success, on failure, or
     * in onDestroy.
     */
    private ITuyaBlueMeshOta mMeshOta;
    private ITuyaOta iTuyaOta;


    public FirmwareUpgradeMeshModel(Context ctx, SafeHandler handler, String devId, String meshId) {
        super(ctx, handler);
        mDevID = devId;
        mMeshId = meshId;
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevID);
        mDefaultDownloader = new OkHttpDownloader(mContext);
    }

    /**
     * Returns true only if the file exists, its length equals the expected size, and its Base64
     * MD5 equals the expected hash. Any IOException counts as a failure. Example: a 1024-byte file
     * checked against an expected size of 1000 fails on length, so no hash is computed.
     */
    private boolean fileCheck(String filePath, BLEUpgradeInfoBean info) {
        boolean isFileOK = true;
        File bin = new File(filePath);
        if (!bin.exists()) isFileOK = false;
        else if (bin.length() != info.getGw().getFileSize()) isFileOK = false;
        else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if (!md5Calc.equals(info.getGw().getMd5())) isFileOK = false;
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }
        return isFileOK;
    }


    @Override
    public void onDestroy() {
        if (mMeshOta != null) {
            mMeshOta.onDestroy();
        }

        if (iTuyaOta != null) {
            iTuyaOta.onDestroy();
        }
    }

    /**
     * A silent check: nothing is reported when no entry needs an upgrade, and errors are only
     * logged. If the device is unknown or not locally online, no request is made at all.
     */
    @Override
    public void autoCheck() {
        if (!checkDevNetwok()) {
            return;
        }

        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {

                L.e(TAG, "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));

                ArrayList<BLEUpgradeBean> needUpgradeList = new ArrayList<>();
                String wifiVersion = "";
                String bluetoothVersion = "";
                for (BLEUpgradeBean bean : bleUpgradeBeans) {

                    // Only entries with status UPGRADE and an upgrade type other than 3 count, and
                    // version strings are taken only from those.
                    if (bean.getUpgradeStatus() == UPGRADE && bean.getUpgradeType() != 3) {
                        needUpgradeList.add(bean);

                        if (bean.getType() == 0) {
                            wifiVersion = bean.getCurrentVersion();
                        }
                        if (bean.getType() == 1) {
                            bluetoothVersion = bean.getCurrentVersion();
                        }

                    }
                }

                if (needUpgradeList.size() > 0) {
                    BLEUpgradeInfoBean infoBean = new BLEUpgradeInfoBean();
                    infoBean.setGw(needUpgradeList.get(0));

                    infoBean.setVersionHintMessage(wifiVersion + bluetoothVersion);
                    // Reported as 1008 with the first qualifying entry as Gw.
                    resultSuccess(1008, infoBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "upgradeCheck error:   " + errorCode + "  " + errorMsg);

            }
        });

    }

    /**
     * True only when the device bean exists and the device is locally online.
     */
    private boolean checkDevNetwok() {
        if (mDevBean == null) {
            return false;
        }

        if (!mDevBean.getIsLocalOnline()) {
            return false;
        }

        return true;
    }

    /**
     * A user-triggered check that reports 1001 even when nothing needs an upgrade. An empty list
     * or an SDK error is reported as 1002.
     */
    @Override
    public void upgradeCheck() {

        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                L.e(TAG, "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));

                BLEUpgradeInfoBean infoBean = new BLEUpgradeInfoBean();
                if (bleUpgradeBeans.isEmpty()) {
                    resultError(1002, "-9", "upgrade info empty");
                    return;
                }
                BLEUpgradeBean firstBean = bleUpgradeBeans.get(0);

                String wifiVersion = "";
                String bluetoothVersion = "";
                for (BLEUpgradeBean bean : bleUpgradeBeans) {
                    // A later match overwrites an earlier one, so Gw becomes the last entry
                    // needing an upgrade, or the first entry if none does.
                    if (bean.getUpgradeStatus() == UPGRADE) {
                        firstBean = bean;
                    }

                    // Unlike autoCheck, versions are read from every entry whatever its status.
                    if (bean.getType() == 0) {
                        wifiVersion = bean.getCurrentVersion();
                    }
                    if (bean.getType() == 1) {
                        bluetoothVersion = bean.getCurrentVersion();
                    }
                }

                infoBean.setGw(firstBean);
                infoBean.setVersionHintMessage(wifiVersion + bluetoothVersion);

                resultSuccess(1001, infoBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "upgradeCheck error:   " + errorCode + "  " + errorMsg);
                resultError(1002, errorCode, errorMsg);

            }
        });


    }

    /**
     * Loads the whole package into memory and builds the mesh OTA from the device bean's product
     * id, node id and MAC. The version comes from Gw, or is "1.0" when the info is null. Progress
     * flows through mListener. A missing device or an unreadable file is reported as 1005.
     */
    @Override
    public void upgradeMeshDevice(BLEUpgradeInfoBean upgradeInfoBean, String path) {
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + path);
        if (mDevBean == null) {
            resultError(1005, "-9", "device not found");
            return;
        }
        byte[] data = getFromFile(path);
        if (data != null) {
            TuyaBlueMeshOtaBuilder build = new TuyaBlueMeshOtaBuilder().
                    setData(data).
                    setMeshId(mMeshId).
                    setProductKey(mDevBean.getProductId()).
                    setNodeId(mDevBean.getNodeId()).
                    setTuyaBlueMeshActivatorListener(mListener).
                    setDevId(mDevID).
                    setMac(mDevBean.getMac()).
                    setVersion(upgradeInfoBean == null ? "1.0" : upgradeInfoBean.getGw().getVersion()).
                    bulid();

            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(build);
            mMeshOta.startOta();

        } else {
            resultError(1005, "-9", "file check fail");
        }
    }

    /**
     * Reads an asset into a buffer sized by available(). It returns null on any exception, and the
     * finally block always closes the stream.
     */
    public byte[] getFromAssets(String fileName) {
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(fileName);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Same pattern as getFromAssets, but for a file on disk. It returns null when the file is
     * missing or reading throws.
     */
    private byte[] getFromFile(String fileName) {

        FileInputStream in = null;
        try {
            File binFile = new File(fileName);
            if (!binFile.exists()) {
                L.e(TAG, "bin file not exist. ");
                return null;
            }
            in = new FileInputStream(binFile);
            int lenght = in.available();
            byte[] buffer = new byte[lenght];
            in.read(buffer);
            return buffer;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Creates a new SDK OTA instance on each call and hands it mOtaListener as it is, so the
     * listener must already be set to receive events.
     */
    @Override
    public void upgradeWifiDevice() {
        iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevID);
        iTuyaOta.setOtaListener(mOtaListener);
        iTuyaOta.startOta();

    }

    @Override
    public void setUpgradeDeviceUpdateAction(IOtaListener listener) {
        mOtaListener = listener;
    }


    /**
     * Maps mesh OTA events onto the IOtaListener with fixed type codes: progress as type 1,
     * package sent as onSuccess(1), upgrade done as onSuccess(3), and any failure as onFailure(0,
     * ...). The last two also release mMeshOta.
     */
    private MeshUpgradeListener mListener = new MeshUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            if (null != mOtaListener) {
                mOtaListener.onProgress(1, percent);
            }
        }

        @Override
        public void onSendSuccess() {
            if (null != mOtaListener) {
                mOtaListener.onSuccess(1);
            }
        }

        @Override
        public void onUpgradeSuccess() {
            if (null != mOtaListener) {
                mOtaListener.onSuccess(3);
            }
            if (mMeshOta != null) {
                mMeshOta.onDestroy();
            }
        }

        @Override
        public void onFail(String errorCode, String errorMsg) {
            if (null != mOtaListener) {
                mOtaListener.onFailure(0, errorCode, errorMsg);
            }
            if (mMeshOta != null) {
                mMeshOta.onDestroy();
            }
        }
    };


    /**
     * Created in the constructor, replaced on each download, and set to null by cancelDownload;
     * other code checks it for null before use.
     */
    OkHttpDownloader mDefaultDownloader;

    /**
     * Cancels any running download and starts a new one into the deletable cache's MESH path,
     * using Gw's URL and expected size. A download error or a failed verification is reported as
     * 1003; a verified file is reported as 1004 with its path.
     */
    @Override
    public void downloadUpgradePackage(BLEUpgradeInfoBean info) {
        final String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "/MESH";
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancelDownload();
        }
        mDefaultDownloader = new OkHttpDownloader(mContext);
        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {
                L.d(TAG, "onDownloadProgress: " + process);
            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                L.e(TAG, "onDownloadError: " + errorCode + "  " + msg);
                resultError(1003, "-9", "file check fail");
            }

            @Override
            public void onDownloadFinish(String filePath) {
                // Uses the path the downloader reports, which shadows the local target path, and
                // checks it against the same info that started the download.
                boolean isOk = fileCheck(filePath, info);
                if (isOk) {
                    L.e(TAG, "onDownloadFinish: " + filePath);
                    resultSuccess(1004, filePath);
                } else {
                    resultError(1003, "-9", "file check fail");
                }
            }
        });
        mDefaultDownloader.download(info.getGw().getUrl(), filePath, info.getGw().getFileSize());

    }

    /**
     * Setting the field to null makes a later call a no-op until a new download starts.
     */
    @Override
    public void cancelDownload() {

        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancelDownload();
            mDefaultDownloader = null;
        }
    }
}
