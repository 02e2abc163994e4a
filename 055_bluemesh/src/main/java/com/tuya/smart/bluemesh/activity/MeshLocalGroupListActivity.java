/*
 * Reuses the mesh group picker for local groups by swapping in MeshLocalGroupDeviceListPresenter.
 * It is launched with a string local group id and no product id. Its list update only toggles the
 * empty tip and fills the adapter.
 */
package com.tuya.smart.bluemesh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tuya.smart.bluemesh.presenter.MeshLocalGroupDeviceListPresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class MeshLocalGroupListActivity extends MeshGroupListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initPresenter() {
        mGroupDeviceListPresenter = new MeshLocalGroupDeviceListPresenter(this, this);
    }

    /**
     * 编辑分组入口
     *
     * @param ctx
     * @param localId
     */
    public static void startLocalEdit(Context ctx, String localId, String meshId, String vendorId) {
        // The local group id goes under its own string key instead of EXTRA_GROUP_ID.
        Intent intent = new Intent(ctx, MeshLocalGroupListActivity.class);
        intent.putExtra(EXTRA_MESH_ID, meshId);
        intent.putExtra(EXTRA_VENDOR_ID, vendorId);
        intent.putExtra("extra_local_group_id", localId);
        ctx.startActivity(intent);
    }

    @Override
    public void updateAddDeviceList(List<DeviceBean> addBeanList, List<DeviceBean> foundBeanList) {
        // Unlike the parent, this leaves the list view visible and does not touch the confirm
        // button's state or colour.
        if (addBeanList.size() <= 0 && foundBeanList.size() <= 0) {
            mEmptyList.setVisibility(View.VISIBLE);
        } else {
            mEmptyList.setVisibility(View.GONE);
            mGroupDeviceAdapter.setAddData(addBeanList);
            mGroupDeviceAdapter.setFoundData(foundBeanList);
        }
    }
}
