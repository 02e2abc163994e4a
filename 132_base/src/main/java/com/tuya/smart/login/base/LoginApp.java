/*
 * Maps a route key from LoginRouter to one of the login screens and launches it. route fills an
 * Intent for each key, copying only the extras that screen reads, then picks how to start it. A
 * non-Activity context gets a new task. An Activity context either waits for a result, for five of
 * the keys, or starts the screen normally. The guide route also finishes the calling screen,
 * unless the launch comes from Google sign-in, and sets a custom transition.
 */
package com.tuya.smart.login.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login.R;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.activity.ExperienceExitActivity;
import com.tuya.smart.login.base.activity.GuideActivity;
import com.tuya.smart.login.base.activity.QRCodeAuthActivity;
import com.tuya.smart.login.base.activity.SmsLoginPhoneBindActivity;
import com.tuya.smart.login.base.activity.UserInfoCompleteActivity;
import com.tuya.smart.login.base.activity.VerificationCodeInputActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class LoginApp extends ModuleApp {
    @Override
    public void route(Context context, String urlPath, Bundle bundle, int flag) {
        Intent intent = new Intent();
        switch (urlPath) {
            case LoginRouter.ACTIVITY_LOGIN_REGISTER_STYLE1:
                intent.setClass(context, GuideActivity.class);
                intent.putExtra("IS_FROM_GOOGLE", bundle.getBoolean("IS_FROM_GOOGLE"));
                // Outside the Google flow the guide becomes the root of a fresh task, because
                // CLEAR_TASK drops the existing back stack, so Back from the guide does not return
                // to earlier screens.
                if (!bundle.getBoolean("IS_FROM_GOOGLE")) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                break;
            case LoginRouter.ACTIVITY_COUNTRY_LIST:
                intent.setClass(context, CountryListActivity.class);
                break;
            case LoginRouter.ACTIVITY_BIND_CELLPHONE_STYLE1:
                intent.setClass(context, SmsLoginPhoneBindActivity.class);
                break;
            case LoginRouter.ACTIVITY_BIND_EMAIL_STYLE1:
                // Email binding opens the same screen as cellphone binding and differs from that
                // route only by these two extras.
                intent.setClass(context, SmsLoginPhoneBindActivity.class);
                intent.putExtra("phoneOrEmailType", bundle.getString("phoneOrEmailType"));
                intent.putExtra("islogin", bundle.getBoolean("islogin"));
                break;
            case LoginRouter.ACTIVITY_CHANGE_PASSWORD:
                intent.setClass(context, VerificationCodeInputActivity.class);
                // The whole bundle is forwarded, so the code input screen receives every key the
                // caller set, not a chosen subset.
                intent.putExtras(bundle);
                break;
            case LoginRouter.ACTIVITY_AREA_SELECT:
                intent.setClass(context, DataAreaSelectActivity.class);
                intent.putExtra("countryCode", bundle.getString("countryCode"));
                intent.putExtra("select_region_code", bundle.getString("select_region_code"));
                // A missing isPersonalSwitch defaults to true, while the other booleans read in
                // this method default to false.
                intent.putExtra("isPersonalSwitch", bundle.getBoolean("isPersonalSwitch", true));
                break;
            case LoginRouter.ACTIVITY_LOGIN_QRLOGIN:
                intent.setClass(context, QRCodeAuthActivity.class);
                intent.putExtra("token",bundle.getString("token"));
                break;
            case LoginRouter.ACTIVITY_COMPLETE_USER_INFO:
                intent.setClass(context, UserInfoCompleteActivity.class);
                break;
            case LoginRouter.ACTIVITY_EXIT_EXPERIENCE:
                intent.setClass(context, ExperienceExitActivity.class);
                break;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A non-Activity context cannot take a result (it was cast to Activity here).
            context.startActivity(intent);
        } else {
            // Country list, both bind screens, area select and QR login start for a result with
            // flag as the request code; the remaining routes start plainly.
            if (LoginRouter.ACTIVITY_COUNTRY_LIST.equals(urlPath)||LoginRouter.ACTIVITY_BIND_CELLPHONE_STYLE1.equals(urlPath)
                    ||LoginRouter.ACTIVITY_BIND_EMAIL_STYLE1.equals(urlPath)||LoginRouter.ACTIVITY_AREA_SELECT.equals(urlPath)||LoginRouter.ACTIVITY_LOGIN_QRLOGIN.equals(urlPath)){
                ActivityUtils.startActivityForResult((Activity) context, intent, flag, 0, false);
            }else {
                context.startActivity(intent);
            }
            // For the guide route the calling Activity is also finished outside the Google flow,
            // in line with the cleared task; in both cases the popup_scale_in and slide_none
            // animations are applied to the switch.
            if (LoginRouter.ACTIVITY_LOGIN_REGISTER_STYLE1.equals(urlPath)) {
                if (!bundle.getBoolean("IS_FROM_GOOGLE")) {
                    ((Activity) context).finish();
                }
                ((Activity) context).overridePendingTransition(R.anim.popup_scale_in, R.anim.slide_none);
            }
        }

    }
}
