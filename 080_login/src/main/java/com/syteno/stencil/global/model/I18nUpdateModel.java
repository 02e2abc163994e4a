/*
 * Requests "tuya.m.i18n.get" version 2.0 with a session for the product's "h5" module. It writes
 * the raw reply as UTF-8 text to the file TYRCTFileUtil names from the product id and time stamp,
 * replacing any earlier one. The listener hears of a cloud error, a write error or success.
 * onDestroy releases the request helper and drops the listener, so later replies are ignored.
 */
package com.syteno.stencil.global.model;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.syteno.stencil.utils.TYRCTFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a product's panel language pack from the cloud into its i18n file.
 */
public class I18nUpdateModel {

    public interface I18nUpdateListener {
        void onSuccess();

        void onFailure(String code, String error);
    }

    private final Business mBusiness = new Business();
    private I18nUpdateListener mListener;

    public void setListener(I18nUpdateListener listener) {
        mListener = listener;
    }

    /** The pack of the product as of the time stamp; the listener hears how it went. */
    public void updateI18nFromServer(final String productId, final long time) {
        ApiParams apiParams = new ApiParams("tuya.m.i18n.get", "2.0");
        apiParams.setSessionRequire(true);
        // The time stamp is not sent; it only picks the file name.
        apiParams.putPostData("productId", productId);
        apiParams.putPostData("moduleName", "h5");
        mBusiness.asyncRequest(apiParams, String.class, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                if (mListener != null) {
                    mListener.onFailure(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                File file = new File(TYRCTFileUtil.getI18nFileName(productId, time));
                // Parent folders are made first; if that fails, the open below throws and the
                // IO_ERROR path reports it.
                file.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // String.valueOf writes the text "null" when the reply has no result.
                    out.write(String.valueOf(bizResult).getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    if (mListener != null) {
                        // A local code, kept apart from the cloud's error codes.
                        mListener.onFailure("IO_ERROR", e.getMessage());
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onSuccess();
                }
            }
        });
    }

    public void onDestroy() {
        mBusiness.onDestroy();
        mListener = null;
    }
}
