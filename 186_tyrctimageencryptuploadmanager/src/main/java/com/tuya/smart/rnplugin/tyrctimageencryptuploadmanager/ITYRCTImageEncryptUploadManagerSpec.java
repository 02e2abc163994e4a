/*
 * Declares the operations the React Native module exposes to JavaScript: starting and cancelling
 * encrypted image batch uploads and video uploads for a device id, with results passed back
 * through callbacks, plus two methods that forward progress maps to JavaScript as events.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTImageEncryptUploadManagerSpec {
    void batchUploadToDevice(String devId, ReadableArray filePaths, Callback callback);
    void cancelBatchUpload(String taskId);
    void batchUploadToDeviceWithTitle(String devId,ReadableArray fileJSONs,Callback callback);
    void startVideoUploadWithTitle(String devId,ReadableMap videoInfo,Callback callback);
    void cancelVideoUpload(String taskId);
    void batchUploadProgress(ReadableMap eventBody);
    void videoUploadProgress(ReadableMap eventBody);
}
