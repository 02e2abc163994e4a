// Stand-in for the cloud SDK's account callback carrying a User.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface IRegisterCallback {
    void onSuccess(User result);

    void onError(String code, String error);
}
