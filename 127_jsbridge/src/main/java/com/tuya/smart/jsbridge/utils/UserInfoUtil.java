/*
 * Reports as JSON whether the current user is a temporary user, meaning the user type equals 8.
 */
package com.tuya.smart.jsbridge.utils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;

public class UserInfoUtil {

    private static final int TYPE_TEMPORARY_USER = 8;

    @NonNull
    public static JSONObject genTemporaryUser() {
        JSONObject result = new JSONObject();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            if (user.getUserType() == TYPE_TEMPORARY_USER) {
                result.put("temporaryUser", true);
            } else {
                result.put("temporaryUser", false);
            }
        } else {
            // With no user the flag is false, so the result always contains the temporaryUser key.
            result.put("temporaryUser", false);
        }
        return result;
    }

}
