/*
 * Section heading for value-added services, shown under the same condition as FuncVideoCloudStore
 * so that the heading and its row appear together. It passes a fixed -1 message code to DevFunc
 * and builds one title item with an empty id.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * vas 增值服务
 */
public class FuncVideoCloudStoreTitle extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    private boolean isProductConfig4g;

    public FuncVideoCloudStoreTitle(ITuyaMqttCameraDeviceManager devTuyaCamera, boolean isSupport4g) {
        // The constructor takes no message code, so -1 is passed to DevFunc.
        super(-1);
        this.mTuyaCamera = devTuyaCamera;
        isProductConfig4g = isSupport4g;
    }

    @Override
    public boolean isSupport() {
        // A null manager hides the heading; the three conditions match FuncVideoCloudStore's test
        // term for term.
        return null != mTuyaCamera
                && (mTuyaCamera.isSupportCloudStorage()
                || mTuyaCamera.isSupportAIValueAddedService()
                || isProductConfig4g);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList();
        // The heading text uses the same resource that getNameResId returns.
        dataList.add(DelegateUtil.generateTitleItem("", context.getString(R.string.ipc_settings_page_value_added_services_txt)));
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_page_value_added_services_txt;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_valueAddedSectionHeaderCfgItem";
    }
}
