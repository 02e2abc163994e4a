/*
 * Exposes the camera's motion tracking setting as a single switch row. The row is listed only when
 * a device manager is present and reports the capability. Its on/off state is read from the
 * manager each time the list is built, and a toggle is passed straight back to the manager.
 * Nothing is cached here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMotionTracking extends DpFunc {

    public FuncMotionTracking(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionTracking";
    }

    public int getNameResId() {
        return R.string.ipc_motion_tracking_settings;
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
        // Read live from the manager on every build, so the switch shows whatever the device
        // currently reports.
        boolean isState = mISyteNoCamera.isMotionTrackingOpen();
        List<IDisplayableItem> data = new ArrayList<>();
        data.add(DelegateUtil.generateSwitchItem(getId(), context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isState));
        return data;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMotionTracking();
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        // The new state is forwarded for any id or operate type. No handler message is sent, so
        // refreshing the list is left to the caller.
        mISyteNoCamera.enableMotionTracking(status);
    }
}
