/*
 * Shows the microphone sensitivity as one clickable settings row whose subtitle names the current
 * level. getDisplayableItemClassType reads the sensitivity from the device manager and compares it
 * with the LOW, MIDDLE and HIGH MicSensitivityMode dp values. It then picks the matching low, mid
 * or high label. The row is offered only when the manager exists and reports mic sensitivity
 * support.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MicSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncVoiceMicSensitivity extends DevFunc {
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncVoiceMicSensitivity(int mMsgClick, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(mMsgClick);
        mTuyaCamera = iSyteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // With no device manager the list is empty, so no row is drawn.
        if (null == mTuyaCamera) return new ArrayList<IDisplayableItem>();
        // The value is joined onto an empty string so it can be compared with the string dp values
        // whatever type the getter returns; a value matching no mode leaves the subtitle empty.
        String value = "" + mTuyaCamera.getMicSensitivityValue();
        String showString = "";
        if (MicSensitivityMode.LOW.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_low);
        } else if (MicSensitivityMode.MIDDLE.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_mid);
        } else if (MicSensitivityMode.HIGH.getDpValue().equals(value)) {
            showString = context.getString(R.string.ipc_settings_status_high);
        }

        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(
                DelegateUtil.generateCheckClickItem(getId(),
                        context.getString(getNameResId()),
                        showString,
                        NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE,
                        true));
        return dataList;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportMicSensitivity();
    }

    public int getNameResId() {
        return R.string.ipc_settings_device_mic_sensitivity;
    }
}
