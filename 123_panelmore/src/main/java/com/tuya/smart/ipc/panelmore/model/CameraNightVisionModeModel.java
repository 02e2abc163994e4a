/*
 * Builds the night-vision mode choice list and passes a selected NightVisionMode to the camera
 * controller. FuncNightVisionModeChoose supplies the items and handles taps routed to it by id.
 * Each NIGHT_VISION_MODE event is reported as MSG_NIGHT_VISION_MODE_UPDATE with the event's object
 * as payload.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.NightVisionMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncNightVisionModeChoose;

import java.util.ArrayList;
import java.util.List;

/**
 * 夜视模式选择Model
 **/
public class CameraNightVisionModeModel extends BasePanelMoreModel implements ICameraNightVisionModeModel {
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraNightVisionModeModel(Context context, SafeHandler mHandler, String devId) {
        super(context, devId, mHandler);
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncNightVisionModeChoose(mMQTTCamera));
    }

    private void initList() {
        mData.clear();
        // The leading spacer is always present, even when the function is unsupported and adds
        // nothing.
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
    }

    @Override
    public void chooseNightMode(NightVisionMode mode) {
        // A missing controller silently ignores the choice, and no result event will follow.
        if (null != mMQTTCamera) {
            mMQTTCamera.setNightVisionMode(mode);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            // The event's status is not examined, so a failed change is still reported through the
            // update message.
            case NIGHT_VISION_MODE:
                resultSuccess(MSG_NIGHT_VISION_MODE_UPDATE, notifyModel.getObj());
                break;
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // Each call clears and refills the one shared list, which is what it returns.
        initList();
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type,
            boolean success) {
        for (ICameraFunc func : mFuncList) {
            // The first function whose id equals, or is a prefix of, the tapped id handles it;
            // other functions are not consulted.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate_type, success,mHandler);
                break;
            }
        }
    }
}
