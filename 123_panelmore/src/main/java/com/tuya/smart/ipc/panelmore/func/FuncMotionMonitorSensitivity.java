/*
 * Shows a clickable motion sensitivity row whose subtitle names the current level, and posts a
 * fixed message code to the Handler on any operation. Visibility depends on whether motion linking
 * and motion monitoring are both supported. If they are, the row also needs monitoring to be on,
 * besides sensitivity support; otherwise sensitivity support alone decides.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.MotionMonitorSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncMotionMonitorSensitivity extends DpFunc {
    public FuncMotionMonitorSensitivity(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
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
        // Example: linking and monitoring are supported but monitoring is off, so the row is
        // hidden even though sensitivity is supported.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportMotionMonitor()) {
            return mISyteNoCamera.isMotionMonitorOpen() && mISyteNoCamera.isSupportMotionMonitorSensitivity();
        } else {
            return mISyteNoCamera.isSupportMotionMonitorSensitivity();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();

        // Parallel arrays: index i of the label ids matches index i of the modes, ordered high,
        // middle, low.
        int[] showStringIDS = new int[]{R.string.ipc_settings_status_high,
                R.string.ipc_settings_status_mid,
                R.string.ipc_settings_status_low};

        MotionMonitorSensitivityMode[] motionMonitorSensitivityModes = new MotionMonitorSensitivityMode[]{
                MotionMonitorSensitivityMode.HIGH, MotionMonitorSensitivityMode.MIDDLE,
                MotionMonitorSensitivityMode.LOW};

        // Stays null when no mode's dp value ends with the camera's value, which leaves the row's
        // subtitle null.
        String level = null;
        if (mISyteNoCamera.isSupportMotionMonitorSensitivity()) {
            // The cast requires the sensitivity value to be a String, and the endsWith test below
            // requires it to be non-null.
            String value = (String) mISyteNoCamera.getMotionMonitorSensitivityValue();
            // The scan runs from LOW back to HIGH and uses endsWith rather than equals. So the
            // first mode, counting from low, whose dp value ends with the camera's value supplies
            // the label.
            for (int i = showStringIDS.length - 1; i >= 0; i--) {
                if (motionMonitorSensitivityModes[i].getDpValue().endsWith(value)) {
                    level = context.getString(showStringIDS[i]);
                    break;
                }
            }
        } else {
            // Without sensitivity support, the subtitle is the generic "on" status string.
            level = context.getString(R.string.ipc_settings_status_on);
        }

        // Inserting at index 0 of the empty list has the same effect as appending.
        dataList.add(0, DelegateUtil.generateCheckClickItem(getId(),
                getDescribe(context),
                level,
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operationType, boolean status, Handler handler) {
        // message handled by the settings page to open sensitivity settings
        handler.sendEmptyMessage(1682);
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_motion_sensitivity_settings);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getMotionMonitorSensitivityValue();
    }
}
