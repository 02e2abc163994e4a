/*
 * Backs a video-layout settings screen. The constructor registers one layout-choice function, and
 * getListShowData turns it into rows only when it reports support. onOperate passes a tapped row
 * to that function, and chooseVideoLayoutMode sends the picked mode to the camera. A VIDEO_LAYOUT
 * camera notification is forwarded to the handler as MSG_VIDEO_LAYOUT_MODE_UPDATE, carrying the
 * event's object.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.devicecontrol.mode.VideoLayoutMode;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.uiview.adapter.item.SpaceItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayoutChoose;

import java.util.ArrayList;
import java.util.List;

public class CameraVideoLayoutModel extends BasePanelMoreModel implements ICameraVideoLayoutModel {

    private List<ICameraFunc> mFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();


    public CameraVideoLayoutModel(Context ctx, SafeHandler handler, String devId) {
        super(ctx, devId, handler);
        // The function list is built once here, after super(...) returns, so the function is
        // created with whatever mMQTTCamera holds at that point.
        initAllFuncList();
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncVideoLayoutChoose(mMQTTCamera));
    }

    private void initList() {
        // Clearing first keeps repeated calls from piling up rows. The list always starts with a
        // SpaceItem, so it is never empty, even when nothing is supported.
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

            case VIDEO_LAYOUT:
                resultSuccess(MSG_VIDEO_LAYOUT_MODE_UPDATE, cameraNotifyEvent.getObj());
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
            // A row id matches its function either exactly or by prefix. For example, a row id
            // that starts with a function's id followed by a suffix still reaches that function.
            // Only the first match handles the row, because of the break.
            if (bean.getId().equals(id) || id.startsWith(bean.getId())) {
                bean.onOperate(id, type, checked, mHandler);
                break;
            }
        }
    }


    @Override
    public void chooseVideoLayoutMode(VideoLayoutMode mode) {
        // With no camera instance, the chosen mode is dropped and nothing is sent.
        if (null != mMQTTCamera) {
            mMQTTCamera.setVideoLayoutMode(mode);
        }
    }
}
