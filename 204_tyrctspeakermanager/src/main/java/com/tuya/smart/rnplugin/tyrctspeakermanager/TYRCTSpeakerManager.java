/*
 * Bridges QQ-related calls from React Native to native code. It reports whether a QQ login
 * instance exists and supports login, always rejects the legacy login, and runs QQ Music login
 * through TuyaSpeakerManagerApi. QQ Music login initialises that API from string resources unless
 * it is already initialised, and shows a full-page loader on the UI thread. A shared flag keeps
 * the JS success callback from firing more than once per login. The module also registers an
 * activity-result listener that feeds results back to the API.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.QQAuthResultListener;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.TuyaSpeakerManagerApi;
import com.tuya.smart.sociallogin_api.ITuyaQQLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.HashMap;
import java.util.Map;

public class TYRCTSpeakerManager extends ReactContextBaseJavaModule implements ITYRCTSpeakerManagerSpec {

    public TYRCTSpeakerManager(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return "TYRCTSpeakerManager";
    }

    @Override
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        // Exposes the speakerScheme string resource to JavaScript under the same key.
        constants.put("speakerScheme", getReactApplicationContext().getString(R.string.speakerScheme));
        return constants;
    }

    @Override
    @ReactMethod
    public void isQQSupported(Callback successCallback) {
        // A null instance and an unsupported one both answer false, so the callback is invoked
        // once either way.
        ITuyaQQLogin iTuyaQQLogin = SocialLoginManager.getQQLoginInstance();
        if (iTuyaQQLogin != null && iTuyaQQLogin.isSupportQQLogin()) {
            successCallback.invoke(true);
        } else {
            successCallback.invoke(false);
        }
    }

    @Override
    @ReactMethod
    public void doQQLogin(String scope, Callback success, Callback failed) {
        // Success is never called here: a non-null failed callback always receives an empty map,
        // and a null one means nothing is reported.
        if (null != failed) {
            WritableMap map = Arguments.createMap();
            failed.invoke(map);
        }
    }

    /**
     * Reset at the start of each doQQMusicLogin and set on the first bound result, so success
     * fires at most once even if several bind results arrive; a React Native callback may only be
     * invoked once.
     */
    boolean successCallOnce = false;

    /**
     * Forwards every activity result to TuyaSpeakerManagerApi.handleQQLogin without filtering by
     * request code; new intents are ignored.
     */
    private final ActivityEventListener qqMusicActivityEventListener = new ActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            TuyaSpeakerManagerApi.handleQQLogin(requestCode, resultCode, data);
        }

        @Override
        public void onNewIntent(Intent intent) {

        }
    };

    @Override
    @ReactMethod
    public void doQQMusicLogin(String dsn, Callback success, Callback failed) {
        // With no live activity the call returns without invoking success or failed, so the JS
        // side gets no answer.
        if (null == getCurrentActivity() || getCurrentActivity().isFinishing()) {
            return;
        }

        successCallOnce = false;
        // IS_INITED lets an earlier initialisation skip this block; otherwise the identifiers are
        // read from the current activity's resources.
        if (!TuyaSpeakerManagerApi.IS_INITED) {
            // 如果外层有初始化则这里不需要再次初始化

            String qqLoginAppId = getCurrentActivity().getString(R.string.qqAppKey);
            String qqMusicAppId = getCurrentActivity().getString(R.string.qqMusicAppId);
            String qqPubKey = getCurrentActivity().getString(R.string.qqMusicPubKey);
            String qqPriKey = getCurrentActivity().getString(R.string.qqMusicPrivateKey);

            // Each of the three QQ Music values falls back to another resource name when the first
            // is null or empty; the login app id has no fallback.
            if (null == qqMusicAppId || "".equals(qqMusicAppId)) {
                qqMusicAppId = getCurrentActivity().getString(R.string.qqMusicAppID);
            }
            if (null == qqPubKey || "".equals(qqPubKey)) {
                qqPubKey = getCurrentActivity().getString(R.string.qqMusicAppPubilcKey);
            }
            if (null == qqPriKey || "".equals(qqPriKey)) {
                qqPriKey = getCurrentActivity().getString(R.string.qqMusicLocalPrivateKey);
            }
            L.d("FamilyFragment", "appId=" + qqLoginAppId);
            TuyaSpeakerManagerApi.init(getReactApplicationContext().getApplicationContext(), "",
                    qqLoginAppId, qqMusicAppId, qqPriKey, qqPubKey);
        }

        // Showing the loader is posted to the UI thread because bridge methods do not run on it.
        if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
            getCurrentActivity().runOnUiThread(new Runnable() {
                @Override

                public void run() {
                    ProgressUtils.showLoadingViewFullPage(TYRCTSpeakerManager.this.getCurrentActivity());
                }
            });
        }

        TuyaSpeakerManagerApi.qqMusicLogin(getCurrentActivity(), dsn, new QQAuthResultListener() {
            @Override
            public void onResult(boolean isBind, Map<String, Object> bindData) {
                // Only a bound result calls success, with bindData converted through
                // panelConfigToWritableMap; an unbound result just hides the loader, and failed is
                // never called from this listener.
                if (isBind && !successCallOnce) {
                    successCallOnce = true;
                    success.invoke(TYRCTCommonUtil.panelConfigToWritableMap(bindData));
                }
                if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtils.hideLoadingViewFullPage();
                        }
                    });
                }
            }

            // Unbinding only dismisses the loader; neither JS callback is invoked.
            @Override
            public void onUnbind(boolean isBind, Map<String, Object> bindData) {
                if (null != getCurrentActivity() && !getCurrentActivity().isFinishing()) {
                    getCurrentActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressUtils.hideLoadingViewFullPage();
                        }
                    });
                }
            }
        });
        // Removing before adding stops repeated logins from registering the same listener twice,
        // which would forward each activity result more than once.
        getReactApplicationContext().removeActivityEventListener(qqMusicActivityEventListener);
        getReactApplicationContext().addActivityEventListener(qqMusicActivityEventListener);
    }
}
