/*
 * Downloads one file over HTTP with OkHttp into a directory, resuming from a partial temp file
 * when possible. download() records the URL, directory and expected size, checks the network and
 * free space, then calls startDownload. startDownload either enqueues a request, adding a Range
 * header when a shorter temp file exists, or renames an already complete temp file straight away.
 * The OkHttp callback copies the body into the temp file on a worker thread, renames it to the
 * final name and checks its length. Progress, success and errors are posted to a main-thread
 * handler for the single listener. The fields describe one download at a time, so each download()
 * call replaces the previous download's state.
 */
package com.tuya.sdk.panel.download;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.FileUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.panel.reactnative.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述:基于okhttp的文件下载类
 *
 */

public class OkHttpDownloader implements Downloader {

    /**
     * Negative codes passed to onDownloadError. Low space reports -2 inline, and a failed call
     * reports ERROR_REQUEST (-8).
     */
    public final static int ERROR_NO_NETWORK = -3;
    public final static int ERROR_NO_SD_CARD = -4;
    public final static int ERROR_URL = -5;
    public final static int ERROR_IO = -6;
    public final static int ERROR_NETWORK = -7;
    private  final static String TEMP_SUFFIX = ".download";
    private  final static int ERROR_REQUEST = -8;
    private static final String TAG = "OkHttpDownloader";
    private final int BUFFER_SIZE = 8 * 1024;
    /**
     * Free-space margin of 2 MiB (2 * 1024 * 1024 bytes) required on top of the file size.
     */
    private final long FOR_ENOUGH_SAPCE = 2 * 1024 * 1024;
    /**
     * Result codes of copy(). downloadError ignores 0, treats 1 as success and treats any other
     * value as an error code.
     */
    private final int DOWNLOAD_NOT_STARTED = 0;
    private final int DOWNLOAD_SUCCESS = 1;
    private final Context mContext;
    private OkHttpClient mOkHttpClient;
    private OnDownloaderListener mListener;
    private String mUrl;
    private String mFilePath;
    private long mFileSize;
    /**
     * volatile because cancelDownload writes it on one thread while copy() reads it in the OkHttp
     * worker loop. copy() also sets it when the stream ends.
     */
    private volatile boolean mInterrupt;
    private String mFileAbsolutePath;
    private Handler mDelivery;
    private Call mCall;

    public OkHttpDownloader(Context context) {
        // Only the application context is kept, so the downloader does not hold a reference to the
        // caller's Activity.
        mContext = context.getApplicationContext();
        initClient();
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(10000L, TimeUnit.MINUTES);
        builder.connectTimeout(10000L, TimeUnit.MINUTES);
        builder.writeTimeout(10000L, TimeUnit.MINUTES);
        mOkHttpClient = builder.build();
        // OkHttp runs its callbacks on worker threads; this handler moves every listener call onto
        // the main thread.
        mDelivery = new Handler(Looper.getMainLooper());
    }

    @Override
    public void setListener(OnDownloaderListener listener) {
        this.mListener = listener;
    }

    /**
     * size must be the exact expected byte count, because it drives resuming, the space check,
     * progress and the final length check. mInterrupt is reset here so an instance that was
     * cancelled can download again.
     */
    @Override
    public void download(String url, String filePath, long size) {
        mUrl = url;
        mFilePath = filePath;
        mFileSize = size;
        mInterrupt = false;
        boolean preDownloadSuccess = checkDownloadEnvironment();
        // On failure the listener has already been told, synchronously, by
        // checkDownloadEnvironment.
        if (!preDownloadSuccess) return;
        startDownload();
    }

    private void startDownload() {
        URL url;
        try {
            url = new URL(mUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            downloadError(null, ERROR_URL);
            return;
        }
        // The file name is the last segment of the URL path. Example: ".../panel/ui.zip" saves to
        // ui.zip, with ui.zip.download as the temp file.
        final String fileName = new File(url.getFile()).getName();
        File apkfile = new File(mFilePath, fileName);
        final File tempFile = new File(mFilePath, fileName + TEMP_SUFFIX);
        mFileAbsolutePath = apkfile.getAbsolutePath();
        // Every header from the shared network layer is copied onto the request.
        Map<String, String> requestHeaders = TuyaSmartNetWork.getRequestHeaders();
        long prviousFileSize = 0;
        final Request.Builder builder = new Request.Builder().url(url).tag(url);
        for (Map.Entry<String, String> entry : requestHeaders.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
        Request request = builder.build();
        // Example with an expected size of 1000: a 400-byte temp file sends "Range: bytes=400-"; a
        // 1000-byte temp file skips the request and is renamed; a 1200-byte temp file is deleted
        // and the whole file is requested.
        if (tempFile.exists()) {
            prviousFileSize = tempFile.length();
            // a temp file larger than the expected size cannot be resumed
            if(prviousFileSize > mFileSize){
                tempFile.delete();
                prviousFileSize = 0;
            } else if (prviousFileSize < mFileSize) {
                request = request.newBuilder().url(url).tag(url).addHeader("Range", "bytes=" + prviousFileSize + "-").build();
            }
        }
        if (prviousFileSize != mFileSize) {
            // Cancels any call still running from an earlier download on this instance before
            // mCall is replaced.
            cancelCall();
            mCall = mOkHttpClient.newCall(request);
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e("TAG", e.toString());
                    mDelivery.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadError(null,ERROR_REQUEST);
                        }
                    });
                }

