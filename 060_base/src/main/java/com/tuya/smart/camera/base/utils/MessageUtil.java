package com.tuya.smart.camera.base.utils;

import android.os.Message;

/**
 * The stencil MessageUtil under this package, plus the form the camera models call: what and arg1 (0 success,
 * 1 failure).
 */
public class MessageUtil extends com.syteno.stencil.utils.MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message message = getMessage(what);
        message.arg1 = arg1;
        return message;
    }
}
