/*
 * Abstract micro-service with one hook that runs a notice-tip check for a given Activity.
 */
package com.tuya.smart.api.loginapi;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;

public abstract class LoginPrivacyService extends MicroService {
    public abstract void checkNoticeTip(Activity activity);
}
