/*
 * Specializes the mesh group device list for SIG mesh. It builds the SIG model and the SIG device
 * and group instances, names groups from their hex address, and keeps only devices whose main
 * vendor id matches mVendorId.
 */
package com.tuya.smart.bluemesh.presenter;

import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.model.SigMeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;

public class SigMeshGroupDeviceListPresenter extends MeshGroupDeviceListPresenter{

    public SigMeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        super(activity, view);
    }

    @Override
    protected void initModel() {
        mMeshGroupDeviceListModel=new SigMeshGroupDeviceListModel(mActivity);
    }

    @Override
    protected ITuyaBlueMeshDevice getMeshDevice(String meshId) {
        return TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
    }

    @Override
    protected ITuyaGroup getMeshGroupInstance(long groupId) {
        return TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
    }

    @Override
    protected String getGroupName(String meshId) {
        // the hex local id is a group address offset from 0xC000
        Integer localId = Integer.parseInt(meshId, 16) - 0xc000;
        // Each block of eight addresses raises the number by one: "C008" gives 8, then 1, so the
        // name ends in the flag and 1. "C000" through "C007" give 0, and addresses below C000 give
        // a negative value, so neither carries a number.
        int id = localId / 8;
        if(id > 0){
            return "BLE Mesh " + mActivity.getString(R.string.group_item_flag)  + id;
        }else{
            return "BLE Mesh " + mActivity.getString(R.string.group_item_flag);
        }

    }

    @Override
    protected boolean filterDevice(DeviceBean deviceBean) {
        // Compares, as strings, the main vendor id parsed from the device category with mVendorId;
        // TextUtils.equals treats two nulls as equal.
        return TextUtils.equals( ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory()),mVendorId);
    }
}
