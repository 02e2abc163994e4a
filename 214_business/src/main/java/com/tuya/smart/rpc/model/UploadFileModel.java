/*
 * Uploads one file in two steps. First UploadBusiness asks for a storage signature. On success,
 * put sends the file with an OkHttp PUT to the signed url, using the signature's headers. Each
 * outcome goes to the listener if one is given, posted to the main thread once the PUT is sent.
 * Without a listener it goes to the model's handler under one of the WHAT_ codes. onDestroy ends
 * both the business request and the last PUT.
 */
package com.tuya.smart.rpc.model;

import android.content.Context;

import com.tuya.sdk.user.bean.StorageSign;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.rpc.business.UploadBusiness;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the cloud storage: asks for an upload signature, then PUTs the file to the
 * signed url. The result goes to the listener, or, without one, to the handler as
 * WHAT_UPLOAD_SUCCESS (Result with FileUploadData) / WHAT_SIGN_FAILURE / WHAT_UPLOAD_FAILURE.
 */
public class UploadFileModel extends BaseModel {

    /**
     * Handler codes, used only when upload was given no listener: a failed signature, a failed
     * PUT, and a successful PUT that carries FileUploadData.
     */
    public static final int WHAT_SIGN_FAILURE = 1001;
    public static final int WHAT_UPLOAD_FAILURE = 1003;
    public static final int WHAT_UPLOAD_SUCCESS = 1004;

    /**
     * Created on the first upload and reused after that; onDestroy destroys it.
     */
    private UploadBusiness mUploadBusiness;
    /**
     * Holds the most recently started PUT, so onDestroy can cancel it.
     */
    private Call mCall;

    public UploadFileModel(Context context) {
        super(context);
    }

    public UploadFileModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    /**
     * Where the uploaded file is: the storage address (endUri) and the object key (cloudKey).
     */
    public static class FileUploadData {
        public String cloudKey;
        public String endUri;
    }

    /**
     * A null listener sends every result through the handler codes instead.
     */
    public void upload(String fileName, final File file, String type, String bizCode,
                       final Business.ResultListener<FileUploadData> listener) {
        if (mUploadBusiness == null) {
            mUploadBusiness = new UploadBusiness();
        }
        mUploadBusiness.getStorageUploadSign(fileName, type, "PUT", bizCode, new Business.ResultListener<StorageSign>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign storageSign, String apiName) {
                if (listener != null) {
                    listener.onFailure(businessResponse, null, apiName);
                } else {
                    // The sign response's own error code and message are passed on to the handler.
                    resultError(WHAT_SIGN_FAILURE, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign storageSign, String apiName) {
                // The sign response and API name are kept so that the final success reports them,
                // not anything from the PUT.
                put(storageSign, file, businessResponse, apiName, listener);
            }
        });
    }

    private void put(final StorageSign sign, File file, final BusinessResponse signResponse, final String apiName,
                     final Business.ResultListener<FileUploadData> listener) {
        // The body's media type comes from the signature's Content-Type header; without one, the
        // body has no media type.
        String contentType = sign.getHeaders() == null ? null : (String) sign.getHeaders().get("Content-Type");
        Request.Builder builder = new Request.Builder().url(sign.getUrl())
                .put(RequestBody.create(contentType == null ? null : MediaType.parse(contentType), file));
        // Every signed header is copied onto the request, since the signature is valid only with
        // them; non-string values are sent as their string form.
        if (sign.getHeaders() != null) {
            for (java.util.Map.Entry<String, Object> header : sign.getHeaders().entrySet()) {
                builder.addHeader(header.getKey(), String.valueOf(header.getValue()));
            }
        }
        // the SDK's client, as the tree's other uploads to a signed url
        mCall = TuyaSmartNetWork.getOkHttpClient().newCall(builder.build());
        mCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only the status is needed, so the body is closed at once.
                response.close();
                if (!response.isSuccessful()) {
                    // A non-2xx status fails with the HTTP code as its text, for example "403".
                    fail(String.valueOf(response.code()));
                    return;
                }
                final FileUploadData data = new FileUploadData();
                data.cloudKey = sign.getObjectKey();
                String url = sign.getUrl();
                // The storage address is the signed url with the object key's length cut off its
                // end: for a 40-character url whose key has 12 characters, endUri is the first 28
                // characters. With no key, endUri is the whole url.
                data.endUri = url.substring(0, url.length() - (sign.getObjectKey() == null ? 0 : sign.getObjectKey().length()));
                if (listener != null) {
                    // OkHttp calls back on its own thread, so listener results are posted to the
                    // main looper.
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(signResponse, data, apiName);
                        }
                    });
                } else {
                    resultSuccess(WHAT_UPLOAD_SUCCESS, data);
                }
            }

            private void fail(final String error) {
                if (listener != null) {
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // A PUT failure has no business response, so one is built with the
                            // error text as both code and message, under the sign request's API
                            // name.
                            listener.onFailure(new BusinessResponse(false, error, error, apiName), null, apiName);
                        }
                    });
                } else {
                    resultError(WHAT_UPLOAD_FAILURE, error, error);
                }
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    @Override
    public void onDestroy() {
        if (mUploadBusiness != null) {
            mUploadBusiness.onDestroy();
        }
        // Cancelling stops a PUT that has not yet called back; its failure callback may still run.
        if (mCall != null) {
            mCall.cancel();
        }
    }
}
