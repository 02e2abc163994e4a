package com.syteno.stencil.utils;

import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;

/**
 * Builds the handler messages models post to their presenters: what, with a Result as obj.
 */
public class MessageUtil {

    protected MessageUtil() {
    }

    public static Message getMessage(int what) {
        Message message = Message.obtain();
        message.what = what;
        return message;
    }

    /** A message carrying obj itself (not wrapped in a Result). */
    public static Message getMessage(int what, Object obj) {
        Message message = getMessage(what);
        message.obj = obj;
        return message;
    }

    /** A message carrying an int (a string resource to show, for instance) as arg1. */
    public static Message getMessage(int what, int arg1) {
        Message message = getMessage(what);
        message.arg1 = arg1;
        return message;
    }

    /** A message carrying arg1 and obj itself. */
    public static Message getMessage(int what, int arg1, Object obj) {
        Message message = getMessage(what, obj);
        message.arg1 = arg1;
        return message;
    }

    public static Message getResultMessage(int what, Object obj) {
        Message message = getMessage(what);
        message.obj = new Result(obj);
        return message;
    }

    public static Message getCallFailMessage(int what, String errorCode, String error) {
        Message message = getMessage(what);
        message.obj = new Result(errorCode, error);
        return message;
    }

    /** A failure that also carries what it was about (the Result's obj). */
    public static Message getCallFailMessage(int what, String errorCode, String error, Object obj) {
        Message message = getCallFailMessage(what, errorCode, error);
        ((Result) message.obj).obj = obj;
        return message;
    }
}
