/*
 * Reuses the mesh group picker for SIG mesh groups. It supplies SigMeshGroupDeviceListPresenter,
 * its own add and edit launchers, and its own page name. The launchers use the same extra keys as
 * the parent, so the shared screen code reads them unchanged.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;

import com.tuya.smart.bluemesh.presenter.SigMeshGroupDeviceListPresenter;

public class SigMeshGroupListActivity extends MeshGroupListActivity {
    private static final String TAG = "SigMeshGroupListActivity";

    @Override
    protected void initPresenter() {
        // The only behavioural change from the parent: group loading and saving go through the SIG
        // mesh presenter.
        mGroupDeviceListPresenter = new SigMeshGroupDeviceListPresenter(this, this);
    }


    /**
     * 添加分组入口
     *
     * @param ctx
     * @param productId
     * @param meshId
     */
    public static void startAdd(Context ctx, String productId, String meshId, String vendroId) {
        // Must target this class; the parent's startAdd would open the non-SIG screen with the
        // same extras.
        Intent intent = new Intent(ctx, SigMeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID, vendroId);
        ctx.startActivity(intent);
    }

    /**
     * 编辑分组入口
     *
     * @param ctx
     * @param productId
     * @param meshId
     * @param groupId
     */
    public static void startEdit(Context ctx, String productId, String meshId, long groupId, String vendroId) {
        Intent intent = new Intent(ctx, SigMeshGroupListActivity.class);
        intent.putExtra(EXTRA_PRODUCT_ID, productId);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        // Edit mode differs from add only by the long group id extra.
        intent.putExtra(EXTRA_GROUP_ID, groupId);
        intent.putExtra(EXTRA_VENDOR_ID, vendroId);
        ctx.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // Overrides the parent's page name, which would otherwise report the generic tag.
        return TAG;
    }
}
