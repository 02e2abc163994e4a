/*
 * Native module that connects JavaScript to the sweeper SDK and to the map state manager. Cloud
 * config, file URLs and the current path come from TuyaHomeSdk's sweeper instance. Map editing
 * goes to SweeperMapStateManager, and the drawing calls are posted to the main thread through a
 * shared Handler. Map payloads are LZ4-decompressed into hex strings or rendered through
 * MapDataParseManager. Live data from the sweeper channel is sent to JavaScript as
 * "laserMqttEventData" events, filtered to the device id in the current activity's intent.
 */
package com.tuya.smart.rnplugin.tyrctlasermanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sweeper.ITuyaCloudConfigCallback;
import com.tuya.smart.android.sweeper.ITuyaSweeperDataListener;
import com.tuya.smart.android.sweeper.bean.SweeperDataBean;
import com.tuya.smart.android.sweeper.bean.SweeperPathBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.panel.reactnative.view.laserMap.Lz4Util;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class TYRCTLaserManager extends ReactContextBaseJavaModule implements ITYRCTLaserManagerSpec {

    private static final String TAG = "AbsTYRCTLaserManager";
    /**
     * Bound to the main looper, so the posted runnables in refreshStateView and
     * addLaserMapRectWithType draw on the UI thread, not on the thread React uses to call module
     * methods.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    @ReactMethod
    public void updateCloudConfig(String deviceId, Callback successCallback, Callback errorCallback) {
        // The SDK answers later; only the bucket name reaches JavaScript, which can pass it to
        // getCloudFileUrl. On failure only errorMsg is forwarded, and errorCode is dropped.
        TuyaHomeSdk.getSweeperInstance().updateCloudConfig(deviceId, new ITuyaCloudConfigCallback() {
            @Override
            public void onConfigSuccess(String bucket) {
                successCallback.invoke(bucket);
            }

            @Override
            public void onConfigError(String errorCode, String errorMsg) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
            }
        });
    }

    @Override
    @ReactMethod
    public void getCloudFileUrl(String bucket, String path, Callback success, Callback error) {
        // Synchronous lookup; a null or empty URL is reported as the plain string "error".
        String url = TuyaHomeSdk.getSweeperInstance().getCloudFileUrl(bucket, path);
        if (!TextUtils.isEmpty(url)) {
            success.invoke(url);
        } else {
            error.invoke("error");
        }
    }

    @Override
    @ReactMethod
    public void getSweeperCurrentPath(String devId, Callback successCallback, Callback errorCallback) {
        TuyaHomeSdk.getSweeperInstance().getSweeperCurrentPath(devId, new ITuyaResultCallback<SweeperPathBean>() {
            @Override
            public void onSuccess(SweeperPathBean sweeperPathBean) {
                successCallback.invoke(TYRCTCommonUtil.parseToWritableMap(sweeperPathBean));
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                errorCallback.invoke(TYRCTCommonUtil.toErrorResult(errorMsg));
            }
        });
    }

    @Override
    @ReactMethod
    public void startConnectSweeperDataChannel() {
        L.d(TAG, " startConnectSweeperDataChannel ");
        // Each call registers a new listener with the SDK.
        TuyaHomeSdk.getSweeperInstance().startConnectSweeperDataChannel(new ITuyaSweeperDataListener() {
                @Override
                public void onSweeperDataReceived(SweeperDataBean sweeperDataBean) {
                    L.i("---TYRCTLaserManager---", sweeperDataBean.getMapPath());
                    // Forwards only data for this panel's device. With no current activity
                    // getDeviceID returns "", and with a missing "devId" extra it returns null;
                    // neither matches, so the data is dropped. The bean is serialized to JSON
                    // before being turned into a writable map.
                    if (!TextUtils.isEmpty(sweeperDataBean.getDevId()) && sweeperDataBean.getDevId().equals(getDeviceID())) {
                        TYRCTCommonUtil.sendEvent(getReactApplicationContext(), "laserMqttEventData", TYRCTCommonUtil.parseToWritableMap(JSON.toJSONString(sweeperDataBean)));
                    }
                }
            });
    }

    @Override
    @ReactMethod
    public void stopConnectSweeperDataChannel() {
        L.d(TAG, "stop sweeper data channel");
    }

    @Override
    @ReactMethod
    public void setLaserMapState(int state, Callback callback) {
        L.i(TAG, "setLaserMapState is called status=" + state + " callback=" + callback);
        // The callback echoes the requested state back at once; it does not report the manager's
        // result.
        SweeperMapStateManager.getInstance().setState(true,null, state);
        callback.invoke(state);
    }

    @Override
    @ReactMethod
    public void refreshStateView() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(true);
            }
        });
    }

    @Override
    @ReactMethod
    public void addLaserMapRectWithType(int type) {
        L.i(TAG, "addLaserMapRectWithType is called state=" + type);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().addLaserMapRectWithType(type);
            }
        });
    }

    @Override
    @ReactMethod
    public void getLaserMapPoints(Callback callback) {
        // A null result, or a result without data, is replaced by an empty list, so JavaScript
        // always gets a data array.
        MapPointsData mapPointsData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if (null != mapPointsData) {
            L.i(TAG, "getLaserMapPoints  " + mapPointsData);
        } else{
            mapPointsData = new MapPointsData();
        }
        if (mapPointsData.getData() == null) {
            mapPointsData.setData(new ArrayList<>());
        }
        callback.invoke(TYRCTCommonUtil.parseToWritableMap(mapPointsData));
    }

    @Override
    @ReactMethod
    public void laserDecompressLZ4(String data, int decompressSize,
            Callback success, Callback error) {
        // decompressSize is the caller's upper bound for the output buffer. The input is Base64
        // text holding LZ4 bytes.
        if (!TextUtils.isEmpty(data) && decompressSize > 0) {
            byte[] decodeBase64 = Base64.decode(data, Base64.DEFAULT);
            if (null == decodeBase64) {
                error.invoke("");
                return;
            }
            byte[] outBytes = new byte[decompressSize];
            // A result of zero or below means the decode failed, and the error callback gets an
            // empty string.
            int realDecodeSize = Lz4Util.lz4DecompressSafe(decodeBase64, outBytes);
            if (realDecodeSize <= 0) {
                L.w(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " illegal");
                error.invoke("");
                return;
            }
            // Copies only the decoded prefix into a buffer of that exact size, so the hex string
            // holds 2*realDecodeSize characters: a 1024-byte buffer with 300 decoded bytes gives
            // 600.
            ByteBuffer realByteBuffer = ByteBuffer.allocate(realDecodeSize);
            realByteBuffer.put(outBytes, 0, realDecodeSize);
            realByteBuffer.flip();
            byte[] array = realByteBuffer.array();
            String hexStr = byte2HexStr(array);
            success.invoke(hexStr);
            L.d(TAG, " i=" + decodeBase64.length + " byte2HexStr size=" + hexStr.length());
        } else {
            error.invoke("");
        }
    }

    @ReactMethod
    @Override
    public void laserBitmapToImageBase64(int width, int height,
            String points, int pointLength, String colorsMaps, int scale,
            String orientation, Callback successCallback,
            Callback errorCallback) {
        MapDataParseManager.laserBitmapToImageBase64(width,height,points,pointLength,colorsMaps,scale,orientation,successCallback,errorCallback);
    }

    @Override
    @ReactMethod
    public void laserDecompressLZ4ToByte(String data, int decompressSize,
            Callback success, Callback error) {
        // Unlike laserDecompressLZ4, the input is not Base64-decoded; the string's own bytes from
        // getBytes() are fed to LZ4.
        if (!TextUtils.isEmpty(data) && decompressSize > 0) {
            byte[] outBytes = new byte[decompressSize];
            int realDecodeSize = Lz4Util.lz4DecompressSafe(data.getBytes(), outBytes);
            if (realDecodeSize <= 0) {
                L.w(TAG, "laserDecompressLZ4 DecodeSize =" + realDecodeSize + " illegal");
                error.invoke("");
                return;
            }
            ByteBuffer realByteBuffer = ByteBuffer.allocate(realDecodeSize);
            realByteBuffer.put(outBytes, 0, realDecodeSize);
            realByteBuffer.flip();
            byte[] array = realByteBuffer.array();
            String hexStr = byte2HexStr(array);
            success.invoke(hexStr);
            L.d(TAG, " byte2HexStr size=" + hexStr.length());
        } else {
            error.invoke("");
        }
    }

    @Override
    public void laserMqttEventData(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("laserMqttEventData", body);
        }
    }

    @Override
    public String getName() {
        // JavaScript finds the module under this name.
        return "TYRCTLaserManager";
    }

    public TYRCTLaserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Each byte becomes two lowercase hex digits; the 0xff mask turns negative bytes positive, so
     * -1 gives "ff" and 10 gives "0a".
     */
    private static String byte2HexStr(byte[] b) {
        String temp = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < b.length; n++) {
            temp = Integer.toHexString(b[n] & 0xff);
            if (temp.length() == 1) {
                temp = '0' + temp;
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    /**
     * Reads the "devId" extra from the current activity's launch intent.
     */
    private String getDeviceID() {
        Activity activity = getCurrentActivity();
        if (null == activity ) {
            return "";
        }
       return activity.getIntent().getStringExtra("devId");
    }

}
