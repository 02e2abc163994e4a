/*
 * Adds a clickable ONVIF change-password row after a spacer row. It is listed only when a device
 * manager is present and reports that capability. The row carries this entry's id, no check mark
 * and no value text. The click is handled through the message code given to DevFunc.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;

import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncOnvifChangePwd extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifChangePwd(int msgClick, ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(msgClick);
        this.mTuyaCamera = syteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        // The spacer is added before the row, so each build yields two items.
        data.add(new SpaceItem());
        data.add(DelegateUtil.generateCheckClickItem(getId(), context.getString(getNameResId()), "", NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return data;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportOnvifChangePwd();
    }

    public int getNameResId() {
        return R.string.ipc_settings_onvif_change_pwd;
    }

}
