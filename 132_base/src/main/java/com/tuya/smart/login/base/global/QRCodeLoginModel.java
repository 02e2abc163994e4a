/*
 * Sends each QR-code login request through one shared business helper. Each public method builds
 * its parameters at API version "1.0" and names the result class plus the success and failure
 * codes. The helper's listener passes the result or the error to BaseModel, which posts it to the
 * handler given at construction. Calls after the first take a token that the caller holds, for
 * instance from getToken.
 */
package com.tuya.smart.login.base.global;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.login.base.model.IQRCodeModel;

/**
 * QR-code login of another screen by the logged-in user. Results reach the handler as: 0/1 token
 * get failed/succeeded, 2/3 token user failed/succeeded, 4/5 token login failed/succeeded,
 * 6/7 app info failed/succeeded (7 carries the app name).
 */
public class QRCodeLoginModel extends BaseModel implements IQRCodeModel {

    private static final String API_QR_TOKEN_GET = "tuya.m.user.qr.token.get";
    private static final String API_QR_TOKEN_USER_GET = "tuya.m.user.qr.token.user.get";
    private static final String API_QR_TOKEN_LOGIN = "tuya.m.user.qr.token.login";
    private static final String API_QR_APP_INFO = "tuya.m.user.qr.app.info";

    /**
     * One helper serves all four requests, and onDestroy ends it together with the model.
     */
    private final QRCodeBusiness mBusiness = new QRCodeBusiness();

    public QRCodeLoginModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void getToken() {
        mBusiness.request(new ApiParams(API_QR_TOKEN_GET, "1.0"), String.class, 1, 0);
    }

    @Override
    public void tokenUserGet(String token) {
        ApiParams params = new ApiParams(API_QR_TOKEN_USER_GET, "1.0");
        params.putPostData("token", token);
        mBusiness.request(params, JSONObject.class, 3, 2);
    }

    @Override
    public void tokenLogin(long homeId, String token) {
        ApiParams params = new ApiParams(API_QR_TOKEN_LOGIN, "1.0");
        params.putPostData("token", token);
        params.putPostData("homeId", homeId);
        mBusiness.request(params, Boolean.class, 5, 4);
    }

    @Override
    public void getInfo(String token) {
        ApiParams params = new ApiParams(API_QR_APP_INFO, "1.0");
        params.putPostData("token", token);
        mBusiness.request(params, String.class, 7, 6);
    }

    @Override
    public void onDestroy() {
        mBusiness.onDestroy();
    }

    private class QRCodeBusiness extends Business {

        <T> void request(ApiParams params, Class<T> type, final int successWhat, final int failWhat) {
            asyncRequest(params, type, new ResultListener<T>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, T bizResult, String apiName) {
                    // A failure passes on only the error code and message; any result object is
                    // dropped.
                    resultError(failWhat, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, T bizResult, String apiName) {
                    // The result arrives already typed, for example a String for the token or a
                    // Boolean for the login.
                    resultSuccess(successWhat, bizResult);
                }
            });
        }
    }
}
