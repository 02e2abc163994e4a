/*
 * Supplies the doorbell ring sound picker: one sound-selection function fills the list, and the
 * chosen sound mode is written to the camera. The device's confirmation is sent to the screen as
 * MSG_RING_SOUNDS_SELECT with the notification payload. The list is cleared and rebuilt on each
 * getListShowData call, and it comes back empty if the function reports no support. Unlike the
 * flip model, notifications are not filtered by identity hash, so any selection confirmation
 * reaches this model's handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellRingSoundsMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSelectBellRingSounds;

import java.util.ArrayList;
import java.util.List;

public class CameraSelectBellSoundModel extends BasePanelMoreModel implements ICameraSelectBellSoundModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();

    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraSelectBellSoundModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    /**
     * 初始化iFuncList
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncSelectBellRingSounds(mMQTTCamera));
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
    public void choiceRingSongs(DoorBellRingSoundsMode item) {
        // Writes straight to the camera; the outcome arrives later as a
        // DOOR_BELL_RING_SOUNDS_SELECT notification handled below.
        mMQTTCamera.setDoorBellRingSounds(item);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        super.onEventMainThread(msg);
        switch (msg.getAction()) {
            case DOOR_BELL_RING_SOUNDS_SELECT:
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
            // Dispatch stops at the first function whose id equals or prefixes the code; with a
            // single function that is the only possible target.
            if (item.getId().equals(operateCode) || operateCode.startsWith(item.getId())) {
                item.onOperate(operateCode, operateType, isOn, mHandler);
                break;
            }
        }
    }
}
