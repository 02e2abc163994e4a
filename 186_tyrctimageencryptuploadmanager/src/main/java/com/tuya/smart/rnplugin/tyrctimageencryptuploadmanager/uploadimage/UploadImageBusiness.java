/*
 * Wraps two session-authenticated server calls, both at API version 1.0, used by the image
 * uploader. One requests a signed storage location before a file is uploaded; the other records
 * the uploaded encrypted file afterwards. Both post their parameters and deliver the parsed result
 * asynchronously to the caller's listener.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.uploadimage;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;

public class UploadImageBusiness extends Business {

    private static final String API_IMAGE_STORAGE = "tuya.m.photo.file.path";
    private static final String API_IMAGE_SAVE = "tuya.m.photo.file.add";


    /**
     * The content type is built from the extension, so "jpg" sends "image/jpg" and an empty
     * extension sends "image/"; the reply is parsed into a StorageSign.
     */
    public void getImageStoragePath(String devId,
                                    String fileName,
                                    String subType,
                                    long fileSize,
                                    ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_STORAGE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("fileName", fileName);
        apiParams.putPostData("size", fileSize);
        apiParams.putPostData("contentType", "image/" + subType);
        asyncRequest(apiParams, StorageSign.class, listener);
    }

    /**
     * Records the cloud key, encryption key and size of an uploaded file for the device; the reply
     * is passed on as a raw String.
     */
    public void saveImage(String devId,
                          String cloudKey,
                          String localKey,
                          long imageSize,
                          ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_IMAGE_SAVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("cloudKey", cloudKey);
        apiParams.putPostData("localKey", localKey);
        apiParams.putPostData("size", imageSize);
        asyncRequest(apiParams, String.class, listener);

    }
}
