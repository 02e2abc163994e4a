/*
 * Builds the chime settings list from a single chime-change function bound to the MQTT camera and
 * forwards UI operations to it. A CHIME_SIGNAL notification is passed to the handler as message
 * 1203.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.ipc.panelmore.func.FuncChangeChime;

import java.util.ArrayList;
import java.util.List;

public class CameraChimeModel extends BasePanelMoreModel implements ICameraChimeModel {
    public static final int MSG_UPDATE_TIME = 101;
    public static final int MSG_UPDATE_BUTTON = 102;
    public static final int MSG_FINISH = 103;
    private static final String TAG = "CameraChimeModel";

    private List<IDisplayableItem> mData = new ArrayList<>();
    private List<ICameraFunc> mFuncList = new ArrayList<>();

    public CameraChimeModel(Context context, SafeHandler handler, String devId) {
        super(context, devId, handler);
        initAllFuncList();
    }

    /**
     * Unlike the other settings lists, no leading spacer is added; only items of supported
     * functions appear, so the list can be empty.
     */
    private void initList() {
        mData.clear();
        for (ICameraFunc func : mFuncList) {
            if (func.isSupport()) {
                mData.addAll(func.getDisplayableItemClassType(mContext));
            }
        }
    }

    private void initAllFuncList() {
        mFuncList.add(new FuncChangeChime(mMQTTCamera));
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        initList();
        return mData;
    }

    @Override
    public void onEventMainThread(CameraNotifyModel notifyModel) {
        super.onEventMainThread(notifyModel);
        // No identity-hash check precedes this switch, so every CHIME_SIGNAL notification reaching
        // this model posts message 1203, whichever instance it was tagged for.
        switch (notifyModel.getAction()) {
            case CHIME_SIGNAL:
                mHandler.sendEmptyMessage(1203);
                break;
            default:
                break;
        }
    }

    @Override
    public void onOperate(String id, ICameraFunc.OPERATE_TYPE operate, boolean value) {
        for (ICameraFunc func : mFuncList) {
            // Dispatches to the first function whose id equals the given id or is a prefix of it;
            // later functions are not tried.
            if (func.getId().equals(id) || id.startsWith(func.getId())) {
                func.onOperate(id, operate, value, mHandler);
                break;
            }
        }
    }

}
