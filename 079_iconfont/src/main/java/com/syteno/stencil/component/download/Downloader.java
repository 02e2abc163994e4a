package com.syteno.stencil.component.download;

/**
 * Downloads one file into a folder and reports progress, error or the saved path.
 */
public abstract class Downloader {

    protected OnDownloaderListener mListener;

    public void setListener(OnDownloaderListener listener) {
        mListener = listener;
    }

    /**
     * @param url      file to fetch
     * @param saveDir  folder the file is saved in (under the URL's last path segment)
     * @param fileSize expected size in bytes; 0 or less when unknown
     */
    public abstract void download(String url, String saveDir, long fileSize);

    public abstract void cancelDownload();

    public interface OnDownloaderListener {
        void onDownloadProgress(int progress);

        void onDownloadError(int errorCode, String errorMsg);

        void onDownloadFinish(String savePath);
    }
}
