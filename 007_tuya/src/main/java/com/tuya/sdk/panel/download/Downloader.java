package com.tuya.sdk.panel.download;

/**
 * Downloads one file, reporting to its listener.
 */
public interface Downloader {
    void setListener(OnDownloaderListener listener);

    void download(String url, String filePath, long size);

    void cancelDownload();
}
