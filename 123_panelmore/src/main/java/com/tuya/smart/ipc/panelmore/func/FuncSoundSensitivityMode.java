/*
 * Lets the user pick high or low sound detection sensitivity from two check rows under a title.
 * Each row id is getId() plus the enum constant name, and onOperate turns that suffix back into a
 * SoundSensitivityMode and sends it to the device manager. The ticked row is the mode whose dp
 * value ends with the device's current sensitivity string. The label comes from getDescribe, since
 * getNameResId returns 0.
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

public class FuncSoundSensitivityMode extends DpFunc {

    public FuncSoundSensitivityMode(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSoundSensitivityMode";
    }

    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        // showStrings and modes are matched by index, so a new mode must go into both at the same
        // position, and locates needs an entry at that index too.
        String[] showStrings = {context.getString(R.string.ipc_sound_sensitivity_high),
                context.getString(R.string.ipc_sound_sensitivity_low)};
        SoundSensitivityMode[] modes = {SoundSensitivityMode.HIGH,
                SoundSensitivityMode.LOW};

        NormaItem.LOCATE[] locates = {NormaItem.LOCATE.START,
                NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
        String value = (String) getCurrentValue();
        for (int i = 0; i < showStrings.length; i++) {
            dataList.add(DelegateUtil.generateCheckItem(getId() + modes[i].name(), showStrings[i], locates[i], modes[i].getDpValue().endsWith(value)));
        }
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Example: "FuncSoundSensitivityModeLOW" leaves "LOW", which valueOf maps back to
        // SoundSensitivityMode.LOW. A suffix that names no constant makes valueOf throw.
        String name = id.substring(getId().length(), id.length());
        mISyteNoCamera.setSoundSensitivity(SoundSensitivityMode.valueOf(name));
    }

    @Override
    public String getDescribe(Context context) {
        return context.getString(R.string.ipc_sound_sensitivity_select);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getSoundSensitivityValue();
    }
}
