/*
 * Declares the calls the download module offers: saving an encrypted image, starting, cancelling
 * and saving video downloads, and pushing download progress.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTEncryptImageDownloadManagerSpec {

    void saveToAlbum(String imagePath, String encryptKey, Callback successCallback, Callback failureCallback);

    void startVideoDownload(String imagePath, String encryptKey, String fileId, String deviceId, Callback successCallback);

    /**
     * The implementation uses this value as a video task id.
     */
    void cancelVideoDownload(String imagePath);

    void saveVideoToAlbum(String imagePath, Callback successCallback, Callback failureCallback);

    void videoDownloadProgress(ReadableMap params);

}
