/*
 * Lists the PIR modes the device reports as check rows labelled off, low, mid, high or on, and
 * ticks the one equal to the device's current PIR value. Each row id is the simple class name plus
 * the mode value. onOperate strips that prefix, parses the rest as an int and posts it to the
 * caller's handler under what 1000, and the handler must apply the change.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncPIRChoose extends DpFunc {
    private static final String TAG = FuncPIRChoose.class.getSimpleName();

    public FuncPIRChoose(ITuyaMqttCameraDeviceManager syteNoCamera) {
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
        return null != mISyteNoCamera && mISyteNoCamera.isSupportPIR();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        // The range is not null-checked here, so getPIRModeRange must return a list, which may be
        // empty.
        List<String> listModes = mISyteNoCamera.getPIRModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            IDisplayableItem iDisplayableItem = null;
            String sd = listModes.get(i);
            // A mode that matches none of the five known values is labelled with the literal
            // "None" rather than an empty string.
            String showString = "None";
            if (PIRMode.CLOSE.getDpValue().equals(sd)) {
                showString = context.getString(R.string.ipc_settings_status_off);
            } else if (PIRMode.LOW.getDpValue().equals(sd)) {
                showString = context.getString(R.string.ipc_settings_status_low);
            } else if (PIRMode.MID.getDpValue().equals(sd)) {
                showString = context.getString(R.string.ipc_settings_status_mid);
            } else if (PIRMode.HIGH.getDpValue().equals(sd)) {
                showString = context.getString(R.string.ipc_settings_status_high);
            } else if (PIRMode.OPEN.getDpValue().equals(sd)) {
                showString = context.getString(R.string.ipc_settings_status_on);
            }
            // Every row takes the MIDDLE position. The tick compares each mode with getPIR using
            // equals, so a null current value ticks no row.
            data.add(DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString, NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(mISyteNoCamera.getPIR())));
        }
        return data;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        // For the id FuncPIRChoose2, the prefix length is 13, leaving "2" and setting msg.obj to
        // 2. A non-numeric suffix throws NumberFormatException. FuncNightModeChoose uses the same
        // what 1000, so the handler cannot tell the two apart by code alone.
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
