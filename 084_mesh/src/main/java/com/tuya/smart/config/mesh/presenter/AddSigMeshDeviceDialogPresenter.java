/*
 * Specializes the mesh add dialog for SIG mesh. Search results are enriched with parsed BLE scan
 * records, and AddSigMeshNewModel does the adding. The home's SIG mesh list replaces the classic
 * mesh list when picking or creating the mesh. Retries rebuild a device from its stored JSON and
 * hand it back to the model together with the current mesh.
 */
package com.tuya.smart.config.mesh.presenter;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.sigmesh.bean.ScanRecord;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.config.mesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.config.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.config.mesh.model.AddSigMeshNewModel;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 *     add sig mesh presenter
 * </p>
 */
public class AddSigMeshDeviceDialogPresenter extends AddMeshDeviceDialogPresenter {
    public AddSigMeshDeviceDialogPresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> dataList) {
        super(context, view, dataList);
    }

    public AddSigMeshDeviceDialogPresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> searchList, ArrayList<DeviceBean> dataList, ArrayList<String> top, ArrayList<String> bottom) {
        super(context, view, searchList, dataList, top, bottom);
    }

    @Override
    protected void initMode(ArrayList<SearchDeviceBean> deviceBeans) {
        // Scan records are parsed before the model is built, so the model receives beans that
        // already carry them.
        initSigMeshData(deviceBeans);
        mModel = new AddSigMeshNewModel(mContext, mHandler, deviceBeans);
    }

    @Override
    protected void initMode(ArrayList<SearchDeviceBean> deviceBeans, ArrayList<DeviceBean> dataList, ArrayList<String> top, ArrayList<String> bottom) {
        // This overload builds the model with the extra lists and leaves scan records unparsed.
        mModel = new AddSigMeshNewModel(mContext, mHandler, deviceBeans, dataList, top, bottom);
    }

    public void initSigMeshData(ArrayList<SearchDeviceBean> searchList){
        for (SearchDeviceBean searchDeviceBean : searchList) {
            ScanRecord scanRecord = ScanRecord.parseFromBytes(searchDeviceBean.getScanRecord());
            // Every element must be a SigMeshSearchDeviceBean; any other SearchDeviceBean subtype
            // fails this cast.
            SigMeshSearchDeviceBean sigMeshBean = (SigMeshSearchDeviceBean) searchDeviceBean;
            sigMeshBean.setScanRecordBean(scanRecord);
        }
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
            // With no SIG mesh, the model queries or creates one and an empty code is returned;
            // unlike the gateway dialog, no loading indicator is shown here.
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        } else {
            mBlueMeshBean = list.get(0);
            return mBlueMeshBean.getCode();
        }
    }

    /**
     * 重试
     *
     * @param uiBean
     */
    @Override
    public void retryConfig(MeshAddDeviceBean uiBean) {
        // The device is rebuilt from the JSON held in the row, and its scan record bytes are
        // parsed again and attached before the model sees it.
        SigMeshSearchDeviceBean deviceBean = JSONObject.parseObject(uiBean.getData(), SigMeshSearchDeviceBean.class);

        ScanRecord scanRecord = ScanRecord.parseFromBytes(deviceBean.getScanRecord());
        deviceBean.setScanRecordBean(scanRecord);
        // checkMesh is called for its side effect on mBlueMeshBean; its return value is ignored.
        checkMesh();
        // If no mesh bean exists yet, from this call or an earlier one, the retry does nothing and
        // the row keeps its status.
        if (mBlueMeshBean != null) {
            mConfigStatus = CONFIGING_STAUTS;
            mView.openAnimationView(true);
            mModel.retryAddMeshDevice(deviceBean, mBlueMeshBean);
            uiBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            updateUi();
        }
    }
}
