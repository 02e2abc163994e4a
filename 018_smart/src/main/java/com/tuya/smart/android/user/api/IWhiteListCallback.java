/*
 * Whitelist result: a WhiteList on success, or a String code and message on error.
 */
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.WhiteList;

public interface IWhiteListCallback {
    void onSuccess(WhiteList whiteList);

    void onError(String code, String error);
}
