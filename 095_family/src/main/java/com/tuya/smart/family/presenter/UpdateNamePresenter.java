/*
 * Backs the name-editing screen: it saves new rooms, renames families and rooms, fetches existing
 * room names, and relays each result from UpdateNameModel to the view. Model replies and two
 * signals posted by the presenter itself share the inherited mHandler, so all of them pass through
 * handleMessage before the base presenter sees them.
 */
package com.tuya.smart.family.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.model.IUpdateNameModel;
import com.tuya.smart.family.model.impl.UpdateNameModel;
import com.tuya.smart.family.view.IUpdateNameView;

import java.util.List;

public class UpdateNamePresenter extends BasePresenter {
    /**
     * These codes are posted by this presenter, not the model. The switch in handleMessage would
     * not compile if either one equalled an UpdateNameModel code it also lists.
     */
    private static final int WHAT_SAVE_OTHER_SUC = 8;
    private static final int WHAT_SHOW_KEYBORD = 0x16;
    private IUpdateNameView mView;
    private IUpdateNameModel mModel;

    public UpdateNamePresenter (Context context, IUpdateNameView view) {
        this.mView = view;
        this.mModel = new UpdateNameModel(context,mHandler);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case UpdateNameModel.WHAT_SAVE_SUC:
                Result result = (Result) msg.obj;
                TRoomBean roomBean = (TRoomBean) result.getObj();
                mView.saveSuc(roomBean);
                break;
            case UpdateNameModel.WHAT_GET_ROOM_NAMES:
                result = (Result) msg.obj;
                List<String> roomNames = (List<String>) result.obj;
                mView.updateRoomNames(roomNames);
                break;
            case UpdateNameModel.WHAT_UPDATE_SUC:
                mView.updateSuc();
                break;
            // Three failure kinds share one view callback, which takes the error code before the
            // message.
            case UpdateNameModel.WHAT_UPDATE_FAIL:
            case UpdateNameModel.WHAT_SAVE_FAIL:
            case UpdateNameModel.WHAT_UPDATE_ROOM_FAIL:
                result = (Result) msg.obj;
                mView.updateFail(result.errorCode, result.error);
                break;
            case UpdateNameModel.WHAT_UPDATE_ROOM_SUC:
                mView.updateRoomSuc();
                break;
            case WHAT_SHOW_KEYBORD:
                mView.showKeyBord();
                break;
            case WHAT_SAVE_OTHER_SUC:
                mView.saveOtherSuc();
                break;
        }
        return super.handleMessage(msg);
    }

    public void save(long homeId, String name) {
        mModel.save(homeId, name);
    }

    public void getRoomNames() {
        mModel.getRoomNames();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is released after the base cleanup has run.
        this.mModel = null;
    }

    public void updateName(FamilyBean familybean) {
        mModel.updateName(familybean);
    }

    public void addOtherRoom(String name) {
        // Completes without calling the model. Only the success message is posted, so the view
        // gets saveOtherSuc on a later pass of the handler.
        mHandler.sendEmptyMessage(WHAT_SAVE_OTHER_SUC);
    }

    public void updateRoomName(long roomId, String name) {
        mModel.updateRoomName(roomId, name);
    }

    public void sendShowKeybord() {
        // Posting the message instead of calling showKeyBord directly delays the call until the
        // handler processes it.
        mHandler.sendEmptyMessage(WHAT_SHOW_KEYBORD);
    }
}
