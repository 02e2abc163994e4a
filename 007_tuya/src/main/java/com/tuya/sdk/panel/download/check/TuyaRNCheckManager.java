/*
 * Runs one panel check at a time through a shared instance. A UI whose JS bundle is already
 * present opens straight away without network. Otherwise a cloud request for the UI's package is
 * followed by a download, and each step's failure goes to the load callback. The fields keep the
 * latest request and download so onDestroy can stop them.
 */
package com.tuya.sdk.panel.download.check;

import android.text.TextUtils;

import com.tuya.sdk.panel.common.utils.ErrorCode;
import com.tuya.sdk.panel.download.GwUpdateBussiness;
import com.tuya.sdk.panel.download.OkHttpDownloader;
import com.tuya.sdk.panel.download.OnDownloaderListener;
import com.tuya.sdk.panel.download.bean.UiBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.panel.TuyaPanelSDK;
import com.tuya.smart.android.panel.api.ITuyaPanelLoadCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;

/**
 * Makes sure a device's RN panel (its UI, "uiId_version") is on the phone before it opens: a panel
 * already there opens at once; otherwise the cloud names the UI's package, which is downloaded into
 * the panel's folder. Failures reach the load callback with ErrorCode's codes.
 */
public class TuyaRNCheckManager {
    private static final TuyaRNCheckManager INSTANCE = new TuyaRNCheckManager();
    /**
     * These are overwritten by each new check, so onDestroy only stops the most recent request and
     * download.
     */
    private GwUpdateBussiness mBusiness;
    private OkHttpDownloader mDownloader;

    public static TuyaRNCheckManager getInstance() {
        return INSTANCE;
    }

    public void check(final DeviceBean devBean, long groupId, final ITuyaPanelLoadCallback callback, final OnRNCheckListener listener) {
        final String ui = devBean.getUi();
        // The UI must have the form "id_version"; without an underscore there is no version to
        // split off, so the device is reported as unsupported.
        if (TextUtils.isEmpty(ui) || !ui.contains("_")) {
            error(callback, devBean, ErrorCode.UNSUPPORT_DEVICE_ERROR, ErrorCode.UNSUPPORT_DEVICE_STRING);
            return;
        }
        // Only the main bundle file is tested, so a folder left without its bundle still counts as
        // missing and is fetched again.
        if (new File(TYRCTFileUtil.RNUIMainPath(ui)).exists()) {
            listener.gotoPanel(ui);
            return;
        }
        // The split is at the last underscore, so the id may itself contain underscores: "a_b_1.2"
        // gives the id "a_b".
        String uiId = ui.substring(0, ui.lastIndexOf('_'));
        mBusiness = new GwUpdateBussiness();
        // Asks for the RN package of the id in the device's UI phase, not for the version in the
        // UI string.
        mBusiness.updateGWUI(uiId, "RN", devBean.getUiPhase(), new Business.ResultListener<UiBean>() {
            @Override
            public void onFailure(BusinessResponse response, UiBean bean, String api) {
                error(callback, devBean, ErrorCode.SOURCE_NOT_FOUND, ErrorCode.SOURCE_NOT_FOUND_STRING);
            }

            @Override
            public void onSuccess(BusinessResponse response, UiBean bean, String api) {
                // A success without a bean or a url still leaves nothing to download, so it is
                // reported the same way as a failed request.
                if (bean == null || TextUtils.isEmpty(bean.getUrl())) {
                    error(callback, devBean, ErrorCode.SOURCE_NOT_FOUND, ErrorCode.SOURCE_NOT_FOUND_STRING);
                    return;
                }
                mDownloader = new OkHttpDownloader(TuyaPanelSDK.getApplication());
                mDownloader.setListener(new OnDownloaderListener() {
                    @Override
                    public void onDownloadFinish(String filePath) {
                        // The listener gets the UI folder name ("id_version"), not the downloaded
                        // file's path.
                        listener.gotoPanel(ui);
                    }

                    @Override
                    public void onDownloadError(int code, String message) {
                        error(callback, devBean, ErrorCode.UI_DOWNLOAD_ERROR, ErrorCode.UI_DOWNLOAD_STRING);
                    }

                    @Override
                    public void onDownloadProgress(int percent) {
                    }
                });
                // Writes straight to the bundle path that the presence check above tests, so a
                // finished download makes the next check open the panel at once.
                mDownloader.download(bean.getUrl(), TYRCTFileUtil.RNUIMainPath(ui), bean.getSize());
            }
        });
    }

    /**
     * With no callback, failures are dropped silently.
     */
    private static void error(ITuyaPanelLoadCallback callback, DeviceBean devBean, int code, String message) {
        if (callback != null) {
            callback.onError(devBean.getDevId(), code, message);
        }
    }

    /**
     * Both fields are cleared, so a second call does nothing.
     */
    public void onDestroy() {
        if (mDownloader != null) {
            mDownloader.cancelDownload();
            mDownloader = null;
        }
        if (mBusiness != null) {
            mBusiness.onDestroy();
            mBusiness = null;
        }
    }
}
