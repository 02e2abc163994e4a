/*
 * Shows the device's ONVIF IP address as a read-only row labelled with the IP address string. Its
 * value text is whatever getOnvifIp returns. The row has an empty id and a false last flag, unlike
 * the clickable ONVIF rows, which pass their id and true. It is listed only when the device
 * manager reports ONVIF IP support.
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

public class FuncOnvifIP extends DevFunc {

    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOnvifIP(int msgClick, ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(msgClick);
        this.mTuyaCamera = syteNoCamera;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        // The cast throws ClassCastException if getOnvifIp returns something other than a String.
        data.add(DelegateUtil.generateCheckClickItem("", context.getString(R.string.ty_ip_addr), (String) mTuyaCamera.getOnvifIp(), NormaItem.LOCATE.END, CheckClickItem.CHECK_STATUS.NONE, false));
        return data;
    }

    @Override
    public boolean isSupport() {
        return null != mTuyaCamera && mTuyaCamera.isSupportOnvifIp();
    }

    public int getNameResId() {
        return R.string.ty_ip_addr;
    }

}
