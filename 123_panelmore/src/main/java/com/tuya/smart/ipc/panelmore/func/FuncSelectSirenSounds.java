/*
 * Lists the siren sounds the device supports as check rows, ticks the one equal to the current
 * siren value, and passes a tap to the handler as message 10008 with the full sound string. A row
 * label comes from the text after the last underscore in the sound string. A dedicated ringtone
 * string resource is used when one exists; otherwise a generic numbered label is used.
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

public class FuncSelectSirenSounds extends DpFunc {

    public FuncSelectSirenSounds(ITuyaMqttCameraDeviceManager iSyteNoCamera) {
        super(iSyteNoCamera);
    }

    @Override
    public String getId() {
        return "FuncSirenSounds";
    }

    @Override
    String getDescribe(Context context) {
        return context.getString(getNameResId());
    }

    @Override
    public List<IDisplayableItem> getDisplayableItemClassType(Context context) {
        List<IDisplayableItem> mData = new ArrayList<>();
        mData.add(DelegateUtil.generateTitleItem("", getDescribe(context)));
        List<String> listModes = mISyteNoCamera.getSirenSoundRange();
        for (int i = 0; i < listModes.size(); i++) {
            String retStr = listModes.get(i);
            String string = "";
            // Example: "sound_3" gives the index "3". A value without an underscore leaves the
            // index empty.
            if (retStr.contains("_")) {
                string = retStr.substring(retStr.lastIndexOf("_") + 1);
            }
            mData.add(DelegateUtil.generateCheckItem(getId() + retStr, getRingtoneName(context, string),
                    NormaItem.LOCATE.MIDDLE, retStr.equals(mISyteNoCamera.getSirenSoundValue())));
        }
        return mData;
    }

    /**
     * Resolves a label by name at run time: index "3" looks up the string resource
     * "ipc_ringtone_3". getIdentifier returns 0 when there is none, and then the formatted
     * ipc_settings_siren_sound_item text is kept.
     */
    public static String getRingtoneName(Context context, String index) {
        String showString = String.format(context.getString(R.string.ipc_settings_siren_sound_item), index);
        String ringToneName = "ipc_ringtone_%s";
        int identifier = context.getResources().getIdentifier(String.format(ringToneName, index),
                "string", context.getPackageName());
        if (identifier != 0) {
            showString = context.getString(identifier);
        }
        return showString;
    }

    @Override
    Object getCurrentValue() {
        return null;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean status, Handler handler) {
        Message msg = new Message();
        msg.what = 10008;
        // Unlike the label, the id suffix is the whole sound string: "FuncSirenSounds" + "sound_3"
        // yields "sound_3".
        msg.obj = id.substring(getId().length());
        handler.sendMessage(msg);
    }

    public int getNameResId() {
        return R.string.ipc_settings_siren_sound;
    }

    @Override
    public boolean isSupport() {
        return mISyteNoCamera.isSupportSirenSound();
    }
}
