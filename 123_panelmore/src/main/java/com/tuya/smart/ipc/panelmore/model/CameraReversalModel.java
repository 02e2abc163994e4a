/*
 * Backs the picture flip screen: it shows one flip-mode function behind a leading spacer, sends
 * the chosen flip mode to the camera and reports the device's answer to the screen.
 * getListShowData rebuilds the items on each call from the single function created in the
 * constructor. Flip notifications are handled only when they carry this instance's identity hash,
 * so flip results carrying another instance's hash are ignored. Matching ones are passed on as
 * MSG_PICTURE_FLIP_UPDATE with the notification's payload.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraFlipMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncReversalMode;

import java.util.ArrayList;
import java.util.List;

public class CameraReversalModel  extends BasePanelMoreModel implements ICameraReversalModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();

    private List<IDisplayableItem> mData = new ArrayList<IDisplayableItem>();

    public CameraReversalModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    /**
     * 初始化iFuncList
     */
    private void initAllFuncList() {
        mFuncList.add(new FuncReversalMode(mMQTTCamera, 1000));
    }

    /**
     * 初始化list
     */
    private void initList() {
        mData.clear();
        // The spacer is added before the support check, so even when the flip function is
        // unsupported the list holds one item.
        mData.add(new SpaceItem());
        for (ICameraFunc item : mFuncList) {
            if (item.isSupport()) {
                mData.addAll(item.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel msg) {
        super.onEventMainThread(msg);
        // super runs first for every notification; the identity filter applies only to this
        // class's own handling.
        if (msg.getHashCode() != System.identityHashCode(this)){
            return;
        }

        switch (msg.getAction()) {
            case FRAME_FLIP:
                resultSuccess(MSG_PICTURE_FLIP_UPDATE, msg.getObj());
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

    @Override
    public void chooseReversalMode(CameraFlipMode mode) {
        // With no camera object the chosen mode is dropped and no flip notification can follow.
        if(null != mMQTTCamera) {
            mMQTTCamera.setMirrorFlipMode(mode);
        }
    }
}
