/*
 * Presenter for a screen that moves a device or group into or out of a room. Each of the four room
 * operations calls the SDK room instance. On success it refreshes the homepage family data,
 * broadcasts the change, returns the room name to the calling activity and finishes. On error it
 * shows a tip and stays open. `getRoomList` loads the rooms of the current home into the view.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.base.action.HomeServiceManager;
import com.tuya.smart.panel.base.model.PositionChangedModel;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public class ConfigPositionPresenter extends BasePresenter {

    protected final IConfigRoomDevView mView;
    protected final Activity mActivity;

    /**
     * The context is cast to `Activity`, so a non-activity context throws `ClassCastException`
     * here.
     */
    public ConfigPositionPresenter(Context context, IConfigRoomDevView view) {
        mActivity = (Activity) context;
        mView = view;
    }

    /**
     * Completion runs in the SDK callback. The success path calls `setResult` before `finish` so
     * the caller receives the room name.
     */
    public void removeDeviceFromRoom(long roomId, final String devId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                // A groupId of 0 marks this event as a device change.
                sendEvent(0L, devId, roomName);
                Intent intent = new Intent();
                // The caller reads the chosen room name back under this extra key.
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    public void setDeviceToRoom(long roomId, final String devId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(0L, devId, roomName);
                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Group version of the flow above. The event carries the group id and a null device id.
     */
    public void removeGroupFromRoom(long roomId, final long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).removeGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(groupId, null, roomName);

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    public void setGroupToRoom(long roomId, final long groupId, final String roomName) {
        TuyaHomeSdk.newRoomInstance(roomId).addGroup(groupId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                NetworkErrorHandler.showErrorTip(mActivity, code, error);
            }

            @Override
            public void onSuccess() {
                updateDataOnFamily();
                sendEvent(groupId, null, roomName);

                Intent intent = new Intent();
                intent.putExtra("intent_action_roomname", roomName);
                mActivity.setResult(Activity.RESULT_OK, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Notifies the home service first, then posts a `PositionChangedModel` on the SDK event bus.
     * Device changes pass groupId 0, and group changes pass a null devId.
     */
    public void sendEvent(final long groupId, final String devId, final String roomName) {
        HomeServiceManager.onRoomRelationChanged();
        TuyaSdk.getEventBus().post(new PositionChangedModel(devId, roomName, groupId));
    }

    private void updateDataOnFamily() {
        // The homepage service may be absent; then the refresh is skipped and only the event in
        // `sendEvent` signals the change.
        AbsHomepageService absHomepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onFamilyDevsChanged();
        }

    }

    public void getRoomList() {
        // Falls back to home id 0 when no family service is registered, and still runs the query
        // with that id.
        long homeId = 0;
        AbsFamilyService service = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (service != null) {
            homeId = service.getCurrentHomeId();
        }
        TuyaHomeSdk.newHomeInstance(homeId).queryRoomList(new ITuyaGetRoomListCallback() {
            @Override
            public void onSuccess(List<RoomBean> result) {
                mView.updateRoomList(result);
            }

            @Override
            public void onError(String errorCode, String error) {
                // On failure the view keeps its previous room list; only a tip is shown.
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);
            }
        });
    }
}
