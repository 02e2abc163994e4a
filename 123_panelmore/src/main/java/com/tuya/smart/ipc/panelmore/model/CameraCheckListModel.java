package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One setting's levels as a check list; a checked level is set on the camera through its func, and the
 * camera's notification of that setting (the given action) redraws the list (1203).
 */
public abstract class CameraCheckListModel extends BasePanelMoreModel {

    /** Set by the subclass once the camera (mMQTTCamera) is there. */
    protected ICameraFunc mFunc;
    private final CameraNotifyModel.ACTION mAction;
    private List<IDisplayableItem> mData = new ArrayList<>();

    protected CameraCheckListModel(Context context, String devId, SafeHandler handler,
                                   CameraNotifyModel.ACTION action) {
        super(context, devId, handler);
        mAction = action;
    }

    public List<IDisplayableItem> getListShowData() {
        mData.clear();
        mData.add(new SpaceItem());
        if (mFunc.isSupport()) {
            mData.addAll(mFunc.getDisplayableItemClassType(mContext));
        }
        return mData;
    }

    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked) {
        if (mFunc.getId().equals(id) || id.startsWith(mFunc.getId())) {
            mFunc.onOperate(id, type, checked, mHandler);
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        if (notifyModel.getAction() == mAction) {
            mHandler.sendEmptyMessage(1203);
        }
    }
}
