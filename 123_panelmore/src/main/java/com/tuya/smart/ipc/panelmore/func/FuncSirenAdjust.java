/*
 * Settings entry that opens siren adjustment. It is shown when the device supports a volume
 * slider, a duration slider or both. It adds no rows of its own, because its list items come
 * straight from DevFunc. It differs from the base only in its support check, title and dynamic
 * type name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

public class FuncSirenAdjust extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncSirenAdjust(ITuyaMqttCameraDeviceManager iSyteNoCamera, int msgClick) {
        super(msgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public boolean isSupport() {
        return mTuyaCamera.isSupportSirenVolumeProgress() ||
                mTuyaCamera.isSupportSirenDurationProgress();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_siren_adjust_title;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_sirenSettingCfgItem";
    }
}
