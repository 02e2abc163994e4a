/*
 * Tells whether the current SDK user is a temporary account and opens the two screens tied to such
 * accounts: completing the user's info and leaving the experience session. Both navigation methods
 * build an explicit intent the same way and differ only in the target activity.
 */
package com.tuya.smart.login.base.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.UserInfoCompleteActivity;

public class LoginUserServiceImpl extends LoginUserService {
    @Override
    public boolean isTemporaryUser() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            // A user counts as temporary only when its type equals 8; with no signed-in user the
            // answer is false.
            return user.getUserType() == 8;
        }
        return false;
    }

    public void gotoCompleteUserInfoViewController(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, UserInfoCompleteActivity.class);
        // Starting an activity from a non-Activity context, such as the application context,
        // requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }

    public void gotoLogoutTemporaryUser(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ExperienceExitActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            context.startActivity(intent);
        }
    }
}
