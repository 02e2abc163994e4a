/*
 * Provides the ONVIF on/off switch, placed after a spacer row as a SINGLE-position row. Its label
 * comes from getDescribe and its state is read live from the device manager. The entry always
 * reports itself as supported, and only a SWITCH operation reaches the device.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifSwitch extends DpFunc {

    public FuncOnvifSwitch(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncOnvifSwitch";
    }

    public int getNameResId() {
        // There is no title resource. The row label comes from getDescribe instead.
        return 0;
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(R.string.ipc_settings_onvif_switch);
    }

    @Override
    Object getCurrentValue() {
        return "";
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(new SpaceItem());
        data.add(DelegateUtil.generateSwitchItem(getId(), getDescribe(context), NormaItem.LOCATE.SINGLE, mISyteNoCamera.isOnvifOpen()));
        return data;
    }

    @Override
    public boolean isSupport() {
        // This always returns true with no capability or null check, so every device gets this
        // entry.
        return true;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        // Other operation types are dropped without touching the device or the handler.
        if (operateType == ICameraFunc.OPERATE_TYPE.SWITCH) {
            mISyteNoCamera.enableOnvif(status);
        }
    }

}
