/*
 * Exposes vision-map controls to React Native by handing each call to the shared
 * SweeperMapStateManager singleton. State changes and point queries run on the calling bridge
 * thread and answer through the callback right away. Redraws and rectangle additions are posted to
 * the main looper instead. The only state the four methods share is the manager's state and this
 * module's main-thread handler.
 */
package com.tuya.smart.rnplugin.tyrctvisionmanager;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tuya.reactnativesweeper.bean.MapPointsData;
import com.tuya.reactnativesweeper.manager.SweeperMapStateManager;
import com.tuya.reactnativesweeper.util.RNComponentUtil;
import com.tuya.smart.android.common.utils.L;

public class TYRCTVisionManager extends ReactContextBaseJavaModule implements ITYRCTVisionManagerSpec {

    // Map view updates must run on the UI thread
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "TYRCTVisionManager";

    @Override
    @ReactMethod
    public void setVisionMapState(int status ,Callback callback) {
        L.i(TAG, "setVisionMapState is called status=" + status+" callback="+callback);
        SweeperMapStateManager manager = SweeperMapStateManager.getInstance();
        // Passes true and null along with the status; the callback then echoes the incoming status
        // rather than any value from the manager.
        manager.setState(true,null,status);
        callback.invoke(status);
    }

    @Override
    @ReactMethod
    public void refreshStateView() {
        // Posting defers the redraw until the main thread runs it, so the method returns before
        // the view is drawn.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().drawAllStateView(true);
            }
        });
    }

    @Override
    @ReactMethod
    public void addVisionMapRectWithType(int state) {
        L.i(TAG,"addVisionMapRectWithType is called state="+state);
        // The state parameter is captured by the posted Runnable, so the manager receives the same
        // value after the thread hop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                SweeperMapStateManager.getInstance().addLaserMapRectWithType(state);
            }
        });
    }

    @Override
    @ReactMethod
    public void getVisionMapPoints(Callback callback) {
        MapPointsData mapPointsData = SweeperMapStateManager.getInstance().getTypePointsInfo();
        if(null != mapPointsData){
            L.i(TAG,"getVisionMapPoints  "+mapPointsData.toString());
        }
        // The callback is invoked even when the manager returns null; in that case only the log
        // line is skipped, and null is passed to the conversion.
        callback.invoke(RNComponentUtil.parseToWritableMap(mapPointsData));
    }

    @Override
    public String getName() {
        // React Native registers the module under this string, so JavaScript looks it up by the
        // TAG value.
        return TAG;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
    }

    public TYRCTVisionManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
