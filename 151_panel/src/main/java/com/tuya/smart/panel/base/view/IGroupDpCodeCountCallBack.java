/*
 * Callback that returns either a count as an int or an error code and message.
 */
package com.tuya.smart.panel.base.view;

public interface IGroupDpCodeCountCallBack {
    public void onSuccess(int dpSize);
    public void onError(String code, String error);
}
