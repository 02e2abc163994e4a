/*
 * AI section header in the settings list, shown when face recognition is supported. It yields one
 * title item that carries this function's id and the localized header text.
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
 * ai detect
 */
public class FaceDetectModelTitle extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FaceDetectModelTitle(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        // FaceDetectModel passes its click message number in this slot; the header passes -1.
        super(-1);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportFaceRecognition();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Always exactly one item: the title row.
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem(getId(), context.getString(getNameResId())));
        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_settings_ai;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_faceSectionHeaderCfgItem";
    }
}
