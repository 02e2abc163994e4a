/*
 * Backs the room settings screen: it asks RoomSettingModel to split devices into those inside a
 * room and those outside it, saves the new split, and renames the room. It maps each model message
 * to a view call. Results come back through the inherited mHandler into handleMessage.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomSettingModel;
import com.tuya.smart.family.model.impl.RoomSettingModel;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomSetttingPresenter extends BasePresenter{
    private Context mContext;
    private IRoomSettingView mView;
    private IRoomSettingModel mModel;

    public RoomSetttingPresenter(Context context, IRoomSettingView view) {
        this.mContext = context;
        this.mView = view;
        this.mModel = new RoomSettingModel(context,mHandler);
    }

    @Override
    public void onDestroy() {
        // References are dropped before the base cleanup, so the presenter no longer holds the
        // context, view or model.
        mContext = null;
        mView = null;
        mModel = null;
        super.onDestroy();
    }

    public void getRoomDevices(TRoomBean roomBean, long homeId,ArrayList<DeviceInRoomBean> allList) {
        mModel.getRoomDevice(roomBean,homeId,allList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RoomSettingModel.WHAT_GET_ROOM_DEVICES:
                Result result = (Result) msg.obj;
                // The model returns a map keyed "inRoom" and "outRoom". A missing key gives the
                // view a null list.
                Map<String,List<DeviceInRoomBean>> distributes = (Map<String,List<DeviceInRoomBean>>) result.obj;
                List<DeviceInRoomBean> inRoomDevices = distributes.get("inRoom");
                List<DeviceInRoomBean> outRoomDevices = distributes.get("outRoom");
                mView.updateData(inRoomDevices,outRoomDevices);
                break;
            case RoomSettingModel.WHAT_ROOM_SETTING_SAVE_SUC:
                mView.saveSuc();
                break;
            case RoomSettingModel.WHAT_ROOM_SETTING_SAVE_FAIL:
                result = (Result) msg.obj;
                // The error code goes first here, the reverse of the message-then-code order used
                // by RoomManagePresenter.
                mView.saveError(result.errorCode,result.error);
                break;
            case RoomSettingModel.WHAT_UPDATE_ROOM_SUC:
                mView.updateRoomSuc();
                break;
            case RoomSettingModel.WHAT_UPDATE_ROOM_FAIL:
                result = (Result) msg.obj;
                // Rename failures are shown as a network error tip instead of being passed to the
                // view.
                NetworkErrorHandler.showErrorTip(mContext, result.getErrorCode(), result.getError());
                break;
        }
        return super.handleMessage(msg);
    }

    public void save(TRoomBean roomBean, List<DeviceInRoomBean> mInDataList, List<DeviceInRoomBean> mOutList) {
        // Only the room's id goes to the model, together with both device lists.
        mModel.save(roomBean.getRoomId(),mInDataList,mOutList);
    }

    public void updateRoom(TRoomBean roomBean) {
        mModel.updateRoom(roomBean);
    }
}
