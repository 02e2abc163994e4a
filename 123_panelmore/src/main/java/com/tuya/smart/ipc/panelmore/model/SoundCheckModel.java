/*
 * Builds the sound-detection settings list and routes user operations and camera events for it.
 * The constructor creates two camera funcs in a fixed order, the detection switch first and the
 * sensitivity mode second, and initList relies on that order. Each getListShowData call rebuilds
 * the rows from the funcs' current support and switch state. Operations go to the first func whose
 * id matches. Sound-sensitivity events are turned into handler messages for the presenter.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncSoundCheckSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncSoundSensitivityMode;

import java.util.ArrayList;
import java.util.List;

public class SoundCheckModel extends BasePanelMoreModel implements ISoundCheckModel {
    public static final int MSG_UPDATE_LIST = 1678;
    public static final int MSG_OPERATE_SUCC = 1679;
    public static final int MSG_OPERATE_FAIL = 1680;
    private static final String TAG = "SoundCheckModel";
    /**
     * Filled once in the constructor; index 0 must stay the detection switch.
     */
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    /**
     * The same list instance is cleared and refilled on each getListShowData call, so callers
     * holding it see the new rows.
     */
    private List<IDisplayableItem> mData = new ArrayList<>();


    public SoundCheckModel(Context ctx, SafeHandler handler, String mDevId) {
        super(ctx, mDevId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncSoundCheckSwitch(mMQTTCamera));
        mFuncList.add(new FuncSoundSensitivityMode(mMQTTCamera));
    }

    /**
     * If the switch func is unsupported, the result is only the leading SpaceItem. If the switch
     * is supported but detection is off, only the switch rows follow it. If detection is on, the
     * rows of every supported func are added in list order, the switch included.
     */
    private void initList() {
        mData.clear();
        mData.add(new SpaceItem());

        ICameraFunc soundCheckSwitch = mFuncList.get(0);

        if (soundCheckSwitch.isSupport()) {
            if (mMQTTCamera.isSoundCheckOpen()) {
                for (ICameraFunc func:mFuncList) {
                    if (func.isSupport()) {
                        mData.addAll(func.getDisplayableItemClassType(mContext));
                    }
                }
            } else {
                mData.addAll(soundCheckSwitch.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operateType, boolean isSwitchOpen) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operateType, isSwitchOpen, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        super.onEventMainThread(event);

        // MSG_UPDATE_LIST is always sent before the result message, so the list is refreshed
        // whether the operation succeeded or not. Only status 1 counts as success.
        switch (event.getAction()) {
            case SOUND_SENSITIVITY:
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (event.getStatus() == 1) {
                    mHandler.sendEmptyMessage(MSG_OPERATE_SUCC);
                } else {
                    mHandler.sendEmptyMessage(MSG_OPERATE_FAIL);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }
}
