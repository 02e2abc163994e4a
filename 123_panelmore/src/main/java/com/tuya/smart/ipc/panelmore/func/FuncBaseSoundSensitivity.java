/*
 * Builds the sound sensitivity row of a settings list. Whether it appears depends on motion
 * linkage and sound check support: when both are present, the row also needs sound check to be on.
 * The subtitle is the high or low label that matches the manager's current sensitivity value.
 * Every operation posts the constructor's message code to the caller's Handler.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.SoundSensitivityMode;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncBaseSoundSensitivity extends DpFunc {

    private int mMsgWhat;

    public FuncBaseSoundSensitivity(int msgWhat, ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
        mMsgWhat = msgWhat;
    }

    @Override
    public String getId() {
        return  "FuncBaseSoundSensitivity";
    }

    public int getNameResId() {
        return R.string.ipc_sound_sensitivity_settings;
    }

    @Override
    public boolean isSupport() {
        // For example, with motion linkage and sound check supported but sound check off, the row
        // is hidden even if sensitivity is supported. Without motion linkage, visibility depends
        // only on sensitivity support.
        if (mISyteNoCamera.isSupportMotionLinked() && mISyteNoCamera.isSupportSoundCheck()) {
            return mISyteNoCamera.isSoundCheckOpen() && mISyteNoCamera.isSupportSoundSensitivity();
        } else {
            return mISyteNoCamera.isSupportSoundSensitivity();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // The two arrays are parallel: index 0 pairs the high label with HIGH, and index 1 pairs
        // the low label with LOW.
        int[] showStringIDS =
                new int[]{R.string.ipc_settings_status_high, R.string.ipc_settings_status_low};
        SoundSensitivityMode[] modes =
                new SoundSensitivityMode[]{SoundSensitivityMode.HIGH, SoundSensitivityMode.LOW};
        String subTitle = null;
        if (mISyteNoCamera.isSupportSoundSensitivity()) {
            // The value is cast to String, so the manager must return a String or null here.
            String value = (String) mISyteNoCamera.getSoundSensitivityValue();
            // Walks from the last index down, so LOW is tested before HIGH. The first mode whose
            // dp value ends with the current value wins. If none does, subTitle stays null.
            for (int i = showStringIDS.length - 1; i >= 0; i--) {
                if (modes[i].getDpValue().endsWith(value)) {
                    subTitle = context.getString(showStringIDS[i]);
                    break;
                }
            }

        } else {
            // Without sensitivity support, the subtitle falls back to the generic on label.
            subTitle =  context.getString(R.string.ipc_settings_status_on);
        }
        dataList.add(DelegateUtil.generateCheckClickItem(getId(),context.getString(getNameResId()), subTitle, 
                NormaItem.LOCATE.MIDDLE, CheckClickItem.CHECK_STATUS.NONE, true));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // No type check is made, so any operation, not only a click, posts the message.
        handler.sendEmptyMessage(mMsgWhat);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.getSoundSensitivityValue();
    }

    @Override
    String getDescribe(Context context) {
        // Returns null, because the subtitle is computed in getDisplayableItemClassType instead.
        return null;
    }
}
