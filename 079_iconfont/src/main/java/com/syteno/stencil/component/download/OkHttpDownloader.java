/*
 * Fetches one URL into saveDir through a shared OkHttpClient, or copies a file: URL at once,
 * writing in 8 KB chunks. Percent progress, errors and the final path reach the listener through a
 * main-looper handler. A volatile cancel flag, set by cancelDownload and reset by each download,
 * stops the copy loop, deletes the partial file and silences the callbacks that follow.
 */
package com.syteno.stencil.component.download;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloader on OkHttp; listener calls come on the main thread. file: URLs are copied on the calling thread.
 */
public class OkHttpDownloader extends Downloader {

    /**
     * Network: empty URL, failed call, non-2xx reply or no body; IO: read or write failure; size:
     * bytes written differ from the expected size.
     */
    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_IO = 1002;
    public static final int ERROR_SIZE = 1003;

    private static OkHttpClient sClient;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Call mCall;
    private volatile boolean mCanceled;

    public OkHttpDownloader(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * One client for all instances, created on first use under the class lock.
     */
    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    @Override
    public void download(final String url, final String saveDir, final long fileSize) {
        // Cleared so that an instance canceled earlier can download again.
        mCanceled = false;
        if (TextUtils.isEmpty(url)) {
            postError(ERROR_NETWORK, "empty url");
            return;
        }
        String name = Uri.parse(url).getLastPathSegment();
        final File target = new File(saveDir, TextUtils.isEmpty(name) ? "download" : name);
        if (url.startsWith("file:")) {
            try (InputStream in = new java.io.FileInputStream(Uri.parse(url).getPath())) {
                save(in, target, fileSize);
            } catch (IOException e) {
                postError(ERROR_IO, e.getMessage());
            }
            return;
        }
        mCall = client().newCall(new Request.Builder().url(url).build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Canceling the call makes OkHttp fail it with an IOException; the flag keeps that
                // from being reported as an error.
                if (!mCanceled) {
                    postError(ERROR_NETWORK, e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        postError(ERROR_NETWORK, "http " + response.code());
                        return;
                    }
                    // A size given by the caller wins; otherwise Content-Length is used, which is
                    // -1 when unknown, and then neither progress nor the size check runs.
                    save(body.byteStream(), target, fileSize > 0 ? fileSize : body.contentLength());
                } catch (IOException e) {
                    postError(ERROR_IO, e.getMessage());
                }
            }
        });
    }

    private void save(InputStream in, final File target, long total) throws IOException {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long done = 0;
        int lastProgress = -1;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                // Checked once per chunk: the partial file is deleted and no callback follows.
                if (mCanceled) {
                    target.delete();
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Multiplied as a long, so large files don't overflow: 8192 of 20000 bytes
                    // gives 40. It is posted only when the percent changes, so there are at most
                    // 101 posts.
                    final int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onDownloadProgress(progress);
                                }
                            }
                        });
                    }
                }
            }
        } catch (IOException e) {
            // The partial file is removed before the exception goes on to be reported as ERROR_IO.
            target.delete();
            throw e;
        }
        // For example, 19000 bytes read where 20000 were expected: the file is deleted and
        // ERROR_SIZE is reported.
        if (total > 0 && done != total) {
            target.delete();
            postError(ERROR_SIZE, "size " + done + " != " + total);
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, as a cancel may come after the post.
                if (mListener != null && !mCanceled) {
                    mListener.onDownloadFinish(target.getAbsolutePath());
                }
            }
        });
    }

    private void postError(final int code, final String msg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onDownloadError(code, msg);
                }
            }
        });
    }

    @Override
    public void cancelDownload() {
        // Set before the call is canceled, so a copy already running stops at its next chunk.
        mCanceled = true;
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }
}
