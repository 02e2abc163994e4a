/*
 * Offers the human-shape filter as a switch row whose state comes from the device manager and
 * whose toggles go to enableHumanFilterSwitch. Whether it is shown depends on motion detection: on
 * devices that support both motion-linked behaviour and motion monitoring, the filter appears only
 * while monitoring is on. getDescribe and getCurrentValue return null, so the row gets all of its
 * content from getDisplayableItemClassType.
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

public class FuncHumanFliter extends DpFunc {

    public FuncHumanFliter(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean isHumanFilterOpen = mISyteNoCamera.isHumanFilterOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(
                DelegateUtil.generateSwitchItem(
                        getId(),
                        context.getString(getNameResId()),
                        NormaItem.LOCATE.MIDDLE,
                        isHumanFilterOpen)
        );

        return dataList;
    }


    @Override
    public boolean isSupport() {
        // Example: a device that supports motion linkage, motion monitoring and the filter, with
        // monitoring off, hides the row. The same device without motion linkage shows it whatever
        // the monitor state.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportHumanFilter();
        } else {
            return mISyteNoCamera.isSupportHumanFilter();
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        mISyteNoCamera.enableHumanFilterSwitch(status);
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
    public String getId() {
        // A plain string id, not a notify action name like the battery and full colour rows use.
        return "FuncHumanFliter";
    }

    public int getNameResId() {
        return R.string.ipc_humanoid_filter_settings;
    }
}
