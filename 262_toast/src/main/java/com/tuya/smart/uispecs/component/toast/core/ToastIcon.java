/*
 * Maps each toast icon to the drawable resource it shows, which getResId returns for the toast to
 * draw beside its message.
 */
package com.tuya.smart.uispecs.component.toast.core;

import androidx.annotation.DrawableRes;

import com.tuya.smart.uispecs.component.toast.R;

/**
 * Icons a toast can show beside its message.
 */
public enum ToastIcon {
    ATTENTION(R.drawable.uispecs_toast_icon_attention);

    @DrawableRes
    private final int resId;

    ToastIcon(@DrawableRes int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
