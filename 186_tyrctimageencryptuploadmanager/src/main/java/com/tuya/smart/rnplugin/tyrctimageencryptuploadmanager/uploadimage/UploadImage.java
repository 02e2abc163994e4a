/*
 * Encrypts a batch of local image files and uploads them, reporting progress to JavaScript through
 * the React Native device event emitter. The constructor hands each path to encrypt, which runs on
 * a pooled executor and asks the server for a signed storage location. upload then encrypts the
 * file with the returned localKey into the cache directory and PUTs it to the signed URL, and
 * saveImage registers a successful upload with the server. Each outcome ends in uploadSuccess or
 * uploadFail, which record it in the shared lists and call sendEvent. The batch is complete once
 * successes plus failures reach the number of paths given, or once cancelTask has marked the task
 * cancelled.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.uploadimage;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadImage {

    private ReactContext mContext;

    private UploadImageBusiness mUploadBusiness;

    private String mDevId;
    private String mTaskId;
    /**
     * Set only by cancelTask; once true, every later outcome also emits a completion event, and
     * that event carries empty image arrays and no error map.
     */
    private boolean isCancel;

    /**
     * Both lists grow past the initial capacity of 9; they are added to only inside the
     * synchronized outcome methods, and their combined size is what sendEvent compares with
     * mImageSize.
     */
    private List<ImageBean> mSuccess = new ArrayList<>(9);
    private List<ImageBean> mFail = new ArrayList<>(9);

    private int mImageSize;
    /**
     * A copy-on-write list lets cancelTask and onDestroy iterate safely while callback threads are
     * still adding calls.
     */
    private final List<Call> mUploadCalls = new CopyOnWriteArrayList<>();
    private File mImageCacheFile;

    public UploadImage(ReactApplicationContext context, String taskId, String devId, List<String> imagePaths) {
        mContext = context;
        mTaskId = taskId;
        mDevId = devId;
        mUploadBusiness = new UploadImageBusiness();
        // getExternalFilesDir returns null when external storage is unavailable; the app's cache
        // directory is used then.
        mImageCacheFile = mContext.getExternalFilesDir("Image");
        if (null == mImageCacheFile) {
            mImageCacheFile = new File(mContext.getCacheDir(), "Image");
            mImageCacheFile.mkdirs();
        }

        // The total must be set before any encrypt task starts, because a task can finish and
        // reach sendEvent while this loop is still running; an empty path list starts no task, so
        // no event is ever sent.
        mImageSize = imagePaths.size();
        for (int i = 0; i < mImageSize; i++) {
            String imagePath = imagePaths.get(i);
            encrypt(imagePath);
        }
    }

    /**
     * Ids of other tasks are ignored; cancelling stops the HTTP calls and server requests, then
     * deletes the files directly inside the cache directory, keeping the directory itself.
     */
    public void cancelTask(String taskId) {
        if (taskId.equals(mTaskId)) {
            isCancel = true;
            for (Call call : mUploadCalls) {
                call.cancel();
            }
            if (null != mUploadBusiness) {
                mUploadBusiness.onDestroy();
            }
            delImageCacheFile(mImageCacheFile);
        }
    }

    /**
     * The empty code marks a failure detected locally, unlike HTTP failures, which carry the
     * status code.
     */
    private static BusinessResponse createError(String message) {
        BusinessResponse errorResponse = new BusinessResponse();
        errorResponse.setErrorCode("");
        errorResponse.setErrorMsg(message);
        return errorResponse;
    }

    private void encrypt(final String originPath) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                final File originFile = new File(originPath);
                // A missing path or a directory fails at once, with empty strings for the
                // encrypted path and the file id.
                if (!originFile.exists() || !originFile.isFile()) {
                    uploadFail(originPath, "", "", createError("file not found"));
                    return;
                }
                // The server is sent the file name, its extension and its size in bytes, and
                // replies with the upload URL and headers.
                mUploadBusiness.getImageStoragePath(mDevId, originFile.getName(), getFileExtension(originFile), originFile.length(), new Business.ResultListener<StorageSign>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        uploadFail(originPath, "", "", businessResponse);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                        upload(originFile, storageSign);
                    }
                });
            }
        });
    }

    /**
     * Returns the text after the last dot: "a.b.png" gives "png", while "noext" and ".hidden" (dot
     * at index 0) both give "".
     */
    private static String getFileExtension(File file) {
        String fileName = file.getName();
        if (fileName.lastIndexOf(".") != -1 && fileName.lastIndexOf(".") != 0)
            return fileName.substring(fileName.lastIndexOf(".") + 1);
        else return "";
    }

    private void upload(final File originFile, final StorageSign sign) {
        if (null == sign) {
            uploadFail(originFile.getAbsolutePath(), "", "", createError("storage sign is empty"));
            return;
        }

        // The sign's header map supplies both the per-file key that encrypts the copy and the
        // values copied into the PUT request.
        final String cloudKey = (String) sign.getHeaders().get("cloudKey");
        final String localKey = (String) sign.getHeaders().get("localKey");
        final String contentType = (String) sign.getHeaders().get("Content-Type");
        final String dateUtc = (String) sign.getHeaders().get("x-ms-date");
        final String blob = (String) sign.getHeaders().get("x-ms-blob-type");
        // The encrypted copy takes a unique prefix plus the original's file name inside the cache directory.
        String path = mImageCacheFile + File.separator + UUID.randomUUID() + "_" + originFile.getName();
        File destFile = EncryptUtils.encryptFile(localKey, originFile, path);
        if (null == destFile) {
            // The cloud key is passed as the event's file id even when encryption fails.
            uploadFail(originFile.getAbsolutePath(), "", cloudKey, createError("encrypt failed"));
            return;
        }

        String date = (String) sign.getHeaders().get("Date");
        // A missing header becomes an empty string rather than being left out; only Authorization
        // is omitted when absent.
        MediaType mediaType = MediaType.parse(contentType == null ? "" : contentType);
        Request.Builder request = new Request.Builder()
                .url(sign.getUrl())
                .put(RequestBody.create(mediaType, destFile))
                .addHeader("Date", date == null ? "" : date)
                .addHeader("Content-Type", contentType == null ? "" : contentType)
                .addHeader("x-ms-date", dateUtc == null ? "" : dateUtc)
                .addHeader("x-ms-blob-type", blob == null ? "" : blob);
        if (sign.getHeaders().get("Authorization") != null) {
            request.addHeader("Authorization", String.valueOf(sign.getHeaders().get("Authorization")));
        }

        // A client derived from the shared one keeps its configuration but allows 60 seconds for
        // connecting, reading and writing, since files are sent whole.
        OkHttpClient okHttpClient = TuyaSmartNetWork.getOkHttpClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        final File finalDestFile = destFile;

        // mUploadCalls keeps every call so cancelling reaches all uploads.
        final Call uploadCall = okHttpClient.newCall(request.build());
        mUploadCalls.add(uploadCall);
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BusinessResponse errorResponse = new BusinessResponse();
                errorResponse.setErrorCode("");
                errorResponse.setErrorMsg(e.getMessage());
                uploadFail(originFile.getAbsolutePath(), finalDestFile.getAbsolutePath(), cloudKey, errorResponse);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the body is released here; the status code and message are still read from
                // the response afterwards.
                response.close();
                if (response.isSuccessful()) {
                    // The size registered is that of the encrypted copy, not the original file.
                    saveImage(originFile.getAbsolutePath(), finalDestFile.getAbsolutePath(), cloudKey, localKey, sign.getUrl(), finalDestFile.length());
                } else {
                    BusinessResponse errorResponse = new BusinessResponse();
                    errorResponse.setErrorCode(response.code() + "");
                    errorResponse.setErrorMsg(response.message());
                    uploadFail(originFile.getAbsolutePath(), finalDestFile.getAbsolutePath(), cloudKey, errorResponse);
                }
            }
        });
    }

    /**
     * An upload whose bytes reached storage still counts as a failure if the server rejects this
     * registration.
     */
    private void saveImage(final String originPath, final String destPath, final String cloudKey, final String localKey, final String url, final long imageSize) {
        mUploadBusiness.saveImage(mDevId, cloudKey, localKey, imageSize, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, String result, String apiName) {
                uploadFail(originPath, destPath, url, businessResponse);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, String result, String apiName) {
                uploadSuccess(originPath, destPath, url);
            }
        });
    }

    /**
     * Synchronized with uploadFail so that adding to a list and the counts read in sendEvent stay
     * consistent across callback threads. The encrypted copy is deleted only on success; on
     * failure it stays in the cache until cancelTask clears the directory.
     */
    private synchronized void uploadSuccess(String originPath, String destPath, String url) {
        ImageBean bean = new ImageBean();
        bean.fileId = url;
        bean.imagePath = originPath;
        mSuccess.add(bean);
        File file = new File(destPath);
        delFile(file);
        sendEvent(destPath, url, null);
    }

    private synchronized void uploadFail(String originPath, String destPath, String url, BusinessResponse response) {
        ImageBean bean = new ImageBean();
        bean.imagePath = originPath;
        bean.error = response.getErrorMsg();
        mFail.add(bean);
        sendEvent(destPath, url, response);
    }

    // Emits a progress event, plus a completion event once every image is done or the task is cancelled.
    private void sendEvent(String destPath, String url, BusinessResponse response) {
        WritableMap state = Arguments.createMap();
        int success = mSuccess.size();
        int fail = mFail.size();
        state.putString("batchTaskId", mTaskId);
        state.putBoolean("complete", false);
        state.putInt("uploaded", success);
        state.putInt("failed", fail);
        L.e("sendEvent false", success + " " + fail);
        state.putString("currentImage", destPath);
        state.putString("encryptFileId", url);
        // An error map is attached only to a failure event sent before cancellation.
        if (null != response && !isCancel) {
            state.putMap("error", generateError(response));
        }
        mContext.
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit("batchUploadProgress", state);

        // With three paths, two successes and one failure, the third outcome sends a progress
        // event and then a completion event listing all three.
        if (success + fail == mImageSize || isCancel) {
            WritableMap result = Arguments.createMap();
            result.putBoolean("complete", true);
            result.putInt("uploaded", success);
            result.putInt("failed", fail);
            L.e("sendEvent true", success + " " + fail);
            result.putBoolean("canceled", isCancel);
            result.putArray("uploadedImages", collectSuccessImages());
            result.putArray("failedImages", collectFailedImages());
            result.putString("batchTaskId", mTaskId);
            mContext.
                getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).
                emit("batchUploadProgress", result);
        }
    }

    private WritableMap generateError(BusinessResponse response) {
        WritableMap error = Arguments.createMap();
        error.putString("code", response.getErrorCode());
        error.putString("message", response.getErrorMsg());
        return error;
    }

    /**
     * Returns an empty array once the task is cancelled, whatever succeeded before.
     */
    private WritableArray collectSuccessImages() {
        WritableArray images = Arguments.createArray();
        if (isCancel) {
            return images;
        }

        for (ImageBean imageBean : mSuccess) {
            WritableMap imageObj = Arguments.createMap();
            imageObj.putString("imagePath", imageBean.imagePath);
            imageObj.putString("fileId", imageBean.fileId);
            images.pushMap(imageObj);
        }
        return images;
    }

    private WritableArray collectFailedImages() {
        WritableArray images = Arguments.createArray();
        if (isCancel) {
            return images;
        }

        for (ImageBean imageBean : mFail) {
            WritableMap imageObj = Arguments.createMap();
            imageObj.putString("imagePath", imageBean.imagePath);
            imageObj.putString("error", imageBean.error);
            images.pushMap(imageObj);
        }
        return images;
    }


    private void delFile(File file) {
        if (null != file && file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes only the direct children; subdirectories and the directory itself remain.
     */
    private void delImageCacheFile(File file) {
        if (null != file && file.exists()) {
            File[] files = file.listFiles();
            if (null != files) {
                for (File f : files) {
                    delFile(f);
                }
            }
        }
    }

    /**
     * Stops calls and server requests but neither sets the cancel flag nor deletes cached files.
     */
    public void onDestroy() {
        for (Call call : mUploadCalls) {
            call.cancel();
        }
        mUploadBusiness.onDestroy();
    }

    /**
     * Holds the original path, plus the file id on success or the error message on failure.
     */
    private static class ImageBean {
        String imagePath;
        String fileId;
        String error;
    }
}
