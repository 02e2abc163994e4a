/*
 * Asks the server for a storage upload signature by posting the four caller-supplied fields to a
 * session-bound API call, then passes the StorageSign result to the listener.
 */
package com.tuya.smart.rpc.business;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class UploadBusiness extends Business {

    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public void getStorageUploadSign(String uploadFileName, String type, String method, String biz, ResultListener<StorageSign> listener) {
        ApiParams apiParams = new ApiParams(API_STORAGE_UPLOAD_SIGN, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", uploadFileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        // The StorageSign class argument sets the type the response is mapped to before the
        // listener receives it.
        asyncRequest(apiParams, StorageSign.class, listener);
    }
}
