/*
 * Backs the screen for creating or updating a family with its rooms. The constructor asks the
 * model for the room list at once; the model reports each result through mHandler, and
 * handleMessage passes each result code to the matching view callback. addRoom and the map screen
 * both return data through onActivityResult, which merges it into the view. A picked location goes
 * to setLocation, and a new room name is appended to the view's room list.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.FamilySettingActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.model.IAddFamilyModel;
import com.tuya.smart.family.model.impl.AddFamilyModel;
import com.tuya.smart.family.view.IAddFamilyView;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class AddFamilyPresenter extends BasePresenter {

    private static final String TAG = "AddFamilyPresenter";
    private IAddFamilyModel mModel;

    private IAddFamilyView mView;
    private Context mContext;

    public AddFamilyPresenter(Context context, IAddFamilyView view, boolean shouldLaunchForComplete) {
        mContext = context;
        // The model is given this presenter's mHandler, so its room-list, create and update
        // results come back through handleMessage below.
        mModel = new AddFamilyModel(context, mHandler);
        mModel.getRoomList();

        mView = view;

        L.d(TAG, "LaunchForComplete " + shouldLaunchForComplete);

    }

    /**
     * Every handled case casts msg.obj to Result, so the model must send a Result for each of
     * these codes. Codes not listed here pass straight to the superclass.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case AddFamilyModel.WHAT_ROOM_LIST: {
                Result result = (Result) msg.obj;
                // The cast is unchecked, and the list object is handed to the view as is, without
                // a copy.
                List<RoomCheckBean> allData = (List<RoomCheckBean>) result.obj;

                mView.notifyDataChange(allData);
                break;
            }
            case AddFamilyModel.WHAT_ROOM_LIST_FAIL: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;

                mView.getDefaultRoomFail(error, errorCode);

                break;
            }
            case AddFamilyModel.WHAT_CREATE_SUC: {
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;

                mView.createSuc(familyBean);

                break;
            }
            case AddFamilyModel.WHAT_CREATE_FAIL: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;

                mView.createFail(error, errorCode);

                break;
            }

            case AddFamilyModel.WHAT_UPDATE_SUC: {
                Result result = (Result) msg.obj;
                FamilyBean familyBean = (FamilyBean) result.obj;
                mView.updateSuc(familyBean);
                break;
            }

            case AddFamilyModel.WHAT_UPDATE_FAIL: {
                Result result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                mView.updateFail(error, errorCode);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Opens the name editor with an empty starting value and type "add_other_room". The
     * RESULT_ADD_ROOM_NAME branch of onActivityResult reads the entered name from the
     * "addRoomName" extra.
     */
    public void addRoom() {
        Intent intent = new Intent(mContext, UpdateNameActivity.class);
        intent.putExtra("update_name", mContext.getString(R.string.room_name));
        intent.putExtra("update_value", "");
        intent.putExtra("type", "add_other_room");
        intent.putExtra("_title_", mContext.getString(R.string.add_room));
        // mContext is cast to Activity, so this presenter must be built with an Activity context.
        // Any other context throws ClassCastException here.
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 0, 0, false);
    }

    /**
     * The outcome reaches the view through the WHAT_CREATE_SUC and WHAT_CREATE_FAIL cases in
     * handleMessage.
     */
    public void createFamily(String name, double lon, double lat, String address, List<String> roomList) {
        mModel.createFamily(name, lon, lat, address, roomList);
    }

    public void updateFamily(long homeId, String name, double lon, double lat, String address, List<String> roomList, boolean isOverwriteRoom) {

        // isOverwriteRoom is passed through unchanged. The outcome arrives through the WHAT_UPDATE
        // cases.
        mModel.updateFamily(homeId, name, lon, lat, address, roomList, isOverwriteRoom);
    }

    public void gotoFamilySetting(FamilyBean familyBean) {
        Intent intent = new Intent(mContext, FamilySettingActivity.class);
        intent.setAction("family_complete_action");
        intent.putExtra("familyBean", familyBean);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, 5, 0, true);
    }

    /**
     * Dispatches on resultCode alone and ignores requestCode, so a result code from any launched
     * screen selects the branch.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case MapPresenter.MAP_RESULT_OK: {
                // Missing lat or lng extras default to 0, and a null or empty address becomes "".
                // Example: data holding only lat 30.2 gives setLocation("", 30.2, 0.0).
                if (null != data) {
                    double lat = data.getDoubleExtra("lat", 0);
                    double lng = data.getDoubleExtra("lng", 0);
                    String address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mView.setLocation(address, lat, lng);
                }
                break;
            }

            case UpdateNameActivity.RESULT_ADD_ROOM_NAME: {
                if (null != data) {

                    String roomName = data.getStringExtra("addRoomName");

                    // The room is appended to the view's own list object, marked selected, and
                    // that same list is sent back to the view to redraw. If the extra is absent,
                    // the bean's name is null.
                    List<RoomCheckBean> roomList = mView.getData();
                    RoomCheckBean bean = new RoomCheckBean();
                    bean.name = roomName;
                    bean.sel = true;

                    roomList.add(bean);

                    mView.notifyDataChange(roomList);
                }
                break;
            }
        }
    }
}
