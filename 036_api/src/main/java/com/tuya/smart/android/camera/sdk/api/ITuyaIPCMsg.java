/*
 * Downloads for camera messages; every method returns void, so results arrive only through the
 * given result callbacks.
 */
package com.tuya.smart.android.camera.sdk.api;

import android.graphics.Bitmap;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

/**
 * camera msg
 *
 */
public interface ITuyaIPCMsg {

    void downloadEncryptedImg(String url, String devId, ITuyaResultCallback<Bitmap> callback);

    /**
     * Progress is reported through its own callback, separate from the final String result;
     * cancelling uses an int request id.
     */
    void downloadMessageAttachment(String url, Object messageBean, int sessionType, String timeZoneId, String descLang,
                                   ProgressCallback progress, ITuyaResultCallback<String> callback);

    void cancelMessageAttachmentDownload(int requestId);
}
