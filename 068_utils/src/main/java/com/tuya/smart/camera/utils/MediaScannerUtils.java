/*
 * Asks the Android media scanner to index a saved file so that it shows in the album. Each
 * notifyAlbum call builds its own MediaScannerConnection and connects on a short-lived background
 * thread. Once connected it scans the path, and it disconnects when the scan completes.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MediaScannerUtils {
    private Context context;

    public MediaScannerUtils(Context context) {
        this.context = context;
    }

    /**
     * An empty path returns at once. Each call's callbacks use the connection that call created.
     */
    public void notifyAlbum(final String allPath, final String mimeType) {
        if (TextUtils.isEmpty(allPath)) {
            return;
        }
        // One-element holder, so the anonymous client built before the connection exists can still
        // reach the connection assigned below.
        final MediaScannerConnection[] connection = new MediaScannerConnection[1];
        MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // Guards against a callback arriving before the holder is filled.
                if (null != connection[0]) {
                    connection[0].scanFile(allPath, mimeType);
                }
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                if (null != connection[0]) {
                    connection[0].disconnect();
                }
            }
        };
        connection[0] = new MediaScannerConnection(context, client);
        // A new one-thread pool for each call runs the connect step off the caller's thread.
        ExecutorService singleThreadPool = new ThreadPoolExecutor(1, 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1024),
                new ThreadPoolExecutor.AbortPolicy());
        singleThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                connection[0].connect();
            }
        });
        // Shutdown still lets the queued connect task run, and then lets the thread end, so no
        // pool is left to close later.
        singleThreadPool.shutdown();
    }
}
