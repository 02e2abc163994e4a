/*
 * Routes a navigation request by its path string to one of the mesh device-adding screens, reading
 * that screen's parameters from the bundle. Only three paths are handled; any other path starts
 * nothing.
 */
package com.tuya.smart.config.mesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.config.mesh.activity.AddMeshDeviceActivity;
import com.tuya.smart.config.mesh.activity.AddMeshDialogActivity;
import com.tuya.smart.config.mesh.activity.AddMeshGwDialogActivity;
import com.tuya.smart.config.mesh.activity.AddSigMeshDeviceActivity;

public class BlueMeshConfigApp extends ModuleApp {
    private static final String TAG = "BlueMeshApp";

    @Override
    public void route(Context context, String path, Bundle bundle, int requestCode) {
        // The mesh type defaults to "bluemesh", so a bundle without "mesh_type" opens the Blue
        // Mesh screen. Any other value, not only a SIG-specific one, opens the SIG Mesh screen.
        if(TextUtils.equals(path, "meshConfig")) {
            String data = bundle.getString("data");
            String helpUrl = bundle.getString("helpUrl");
            int backMode = bundle.getInt("backMode");
            String meshType = bundle.getString("mesh_type", "bluemesh");
            if (TextUtils.equals(meshType, "bluemesh")) {
                AddMeshDeviceActivity.gotoAddMeshDeviceActivity(context, data, helpUrl, backMode);
            } else {
                AddSigMeshDeviceActivity.gotoAddSigMeshDeviceActivity(context, data, helpUrl, backMode);
            }
        } else if (TextUtils.equals(path, "meshDialogConfig")) {
            String data = bundle.getString("data");
            int type = bundle.getInt("type");
            String configId = bundle.getString("config_id");
            String meshType = bundle.getString("mesh_type", "bluemesh");
            // Unlike "meshConfig", this path does not choose a screen by mesh type. It hands the
            // type and the caller's requestCode on to the dialog screen.
            AddMeshDialogActivity.gotoAddMeshDeviceActivity(context, data, type, configId, requestCode, meshType);
        } else if(TextUtils.equals(path, "meshGwDialogConfig")) {
            String data = bundle.getString("data");
            String configId = bundle.getString("config_id");
            // The gateway dialog takes neither a mesh type nor a "type" value, only the data,
            // config id and requestCode.
            AddMeshGwDialogActivity.gotoAddMeshGwDeviceActivity(context, data, configId, requestCode);
        }


    }
}
