/*
 * Builds one check row for each night mode the device reports, labels it auto, on or off, and
 * ticks the row whose value equals the device's current mode. Each row id is the simple class name
 * followed by the mode value, which lets onOperate recover the chosen mode by stripping that
 * prefix. The choice is not applied here. It is parsed to an int and posted to the caller's
 * handler, which must apply it.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncNightModeChoose extends DpFunc {
    private static final String TAG = FuncNightModeChoose.class.getSimpleName();

    public FuncNightModeChoose(ITuyaMqttCameraDeviceManager syteNoCamera) {
        super(syteNoCamera);
    }

    @Override
    public String getId() {
        // The simple class name becomes the prefix of every row id built below, so onOperate
        // depends on it staying the same.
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
        return null != mISyteNoCamera && mISyteNoCamera.isSupportNightMode();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> data = new ArrayList<>();
        // A null range produces an empty list, so no rows are shown.
        List<String> listModes = mISyteNoCamera.getNightModeRange();
        if (null != listModes) {
            // Row i takes the position at index i, so the first mode is START, the second MIDDLE
            // and the third END.
            NormaItem.LOCATE[] locates = {NormaItem.LOCATE.START, NormaItem.LOCATE.MIDDLE, NormaItem.LOCATE.END};
            for (int i = 0; i < listModes.size(); i++) {
                IDisplayableItem iDisplayableItem = null;
                String sd = listModes.get(i);
                // A mode that matches none of the three known values keeps this empty label.
                String showString = "";
                if (NightStatusMode.AUTO.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_auto);
                } else if (NightStatusMode.OPEN.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_on);
                } else if (NightStatusMode.CLOSE.getDpValue().equals(sd)) {
                    showString = context.getString(R.string.ipc_basic_night_vision_off);
                }
                data.add(DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString, locates[i], listModes.get(i).equals(mISyteNoCamera.getNightModeValue())));
            }
        }
        return data;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean status, Handler handler) {
        // For the id FuncNightModeChoose1, stripping the prefix leaves "1", which parseInt turns
        // into 1 for msg.obj. A non-numeric suffix throws NumberFormatException.
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        msg.what = 1000;
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
