/*
 * Supplies the device sound entry of the settings list as a single clickable row, using the click
 * message code passed to the DevFunc constructor. The row is offered when a device manager exists
 * and it supports either speaker volume or microphone sensitivity. dynamicTypeName links the row
 * to the cameraSetting_soundCfgItem type name.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVoiceAdjustSetting extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVoiceAdjustSetting(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The subtitle is empty and the check status is NONE, so the row serves only as an entry
        // point; its title comes from getNameResId.
        dataList.add(
                DelegateUtil.generateCheckClickItem(getId(),
                        context.getString(getNameResId()),
                        "",
                        NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE,
                        true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return  null != mTuyaCamera && (mTuyaCamera.isSupportVoiceVolume() || mTuyaCamera.isSupportMicSensitivity());
    }

    public int getNameResId() {
        return R.string.ipc_settings_device_sound;
    }

    @Override
    public String dynamicTypeName() {
        return "cameraSetting_soundCfgItem";
    }
}
