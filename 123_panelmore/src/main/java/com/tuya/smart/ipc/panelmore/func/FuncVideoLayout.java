/*
 * Video layout entry, shown only when the device manager is present and reports video layout
 * support; its rows are whatever DevFunc builds.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.List;

public class FuncVideoLayout extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVideoLayout(ITuyaMqttCameraDeviceManager devTuyaCamera, int msgWhat) {
        super(msgWhat);
        this.mTuyaCamera = devTuyaCamera;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportVideoLayout();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Delegates to DevFunc and returns its list as is.
        List<IDisplayableItem> dataList = super.getDisplayableItemClassType(context);
        return dataList;
    }

    public int getNameResId() {
        return R.string.ipc_settings_video_layout;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_videoLayoutCfgItem";
    }
}
