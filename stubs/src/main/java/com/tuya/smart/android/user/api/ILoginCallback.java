// Stand-in for the cloud SDK's account callback carrying a User.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;

public interface ILoginCallback {
    void onSuccess(User result);

    void onError(String code, String error);
}
