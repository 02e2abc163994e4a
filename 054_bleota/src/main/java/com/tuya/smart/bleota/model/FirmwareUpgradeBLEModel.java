/*
 * Model for BLE firmware upgrades. The update check goes through the upgrade info request, and a
 * chosen package is downloaded to the cache and verified. Each result is reported through
 * resultSuccess or resultError, with the message codes that FirmwareUpgradeBLEPresenter defines,
 * to the handler passed in by the presenter. A check success carries the list of upgrade beans. A
 * download success carries a "version#path" string.
 */
package com.tuya.smart.bleota.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.bleota.business.BleConfigBusionss;
import com.tuya.smart.bleota.presenter.FirmwareUpgradeBLEPresenter;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {

    private BleConfigBusionss mBusiness;

    public FirmwareUpgradeBLEModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        mBusiness = new BleConfigBusionss();
    }

    @Override
    public void bleFirmwareUpgradeCheck(String devId) {
        mBusiness.getUpgradeInfo(devId, new Business.ResultListener<ArrayList<BLEUpgradeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<BLEUpgradeBean> data, String errorMsg) {
                // The business error code is passed in the position of the message too.
                resultError(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorCode());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<BLEUpgradeBean> data, String errorMsg) {
                resultSuccess(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC, data);
            }
        });
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();

    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeBean info) {

        final OkHttpDownloader mDefaultDownloader = new OkHttpDownloader(mContext);

        // Fixed target under the deletable cache directory, so each download writes to the same
        // path.
        final String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "BLE";
        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int process) {

            }

            @Override
            public void onDownloadError(int errorCode, String msg) {
                resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, String.valueOf(errorCode), msg);
            }

            @Override
            public void onDownloadFinish(String filePath) {

                if (fileCheck(filePath, info)) {
                    // For example, version "2.1" and path "/cache/BLE" give the payload
                    // "2.1#/cache/BLE", which the receiver must split on "#".
                    String upInfo = info.getVersion() + "#" + filePath;
                    resultSuccess(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC, upInfo);
                } else {
                    resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, "1100", "file check fail");
                }
            }
        });
        // The listener is attached first, but a size of zero or less reports failure with code "0"
        // and never starts a download.
        if (info.getFileSize() <= 0) {
            resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, String.valueOf(0), "file size is zero ");
            return;
        }
        mDefaultDownloader.download(info.getUrl(), filePath, info.getFileSize());

    }

    /**
     * Returns false if the file is missing or its length differs from the expected size. It also
     * returns false if the Base64 MD5 digest differs from the bean's md5 or cannot be read. The
     * costly digest is computed only after the cheap checks pass.
     */
    private boolean fileCheck(String filePath, BLEUpgradeBean info) {
        boolean isFileOK = true;
        File bin = new File(filePath);
        if (!bin.exists()) {
            isFileOK = false;
        } else if (bin.length() != info.getFileSize()) {
            isFileOK = false;
        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                if (!md5Calc.equals(info.getMd5())) {
                    isFileOK = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                isFileOK = false;
            }
        }

        return isFileOK;
    }
}
