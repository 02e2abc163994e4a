/*
 * List view contract for the camera settings screen: starting activities for a result, exiting
 * with a result code, toasts by message id, and a PIR dialog.
 */
package com.tuya.smart.ipc.panelmore.view;

import android.content.Intent;

import com.tuya.smart.camera.base.view.IBaseListView;

public interface ICameraSettingView extends IBaseListView {

    public void gotoActivity(Intent intent, int requestCode);

    public void exit(int resultCode);

    public void showToast(int messageId);

    public void showPIRDialog();
}
