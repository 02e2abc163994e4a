/*
 * Clickable ONVIF settings row, listed only when a device manager is present and reports ONVIF
 * support. A build produces a single row with this entry's id, the ONVIF title, no value text and
 * no check mark. The entry also overrides dynamicTypeName with a fixed key.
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

public class FuncOnvifSetting extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifSetting(int msgClick, ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(msgClick);
        this.mTuyaCamera = syteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return data;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportOnvif();
    }

    public int getNameResId() {
        return R.string.ipc_settings_onvif;
    }

    @Override
    public String dynamicTypeName() {
        // Fixed string that replaces the inherited dynamic type name. Any caller comparing against
        // it depends on this exact value.
        return "cameraSetting_onvifCfgItem";
    }
}
