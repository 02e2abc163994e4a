/*
 * Builds the PIR choice list and applies a chosen PIRMode to the camera controller. FuncPIRChoose
 * decides support, supplies the choice items and handles taps routed to it by id. Every PIR event
 * is relayed as MSG_PIR_UPDATE with the event object as payload.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncPIRChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * PIR是否打开
 */
public class CameraPIRModel extends BasePanelMoreModel implements ICameraPIRModel {
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraPIRModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncPIRChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // Added before the support check, so the list is never empty even when the camera lacks
        // PIR.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void choosePIRMode(PIRMode mode) {
        if (null != mMQTTCamera) {
            // If the controller is null, nothing is sent and no PIR event will arrive to confirm
            // the choice.
            mMQTTCamera.setPIR(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            // The event's status is not inspected, so failed changes also surface through the
            // update message.
            case PIR:
                resultSuccess(MSG_PIR_UPDATE, notifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilds into the single shared list and returns it, replacing what earlier callers
        // hold.
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean success) {
        for (ICameraFunc func : mFuncList) {
            // Routing picks the first function whose id equals, or is a prefix of, the tapped id,
            // then stops.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate_type, success,mHandler);
                break;
            }
        }
    }
}
