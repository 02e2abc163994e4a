/*
 * Model for the combined login and register screen; it only passes context and handler to
 * BaseModel and holds no state, so onDestroy has nothing to release.
 */
package com.tuya.smart.login.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;

public class LoginWithRegisterModel extends BaseModel implements ILoginWithRegisterModel {

    public LoginWithRegisterModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }


}
