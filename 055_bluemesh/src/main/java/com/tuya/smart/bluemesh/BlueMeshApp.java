/*
 * Routes module URL paths and user login events to the two mesh client managers, one for the older
 * mesh and one for SIG mesh. route() reads its parameters from the bundle and then either starts
 * or refreshes the clients or opens a group editor. The SIG mesh screen is chosen whenever the SDK
 * has a SIG mesh bean for the given mesh id, and the other screen otherwise. On login,
 * invokeEvent() only pushes held log statistics. On logout it detaches the family and activity
 * observers that MeshAppStartPipeLine attached, then destroys both clients.
 */
package com.tuya.smart.bluemesh;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshLocalGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.bluemesh.manager.MeshClientManager;
import com.tuya.smart.bluemesh.manager.SigMeshClientManager;
import com.tuya.smart.bluemesh.util.MeshLogStatUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public class BlueMeshApp extends ModuleApp {

    private static final String TAG = "BlueMeshApp";

    @Override
    public void route(Context context, String urlPath, Bundle bundle, int requestCode) {
        // For meshAction, only the meshRefresh and meshScan actions do anything; any other action
        // value is ignored.
        if (TextUtils.equals(urlPath, "meshAction")) {
            String action = bundle.getString("action");
            if (TextUtils.equals(action, "meshRefresh")) {
                requestMeshStatus();
            } else if (TextUtils.equals(action, "meshScan")) {
                // Scan starts both clients, because the device may sit on either kind of mesh.
                MeshClientManager.getInstance().startClient();
                SigMeshClientManager.getInstance().startClient();
            }
        } else if (TextUtils.equals(urlPath, "meshGroupEdit")) {
            String productId = bundle.getString("productId");
            String meshId = bundle.getString("meshId");
            // A missing groupId reads as 0.
            long groupId = bundle.getLong("groupId", 0);
            String vendorId = bundle.getString("vendorId");
            // A non-null SIG mesh bean for meshId is the test for SIG mesh, so a null or unknown
            // meshId falls back to the older group editor.
            if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId) != null) {
                SigMeshGroupListActivity.startEdit(context, productId, meshId, groupId, vendorId);
            } else {
                MeshGroupListActivity.startEdit(context, productId, meshId, groupId, vendorId);
            }
        } else if (TextUtils.equals(urlPath, MeshRouter.ACTIVITY_MESH_GROUPLIST)) {
            // Here groupId arrives as a string, unlike meshGroupEdit where it is a long. An empty
            // or missing value ends the call, "12" parses to 12, and a non-numeric string makes
            // Long.parseLong throw NumberFormatException.
            String groupIdStr = bundle.getString("groupId");
            if (TextUtils.isEmpty(groupIdStr)) return;
            long groupId = Long.parseLong(groupIdStr);
            String meshId = bundle.getString("meshId");
            GroupBean bean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
            // Nothing opens if the SDK has no cached group for that id; the product id and
            // category come from the group bean, with the category passed where meshGroupEdit
            // passes the vendor id.
            if (bean != null) {
                if (TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(meshId) != null) {
                    SigMeshGroupListActivity.startEdit(context, bean.getProductId(), meshId, groupId, bean.getCategory());
                } else {
                    MeshGroupListActivity.startEdit(context, bean.getProductId(), meshId, groupId, bean.getCategory());
                }
            }
        } else if (TextUtils.equals(urlPath, "meshLocalGroup")) {
            String devId = bundle.getString("devId");
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // The mesh id comes from the device itself, so a devId the SDK does not know ends the
            // call without opening a screen.
            if (deviceBean == null) return;
            String localId = bundle.getString("localId");
            // Read under the key vendorIds, not the vendorId key used by meshGroupEdit.
            String vendorId = bundle.getString("vendorIds");
            MeshLocalGroupListActivity.startLocalEdit(context, localId, deviceBean.getMeshId(), vendorId);
        }
    }

    @Override
    public void invokeEvent(String type, Bundle bundle) {
        // Only global_user_event is handled; a bundle without a login entry reads as false and so
        // counts as a logout.
        if (TextUtils.equals(type, "global_user_event")) {
            boolean isLogin = bundle.getBoolean("login");
            if (isLogin) {
                afterLogin();
            } else {
                afterLogout();
            }

        }

    }


    private void afterLogin() {
        L.d(TAG, "afterLogin register");
        MeshLogStatUtil.pushTemporary();

    }


    private void afterLogout() {
        L.d(TAG, "afterLogout unregister thread "+Thread.currentThread().getName());
        // Observers are removed before destroyMesh so that a family-detail callback, which starts
        // both clients, cannot fire after they are shut down.
        MeshGlobalManager.getInstance().unRegisterFamilyShiftObserver();
        MeshGlobalManager.getInstance().unregisterActivityLifecycle();
        destroyMesh();
    }

    private void destroyMesh() {
        MeshClientManager.getInstance().onDestroy();
        SigMeshClientManager.getInstance().onDestroy();
    }

    /**
     * Asks only the older mesh client for status; the SIG mesh client's status request comes from
     * MeshGlobalManager when family details arrive.
     */
    private void requestMeshStatus() {
        L.d(TAG, "requestMeshStatus");
        MeshClientManager.getInstance().requestMeshStatus();
    }

}
