/*
 * Bridges the home SDK's transfer channel to React Native JavaScript. startConnect registers this
 * module as the data listener plus a state callback, then opens the connection. Connection results
 * reach JS as transferState events carrying a boolean state. Incoming data becomes transferData
 * events holding a hex string, but only when its device id matches the current page's.
 * subscribeDevice and disSubscribeDevice act on that same id, which getDeviceID reads from the
 * current activity and caches. When the React instance is destroyed, the device is unsubscribed
 * and startConnect's registrations are undone.
 */
package com.tuya.smart.rnplugin.tyrcttransfermanager;

import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tuya.reactnativesweeper.util.RNComponentUtil;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

public class TYRCTTransferManager extends ReactContextBaseJavaModule implements ITYRCTTransferManagerSpec, ITuyaDataCallback<TransferDataBean> {
    private final ReactApplicationContext mContext;
    private static final String TAG = "TYRCTTransferManager";
    /**
     * State callback set by the latest initConnect; null until startConnect first runs, and kept
     * after stopConnect so a later initConnect can unregister it.
     */
    private ITuyaTransferCallback mCallBack;
    public TYRCTTransferManager(ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript reaches this module under the TAG string.
        return TAG;
    }

    /**
     * Each call registers this module as the data listener and a fresh state callback, in place of
     * those of an earlier call. The callback is kept in mCallBack and unregistered in stopConnect.
     */
    private void initConnect(){
        // The listener is removed and then added again, so each initConnect ends with this module
        // registered afresh.
        TuyaHomeSdk.getTransferInstance().unRegisterTransferDataListener(this);
        TuyaHomeSdk.getTransferInstance().registerTransferDataListener(this);
        if (mCallBack != null){
            TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        mCallBack = new ITuyaTransferCallback() {
            @Override
            public void onConnectSuccess() {
                WritableMap params = Arguments.createMap();
                params.putBoolean("state", true);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG,"onConnectSuccess");
            }

            @Override
            public void onConnectError(String code, String error) {
                WritableMap params = Arguments.createMap();
                // Every connect error is reported to JS only as state false; the code and message
                // are not passed on.
                params.putBoolean("state", false);
                RNComponentUtil.sendEvent(mContext, "transferState", params);
                L.i(TAG,"onConnectError");
            }
        };
        TuyaHomeSdk.getTransferInstance().registerTransferCallback(mCallBack);
    }


    @Override
    public void onSuccess(TransferDataBean result) {
        String msgDevId = result.getDevId();
        L.i(TAG,"onReceived  TransferDataBean  from  devId="+msgDevId+" currentPage devId="+getDeviceID());
        // Data for another device, or with an empty device id, is dropped. With no activity in
        // front, getDeviceID returns an empty string, so all data is dropped then.
        if (!TextUtils.isEmpty(msgDevId) && msgDevId.equals(getDeviceID())){
            WritableMap params = Arguments.createMap();
            // The raw payload bytes go to JS as a hex string under the key data.
            params.putString("data", HexUtil.bytesToHexString(result.getData()));
            RNComponentUtil.sendEvent(mContext, "transferData", params);
            L.i(TAG,"sendEvent to RN  transferData:" + HexUtil.bytesToHexString(result.getData()));
        }
    }

    @Override
    public void onError(String errorCode, String errorMessage) {

    }

    @Override
    @ReactMethod
    public void startConnect() {
        // Callbacks are registered before the connection opens, so the first success or error
        // reaches JS.
        initConnect();
        TuyaHomeSdk.getTransferInstance().startConnect();
        L.i(TAG,"startConnect");
    }

    @Override
    @ReactMethod
    public void stopConnect() {
        // The connection is stopped first, then both the state callback and the data listener are
        // removed.
        TuyaHomeSdk.getTransferInstance().stopConnect();
        if (mCallBack != null){
            TuyaHomeSdk.getTransferInstance().unRegisterTransferCallback(mCallBack);
        }
        TuyaHomeSdk.getTransferInstance().unRegisterTransferDataListener(this);
        L.i(TAG,"stopConnect");
    }

    @Override
    @ReactMethod
    public void subscribeDevice() {
        L.i(TAG,"subscribeDevice  is called ="+getDeviceID());
        // The current page's device is subscribed; with no activity in front, the empty id is
        // passed as is.
        TuyaHomeSdk.getTransferInstance().subscribeDevice(getDeviceID());

    }

    @Override
    @ReactMethod
    public void disSubscribeDevice() {
        L.i(TAG,"disSubscribeDevice  is called ="+getDeviceID());
        TuyaHomeSdk.getTransferInstance().unSubscribeDevice(getDeviceID());
    }
    @ReactMethod
    public void getMqttConnect(Callback success) {

    }

    @Override
    public void transferState(ReadableMap body) {
        // These two methods are not exposed as React methods. They emit the given map directly to
        // JS listeners, under the same event names the SDK callbacks use.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("transferState", body);
        }
    }

    @Override
    public void transferData(ReadableMap body) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("transferData", body);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        // The device is unsubscribed before the connection stops and the listeners are removed.
        disSubscribeDevice();
        stopConnect();
    }

    @Deprecated
    private String mDeviceID;
    private String getDeviceID() {
        // The id is read from the activity only while the cache is empty, and is reused after that
        // while any activity is in front. With no activity, the cache is cleared to an empty
        // string, so the next call with an activity reads it again.
        if (TextUtils.isEmpty(mDeviceID) && getCurrentActivity()!= null) {
            mDeviceID = RNComponentUtil.getDeviceId(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceID = "";
        }

        return mDeviceID;
    }
}
