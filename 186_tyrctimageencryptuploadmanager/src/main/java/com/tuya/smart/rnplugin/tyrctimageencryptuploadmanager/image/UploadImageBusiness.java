/*
 * Wraps two session-bound server API calls whose results arrive asynchronously through a
 * ResultListener. The first asks for a signed storage location for an image, parsed as
 * StorageSign. The second registers an uploaded encrypted file for the device: version 1.0 sends
 * no title, and version 2.0 also sends a title.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.image;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.StorageSign;

public class UploadImageBusiness extends Business {
    private static final String API_IMAGE_STORAGE = "tuya.m.photo.file.path";
    private static final String API_IMAGE_SAVE = "tuya.m.photo.file.add";

    public void getImageStoragePath(String devId, String fileName, String contentType, long fileSize, ResultListener<StorageSign> listener) {
        ApiParams params = new ApiParams(API_IMAGE_STORAGE, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("fileName", fileName);
        params.putPostData("size", fileSize);
        // contentType here is a file extension, so "jpg" is sent as "image/jpg" and an empty
        // extension as "image/".
        params.putPostData("contentType", "image/" + contentType);
        asyncRequest(params, StorageSign.class, listener);
    }

    public void saveImage(String devId, String cloudKey, String localKey, long fileSize, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_IMAGE_SAVE, "1.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("cloudKey", cloudKey);
        params.putPostData("localKey", localKey);
        params.putPostData("size", fileSize);
        asyncRequest(params, String.class, listener);
    }

    /**
     * The same API as the overload above, at version 2.0 with an added title; a null title is
     * passed on as it is.
     */
    public void saveImage(String devId, String cloudKey, String localKey, String title, long fileSize, ResultListener<String> listener) {
        ApiParams params = new ApiParams(API_IMAGE_SAVE, "2.0");
        params.setSessionRequire(true);
        params.putPostData("devId", devId);
        params.putPostData("cloudKey", cloudKey);
        params.putPostData("localKey", localKey);
        params.putPostData("size", fileSize);
        params.putPostData("title", title);
        asyncRequest(params, String.class, listener);
    }
}
