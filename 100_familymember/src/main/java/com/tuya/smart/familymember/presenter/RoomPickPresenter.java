/*
 * Presenter for the room picker. It forwards loading and saving of a member's room permissions to
 * a RoomPickModel that shares this presenter's handler. It then routes each result message to the
 * matching IRoomPickView callback. Load and save each have a success code carrying a RoomAuthBean
 * list and a failure code carrying error text and code.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.familymember.model.IRoomPickModel;
import com.tuya.smart.familymember.model.impl.RoomPickModel;
import com.tuya.smart.familymember.view.IRoomPickView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public class RoomPickPresenter extends BasePresenter {

    private IRoomPickModel roomPickModel;
    private IRoomPickView view;

    public RoomPickPresenter(Context context, IRoomPickView view) {
        // The model reports through mHandler, which is why results reach handleMessage rather than
        // coming back from these calls.
        roomPickModel = new RoomPickModel(context, mHandler);
        this.view = view;
    }

    public void requestRoomData(long homeId, long memberId) {
        // Returns at once; the room list arrives later as a message.
        roomPickModel.requestRoomData(homeId, memberId);
    }

    public void saveRoomAuthData(long homeId, long memberId, List<RoomAuthBean> roomAuthBeans){
        roomPickModel.saveRoomAuthData(homeId,memberId,roomAuthBeans);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RoomPickModel.WHAT_GET_ROOM_SUC:
                Result result = (Result) msg.obj;
                List<RoomAuthBean> list = (List<RoomAuthBean>) result.obj;
                view.reqRoomSuccess(list);
                break;

            case RoomPickModel.WHAT_GET_ROOM_FAIL:
                result = (Result) msg.obj;
                view.reqRoomFailed(result.error, result.errorCode);
                break;

            case RoomPickModel.WHAT_SAVE_ROOM_SUC:
                result = (Result) msg.obj;
                List<RoomAuthBean> authBeanList = (List<RoomAuthBean>) result.obj;
                // The view gets the list the model placed in the result.
                view.saveRoomSuccess(authBeanList);
                break;

            case RoomPickModel.WHAT_SAVE_ROOM_FAIL:
                result = (Result) msg.obj;
                view.saveRoomFailed(result.error, result.errorCode);
                break;
            default:
                break;
        }
        // Unhandled codes fall through to the base presenter.
        return super.handleMessage(msg);
    }
}
