/*
 * Presents the motion designated-screen feature as a switch row, optionally followed by a
 * clickable settings row, and both rows carry the same id. Taps are told apart by operate type: a
 * click posts a handler message, and any other type toggles the switch on the camera manager. When
 * motion linking and motion monitoring are both supported, the rows stay hidden until motion
 * monitoring is open.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncDesignatedScreenswitch extends DpFunc {

    public FuncDesignatedScreenswitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncDesignatedScreenswitch";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Example: with linking and monitoring supported but monitoring closed, the result is
        // false even if the designated-screen switch is supported. If either of the first two is
        // unsupported, support for the switch alone decides.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportMotionDesignateScreenSwitch();
        } else {
            return mISyteNoCamera.isSupportMotionDesignateScreenSwitch();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // Inserting at index 0 and then 1 keeps the switch above the settings row; index 1 is
        // valid because the list already holds one item.
        dataList.add(0, DelegateUtil.generateSwitchItem(getId(),
                getDescribe(context), NormaItem.LOCATE.MIDDLE, mISyteNoCamera.getMotionDesignateScreenSwitch()));
        if (mISyteNoCamera.isSupportMotionDesignateScreenSwitch()) {
            // The settings row is added only while the switch is on and setting support is
            // reported, so turning the switch off drops it on the next build.
            if (mISyteNoCamera.isSupportMotionDesignateScreenSetting() && mISyteNoCamera.getMotionDesignateScreenSwitch()) {
                dataList.add(1, DelegateUtil.generateCheckClickItem(getId(),
                        context.getString(R.string.ipc_monitor_designated_screen_settings),
                        context.getString(R.string.ipc_monitor_designated_screen_update_txt),
                        NormaItem.LOCATE.MIDDLE,
                        CheckClickItem.CHECK_STATUS.NONE, true));
            }
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Both rows share getId(), so the operate type, not the id, decides between the
        // settings-row click and the switch toggle.
        if (ICameraFunc.OPERATE_TYPE.CLICK == type) {
            handler.sendEmptyMessage(1683);
        } else {
            mISyteNoCamera.enableMotionDesignatedSwitch(status);
        }
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_monitor_designated_screen_switch);
    }

    @Override
    Object getCurrentValue() {
        return null;
    }
}
