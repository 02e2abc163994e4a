/*
 * Shows object outline as a switch whose state comes from per-device shared preferences rather
 * than from the device. Support is decided by the device manager. A toggle sends the new state to
 * the device, sends the caller's handler an empty message, then stores the state under the same
 * key that is read when the row is built.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 物体轮廓功能
 */
public class FuncObjectOutline extends DpFunc {

    /**
     * Device id handed, together with the application context, to every SharedPreferencesUtil
     * created here.
     */
    private String devId;

    public FuncObjectOutline(ITuyaMqttCameraDeviceManager syteNoCamera, String devId) {
        super(syteNoCamera);
        this.devId = devId;
    }

    @Override
    public String getId() {
        return "FuncObjectOutline";
    }

    public int getNameResId() {
        return R.string.ipc_settings_object_outline;
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        // Until a toggle has been stored, the false default makes the switch show off.
        boolean isState = new SharedPreferencesUtil(AppUtils.getContext(), devId).getBooleanValue("ipc_camera_motion_iva", false);
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isState));
        return data;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportObjectOutline();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        mISyteNoCamera.enableObjectOut(status);
        // The -1 message is sent whatever the status. The next list build reads the preference
        // written below, not the device.
        handler.sendEmptyMessage(-1);
        new SharedPreferencesUtil(AppUtils.getContext(), devId).putBooleanValue("ipc_camera_motion_iva", status);
    }
}
