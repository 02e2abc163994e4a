/*
 * Supplies the siren sound picker: one sound-selection function fills the list, and the chosen
 * sound is written to the camera with an "item_" prefix. A siren sound notification is passed to
 * the screen as MSG_RING_SOUNDS_SELECT with its payload. The list is rebuilt on every
 * getListShowData call. CameraSirenAdjustModel strips the same prefix when it reads the value
 * back, so both models agree on the stored form.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectSirenSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectSirenSoundModel extends BasePanelMoreModel implements ICameraSelectSirenSoundModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();

    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectSirenSoundModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    @Override
    public void choiceRingSongs(String sound) {
        // Values are stored prefixed: "3" becomes "item_3", while "item_3", or any value already
        // containing the prefix anywhere, is sent unchanged. sound must not be null, since
        // contains is called on it.
        String sirenSoundDpValuePre = "item_";
        if(!sound.contains(sirenSoundDpValuePre)){
            sound = sirenSoundDpValuePre + sound;
        }
        mMQTTCamera.setSirenSoundValue(sound);
    }

    /**
     * 初始化iFuncList
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncSelectSirenSounds(mMQTTCamera));
    }

    /**
     * 初始化list
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        super.onEventMainThread(msg);
        switch (msg.getAction()) {
            // Uses the same message code as the doorbell sound picker, and like it, does not
            // filter notifications by identity hash.
            case SIREN_SOUND:
                resultSuccess(MSG_RING_SOUNDS_SELECT, msg.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String operateCode, ICameraFunc.OPERATE_TYPE operateType, boolean isOn) {
        for (ICameraFunc item : mFuncList) {
            if (item.getId().equals(operateCode) || operateCode.startsWith(item.getId())) {
                item.onOperate(operateCode, operateType, isOn, mHandler);
                break;
            }
        }
    }
}
