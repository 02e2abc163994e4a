/*
 * Uploads a batch of images to cloud storage in encrypted form and reports progress to JavaScript.
 * Construction resolves each URI to a file path. For each image it then asks the server, on an IO
 * thread, for a storage signature. On success the file is encrypted with the returned local key
 * into the app's external "Image" directory, PUT to the signed URL, and handed to a subclass's
 * saveImage, which ends in uploadSuccess or uploadFail. Both record the outcome under the object's
 * lock and emit a progress event. When the counts reach the batch size, or the task is cancelled,
 * a single completion event lists the results.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.ImageOldBean;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EncryptUtils;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventUtil;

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
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class AbsUploadImage {
    protected String mDevId;
    private String mTaskId;
    /**
     * Holds the encrypted copies while they upload; cancelTask empties it.
     */
    private File mImageCacheFile;
    /**
     * Number of images given at construction; completion fires when successes plus failures equal
     * it, and it stays 0 for a null list.
     */
    private int mImageSize;
    private boolean isCancel;
    /**
     * One entry per finished image, added only inside the synchronized uploadSuccess and
     * uploadFail, so sendEvent reads consistent counts.
     */
    private List<ImageOldBean> mSuccess = new ArrayList<>(9);
    private List<ImageOldBean> mFail = new ArrayList<>(9);
    protected UploadImageBusiness mUploadBusiness;
    private ReactContext mContext;
    /**
     * Copy-on-write so cancelTask and onDestroy can iterate while network threads add calls,
     * without ConcurrentModificationException.
     */
    private final List<Call> mUploadCalls = new CopyOnWriteArrayList<>();
    /**
     * Makes sure the completion event is sent at most once, even when callbacks of cancelled calls
     * arrive after the first one.
     */
    private boolean mCompleteSent;

    /**
     * Construction starts all work: the URI lookups run on the calling thread, and each encrypt
     * call queues background work before the constructor returns.
     */
    public AbsUploadImage(ReactApplicationContext context, String taskId, String devId, List<ImageOldBean> list) {
        this.mContext = context;
        mTaskId = taskId;
        mDevId = devId;
        mUploadBusiness = new UploadImageBusiness();
        mImageCacheFile = mContext.getExternalFilesDir("Image");
        if (list == null)
            return;
        mImageSize = list.size();
        for (ImageOldBean bean : list) {
            // The URI is replaced by the path from the MediaStore DATA column, or by null when the
            // query returns no row, so later events report file paths.
            bean.image = getImagePath(Uri.parse(bean.image));
            encrypt(bean);
        }
    }

    /**
     * taskId must not be null, because equals is called on it. Cancelling an enqueued OkHttp call
     * makes its onFailure run, so the next uploadFail sees isCancel. It then sends a progress
     * event without an error map and a completion event with canceled true and empty result
     * arrays.
     */
    public void cancelTask(String taskId) {
        if (taskId.equals(mTaskId)) {
            isCancel = true;
            for (Call call : mUploadCalls)
                call.cancel();
            if (mUploadBusiness != null)
                mUploadBusiness.onDestroy();
            delImageCacheFile(mImageCacheFile);
        }
    }

    /**
     * Despite its name, this only requests the storage signature on ThreadEnv.io(); encryption
     * happens in upload once the signature arrives.
     */
    private void encrypt(ImageOldBean bean) {
        ThreadEnv.io().execute(new Runnable() {
            @Override
            public void run() {
                File originFile = new File(bean.image == null ? "" : bean.image);
                // A path that is not an existing file is reported here as a failure.
                if (!originFile.exists() || !originFile.isFile()) {
                    uploadFail(bean.image, "", "", createError("image file not found"));
                    return;
                }
                // The extension, not a MIME type, is passed here; UploadImageBusiness adds the
                // "image/" prefix.
                mUploadBusiness.getImageStoragePath(mDevId, originFile.getName(),
                        getFileExtension(originFile), originFile.length(), new Business.ResultListener<StorageSign>() {
                            @Override
                            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                                uploadFail(bean.image, "", "", businessResponse);
                            }

                            @Override
                            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                                upload(bean, originFile, storageSign);
                            }
                        });
            }
        });
    }

    /**
     * Returns null when the query yields no cursor or no first row.
     */
    private String getImagePath(Uri uri) {
        String imagePath = null;
        ContentResolver resolver = mContext.getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return imagePath;
    }

    /**
     * Takes the text after the last dot: "photo.jpg" gives "jpg", "a.tar.gz" gives "gz", while
     * "README" and ".hidden" give "" because the dot is absent or first.
     */
    private static String getFileExtension(File imageFile) {
        String suffix = "";
        String fileName = imageFile.getName();
        String split = ".";
        if (fileName.lastIndexOf(split) == -1)
            return suffix;
        if (fileName.lastIndexOf(split) == 0)
            return suffix;
        suffix = fileName.substring(fileName.lastIndexOf(split) + 1);
        return suffix;
    }

    /**
     * Builds a locally made failure with an empty code, so it has the same shape as a server error
     * in the events.
     */
    private static BusinessResponse createError(String message) {
        BusinessResponse response = new BusinessResponse();
        response.setErrorCode("");
        response.setErrorMsg(message);
        return response;
    }

    /**
     * Every header value comes from the signature's header map. A missing value is sent as an
     * empty header, except Authorization, which is added only when present.
     */
    private void upload(ImageOldBean originBean, File originFile, StorageSign storageSign) {
        if (storageSign == null) {
            uploadFail(originFile.getAbsolutePath(), "", "", createError("storage sign is empty"));
            return;
        }
        String cloudKey = (String) storageSign.getHeaders().get("cloudKey");
        String localKey = (String) storageSign.getHeaders().get("localKey");
        String contentType = (String) storageSign.getHeaders().get("Content-Type");
        String xData = (String) storageSign.getHeaders().get("x-ms-date");
        String blobType = (String) storageSign.getHeaders().get("x-ms-blob-type");
        String date = (String) storageSign.getHeaders().get("Date");
        // The encrypted copy goes into the cache directory under a unique prefix and the original name.
        String destPath = mImageCacheFile + File.separator + UUID.randomUUID() + "_" + originFile.getName();
        // A null result means encryption failed; the failure is reported with the cloud key but no
        // destination path.
        File destFile = EncryptUtils.encryptFile(localKey, originFile, destPath);
        if (destFile == null) {
            uploadFail(originFile.getAbsolutePath(), "", cloudKey, createError("encrypt failed"));
            return;
        }
        MediaType mediaType = MediaType.parse(contentType == null ? "" : contentType);
        Request.Builder httpBuilder = new Request.Builder().url(storageSign.getUrl()).put(RequestBody.create(mediaType, destFile))
                .addHeader("Content-Type", contentType == null ? "" : contentType)
                .addHeader("x-ms-date", xData == null ? "" : xData)
                .addHeader("x-ms-blob-type", blobType == null ? "" : blobType)
                .addHeader("Date", date == null ? "" : date);
        String authorization = (String) storageSign.getHeaders().get("Authorization");
        if (authorization != null)
            httpBuilder.addHeader("Authorization", authorization);
        // A client derived from the shared one, with 60 second timeouts. Every call is kept in
        // mUploadCalls so cancel reaches all of them.
        Call uploadCall = TuyaSmartNetWork.getOkHttpClient().newBuilder()
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build().newCall(httpBuilder.build());
        mUploadCalls.add(uploadCall);
        uploadCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BusinessResponse response = new BusinessResponse();
                response.setErrorCode("");
                response.setErrorMsg(e.getMessage());
                uploadFail(originFile.getAbsolutePath(), destFile.getAbsolutePath(), cloudKey, response);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The body is closed at once; only the status code and message are read
                // afterwards, and these remain available after closing.
                response.close();
                if (response.isSuccessful()) {
                    // The bean is filled in only here; saveImage implementations read originPath,
                    // destPath, keys and fileSize from it.
                    originBean.originPath = originFile.getAbsolutePath();
                    originBean.destPath = destFile.getAbsolutePath();
                    originBean.localKey = localKey;
                    originBean.cloudKey = cloudKey;
                    // The size sent to the save call is that of the encrypted copy, not the
                    // original file.
                    originBean.fileSize = destFile.length();
                    saveImage(storageSign.getUrl(), originBean);
                } else {
                    BusinessResponse response1 = new BusinessResponse();
                    response1.setErrorCode(response.code() + "");
                    response1.setErrorMsg(response.message());
                    uploadFail(originFile.getAbsolutePath(), destFile.getAbsolutePath(), cloudKey, response1);
                }
            }
        });
    }

    /**
     * An image counts toward completion only when the implementation's work ends in uploadSuccess
     * or uploadFail; url is the signed storage URL used as the file id.
     */
    abstract void saveImage(String url, ImageOldBean originBean);

    /**
     * Records the storage URL as the file id, deletes the encrypted copy, and emits a progress
     * event with no error.
     */
    protected synchronized void uploadSuccess(String originPath, String destPath, String url) {
        ImageOldBean bean = new ImageOldBean();
        bean.fileId = url;
        bean.image = originPath;
        mSuccess.add(bean);
        File destFile = new File(destPath);
        delFile(destFile);
        sendEvent(destPath, url, null);
    }

    /**
     * The encrypted copy is not deleted here; a cancel clears the cache directory.
     */
    protected synchronized void uploadFail(String originPath, String destPath, String url, BusinessResponse response) {
        ImageOldBean bean = new ImageOldBean();
        bean.image = originPath;
        bean.error = response.getErrorMsg();
        mFail.add(bean);
        sendEvent(destPath, url, response);
    }

    /**
     * For a batch of 3 with two successes already recorded, a failure makes the third call. It
     * sends a progress event with uploaded 2 and failed 1, then the completion event. Error maps
     * are left out once the task is cancelled.
     */
    private void sendEvent(String destPath, String url, BusinessResponse response) {
        WritableMap successWM = Arguments.createMap();
        int success = mSuccess.size();
        int fail = mFail.size();
        successWM.putString("batchTaskId", mTaskId);
        successWM.putBoolean("complete", false);
        successWM.putInt("uploaded", success);
        successWM.putInt("failed", fail);
        successWM.putString("currentImage", destPath);
        successWM.putString("encryptFileId", url);
        if (response != null && !isCancel)
            successWM.putMap("error", generateError(response));
        EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", successWM);
        if ((success + fail == mImageSize || isCancel) && !mCompleteSent) {
            mCompleteSent = true;
            WritableMap completeWM = Arguments.createMap();
            completeWM.putString("batchTaskId", mTaskId);
            completeWM.putBoolean("complete", true);
            completeWM.putInt("uploaded", success);
            completeWM.putInt("failed", fail);
            completeWM.putBoolean("canceled", isCancel);
            completeWM.putArray("uploadedImages", collectSuccessImages());
            completeWM.putArray("failedImages", collectFailedImages());
            EventUtil.INSTANCE.sendEvent(mContext, "batchUploadProgress", completeWM);
        }
    }

    private WritableMap generateError(BusinessResponse businessResponse) {
        WritableMap errorWM = Arguments.createMap();
        errorWM.putString("code", businessResponse.getErrorCode());
        errorWM.putString("message", businessResponse.getErrorMsg());
        return errorWM;
    }

    /**
     * A cancelled batch reports an empty list even if some images finished before the cancel.
     */
    private WritableArray collectSuccessImages() {
        WritableArray successWA = Arguments.createArray();
        if (isCancel)
            return successWA;
        for (ImageOldBean bean : mSuccess) {
            WritableMap map = Arguments.createMap();
            map.putString("imagePath", bean.image);
            map.putString("fileId", bean.fileId);
            successWA.pushMap(map);
        }
        return successWA;
    }

    private WritableArray collectFailedImages() {
        WritableArray failWA = Arguments.createArray();
        if (isCancel)
            return failWA;
        for (ImageOldBean bean : mFail) {
            WritableMap map = Arguments.createMap();
            map.putString("imagePath", bean.image);
            map.putString("error", bean.error);
            failWA.pushMap(map);
        }
        return failWA;
    }

    private void delFile(File file) {
        if (file != null && file.exists())
            file.delete();
    }

    /**
     * Deletes each direct child of the directory; the directory itself stays.
     */
    private void delImageCacheFile(File dir) {
        if (dir == null || !dir.exists())
            return;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                delFile(file);
            }
        }
    }

    /**
     * Unlike cancelTask, this leaves isCancel, the completion state and the cache directory
     * unchanged.
     */
    public void onDestroy() {
        for (Call call : mUploadCalls)
            call.cancel();
        mUploadBusiness.onDestroy();
    }
}
