/*
 * Lists the night vision modes the device reports as check rows labelled auto, IR or color, and
 * ticks the one equal to the device's current night vision value. Each row id is the simple class
 * name plus the mode value. onOperate strips that prefix and posts the raw string to the caller's
 * handler, so the caller must apply the change.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncNightVisionModeChoose extends DpFunc {
    private static final String TAG = FuncNightVisionModeChoose.class.getSimpleName();

    public FuncNightVisionModeChoose(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        return TAG;
    }

    public int getNameResId() {
        return 0;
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
    public boolean isSupport() {
        return null != mISyteNoCamera && mISyteNoCamera.isSupportNightVisionMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        // A null range yields an empty list, so no rows are shown.
        List<String> listModes = mISyteNoCamera.getNightVisionModeRange();
        if (null != listModes) {
            // The label is declared outside the loop but reset at the top of each pass. An unknown
            // mode therefore gets an empty label rather than the previous mode's text.
            String showString = "";
            for (int i = 0; i < listModes.size(); i++) {
                String sd = listModes.get(i);
                showString = "";
                if (NightVisionMode.AUTO.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_auto);
                } else if (NightVisionMode.IR.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_ir);
                } else if (NightVisionMode.COLOR.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_settings_nightvision_color);
                }
                // Every row takes the MIDDLE position whatever its index.
                data.add(DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString, NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(mISyteNoCamera.getNightVisionModeValue())));
            }
        }
        return data;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        // The suffix is sent as a String under what 1088 and is never parsed. Non-numeric mode
        // values therefore reach the handler unchanged, unlike in the night mode and PIR choosers.
        String value = id.substring(getId().length());
        Message msg = new Message();
        msg.what = 1088;
        msg.obj = value;
        handler.sendMessage(msg);
    }
}
