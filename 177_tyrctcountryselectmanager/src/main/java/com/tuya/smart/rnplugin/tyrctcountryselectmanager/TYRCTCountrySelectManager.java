/*
 * Exposes a React Native method that opens a country list screen and returns the chosen phone code
 * and country name to JavaScript. show moves to the UI queue thread, registers an activity-result
 * listener while the stored callback is still null, stores the caller's callback, then launches
 * the screen by route with a fixed request code. When that request code returns, the listener
 * invokes the stored callback with a map of code and name on success, or with no arguments
 * otherwise.
 */
package com.tuya.smart.rnplugin.tyrctcountryselectmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.router.UrlRouter;

public class TYRCTCountrySelectManager extends ReactContextBaseJavaModule implements ITYRCTCountrySelectManagerSpec {

    public static final String NAME = "TYRCTCountrySelectManager";


    /**
     * Shared between show and the listener; each call to show replaces it, so a result is
     * delivered to the most recent caller.
     */
    private Callback mCountryCodeCallback;

    @Override
    public String getName() {
        return NAME;
    }

    public TYRCTCountrySelectManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 显示国家信息列表
     */
    @Override
    @ReactMethod
    public void show(final Callback backCallback) {
        // Returns without ever invoking the callback when there is no context or no current
        // activity to start the screen from.
        if (getReactApplicationContext() == null || getCurrentActivity() == null) return;
        getReactApplicationContext().runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                // The listener matches results on this same value that is passed to the router.
                final int reqCode = 1036;
                // The listener is added only while no callback has been stored yet, so later calls
                // reuse the same listener.
                if (mCountryCodeCallback == null) {
                    getReactApplicationContext().addActivityEventListener(new ActivityEventListener() {

                        @Override
                        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                            // PHONE_CODE and COUNTRY_NAME extras become the JavaScript fields code
                            // and name.
                            if (requestCode == reqCode && resultCode == Activity.RESULT_OK) {
                                WritableMap writableMap = Arguments.createMap();
                                writableMap.putString("code", data.getStringExtra("PHONE_CODE"));
                                writableMap.putString("name", data.getStringExtra("COUNTRY_NAME"));
                                mCountryCodeCallback.invoke(writableMap);
                            } else if (requestCode == reqCode) {
                                // Any other result for this request code invokes the callback
                                // with no arguments.
                                mCountryCodeCallback.invoke();
                            }
                        }

                        @Override
                        public void onNewIntent(Intent intent) {

                        }
                    });
                }
                // Stored before launching so the listener sees this call's callback when the
                // result arrives.
                mCountryCodeCallback = backCallback;
                UrlRouter.execute(getCurrentActivity(), "syteno://country_list", new Bundle(), reqCode);
            }
        });
    }
}
