package com.syteno.stencil.global.model;

import com.syteno.stencil.component.download.Downloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the panel UI package downloads of the session, so they can all be stopped at logout.
 */
public class TuyaUIDownloadManager {

    private static final TuyaUIDownloadManager INSTANCE = new TuyaUIDownloadManager();

    private final List<Downloader> mDownloaders = new ArrayList<>();

    public static TuyaUIDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Stops every running download. */
    public synchronized void onDestroy() {
        for (Downloader downloader : mDownloaders) {
            downloader.cancelDownload();
        }
        mDownloaders.clear();
    }
}
