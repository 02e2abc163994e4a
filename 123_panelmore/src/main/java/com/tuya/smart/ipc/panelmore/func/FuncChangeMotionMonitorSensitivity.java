/*
 * Builds the motion detection sensitivity picker: a title row carrying the description, then one
 * check row per sensitivity level when supported. A level is checked when its data-point value
 * ends with the camera's current value. Row IDs are "FuncMotionMonitorSensitivity" followed by the
 * enum name. onOperate turns that suffix back into a MotionMonitorSensitivityMode and writes it to
 * the camera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeMotionMonitorSensitivity extends DpFunc {


    public FuncChangeMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncMotionMonitorSensitivity";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportMotionMonitorSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The title row is added before the support check, so an unsupported camera still gets a
        // one-row list.
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        String subTitle = null;
        // The labels and modes are parallel: HIGH, MIDDLE, LOW.
        int[] showStringIDS = {R.string.ipc_settings_status_high, R.string.ipc_settings_status_mid, R.string.ipc_settings_status_low};
        MotionMonitorSensitivityMode[] modes = {MotionMonitorSensitivityMode.HIGH, MotionMonitorSensitivityMode.MIDDLE, MotionMonitorSensitivityMode.LOW};
        if (mISyteNoCamera.isSupportMotionMonitorSensitivity()) {
            String value = (String) mISyteNoCamera.getMotionMonitorSensitivityValue();
            // Iterating backwards adds the rows in the order LOW, MIDDLE, HIGH.
            for (int i = showStringIDS.length - 1; i >= 0; i--) {
                // This is a suffix test, so more than one row could be checked if one data-point
                // value ends with another. The value must be non-null.
                if (modes[i].getDpValue().endsWith(value)) {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, true));
                } else {
                    dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, false));
                }
            }
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, "FuncMotionMonitorSensitivityHIGH" gives HIGH. Any suffix that is not a
        // constant name makes valueOf throw.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setMotionMonitorSensitivityMode(MotionMonitorSensitivityMode.valueOf(name));
    }


    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        // Returns the camera's raw sensitivity value without converting it.
        return mISyteNoCamera.getMotionMonitorSensitivityValue();
    }

}
