/*
 * Backs the room management screen: it forwards list, save and delete requests for a home's rooms
 * to RoomManageModel and turns the model's handler messages into calls on the view. The model
 * posts to the mHandler inherited from BasePresenter, so each result reaches handleMessage. Adding
 * a room or opening a room's settings starts another activity for a result. An event-bus update
 * from the room settings screen triggers a fresh room list for the home id given at construction.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomSettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IRoomManageModel;
import com.tuya.smart.family.model.impl.RoomManageModel;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.event.UIUpdateEvent;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomManagePresenter extends BasePresenter implements UIUpdateEvent {
    private IRoomManageView mView;
    private Context mContext;
    private IRoomManageModel mRoomModel;
    /**
     * This is the home whose rooms are reloaded on a room-update event. getRoomList, saveRoomList
     * and deleteRoom use their own homeId argument instead.
     */
    private long mHomeId;

    public RoomManagePresenter(Context context, IRoomManageView view, long homeId) {
        this.mContext = context;
        this.mView = view;
        this.mRoomModel = new RoomManageModel(context, mHandler);
        this.mHomeId = homeId;
        // This registration is paired with the unregister call in onDestroy.
        TuyaSdk.getEventBus().register(this);
    }

    public void getRoomList(long homeId) {
        mRoomModel.getRooms(homeId);
    }

    public void saveRoomList(long homeId, List<TRoomBean> sortedData) {
        mRoomModel.saveRooms(homeId, sortedData);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what){
            case RoomManageModel.WHAT_ROOM_LIST:
                Result result = (Result) msg.obj;
                // The result object is cast without a check, so the model must put a
                // List<TRoomBean> there for this message code.
                List<TRoomBean> roomBeans = (List<TRoomBean>) result.obj;
                mView.updateData(roomBeans);
                break;
            case RoomManageModel.WHAT_SAVE_SUC:
                mView.saveSuc();
                break;
            case RoomManageModel.WHAT_SAVE_FAIL:
                result = (Result) msg.obj;
                mView.saveFail(result.error,result.errorCode);
                break;
            case RoomManageModel.WHAT_ROOM_LIST_FAIL:
                result = (Result) msg.obj;
                mView.getRoomListFail(result.error,result.errorCode);
                break;
            case RoomManageModel.WHAT_DELETE_ROOM_FAIL:
                result = (Result)msg.obj;
                mView.deleteRoomFail(result.error,result.errorCode);
                break;
            case RoomManageModel.WHAT_DELETE_ROOM_SUC:
                mView.deleteRoomSuc();
                break;
            case RoomManageModel.WHAT_DEV_DATA:
                result = (Result)msg.obj;
                List<DeviceInRoomBean> deviceBeanList = (List<DeviceInRoomBean>)result.obj;
                mView.getDevTypeData(deviceBeanList);
                break;
            default:
                break;
        }
        // Every message, whether handled above or not, is then passed on to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Opens UpdateNameActivity in add_room mode with an empty starting value and the family
     * attached. The context must be an Activity, because it is cast for startActivityForResult.
     */
    public void addRoom(FamilyBean familyBean) {
        Intent intent = new Intent(mContext, UpdateNameActivity.class);
        intent.putExtra("update_name",mContext.getString(R.string.room_name));
        intent.putExtra("update_value","");
        intent.putExtra("type", "add_room");
        intent.putExtra("_title_",mContext.getString(R.string.add_room));
        intent.putExtra("familybean", familyBean);
        ActivityUtils.startActivityForResult((Activity)mContext, intent,
                0,3,false);
    }

    /**
     * Hands the room, the family's home id and the full device list to RoomSettingActivity. The
     * same Activity cast applies, so the context must be an Activity here too.
     */
    public void gotoRoomSetting(TRoomBean roomBean, FamilyBean familybean, ArrayList<DeviceInRoomBean> allDevice) {
        Intent intent = new Intent(mContext,RoomSettingActivity.class);
        intent.putExtra("roomBean",roomBean);
        intent.putExtra("homeId",familybean.getHomeId());
        intent.putExtra("allDevices",allDevice);
        ActivityUtils.startActivityForResult((Activity)mContext, intent,  0,3,false);
    }

    public void deleteRoom(long homeId, TRoomBean roomBean) {
        mRoomModel.deleteRoom(homeId,roomBean);
    }

    @Override
    public void onEventMainThread(UIUpdateEventModel uiUpdateEventModel) {
        // Only EVENTBUS_UPDATE_ROOM events trigger a reload. Its result comes back as
        // WHAT_ROOM_LIST or WHAT_ROOM_LIST_FAIL and reaches the view through handleMessage.
        if (uiUpdateEventModel.getTpye() == RoomSettingActivity.EVENTBUS_UPDATE_ROOM) {
            mRoomModel.getRooms(mHomeId);
        }
    }

    public FamilyBean getDefaultFamilyBean() {
        return mRoomModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }
}
