package com.tuya.smart.camera.base.utils;

import android.os.Message;

/**
 * The stencil MessageUtil under this package, and the camera models' short form: a message with a
 * result code (0 success) in arg1.
 */
public class MessageUtil extends com.syteno.stencil.utils.MessageUtil {

    public static Message getMessage(int what, int arg1) {
        Message message = getMessage(what);
        message.arg1 = arg1;
        return message;
    }
}
