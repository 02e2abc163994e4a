/*
 * Builds the sound detection sensitivity picker: a title row carrying the description, then one
 * check row each for high and low. The row whose data-point value ends with the camera's current
 * sound sensitivity value is checked. Row IDs are "FuncChangeSoundSensitivity" followed by the
 * enum name. A selection parses that suffix into a SoundSensitivityMode and sets it on the camera.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncChangeSoundSensitivity extends DpFunc {


    public FuncChangeSoundSensitivity(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncChangeSoundSensitivity";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        // Unlike the motion sensitivity entry, this does not check for a null camera.
        return mISyteNoCamera.isSupportSoundSensitivity();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The title row always comes first, followed by the two level rows.
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        int[] showStringIDS = {R.string.ipc_settings_status_high, R.string.ipc_settings_status_low};
        SoundSensitivityMode[] modes = {SoundSensitivityMode.HIGH, SoundSensitivityMode.LOW};
        // The value is read once. It must be a non-null String for the cast and for the endsWith
        // checks below.
        String value = (String) mISyteNoCamera.getSoundSensitivityValue();
        // Iterating backwards adds LOW first and HIGH second.
        for (int i = showStringIDS.length - 1; i >= 0; i--) {
            if (modes[i].getDpValue().endsWith(value)) {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, true));
            } else {
                dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), context.getString(showStringIDS[i]), NormaItem.LOCATE.MIDDLE, false));
            }
        }
        return dataList;
    }


    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // For example, "FuncChangeSoundSensitivityLOW" gives LOW. The operate type and status flag
        // are ignored.
        String name = id.substring(getId().length());
        mISyteNoCamera.setSoundSensitivity(SoundSensitivityMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        // Uses the same tips string resource as the motion sensitivity picker.
        return context.getString(R.string.ipc_motion_sensitivity_settings_tips);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getSoundSensitivityValue();
    }
}
