/*
 * Deprecated settings entry that shows one clickable motion settings row with no check mark and
 * empty value text. It is listed only when the device manager reports time-piece motion monitoring
 * support. The click message code goes to DevFunc.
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

@Deprecated
public class FuncOldBaseMotionMonitor extends DevFunc {

    /**
     * Device manager queried only in isSupport, which uses it directly, so it must be non-null.
     */
    private ITuyaMqttCameraDeviceManager mTuyaCamera;

    public FuncOldBaseMotionMonitor(int msgClick, ITuyaMqttCameraDeviceManager syteNoCamera) {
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
        // No null check is made here, unlike the ONVIF entries.
        return mTuyaCamera.isSupportMotionMonitorTimePiece();
    }

    public int getNameResId() {
        return R.string.ipc_motion_settings;
    }

    @Override
    public String getId() {
        return "FuncOldBaseMotionMonitor";
    }

}
