/*
 * Declares the operations the laser-map module offers to JavaScript: cloud config and file URL
 * lookup, the current path query, starting and stopping the data channel, map state and rectangle
 * edits, LZ4 decompression to hex, grid-to-image rendering, and event forwarding. Results go back
 * through success and error callbacks, not return values, so each implementation decides when and
 * on which thread it answers.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

public interface ITYRCTLaserManagerSpec {
    void updateCloudConfig(String deviceId, Callback successCallback, Callback errorCallback);
    void getCloudFileUrl(String bucket, String path,
            Callback success, Callback error) ;
    void getSweeperCurrentPath(String devId, Callback successCallback, Callback errorCallback);
    void startConnectSweeperDataChannel();
    void stopConnectSweeperDataChannel();
    void setLaserMapState(int state, Callback callback);
    void refreshStateView();
    void addLaserMapRectWithType(int state);
    void getLaserMapPoints(Callback callback);
    void laserDecompressLZ4(String data, int decompressSize,
            Callback success, Callback error);
    void laserBitmapToImageBase64(int width, int height,
            String points, int pointLength, String colorsMaps, int scale,
            String orientation, Callback successCallback,
            Callback errorCallback);
    void laserDecompressLZ4ToByte(String data, int decompressSize,
            Callback success, Callback error);
    /**
     * Takes a ready map and no callback; the implementation pushes it to JavaScript as an event
     * instead of answering a request.
     */
    void laserMqttEventData(ReadableMap map);
}
