/*
 * Exposes a React Native module that lists the share targets it can reach and shares a title and
 * message, plus email recipients, through share services found via MicroServiceManager. share
 * builds a ShareData, stores a new ShareCallback and an error code in fields, then dispatches on
 * the type, and the callback settles the JavaScript promise. onActivityResult is registered in the
 * constructor and passes activity results with request code 1001 to whichever callback share
 * stored last.
 */
package com.tuya.smart.rnplugin.tyrctsharemanager;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.panel.base.utils.TYRCTCommonUtil;
import com.tuya.tuyasmart.rn_share_api.RNChinaShareService;
import com.tuya.tuyasmart.rn_share_api.RNLocalShareService;
import com.tuya.tuyasmart.rn_share_api.ShareCallback;
import com.tuya.tuyasmart.rn_share_api.ShareData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TYRCTShareManager extends ReactContextBaseJavaModule implements ITYRCTShareManagerSpec, ActivityEventListener  {

    public static final String NAME = "TYRCTShareManager";

    /**
     * Supplies the module constants read by JavaScript. The "type" list keeps the order wechat,
     * email, message, more, and "more" is always added, so with only email installed it is
     * ["email", "more"].
     */
    public Map<String, Object> getConstants() {
        final Map<String, Object> constants = new HashMap<>();
        List<String> types = new ArrayList<>();
        // Share service to wechat
        RNChinaShareService shareService = MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        if (shareService != null && shareService.hasInstalled("wechat")) {
            types.add("wechat");
        }
        RNLocalShareService localShareService = MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        if (localShareService != null && localShareService.hasInstalled(getCurrentActivity(), "email")) {
            types.add("email");
        }
        if (localShareService != null && localShareService.hasInstalled(getCurrentActivity(), "message")) {
            types.add("message");
        }
        types.add("more");
        constants.put("type", types);
        return constants;
    }

    @ReactMethod
    public void share(String type, ReadableMap data, final Promise promise) {
        // A null type is rejected before the data map is read, using the generic EUNSUPPORTED
        // code.
        if (type == null) {
            promise.reject("EUNSUPPORTED", "shared fail");
            return;
        }
        ShareData shareData = new ShareData();
        shareData.title = data.getString("title");
        shareData.message = data.getString("message");
        // Recipients are copied only for email shares, and each entry is cast to String, so the
        // array is expected to hold strings only.
        if ("email".equals(type) && data.hasKey("recipients")) {
            ArrayList list = TYRCTCommonUtil.parseToList(data.getArray("recipients"));
            List<String> mailList = new ArrayList<>();
            for (Object o : list) {
                mailList.add(((String) o));
            }
            shareData.recipients = mailList;
        }
        // With no current activity neither service is called, and the promise is rejected with
        // EUNSUPPORTED.
        Activity currentActivity = getReactApplicationContext().getCurrentActivity();
        if (currentActivity == null) {
            promise.reject("EUNSUPPORTED", "shared fail");
            return;
        }
        RNChinaShareService shareService = MicroServiceManager.getInstance().findServiceByInterface(RNChinaShareService.class.getName());
        RNLocalShareService localShareService = MicroServiceManager.getInstance().findServiceByInterface(RNLocalShareService.class.getName());
        // The callback reads mErrorCode when it fires, not when it is created, so it reports the
        // code the switch below sets, for example ESHAREEMAIL when an email share is cancelled. A
        // later share call overwrites both fields.
        mErrorCode = "EUNSUPPORTED";
        mShareCallback = new ShareCallback() {
            @Override
            public void onSuccess() {
                promise.resolve("success");
            }

            @Override
            public void onError(String code, String message) {
                promise.reject(mErrorCode, "shared fail");
            }

            @Override
            public void onCancel() {
                promise.reject(mErrorCode, "shared fail");
            }
        };
        switch (type) {
            case "wechat":
                mErrorCode = "ESHAREWECHAT";
                if (shareService != null) {
                    shareService.share(currentActivity, "wechat", shareData, mShareCallback);
                } else {
                    promise.reject(mErrorCode, "shared fail");
                }
                break;
            case "email":
                mErrorCode = "ESHAREEMAIL";
                if (localShareService != null) {
                    localShareService.share(currentActivity, "email", shareData, mShareCallback);
                } else {
                    promise.reject(mErrorCode, "shared fail");
                }
                break;
            case "message":
                mErrorCode = "ESHARESMS";
                if (localShareService != null) {
                    localShareService.share(currentActivity, "message", shareData, mShareCallback);
                } else {
                    promise.reject(mErrorCode, "shared fail");
                }
                break;
            // Any other type string, including "more", opens the local service's "more" share and
            // keeps EUNSUPPORTED.
            default:
                mErrorCode = "EUNSUPPORTED";
                if (localShareService != null) {
                    localShareService.share(currentActivity, "more", shareData, mShareCallback);
                } else {
                    promise.reject(mErrorCode, "shared fail");
                }
                break;
        }
    }
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Registering as an activity event listener is what routes onActivityResult to this module.
     */
    public TYRCTShareManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(this);
    }
    /**
     * Holds the callback from the latest share call, and onActivityResult uses it to settle that
     * call's promise.
     */
    private ShareCallback mShareCallback;
    /**
     * This request code marks an activity result as belonging to a share.
     */
    private static final int TYPE_SHARE = 1001;
    private String mErrorCode;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (getCurrentActivity() != null) {
            // Results are ignored when there is no current activity, when the request code
            // differs, or before any share call. A resultCode of 0 is Activity.RESULT_CANCELED and
            // -1 is RESULT_OK, and any other code does nothing.
            if (requestCode == TYPE_SHARE && mShareCallback != null) {
                if (resultCode == 0) {
                    mShareCallback.onCancel();
                } else if (resultCode == -1){
                    mShareCallback.onSuccess();
                }
            }
        }

    }

    @Override
    public void onNewIntent(Intent intent) {

    }
}
