/*
 * Model behind the change-phone/email input screen: it reads the signed-in user from the SDK's
 * user instance and verifies a password through checkEmailPassword, relaying success or the error
 * code and message to an IResultCallback. The LoginBusiness it creates is released in onDestroy.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.business.LoginBusiness;
import com.tuya.smart.sdk.api.IResultCallback;

public class ChangePhoneEmailInputModel extends BaseModel {


    private LoginBusiness loginBusiness;

    public ChangePhoneEmailInputModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        this.loginBusiness = new LoginBusiness();
    }

    /**
     * Leaves loginBusiness null; onDestroy checks for null before releasing it.
     */
    public ChangePhoneEmailInputModel(Context ctx) {
        super(ctx);
    }


    public User getUserInfo() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return user;
    }

    /**
     * A null callback is allowed, and the result is then dropped without notice.
     */
    public void checkPassword(String passwd, final IResultCallback callback){

        TuyaHomeSdk.getUserInstance().checkEmailPassword(passwd, new ICheckAccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null){
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null){
                    callback.onError(code,error);
                }
            }
        });
    }

    public void onDestroy() {
        if (loginBusiness != null) {
            loginBusiness.onDestroy();
        }
    }
}
