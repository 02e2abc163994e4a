package com.tuya.sdk.panel.download;

/**
 * Progress and end of a download.
 */
public interface OnDownloaderListener {
    void onDownloadFinish(String filePath);

    void onDownloadError(int code, String message);

    void onDownloadProgress(int percent);
}
