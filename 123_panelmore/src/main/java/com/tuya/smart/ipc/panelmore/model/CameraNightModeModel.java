/*
 * Builds the IR night-mode choice list and applies a chosen mode to the camera controller.
 * FuncNightModeChoose decides whether the option is supported and which items it shows, and taps
 * are routed to it. The resulting IR night-vision event is forwarded as MSG_NIGHT_MODE_UPDATE with
 * the event's payload.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightStatusMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncNightModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜视模式选择model
 **/
public class CameraNightModeModel extends BasePanelMoreModel implements ICameraNightModeModel {
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightModeModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncNightModeChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The spacer is added unconditionally, so a camera without support still yields a one-item
        // list.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseNightMode(NightStatusMode mode) {
        // With no controller, the request is dropped without any message.
        if (null != mMQTTCamera) {
            mMQTTCamera.setIRNightMode(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            // Every IR night-vision event counts as an update: its status is not checked, and
            // events are not filtered by instance.
            case IR_NIGHT_VISION_MODE:
                resultSuccess(MSG_NIGHT_MODE_UPDATE, notifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Rebuilt on each call into the same list object, so earlier references see the new
        // contents.
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean success) {
        for (ICameraFunc func : mFuncList) {
            // A prefix match lets ids built from the function id reach it; the loop stops at the
            // first match.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate_type, success,mHandler);
                break;
            }
        }
    }
}
