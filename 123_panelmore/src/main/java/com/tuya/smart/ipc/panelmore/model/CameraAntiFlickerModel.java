/*
 * Builds the anti-flicker settings list from one anti-flicker choice function bound to the MQTT
 * camera, and forwards the chosen mode to the camera. ANTI_FLICKER notifications tagged for this
 * instance become an MSG_ANTI_FLICKER_UPDATE result carrying the notification's object. UI
 * operations are routed to the function whose id matches.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.AntiFlickerMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncAntiFlickerChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraAntiFlickerModel extends BasePanelMoreModel implements ICameraAntiFlickerModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraAntiFlickerModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncAntiFlickerChoose(mMQTTCamera));
    }

    /**
     * Rebuilds mData from scratch on each call: a leading spacer, then the items of every function
     * that reports itself supported, in list order.
     */
    private void initList() {
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void chooseAntiFlickerMode(AntiFlickerMode antiFlickerMode) {
        if (null != mMQTTCamera) {
            mMQTTCamera.setAntiFlicker(antiFlickerMode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // Ignores notifications not tagged with this instance's identity hash code, so events
        // meant for another model on the same bus are dropped.
        if (notifyModel.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        switch (notifyModel.getAction()) {
            case ANTI_FLICKER:
                resultSuccess(MSG_ANTI_FLICKER_UPDATE, notifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate, boolean value) {
        for (ICameraFunc func : mFuncList) {
            // First match wins: an id equal to the function's id, or one that starts with it (the
            // function id with anything appended), is dispatched, and mHandler receives the
            // outcome.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate, value, mHandler);
                break;
            }
        }
    }
}
