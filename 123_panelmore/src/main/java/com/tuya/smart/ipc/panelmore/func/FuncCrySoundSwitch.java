/*
 * Exposes the cry-sound detection setting as one switch row whose state comes from the camera
 * manager, and writes toggles straight back to the manager. Visibility depends on several
 * capability checks, so a device that links motion and supports sound check hides the row while
 * sound check is off.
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

public class FuncCrySoundSwitch extends DpFunc {

    public FuncCrySoundSwitch(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncCrySoundSwitch";
    }

    public int getNameResId() {
        return R.string.ipc_cry_sound_detected_switch_settings;
    }

    @Override
    public boolean isSupport() {
        // Only the motion-linked plus sound-check branch adds a condition. For example, with
        // motion linked, sound check supported but closed, and the cry switch supported, the
        // result is false; with sound check open it is true. Both other branches reduce to the
        // cry-switch support flag alone.
        if (mISyteNoCamera.isSupportMotionLinked()) {
            if (mISyteNoCamera.isSupportSoundCheck()) {
                return mISyteNoCamera.isSoundCheckOpen()
                        && mISyteNoCamera.isSupportCRYSoundSwitch();
            } else {
                return mISyteNoCamera.isSupportCRYSoundSwitch();
            }
        } else {
            return mISyteNoCamera.isSupportCRYSoundSwitch();
        }
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        boolean isCrySoundOpen = mISyteNoCamera.isCrySoundOpen();
        List<IDisplayableItem> dataList = new ArrayList<>();
        dataList.add(DelegateUtil.generateSwitchItem(getId(),
                context.getString(getNameResId()), NormaItem.LOCATE.MIDDLE, isCrySoundOpen));
        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // Every operate type forwards the switch status to the manager, and no handler message is
        // sent from here.
        mISyteNoCamera.enableCrySoundCheck(status);
    }

    @Override
    Object getCurrentValue() {
        return mISyteNoCamera.isCrySoundOpen();
    }

    @Override
    String getDescribe(Context context) {
        return null;
    }
}
