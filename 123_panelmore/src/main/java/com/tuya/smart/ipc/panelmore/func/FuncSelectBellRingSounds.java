/*
 * Lists the door bell ring tones the device offers as check rows under a title, and ticks the one
 * that matches the device's current tone. Each row id is getId() plus the mode string. onOperate
 * strips that prefix back off and hands the mode to the handler in message 10005, so the selection
 * is applied by whoever owns the handler, not here.
 */
package com.tuya.smart.ipc.panelmore.func;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DelegateUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.ipc.panelmore.R;

import java.util.ArrayList;
import java.util.List;

public class FuncSelectBellRingSounds extends DpFunc {

    public FuncSelectBellRingSounds(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncDoorBellRingSounds";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        List<String> listModes = mISyteNoCamera.getBellRingSoundModeRange();
        for (int i = 0; i < listModes.size(); i++) {
            String mode = listModes.get(i);
            String showString = String.format(context.getString(R.string.ipc_doorbell_bell_title), mode);
            // Example: mode "2" gives the id "FuncDoorBellRingSounds2" and the
            // ipc_doorbell_bell_title text with "2" filled in.
            mData.add(DelegateUtil.generateCheckItem(getId() + mode, showString,
                    NormaItem.LOCATE.MIDDLE, mode.equals(mISyteNoCamera.getDoorBellRingSounds())));
        }
        return mData;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        Message msg = new Message();
        msg.what = 10005;
        // substring(getId().length()) recovers the mode only because every row id begins with
        // getId(). handler must be non-null.
        msg.obj = id.substring(getId().length());
        handler.sendMessage(msg);
    }

    public int getNameResId() {
        return R.string.ipc_settings_ring_tune_select;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportDoorBellRingSounds();
    }
}
