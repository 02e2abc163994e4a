/*
 * Uploads an avatar image in two steps. It first asks the client business to sign a storage upload
 * for the file name, then PUTs the file with OkHttp to the signed URL using the Content-Type,
 * Authorization and Date headers from the signature. A failure in either step is reported with
 * code 10000. The ClientBusiness is created on first use and released in onDestroy.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.business.ClientBusiness;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FamilyMemberAvatarModel extends BaseModel {

    public static final int WHAT_USER_UPDATE_SUCCESS = 20001;
    private ClientBusiness mBusiness;

    public FamilyMemberAvatarModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    /**
     * Created on first use, so onDestroy only releases a business that upload actually made.
     */
    private ClientBusiness clientBusiness() {
        if (mBusiness == null) {
            mBusiness = new ClientBusiness();
        }
        return mBusiness;
    }


    /**
     * 上传
     */
    public void upload(String filename, final File file) {
        // Sends the file name with the fixed values "image", "PUT" and "avatar"; the returned sign
        // then drives imageUpload.
        clientBusiness().getStorageUploadSign(filename, "image", "PUT", "avatar", new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                resultError(10000, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String s) {
                imageUpload(storageSign, file, filename);
            }
        });
    }

    /**
     * 对象上传
     */
    private void imageUpload(StorageSign storageSign, File file, String filename) {
        // All three header values come from the sign's header map and are cast to String. The same
        // Content-Type sets both the body media type and the header, so the PUT carries what was
        // signed.
        MediaType mediaType = MediaType.parse((String) storageSign.getHeaders().get("Content-Type"));
        Request request = new Request.Builder()
                .url(storageSign.getUrl())
                .put(RequestBody.create(mediaType, file))
                .addHeader("Content-Type", (String) storageSign.getHeaders().get("Content-Type"))
                .addHeader("Authorization", (String) storageSign.getHeaders().get("Authorization"))
                .addHeader("Date", (String) storageSign.getHeaders().get("Date"))
                .build();

        // Uses the SDK's shared OkHttp client; enqueue runs the call asynchronously and calls back
        // off the main thread.
        okhttp3.OkHttpClient mOkHttpClient = TuyaSmartNetWork.getOkHttpClient();


        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The exception message fills both the error code and the error message.
                resultError(10000, e.getMessage(), e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Closing the body hands the connection back to OkHttp.
                response.body().close();
            }
        });


    }

    @Override
    public void onDestroy() {
        // Releases the business only if upload ever created it.
        if (mBusiness != null) {
            mBusiness.onDestroy();
        }
    }
}
