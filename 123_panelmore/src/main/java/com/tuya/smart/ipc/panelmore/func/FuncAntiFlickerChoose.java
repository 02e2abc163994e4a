/*
 * Builds the anti-flicker choice list, one check row per mode in the range the camera reports,
 * with the current mode checked. Rows are labelled off, 50 Hz or 60 Hz, and "None" for any mode
 * that matches none of these. Each row id is the class's simple name followed by the mode value.
 * onOperate strips that prefix and sends the value as an Integer in a message with what 1000. It
 * has no name resource (0), no description and no current value.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

/**
 * anti-flicker function
 **/
public class FuncAntiFlickerChoose extends DpFunc {

    /**
     * Used both as the id and as the prefix of every row id, so renaming the class changes the row
     * ids.
     */
    private static final String TAG = FuncAntiFlickerChoose.class.getSimpleName();

    public FuncAntiFlickerChoose(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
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
    public String getId() {
        return TAG;
    }

    @Override
    public int getNameResId() {
        return 0;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportAntiFlicker();
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> dataList = new ArrayList<>();
        // An empty range yields an empty list; the range must not be null.
        List<String> listModes = mISyteNoCamera.getAntiFlickerModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            String showString = "None";
            String mode = listModes.get(i);
            if (AntiFlickerMode.CLOSE.getDpValue().equals(mode)) {
                showString = context.getString(R.string.ipc_settings_status_off);
            } else if (AntiFlickerMode.HZ50.getDpValue().equals(mode)) {
                showString = context.getString(R.string.ipc_settings_anti_flicker_50hz);
            } else if (AntiFlickerMode.HZ60.getDpValue().equals(mode)) {
                showString = context.getString(R.string.ipc_settings_anti_flicker_60hz);
            }
            dataList.add(DelegateUtil.generateCheckItem(getId() + listModes.get(i), showString
                    , NormaItem.LOCATE.MIDDLE, listModes.get(i).equals(String.valueOf(mISyteNoCamera.getAntiFlicker()))));
        }

        return dataList;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        // the item id is the function id followed by the chosen mode value
        String value = id.substring(getId().length(), id.length());
        Message msg = new Message();
        // 1000 is fixed here, not passed in as in the other entries, so the handler must recognize
        // this exact code.
        msg.what = 1000;
        // For id "FuncAntiFlickerChoose2" the suffix "2" becomes Integer 2; a suffix that is not a
        // whole number makes parseInt throw NumberFormatException.
        msg.obj = Integer.parseInt(value);
        handler.sendMessage(msg);
    }
}
