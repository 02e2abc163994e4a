/*
 * Wraps cloud requests for a lock device, mostly user, temporary-password, record and
 * hijacking-config calls. Each request method builds an ApiParams from an API name and version,
 * fills its post fields, marks it as needing a session, and hands it with a result class and
 * listener to asyncRequest or asyncArrayList from the Business superclass. Image upload takes two
 * steps: uploadFile asks getUploadSign for a signed upload, then putFileToSignedUrl PUTs the file
 * to the signed URL with OkHttp. It reports the signature's cloudKey, or an error, through the
 * ITuyaResultCallback. The class keeps no fields of its own.
 */
package com.tuya.smart.sdk.optimus.lock;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.optimus.lock.api.bean.Record;
import com.tuya.smart.sdk.optimus.lock.bean.AddUserBean;
import com.tuya.smart.sdk.optimus.lock.bean.AddUserResultBean;
import com.tuya.smart.sdk.optimus.lock.bean.DynamicPasswordBean;
import com.tuya.smart.sdk.optimus.lock.bean.StorageSign3;
import com.tuya.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;
import com.tuya.smart.sdk.optimus.lock.bean.TempPasswordResultBean;
import com.tuya.smart.sdk.optimus.lock.bean.UpdateUserRequestBean;
import com.tuya.smart.sdk.optimus.lock.bean.WifiLockUserResultBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LockApi extends Business {

    public void getWifiLockUsers(String devId, final ResultListener<WifiLockUserResultBean> listener) {
        // The API name and version pick the server endpoint, and the listener receives the
        // response parsed as WifiLockUserResultBean.
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.door.user.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, WifiLockUserResultBean.class, listener);
    }

    public void updateUser(UpdateUserRequestBean body, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.user.update", "1.0");
        // The whole bean is serialized by fastjson into one "query" string field rather than sent
        // as separate post fields.
        apiParams.putPostData("query", JSON.toJSONString(body));

        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void addUser(String faceUrl, String nickName, String password, List<String> codes, final ResultListener<AddUserResultBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.user.add", "1.0");
        AddUserBean addUserBean = new AddUserBean(faceUrl, nickName, password, codes);
        apiParams.putPostData("query", JSON.toJSONString(addUserBean));
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, AddUserResultBean.class, listener);
    }

    public void deleteUser(String devId, String ownerCode, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("m.smart.scale.history.user.delete", "1.0");
        apiParams.putPostData("devId", devId);
        // The ownerCode argument is sent under the key "userId".
        apiParams.putPostData("userId", ownerCode);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getTempPasswords(String devId, final ResultListener<ArrayList<TempPasswordResultBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.lock.temppwd.list", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        // asyncArrayList is used instead of asyncRequest because the result is a list of
        // TempPasswordResultBean, not a single object.
        asyncArrayList(apiParams, TempPasswordResultBean.class, listener);
    }

    public void deleteTempPassword(String devId, int tempId, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.lock.temppwd.del", "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("id", tempId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void createTempPassword(TempPasswordRequestBean body, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.lock.temppwd.create", "3.0");
        // The bean is serialized and parsed back into a JSONObject, so each of its fields becomes
        // a top-level post field, unlike updateUser, which nests the bean under "query".
        apiParams.setPostData(JSONObject.parseObject(JSON.toJSONString(body)));
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getUserRecords(String devId, List<String> dpIds, int offset, int limit, final ResultListener<Record> listener) {
        ApiParams apiParams = new ApiParams("m.smart.scale.history.get.list", "1.0");
        apiParams.putPostData("devId", devId);
        // The list goes as its toString text, so ["1","2"] is sent as the string "[1, 2]".
        apiParams.putPostData("dpIds", dpIds.toString());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        // The start and end times are fixed at zero and the user name and id at empty strings, so
        // only the device, dp list and paging vary per call.
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, listener);
    }

    public void getDynamicPassword(String devId, final ResultListener<DynamicPasswordBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.lock.dynapwd.get", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, DynamicPasswordBean.class, listener);
    }

    public void addHijackingConfig(String devId, String factor, String boundary, final ResultListener<Boolean> listener) {
        // The factor argument is sent as "dpId" and the boundary as "dpValue";
        // removeHijackingConfig uses the same keys.
        ApiParams apiParams = new ApiParams("tuya.m.scale.hijacking.add.config", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", factor);
        apiParams.putPostData("dpValue", boundary);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void removeHijackingConfig(String devId, String factor, String boundary, final ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.scale.hijacking.remove.config", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpId", factor);
        apiParams.putPostData("dpValue", boundary);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getHijackingRecords(String devId, List<String> dps, int offset, int limit, final ResultListener<Record> listener) {
        // The request has the same shape as getUserRecords, including the fixed zero times and
        // empty user fields; only the endpoint differs.
        ApiParams apiParams = new ApiParams("tuya.m.scale.history.get.hijacking", "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("dpIds", dps.toString());
        apiParams.putPostData("offset", offset);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("startTime", 0);
        apiParams.putPostData("endTime", 0);
        apiParams.putPostData("userName", "");
        apiParams.putPostData("userId", "");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Record.class, listener);
    }

    public void uploadFile(final String objectKey, final File file, final ITuyaResultCallback<String> callback) {
        // objectKey becomes the upload file name; type "image", method "PUT" and biz "scale" are
        // fixed for every upload. The callback receives the result of the later PUT, not of this
        // signing step.
        getUploadSign(objectKey, "image", "PUT", "scale", new ResultListener<StorageSign3>() {

            @Override
            public void onSuccess(BusinessResponse businessResponse, StorageSign3 result, String s) {
                handleSignSuccess(businessResponse, result, s);
            }

            @Override
            public void onFailure(BusinessResponse businessResponse, StorageSign3 result, String s) {
                handleSignFailure(businessResponse, result, s);
            }

            public void handleSignSuccess(BusinessResponse businessResponse, final StorageSign3 result, String s) {
                // The signature returned by the sign request carries the URL, the headers and the
                // cloudKey that the PUT step needs.
                putFileToSignedUrl(result, file, callback);
            }

            public void handleSignFailure(BusinessResponse businessResponse, final StorageSign3 result, String s) {
                // A signing failure reaches the callback with the business error code and message,
                // and no upload is tried.
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }
        });
    }

    public void getUploadSign(String fileName, String type, String method, String biz, final ResultListener<StorageSign3> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.storage.upload.sign", "3.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("uploadFileName", fileName);
        apiParams.putPostData("type", type);
        apiParams.putPostData("method", method);
        apiParams.putPostData("biz", biz);
        asyncRequest(apiParams, StorageSign3.class, listener);
    }

    private void putFileToSignedUrl(final StorageSign3 signature, final File file, final ITuyaResultCallback<String> callback) {
        // If the signature has no headers, or no Content-Type header, control goes to the else
        // branch and no network request is made.
        String contentType = null == signature.headers ? null : signature.headers.get("Content-Type");
        if (contentType != null) {
            MediaType mediaType = MediaType.parse(contentType);
            // The body uses the signed Content-Type, which also goes out as a header in the loop
            // below, so the body type and the header match.
            RequestBody body = RequestBody.create(mediaType, file);
            final Request.Builder uploadBuilder = new Request.Builder()
                    .url(signature.url)
                    .put(body);

            // Every signed header is copied onto the request, Content-Type included.
            for (Map.Entry<String, String> entry : signature.headers.entrySet()) {
                uploadBuilder.addHeader(entry.getKey(), entry.getValue());
            }
            // The shared OkHttp client from TuyaSmartNetWork sends the request; enqueue returns at
            // once, and the callback methods run later on an OkHttp worker thread.
            Call call = TuyaSmartNetWork.getOkHttpClient().newCall(uploadBuilder.build());
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Transport failures pass the IOException message as both the error code and
                    // the message.
                    callback.onError(e.getMessage(), e.getMessage());
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) {
                    try {
                        // isSuccessful is true for 2xx codes; on success the caller gets the
                        // cloudKey from the signature, not the upload URL.
                        if (response.isSuccessful()) {
                            callback.onSuccess(signature.cloudKey);
                        } else {
                            // An HTTP error passes the status code as text, so a 403 reply becomes
                            // onError("403", message).
                            callback.onError(String.valueOf(response.code()), response.message());
                        }
                    } finally {
                        // Closing in finally frees the connection whichever branch ran, even if
                        // the callback throws.
                        response.close();
                    }
                }
            });
        } else {
            callback.onError("missing Content-Type", "missing Content-Type");
        }
    }
}