                @Override
                public void onResponse(Call call, final Response response) {
                    // On a non-2xx status the body is closed and the error message gets the status
                    // code appended.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_NETWORK);
                            }
                        });
                        return;
                    }
                    // A 206 means the server honoured the Range header, so the body continues the
                    // temp file. copy() appends at the file's current length.
                    if (response.code() != 206 && tempFile.exists()) {
                        // The server sent the whole file, so the saved bytes are discarded.
                        FileUtil.deleteFileSafely(tempFile);
                    }
                    InputStream input = response.body().byteStream();
                    RandomAccessFile outputStream;
                    try {
                        // "rw" opens the file, or creates it, without truncating, which keeps the
                        // bytes saved by an earlier attempt.
                        outputStream = new RandomAccessFile(tempFile, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        response.body().close();
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, ERROR_IO);
                            }
                        });
                        return;
                    }
                    // Runs on the OkHttp worker thread and blocks until the stream ends, the
                    // download is cancelled, or an error occurs.
                    final int copy = copy(input, outputStream);
                    if (copy != DOWNLOAD_SUCCESS) {
                        // Any failed copy, including a cancelled one, deletes the temp file, so
                        // the next attempt starts from zero.
                        FileUtil.deleteFileSafely(tempFile);
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadError(response, copy);
                            }
                        });
                    } else {
                        // The result of renameTo is not checked; the existence and length test
                        // below decides the outcome.
                        tempFile.renameTo(apkfile);
                        if (!apkfile.exists() || mFileSize != apkfile.length()) {
                            FileUtil.deleteFileSafely(tempFile);
                            if (apkfile.exists()) {
                                FileUtil.deleteFileSafely(apkfile);
                            }
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadError(response, ERROR_IO);
                                }
                            });
                        } else {
                            mDelivery.post(new Runnable() {
                                @Override
                                public void run() {
                                    downloadSuccess();
                                }
                            });
                        }
                    }
                }
            });
        } else {
            // The temp file is already complete: rename it and report the outcome synchronously on
            // the caller's thread.
            tempFile.renameTo(apkfile);
            if (apkfile.exists() && mFileSize == apkfile.length()) {
                downloadSuccess();
            } else {
                downloadError(null, ERROR_IO);
            }
        }


    }

    /**
     * Reports the final file path, not the temp path.
     */
    private void downloadSuccess() {
        if (mListener != null) {
            mListener.onDownloadFinish(mFileAbsolutePath);
        }
    }

    /**
     * Maps a result code to a listener call. 0 is ignored and 1 reports success. The four known
     * error codes send the localized network-error text, then the code, then the HTTP status
     * (ERROR_REQUEST omits the status). Example: ERROR_NETWORK with a 404 response gives the text
     * followed by "-7 404". Any other code produces no call.
     */
    private void downloadError(final Response response, final int result) {
        if (result == DOWNLOAD_NOT_STARTED) {
            return;
        } else if (result == DOWNLOAD_SUCCESS) {
            if (mListener != null) {
                mListener.onDownloadFinish(mFileAbsolutePath);
            }
        } else {
            if (mListener != null) {
                switch (result) {
                    case ERROR_URL:
                        mListener.onDownloadError(ERROR_URL, mContext.getString(R.string.ty_network_error) + ERROR_URL +getHeadInfoForCDN(response));
                        break;
                    case ERROR_IO:
                        mListener.onDownloadError(ERROR_IO, mContext.getString(R.string.ty_network_error) + ERROR_IO +getHeadInfoForCDN(response));
                        break;
                    case ERROR_NETWORK:
                        mListener.onDownloadError(ERROR_NETWORK, mContext.getString(R.string.ty_network_error) + ERROR_NETWORK +getHeadInfoForCDN(response));
                        break;
                    case ERROR_REQUEST:
                        mListener.onDownloadError(ERROR_REQUEST, mContext.getString(R.string.ty_network_error) + ERROR_REQUEST);
                        break;
                }
            }
        }
    }

    /**
     * Returns " --" when there is no response, otherwise a space followed by the status code.
     */
    private String getHeadInfoForCDN(Response response) {
        if (response == null) {
            return " --";
        }
        return " " + String.valueOf(response.code());
    }

    /**
     * Each failure is reported to the listener directly on the calling thread, not through the
     * handler, and the method then returns false.
     */
    private boolean checkDownloadEnvironment() {
        //检测网络情况
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            if (mListener != null) {
                mListener.onDownloadError(ERROR_NO_NETWORK, mContext.getString(R.string.ty_network_error));
            }
            return false;
        }

        //检测空间是否足够
        File storePath = new File(mFilePath);
        if (!storePath.exists()) {
            storePath.mkdirs();
        }

        // If StatFs cannot be created, free space stays 0 and the check below reports low space.
        StatFs statfs = null;
        try {
            statfs = new StatFs(storePath.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long totalSpace = 0;
        if (statfs != null) {
            // API 18 and later use the long getters. Older releases cast to long before
            // multiplying, so the product is computed in long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                totalSpace = statfs.getAvailableBlocksLong() * statfs.getBlockSizeLong();
            } else {
                totalSpace = (long) statfs.getAvailableBlocks() * statfs.getBlockSize();
            }
        }
        L.d("totalSpace", String.valueOf(totalSpace));
        L.d("totalSpace", String.valueOf(mFileSize));
        // Example: a 5 MiB file needs at least 7 MiB free; otherwise -2 is reported with
        // "local_space_no_enough".
        if (totalSpace < mFileSize + FOR_ENOUGH_SAPCE) {
            if (mListener != null) {
                mListener.onDownloadError(-2, "local_space_no_enough");
            }
            return false;
        }

        return true;
    }

    /**
     * 拷贝并报告下载进度
     *
     * @param input  下载输入流
     * @param output 输出流
     */
    private int copy(InputStream input, RandomAccessFile output) {

        // Returns DOWNLOAD_SUCCESS only when the file length equals mFileSize after the loop. Read
        // failures map to ERROR_NETWORK; seek and write failures map to ERROR_IO.
        if (input == null || output == null) {
            return ERROR_IO;
        }
        byte[] buffer = new byte[BUFFER_SIZE];
        BufferedInputStream in = new BufferedInputStream(input, BUFFER_SIZE);
        FileChannel fc = null;
        try {
            try {
                fc = output.getChannel();
                // Writing starts at the file's current end, so a resumed download appends after
                // the bytes already saved.
                fc.position(output.length());
            } catch (IOException e) {
                e.printStackTrace();
                return ERROR_IO;
            }
            int n = 0;
            // The loop ends at end of stream, which sets mInterrupt, or when cancelDownload sets
            // it. A cancelled copy then fails the length check below.
            while (!mInterrupt) {
                try {
                    n = in.read(buffer, 0, BUFFER_SIZE);
                } catch (IOException e) {
                    e.printStackTrace();
                    return ERROR_NETWORK;
                }
                if (n != -1) {
                    long downloadSize = 0;
                    try {
                        fc.write(ByteBuffer.wrap(buffer, 0, n));
                        downloadSize = fc.size();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return ERROR_IO;
                    }

                    if (mListener != null) {
                        // Progress is based on the file's total size, so a resumed download starts
                        // above zero. Example: 600 of 1000 bytes gives 60.
                        final int progress = (int) ((downloadSize * 100) / mFileSize);
                        // Each chunk posts one progress message. The listener is checked again
                        // inside the runnable because cancelDownload can set it to null before the
                        // post runs.
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mListener != null) {
                                    mListener.onDownloadProgress(progress);
                                }
                            }
                        });
                    }
                } else {
                    mInterrupt = true;
                }
            }

            // The lengths must be equal; a file that is shorter or longer is reported as
            // ERROR_NETWORK.
            if (mFileSize == output.length()) {
                L.d(TAG, "mFileSize: success " + mFileSize);
            } else {
                L.d(TAG, "mFileSize: " + mFileSize);
                return ERROR_NETWORK;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return ERROR_NETWORK;
        } finally {
            // The file, both streams and the channel are closed whatever the outcome; a failure to
            // close is only printed.
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return DOWNLOAD_SUCCESS;

    }

    @Override
    public void cancelDownload() {
        // Only after a download has started does this cancel the HTTP call, detach the listener
        // and discard all pending posts, so no progress, success or error reaches the old
        // listener. The copy loop stops at its next check of mInterrupt.
        mInterrupt = true;
        if (!TextUtils.isEmpty(mUrl)) {
            cancelCall();
            mListener = null;
            mDelivery.removeCallbacksAndMessages(null);
        }
    }

    private void cancelCall() {
        if (mCall != null && !mCall.isCanceled()) {
            mCall.cancel();
        }
    }


}
