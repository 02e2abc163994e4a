/*
 * Backs the talk mode choice screen with one talk-mode function built from the context and device
 * id, and stores the user's choice in per-device shared preferences. Unlike the other models it
 * extends BaseModel directly, so it keeps its own device id and releases its handler in onDestroy.
 * The list is rebuilt on each getListShowData call. onOperate hands each operation to the first
 * function whose id equals or prefixes the code, passing the current handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.ipc.panelmore.func.FuncTalkModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraTalkModeModel extends BaseModel implements ICameraTalkModeModel {

    public static final int MSG_TALK_MODE1 = 3001;
    public static final int MSG_TALK_MODE2 = 3002;
    /**
     * Message code the talk-mode function is created with.
     */
    public static final int MSG_UPDATE_LIST_TALK = 3003;

    private final List<ICameraFunc> mFuncList = new ArrayList<>();
    private final List<IDisplayableItem> mData = new ArrayList<>();
    private final String mDevId;

    public CameraTalkModeModel(Context context, SafeHandler handler, String devId) {
        super(context, handler);
        mDevId = devId;
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncTalkModeChoose(MSG_UPDATE_LIST_TALK, mContext, mDevId));
    }

    @Override
    public void updateDuplex(int value) {
        // The preference helper is built with the device id, so each camera keeps its own
        // "callmode" value; a new helper is created on every call.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, mDevId);
        sharedPreferencesUtil.putIntValue("callmode", value);
    }


    @Override
    public void onDestroy() {
        if (null != mHandler) {
            mHandler.destroy();
            // The reference is cleared after destroying, so a second onDestroy call skips the
            // destroy step.
            mHandler = null;
        }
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
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String operateCode, ICameraFunc.OPERATE_TYPE type, boolean isOn) {
        for (ICameraFunc movementCheckItem : mFuncList) {
            // A null operateCode is not guarded: equals returns false for it, and startsWith is
            // then called on null.
            if (movementCheckItem.getId().equals(operateCode) || operateCode.startsWith(movementCheckItem.getId())) {
                movementCheckItem.onOperate(operateCode, type, isOn, mHandler);
                break;
            }
        }

    }


}
