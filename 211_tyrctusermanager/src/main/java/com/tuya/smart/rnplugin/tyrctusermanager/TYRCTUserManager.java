/*
 * Exposes to React Native one call that reports whether the current login is a temporary user, as
 * read from the login service.
 */
package com.tuya.smart.rnplugin.tyrctusermanager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;

public class TYRCTUserManager extends ReactContextBaseJavaModule implements ITYRCTUserManagerSpec{


    @Override
    public String getName() {
        // JavaScript looks the module up by this string, so renaming it breaks callers.
        return "TYRCTUserManager";
    }

    public TYRCTUserManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }


    @ReactMethod
    public void getUserInfo(Callback success, Callback failed){
        WritableMap userInfoMap = Arguments.createMap();
        LoginUserService loginUserService =(LoginUserService) MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        // A missing login service yields false instead of an error.
        userInfoMap.putBoolean("temporaryUser", null != loginUserService && loginUserService.isTemporaryUser());
        // Only the success callback is used, and it is skipped when null.
        if (success != null) {
            success.invoke(userInfoMap);
        }
    }
}
