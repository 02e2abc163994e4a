/*
 * Adapts the mesh add presenter to SIG mesh. It builds an AddSigMeshDeviceModel and picks the
 * first SIG mesh of the current home, or asks the model to create one. It then starts local adding
 * against that mesh. Added sub-devices are renamed through a SIG mesh device handle that is
 * created on first use.
 */
package com.tuya.smart.config.mesh.presenter;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.model.AddSigMeshDeviceModel;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     add sig mesh presenter
 * </p>
 */
public class AddSigMeshDevicePresenter extends AddMeshDevicePresenter {
    public AddSigMeshDevicePresenter(Context context, IAddMeshDeviceView view, ArrayList<SearchDeviceBean> dataList, int connectType) {
        super(context, view, dataList, connectType);
    }


    @Override
    protected void initModel(ArrayList<SearchDeviceBean> deviceBeans) {
        mModel = new AddSigMeshDeviceModel(mContext, mHandler, deviceBeans);
    }

    @Override
    public String checkMesh() {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<SigMeshBean> list = tuyaHome.getHomeBean().getSigMeshList();
        if (list == null || list.isEmpty()) {
            // With no SIG mesh, the model is asked to query or create one and an empty code is
            // returned, so doLocalConfig has no mesh bean to add to yet.
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        } else {
            mBlueMeshBean = list.get(0);
            return mBlueMeshBean.getCode();
        }
    }

    @Override
    public void doLocalConfig() {
        // The view's list is cleared and titled before adding starts. Adding itself only begins
        // when a mesh bean is set, so a pending create leaves an empty list.
        mView.updateView(new ArrayList<>(), mContext.getString(R.string.ty_mesh_ble_add_device));
        if (mBlueMeshBean != null) {
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    @Override
    protected void renameTitle( final MeshUiBean uiBean, final String name) {

        // The device handle is created once from the mesh id and reused for later renames. It
        // needs a mesh bean, so without one the rename is logged and dropped.
        if (mTuyaBlueMeshDevice == null && mBlueMeshBean != null){
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mBlueMeshBean.getMeshId());
        } else if (mBlueMeshBean == null) {
            L.e("AddMeshDevicePresenter", "renameTitle fail mBlueMeshBean is null");
            return;
        }

        mTuyaBlueMeshDevice.renameMeshSubDev(uiBean.getDeviceId(), name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // On error, the message is toasted and the row keeps its old name.
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                // The row name is changed only after the rename succeeds; the view is refreshed
                // afterwards.
                uiBean.setDeviceName(name);
                mView.updateView(null, "");
            }
        });
    }
}
