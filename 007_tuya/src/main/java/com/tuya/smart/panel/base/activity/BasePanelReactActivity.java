/*
 * Hosts a panel's React app inside the app's screen base. Each lifecycle, key, back, intent and
 * permission event goes to the delegate, which subclasses may replace through
 * createReactActivityDelegate. The delegate only exists after onCreate, so each override relies on
 * that having run. Back presses travel in a loop: the delegate first, and back to
 * invokeDefaultOnBackPressed when React leaves them unhandled.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.panel.reactnative.delegate.BasePanelReactDelegate;

/**
 * Base of the RN panel screens: hosts the panel's React app through its delegate (as React
 * Native's ReactActivity does, on the app's androidx screen base).
 */
public abstract class BasePanelReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler, PermissionAwareActivity {

    /**
     * Set only in onCreate. Any override reached before that would find it null.
     */
    private BasePanelReactDelegate mDelegate;

    /** The name the panel's JS app registers. */
    protected abstract String getMainComponentName();

    /**
     * Runs after the base onCreate, so a subclass overriding it can rely on the toolbar and window
     * setup already done.
     */
    protected BasePanelReactDelegate createReactActivityDelegate() {
        return new BasePanelReactDelegate(this, getMainComponentName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate = createReactActivityDelegate();
        // The saved state goes to the delegate, which starts the React app under the component
        // name.
        mDelegate.onCreate(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mDelegate.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mDelegate.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen's own teardown runs first; the delegate releases React afterwards.
        mDelegate.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The delegate sees the key first; when it returns true, the base handling is skipped.
        return mDelegate.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // React receives the back press first. When its JS does not consume it, React calls
        // invokeDefaultOnBackPressed rather than this method returning.
        if (!mDelegate.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the base directly, because calling this class's onBackPressed would send the press
        // back to the delegate in a loop.
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if (!mDelegate.onNewIntent(intent)) {
            super.onNewIntent(intent);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener listener) {
        // The delegate keeps the listener until the matching result arrives through
        // onRequestPermissionsResult.
        mDelegate.requestPermissions(permissions, requestCode, listener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** The running panel's React context, or null while its JS is not up. */
    public ReactContext getReactContext() {
        return mDelegate.getReactInstanceManager().getCurrentReactContext();
    }
}
