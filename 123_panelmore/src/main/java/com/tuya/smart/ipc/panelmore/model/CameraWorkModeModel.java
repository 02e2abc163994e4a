/*
 * Backs a camera work-mode settings screen. The constructor registers one work-mode choice
 * function, and getListShowData turns it into rows below a leading spacer when it reports support.
 * onOperate routes a tapped row to that function, and chooseWorkMode sends the chosen mode to the
 * camera. A CAMERA_WORK_MODE notification is forwarded to the handler as MSG_WORK_MODE_UPDATE,
 * carrying the event's object.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.CameraWorkMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncCameraWorkModeChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraWorkModeModel extends BasePanelMoreModel implements ICameraWorkModeModel {
    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraWorkModeModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        // The function list is filled once here, after the base constructor, using the inherited
        // mMQTTCamera.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncCameraWorkModeChoose(mMQTTCamera));
    }

    private void initList() {
        // Rebuilt on every call so support changes show up. The list is reset so rows don't
        // duplicate, and a SpaceItem always comes first.
        mData.clear();
        mData.add(new SpaceItem());
        for (ICameraFunc bean : mFuncList) {
            if (bean.isSupport()) {
                mData.addAll(bean.getDisplayableItemClassType(mContext));
            }
        }
    }

    @Override
    public void onEventMainThread(CameraNotifyModel cameraNotifyEvent) {
        super.onEventMainThread(cameraNotifyEvent);
        CameraNotifyModel.ACTION action = cameraNotifyEvent.getAction();
        switch (action) {

            case CAMERA_WORK_MODE:
                resultSuccess(MSG_WORK_MODE_UPDATE, cameraNotifyEvent.getObj());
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

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE type, boolean checked) {
        for (ICameraFunc bean : mFuncList) {
            // An exact or prefix match on the function id selects the handler. For example, a row
            // id beginning with the function's id still matches. Only the first match runs.
            if (bean.getId().equals(id) || id.startsWith(bean.getId())) {
                bean.onOperate(id, type, checked, mHandler);
                break;
            }
        }
    }

    @Override
    public void chooseWorkMode(CameraWorkMode mode) {
        // The mode is sent only when a camera instance exists; otherwise the call does nothing.
        if (null != mMQTTCamera) {
            mMQTTCamera.setCameraWorkMode(mode);
        }
    }
}
