/*
 * Abstract MicroService contract for checking a gesture password and reporting whether one is set.
 */
package com.tuya.smart.personal_gesture_password_api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

public abstract class GestureService extends MicroService{
    /**
     * Implementations decide what each type value selects; none is defined here.
     */
    public abstract void checkGesturePassword(Context context,int type);
    public abstract boolean isSetGesturePassword();
}
