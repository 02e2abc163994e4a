package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionMonitorSensitivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The motion sensitivity levels as a check list; a checked level is set on the camera and its
 * MOTION_MONITOR notification redraws the list (1203).
 */
public class CameraMotionSensitivityModel extends BasePanelMoreModel implements ICameraMotionSensitivityModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();

    public CameraMotionSensitivityModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mFuncList.add(new FuncChangeMotionMonitorSensitivity(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
        return mData;
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked) {
        for (ICameraFunc func : mFuncList) {
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, type, checked, mHandler);
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                mHandler.sendEmptyMessage(1203);
                break;
            default:
                break;
        }
    }
}
