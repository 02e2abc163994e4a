/*
 * Runs a panel on an integrated React Native host, built from the intent's UI path, debug and
 * camera settings, and covers startup with a splash dialog. loadApp shows the splash and starts
 * the app, then logs the bridge startup time once the React context is initialized. On the next
 * global layout it logs again and hides the splash after 150 ms. onDestroy also hides the splash
 * if it is still up.
 */
package com.tuya.smart.panel.reactnative.delegate;

import android.app.Activity;
import androidx.annotation.Nullable;
import android.view.ViewTreeObserver;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.bridge.ReactContext;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.RNSplashScreen;
import com.tuya.smart.panel.reactnative.nativehost.IntegratedPanelReactNativeHost;
import com.tuya.smart.panel.reactnative.nativehost.NativeHostBuilder;
import com.tuya.smart.panel.reactnative.utils.StatServiceManager;

public class IntegratedBundlePanelDelegate extends BasePanelReactDelegate {

    /**
     * Set by the context listener and reset by the next global layout, so the layout event is
     * logged and the hide scheduled once per context initialization.
     */
    private boolean isJsInitialized = false;
    private RNSplashScreen mSplashScreen;

    public IntegratedBundlePanelDelegate(Activity activity, @Nullable String mainComponentName) {
        super(activity, mainComponentName);
        mSplashScreen = new RNSplashScreen();
    }

    @Override
    protected void loadApp(String appKey) {
        // Shown before the root view starts loading so it is already up while JavaScript
        // initializes.
        mSplashScreen.show(mActivity);
        super.loadApp(appKey);

        // Both profile events measure from this moment, one up to context initialization and one
        // up to the first layout after it.
        final long startTime = System.currentTimeMillis();
        getReactInstanceManager().addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(ReactContext context) {
                isJsInitialized = true;
                StatServiceManager.panelProfileLog(mActivity, startTime, "0", StatServiceManager.tyEvent_PANEL_BRIDGE_STARTUP_DURATION());
            }
        });


        mReactRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isJsInitialized) {
                    isJsInitialized = false;
                    StatServiceManager.panelProfileLog(mActivity, startTime, "0", StatServiceManager.tyEvent10000201());
                    // The 150 ms delay lets the layout reach the screen before the splash is
                    // dismissed.
                    mReactRootView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideSplash();
                        }
                    }, 150);
                }
            }
        });

    }

    /**
     * Clears the reference after hiding, so later calls from the delayed runnable or onDestroy do
     * nothing.
     */
    private void hideSplash () {
        if (mSplashScreen != null) {
            mSplashScreen.hide(mActivity);
            mSplashScreen = null;
        }
    }

    @Override
    public void onDestroy() {
        hideSplash();
        super.onDestroy();
    }

    @Override
    protected ReactNativeHost getReactNativeHost() {
        // Built on first request and reused afterwards; the UI path, debug and camera values are
        // read from the activity at that moment.
        if (mNativeHost == null) {
            mNativeHost = new IntegratedPanelReactNativeHost(MicroContext.getApplication(),
                    NativeHostBuilder.build()
                            .setUIPath(PanelActivityParameterUtil.getUIPath(mActivity))
                            .setDebug(PanelActivityParameterUtil.isDebug(mActivity))
                            .setNeedCamera(PanelActivityParameterUtil.isNeedCamera(mActivity))
            );

        }

        return mNativeHost;
    }
}
