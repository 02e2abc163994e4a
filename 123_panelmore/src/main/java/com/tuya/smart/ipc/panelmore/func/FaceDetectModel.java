/*
 * Face recognition entry in the settings list. It shows only when the camera manager reports face
 * recognition support, and DevFunc builds its list items from the click message number passed to
 * its constructor.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

/**
 * face detect model
 **/
public class FaceDetectModel extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FaceDetectModel(ITuyaMqttCameraDeviceManager iSyteNoCamera, int mMsgClick) {
        super(mMsgClick);
        this.mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        // The manager is used without a null check, so it must be non-null when isSupport runs.
        return mTuyaCamera.isSupportFaceRecognition();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);

        return dataList;
    }

    @Override
    public int getNameResId() {
        return R.string.ipc_ai_fr;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_faceCfgItem";
    }
}
