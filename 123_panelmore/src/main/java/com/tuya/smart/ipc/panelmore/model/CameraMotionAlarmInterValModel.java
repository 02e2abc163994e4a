/*
 * Produces the motion alarm interval setting list and forwards taps to the function that owns
 * them. One FuncChangeMotionAlarmInterval, built on the inherited camera controller, supplies both
 * the displayable items and the handling of operations. Motion-monitor events only post message
 * 1203 to the handler.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeMotionAlarmInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:管理所有的功能model,对所有的功能model进行管理
 */
public class CameraMotionAlarmInterValModel extends BasePanelMoreModel implements
        ICameraMotionAlarmInterValModel {
    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();


    public CameraMotionAlarmInterValModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        initAllFuncList();
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        // The list is rebuilt on every call, and the same list object is returned each time.
        initList();
        return mData;
    }


    private void initList() {
        mData.clear();
        // The whole list depends on the first function: if it is unsupported, the result stays
        // empty. get(0) relies on the constructor having added that entry.
        ICameraFunc functionModel0 = mFuncList.get(0);
        if (functionModel0.isSupport()) {
            for (ICameraFunc func : mFuncList) {
                if (!func.isSupport()) {
                    continue;
                }
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeMotionAlarmInterval(mMQTTCamera));
    }


    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        switch (notifyModel.getAction()) {
            case MOTION_MONITOR:
                // No status or instance check: every motion-monitor event posts 1203.
                mHandler.sendEmptyMessage(1203);
                break;


        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate_type, boolean success) {
        for (ICameraFunc func : mFuncList) {
            // Matches by exact id or by id prefix, so item ids derived from a function id reach
            // that function. Only the first match handles the tap.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate_type, success,mHandler);
                break;
            }
        }
    }
}
