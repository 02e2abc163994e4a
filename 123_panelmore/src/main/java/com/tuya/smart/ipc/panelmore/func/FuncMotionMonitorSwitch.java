/*
 * Shows one standalone (SINGLE) switch for motion monitoring that reflects the camera's monitoring
 * state, and sends the toggled status back to the camera on any operation. The switch state is
 * read from isMotionMonitorOpen directly, not through getCurrentValue.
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

public class FuncMotionMonitorSwitch extends DpFunc {
    public FuncMotionMonitorSwitch(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSwitch";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // FuncMotionMonitorSensitivity's visibility can depend on isMotionMonitorOpen, so toggling
        // this switch can change whether that row appears when the list is rebuilt.
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMotionMonitor();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context),
                NormaItem.LOCATE.SINGLE,
                mISyteNoCamera.isMotionMonitorOpen()));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // Operation type is not checked, so any operation's status enables or disables monitoring.
        mISyteNoCamera.enableMovementCheck(status);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_switch);
    }

    @Override
    Object getCurrentValue() {
        // Returns an empty string rather than the monitoring state; the switch row gets its state
        // from isMotionMonitorOpen instead.
        return "";
    }
}
