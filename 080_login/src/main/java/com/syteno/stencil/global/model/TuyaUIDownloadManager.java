/*
 * One shared instance fetches panel UI packages. It asks the cloud for the package URL, downloads
 * it with an OkHttpDownloader into the app cache, unzips it into the panel folder and posts each
 * step on the SDK event bus. Each downloader sits in a list guarded by the instance lock from its
 * start until it finishes or fails, and onDestroy cancels the ones still in that list.
 */
package com.syteno.stencil.global.model;

import com.alibaba.fastjson.JSONObject;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.event.type.PanelDownloadEventModel;
import com.syteno.stencil.utils.TYRCTFileUtil;
import com.syteno.stencil.utils.WebViewUtils;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Keeps the panel UI package downloads of the session, so they can all be stopped at logout.
 */
public class TuyaUIDownloadManager {

    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();

    private final List<Downloader> mDownloaders = new ArrayList<>();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * Downloads a panel UI package ("uiId_uiVersion", its address from the cloud's s.m.ui.upgrade) and
     * unpacks it where the panels read it (RN or web panel folder, by the product's UI type). Its
     * progress is posted as PanelDownloadEventModel (type 1 for a device's panel, 2 for a group's).
     */
    public void startDownloader(final DeviceBean deviceBean, long groupId, int from, String uiId, String uiVersion) {
        // With no product bean or UI info, the package counts as a web panel, and uiType and
        // uiPhase go out as null.
        UiInfo uiInfo = deviceBean.getProductBean() == null ? null : deviceBean.getProductBean().getUiInfo();
        final boolean isRN = uiInfo != null && "RN".equals(uiInfo.getType());
        // For example, uiId "abc" and uiVersion "1.2" give "abc_1.2", which is both the web folder
        // name and the requested uiId.
        final String ui = uiId + "_" + uiVersion;
        final String target = isRN ? TYRCTFileUtil.rnUIStoragePath(TYRCTFileUtil.generateRNFileDirName(uiId, uiVersion,
                deviceBean.getAppRnVersion())) : WebViewUtils.h5UIPath(ui);
        // A groupId of -1 marks a device's panel, type 1; any other value gives type 2.
        final PanelDownloadEventModel.DownloaderBean bean = new PanelDownloadEventModel.DownloaderBean(deviceBean.getDevId(),
                groupId, groupId == -1 ? 1 : 2, from);
        ApiParams apiParams = new ApiParams("s.m.ui.upgrade", "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uiId", ui);
        apiParams.putPostData("uiType", uiInfo == null ? null : uiInfo.getType());
        apiParams.putPostData("uiPhase", uiInfo == null ? null : uiInfo.getPhase());
        new Business().asyncRequest(apiParams, JSONObject.class, new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                post(bean, PanelDownloadEventModel.STATUS_FAILED, 0, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject bizResult, String apiName) {
                // With no result the URL is null; OkHttpDownloader then reports an empty URL,
                // which becomes a failed event.
                download(bizResult == null ? null : bizResult.getString("url"), target, bean);
            }
        });
    }

    private void download(String url, final String target, final PanelDownloadEventModel.DownloaderBean bean) {
        // Packages share this cache folder and are named after the URL's last path segment.
        final File cache = new File(TuyaSdk.getApplication().getCacheDir(), "ui_package");
        cache.mkdirs();
        final Downloader downloader = new OkHttpDownloader(TuyaSdk.getApplication());
        synchronized (this) {
            mDownloaders.add(downloader);
        }
        downloader.setListener(new Downloader.OnDownloaderListener() {
            @Override
            public void onDownloadProgress(int progress) {
                post(bean, PanelDownloadEventModel.STATUS_RUNNING, progress, null);
            }

            @Override
            public void onDownloadError(int errorCode, String errorMsg) {
                // Dropped from the list before the event goes out, so onDestroy no longer cancels
                // it.
                finished(downloader);
                post(bean, PanelDownloadEventModel.STATUS_FAILED, 0, errorMsg);
            }

            @Override
            public void onDownloadFinish(String savePath) {
                finished(downloader);
                try {
                    // Runs on the thread the downloader calls back on, which is the main thread
                    // for OkHttpDownloader; the downloaded archive stays in the cache.
                    unzip(new File(savePath), new File(target));
                    post(bean, PanelDownloadEventModel.STATUS_FINISHED, 100, null);
                } catch (IOException e) {
                    post(bean, PanelDownloadEventModel.STATUS_FAILED, 0, e.getMessage());
                }
            }
        });
        // A size of 0 leaves the expected size to Content-Length.
        downloader.download(url, cache.getAbsolutePath(), 0);
    }

    private synchronized void finished(Downloader downloader) {
        mDownloaders.remove(downloader);
    }

    private static void post(PanelDownloadEventModel.DownloaderBean bean, int status, int progress, String error) {
        TuyaSdk.getEventBus().post(new PanelDownloadEventModel(bean, status, progress, error));
    }

    private static void unzip(File zip, File dir) throws IOException {
        dir.mkdirs();
        // Canonical form, so ".." and links are resolved before the check below.
        String root = dir.getCanonicalPath();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(dir, entry.getName());
                String path = out.getCanonicalPath();
                // An entry "../x" under root /data/ui resolves to /data/x and aborts the unzip
                // with an IOException. The separator test also keeps /data/ui2 from passing as
                // inside /data/ui. Entries written before the rejected one stay.
                if (!path.equals(root) && !path.startsWith(root + File.separator)) {
                    throw new IOException("Zip entry outside target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed when the archive has no entry for a file's folder.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    /** Stops every running download. */
    public synchronized void onDestroy() {
        // For OkHttpDownloader, a cancel skips the finish callback and network failure reports, so
        // a canceled package may post no final event.
        for (Downloader downloader : mDownloaders) {
            downloader.cancelDownload();
        }
        mDownloaders.clear();
    }
}
