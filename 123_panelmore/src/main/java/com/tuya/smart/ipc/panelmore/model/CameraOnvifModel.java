/*
 * Lists the ONVIF settings (switch, IP and password change) and routes taps to them. Each function
 * decides whether it is supported and which items it adds, and items appear in the order the
 * functions were registered. Any ONVIF event posts MSG_UPDATE_LIST so the UI can ask for the list
 * again.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifChangePwd;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifIP;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSwitch;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:CameraOnvif功能管理
 */
public class CameraOnvifModel extends BasePanelMoreModel implements ICameraOnvifModel{
    private List<ICameraFunc> mAllFuncList = new ArrayList<>();
    private List<IDisplayableItem> mData = new ArrayList<>();
    public static final int MSG_UPDATE_LIST = 1;
    public CameraOnvifModel(Context context, String devId, SafeHandler mHandler) {
        super(context, devId, mHandler);
        initAllFuncList();
    }
    private void initAllFuncList() {
        mAllFuncList.add(new FuncOnvifSwitch(mMQTTCamera));
        mAllFuncList.add(new FuncOnvifIP(0, mMQTTCamera));
        mAllFuncList.add(new FuncOnvifChangePwd(1411, mMQTTCamera));
    }

    private List<IDisplayableItem> getShowData() {
        // The same list object is refilled on every call, so a reference from an earlier call
        // changes too.
        mData.clear();
        for (ICameraFunc func : mAllFuncList) {
            if (!func.isSupport()) {
                continue;
            }
            mData.addAll(func.getDisplayableItemClassType(mContext));
        }
        return mData;
    }

    @Override
    public void onOperateClickItem(String id, ICameraFunc.OPERATE_TYPE type, boolean success) {
        for (ICameraFunc func : mAllFuncList) {
            // Exact id match only, and the loop keeps going, so every function with that id
            // receives the tap.
            if (func.getId().equals(id)) {
                func.onOperate(id, type, success,mHandler);
            }
        }
    }

    @Override
    public List<IDisplayableItem> getShowList() {
        return getShowData();
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // The event's status and origin are not checked; any ONVIF event triggers a refresh.
        if (notifyModel.getAction() == CameraNotifyModel.ACTION.ON_VIF) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }
}
