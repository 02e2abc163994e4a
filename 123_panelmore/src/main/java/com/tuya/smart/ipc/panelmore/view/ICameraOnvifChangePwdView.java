/*
 * Supplies the current and new password text and receives a success notice.
 */
package com.tuya.smart.ipc.panelmore.view;

import com.tuya.smart.android.mvp.view.IView;

public interface ICameraOnvifChangePwdView extends IView {

    String getCurrentPwd();

    String getNewPwd();

    void changeSucc();
}
