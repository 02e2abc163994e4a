/*
 * Declares callbacks a view implements to show MeshAddDeviceBean entries with an error message,
 * finish with a result Intent, report mesh creation and open an animation.
 */
package com.tuya.smart.config.mesh.view;

import android.content.Intent;

import com.tuya.smart.config.mesh.bean.MeshAddDeviceBean;

import java.util.ArrayList;

public interface IAddMeshDeviceDialogView {

    void updateView(ArrayList<MeshAddDeviceBean> deviceBeans, String errorMsg);

    void finishActivity(Intent data, boolean success);

    void createMeshResult(boolean data);

    void openAnimationView(boolean isOrigin);
}
