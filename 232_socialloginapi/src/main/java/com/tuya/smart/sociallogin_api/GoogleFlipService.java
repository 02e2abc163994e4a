/*
 * Abstract micro-service for Google account-linking checks, taking an Activity or a callback and
 * reporting through ITuyaGoogleFlipBind or ITuyaGoogleFlipDpLink rather than return values.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class GoogleFlipService extends MicroService {
    public abstract boolean checkIsFromGoogleButNotLogin(Activity activity);

    public abstract void checkGoogleFlipStatus(Activity context, ITuyaGoogleFlipBind iTuyaFlipGoogleBind);

    public abstract void isSupportBindGoogleFlip(ITuyaGoogleFlipDpLink link);
}
