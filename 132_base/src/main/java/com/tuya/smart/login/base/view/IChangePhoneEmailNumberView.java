/*
 * View callbacks for error toasts, a limit notice, a dialog built from a resource id, and moving
 * to account change.
 */
package com.tuya.smart.login.base.view;

public interface IChangePhoneEmailNumberView {
    void showToastErrorMsg(String msg);

    void showTopLimit();

    void showDialogNotification(int tipResId);

    void jumpToChangeAccount();
}
