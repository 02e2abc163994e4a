/*
 * Drives firmware upgrades for a single mesh device: checking for new versions, downloading and
 * verifying the package, and pushing it over the mesh or through the SDK's OTA path. Results go
 * back through resultSuccess and resultError with the codes 1001/1002 (check), 1008 (auto check
 * found an upgrade), 1003/1004 (download) and 1005 (mesh upgrade could not start). The usual order
 * is upgradeCheck or autoCheck, then downloadUpgradePackage, then upgradeMeshDevice with the
 * returned path. OTA progress reaches the IOtaListener set through setUpgradeDeviceUpdateAction.
 */
package com.tuya.smart.bluemesh.model;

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
    public static final int NO_UPGRADE = 0;
    /**
     * Compared with BLEUpgradeBean.getUpgradeStatus() to pick the entries that have an upgrade
     * available.
     */
    public static final int UPGRADE = 1;
    public static final int UPGRADING = 2;
    OkHttpDownloader mDefaultDownloader;
    private String mDevID;
    private String mMeshId;
    private IOtaListener mOtaListener;
    private DeviceBean mDevBean;

    private ITuyaBlueMeshOta mMeshOta;
    private ITuyaOta iTuyaOta;

    public FirmwareUpgradeMeshModel(Context ctx, SafeHandler mHandler, String mDevID, String meshId) {
        super(ctx, mHandler);
        this.mDevID = mDevID;
        this.mMeshId = meshId;
        // The device bean is fetched once here. A null result makes checkDevNetwok return false
        // and upgradeMeshDevice report 1005.
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(this.mDevID);
        mDefaultDownloader = new OkHttpDownloader(mContext);
    }

    /**
     * Maps mesh OTA events onto the external IOtaListener, passing the fixed first arguments
     * shown. mOtaListener is read when each event fires, so a listener set after the OTA has
     * started still receives the events. The mesh OTA is released on final success and on failure.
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
                mMeshOta.onDestroy();
            }
        }

        @SuppressWarnings("ResourceType")
        @Override
        public void onFail(String code, String error) {
            if (mOtaListener != null) {
                mOtaListener.onFailure(0, code, error);
            }
            if (mMeshOta != null) {
                mMeshOta.onDestroy();
            }
        }
    };


    /**
     * Accepts the file only if it exists, its byte length equals the expected gw file size, and
     * its Base64 MD5 equals the expected digest. For example, a 1000-byte download against an
     * expected 1024 bytes fails at the size check before any hashing. An IOException while hashing
     * also counts as a failure.
     */
    private boolean fileCheck(String savePath, BLEUpgradeInfoBean bleUpgradeInfoBean) {
        File bin = new File(savePath);
        if (!bin.exists()) return false;
        else if (bin.length() != bleUpgradeInfoBean.getGw().getFileSize()) {
            return false;
        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if (!md5Calc.equals(bleUpgradeInfoBean.getGw().getMd5())) {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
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

    @Override
    public void autoCheck() {
        // Runs only when the device reports itself locally online. Errors from the request are
        // logged and never reported as a result.
        if (checkDevNetwok()) {
            TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {

                /**
                 * @param bleUpgradeBeans :sig-mesh的接口返回的版本信息
                 */
                @Override
                public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                    L.e(TAG, "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));
                    ArrayList<BLEUpgradeBean> bleUpgradeBeanArrayList = new ArrayList<>();
                    String wifiVersion = "", bluetoothVersion = "";
                    for (BLEUpgradeBean upgradeBean : bleUpgradeBeans) {
                        if (upgradeBean.getUpgradeStatus() == UPGRADE && upgradeBean.getUpgradeType() != 3) {
                            bleUpgradeBeanArrayList.add(upgradeBean);
                            if (upgradeBean.getType() == 0) {
                                wifiVersion = upgradeBean.getCurrentVersion();
                            }
                            if (upgradeBean.getType() == 1) {
                                bluetoothVersion = upgradeBean.getCurrentVersion();
                            }
                        }
                    }
                    // Nothing is reported when no entry qualifies.
                    if (bleUpgradeBeanArrayList.size() > 0) {
                        BLEUpgradeInfoBean bleUpgradeInfoBean = new BLEUpgradeInfoBean();
                        bleUpgradeInfoBean.setGw(bleUpgradeBeanArrayList.get(0));
                        bleUpgradeInfoBean.setVersionHintMessage(wifiVersion + bluetoothVersion);
                        resultSuccess(1008, bleUpgradeInfoBean);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    L.e(TAG, "upgradeCheck error:   " + errorCode + "  " + errorMsg);
                }
            });
        }
    }

    private boolean checkDevNetwok() {
        if (mDevBean != null) {
            if (mDevBean.getIsLocalOnline()) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void upgradeCheck() {
        TuyaHomeSdk.getMeshInstance().requestUpgradeInfo(mDevID, new IRequestUpgradeInfoCallback() {
            //如果有多条数据，如何选取？
            //如果wifi和蓝牙都需要升级，如何选取？
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> bleUpgradeBeans) {
                L.e(TAG, "upgradeCheck success:   " + JSONObject.toJSONString(bleUpgradeBeans));
                BLEUpgradeInfoBean bleInfoBean = new BLEUpgradeInfoBean();
                // An empty list is reported as a check error with code "-9".
                if (bleUpgradeBeans.isEmpty()) {
                    resultError(1002, "-9", "upgrade info empty");
                    return;
                }
                // Defaults to the first entry, but the last entry whose status is UPGRADE wins.
                // For [A status 0, B status 1, C status 1], C is chosen. Unlike autoCheck, the
                // version hint is built from every entry whatever its status.
                BLEUpgradeBean bleUpgradeBean = bleUpgradeBeans.get(0);
                String wifiVersion = "", bluetoothVersion = "";
                for (BLEUpgradeBean upgradeBean : bleUpgradeBeans) {
                    if (upgradeBean.getUpgradeStatus() == UPGRADE) {
                        bleUpgradeBean = upgradeBean;
                    }
                    if (upgradeBean.getType() == 0) {
                        wifiVersion = upgradeBean.getCurrentVersion();
                    }
                    if (upgradeBean.getType() == 1) {
                        bluetoothVersion = upgradeBean.getCurrentVersion();
                    }
                }
                bleInfoBean.setGw(bleUpgradeBean);
                bleInfoBean.setVersionHintMessage(wifiVersion + bluetoothVersion);
                resultSuccess(1001, bleInfoBean);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "upgradeCheck error:   " + errorCode + "  " + errorMsg);
                resultError(1002, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void upgradeMeshDevice(BLEUpgradeInfoBean upgradeInfoBean, String path) {
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + path);
        if (mDevBean == null) {
            resultError(1005, "-9", "device not found");
            return;
        }
        //读取数据
        byte[] data = getFromFile(path);
        if (data != null) {
            TuyaBlueMeshOtaBuilder builder = new TuyaBlueMeshOtaBuilder()
                    .setData(data)
                    .setMeshId(mMeshId)
                    .setProductKey(mDevBean.getProductId())
                    .setNodeId(mDevBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(mListener)
                    .setDevId(mDevID)
                    .setMac(mDevBean.getMac())
                    .setVersion(upgradeInfoBean == null ? "1.0" : upgradeInfoBean.getGw().getVersion());
            // mMeshOta is kept so that onDestroy and the listener can release it.
            mMeshOta = TuyaHomeSdk.newMeshOtaManagerInstance(builder.bulid());
            mMeshOta.startOta();
        } else {
            resultError(1005, "-9", "file check fail");
        }
    }

    /**
     * 从assets 文件夹中获取文件并读取数据
     */
    public byte[] getFromAssets(String fileName) {
        InputStream in = null;
        try {
            in = mContext.getResources().getAssets().open(fileName);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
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
     * 从sd卡中获取文件并读取数据
     */
    private byte[] getFromFile(String fileName) {
        FileInputStream in = null;
        try {
            // 获取.bin文件
            File binFile = new File(fileName);
            // 读取本地保存的.bin文件的数据
            if (!binFile.exists()) {
                L.e(TAG, "bin file not exist. ");
                return null;
            }
            in = new FileInputStream(binFile);
            //获取文件的字节数
            int lenght = in.available();
            //创建byte数组
            byte[] buffer = new byte[lenght];
            //将文件中的数据读到byte数组中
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

    @Override
    public void upgradeWifiDevice() {
        // The listener is handed over at creation, so setUpgradeDeviceUpdateAction must be called
        // before this for progress to arrive.
        iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevID);
        iTuyaOta.setOtaListener(mOtaListener);
        iTuyaOta.startOta();
    }

    @Override
    public void setUpgradeDeviceUpdateAction(IOtaListener iOtaListener) {
        this.mOtaListener = iOtaListener;
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeInfoBean info) {
        // Packages are stored under the MESH folder of the deletable cache directory.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "" + "/MESH";
        if (mDefaultDownloader != null) {
            // Cancels any download still running before a fresh downloader is created, so only the
            // latest request reports back.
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
                // Download errors are reported with the same 1003 code and message as a failed
                // verification.
                resultError(1003, "-9", "file check fail");

            }

            @Override
            public void onDownloadFinish(String filePath) {
                // 校验文件大小与 MD5
                if (fileCheck(filePath, info)) {
                    L.e(TAG, "onDownloadFinish: " + filePath);
                    resultSuccess(1004, filePath);
                } else {
                    resultError(1003, "-9", "file check fail");
                }
            }
        });
        // The expected size from the upgrade info is passed to the downloader along with the URL.
        mDefaultDownloader.download(info.getGw().getUrl(), filePath, info.getGw().getFileSize());
    }

    @Override
    public void cancelDownload() {
        // After cancelling, the downloader is set to null; downloadUpgradePackage creates a new
        // one, so it still works afterwards.
        if (mDefaultDownloader != null) {
            mDefaultDownloader.cancelDownload();
            mDefaultDownloader = null;
        }
    }
}
