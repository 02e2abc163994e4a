/*
 * Drives the page shown after pairing, which lists the devices that bound and those that failed
 * and lets the user rename a device, assign devices to rooms, or open feedback for a device.
 * Creating it registers for update events and asks the model for the room list. The model's reply
 * arrives through handleMessage, which gives the rooms to the view and then builds the device list
 * from the shared BindDeviceManager. Later update events rebuild the list the same way, and
 * onDestroy unregisters and clears the shared results.
 */
package com.tuya.smart.deviceconfig.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigSuccessUpdateEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSuccessUpdateEventModel;
import com.tuya.smart.deviceconfig.base.interfaces.ISuccessCallback;
import com.tuya.smart.deviceconfig.base.model.BindDeviceSucModel;
import com.tuya.smart.deviceconfig.base.model.interfaces.IBindDeviceSucModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BindDeviceSuccessPresenter extends BasePresenter implements DevConfigSuccessUpdateEvent {

    private static final String TAG = "BindDeviceSuccessPresenter";

    protected final IBindDeviceSuccessView mView;

    protected final Context mContext;

    /**
     * Ids of bound devices seen so far; updateList only appends to this list, so it grows across
     * refreshes without duplicates.
     */
    protected List<String> successDevIds = new ArrayList<>();

    /**
     * Number of room-assignment callbacks received for the current setDeviceToRoom call, shared by
     * all of its callbacks.
     */
    private int retCount = 0;

    private static final int ADD_DEVICE_TO_ROOM_SUCCESS = 10;
    private static final int ADD_DEVICE_TO_ROOM_FAILED = 11;

    protected IBindDeviceSucModel mModel;
    /**
     * Set once any listed failure carries the guest strong-bind error code; nothing in this class
     * sets it back to false.
     */
    protected boolean notSupportStrongBind;

    public boolean isNotSupportStrongBind() {
        return notSupportStrongBind;
    }

    public void updateDevList() {
        updateList(BindDeviceManager.getInstance().getDevList(), BindDeviceManager.getInstance().getFailureList());
    }


    public List<String> getSuccessDevIds() {
        return successDevIds;
    }

    public BindDeviceSuccessPresenter(Context context, IBindDeviceSuccessView view) {
        this.mContext = context;
        mView = view;
        TuyaSdk.getEventBus().register(this);
        // The model is built with this presenter's handler, so its results come back as messages
        // to handleMessage.
        mModel = new BindDeviceSucModel(mContext, mHandler);
        getRoomList();
    }

    public void showRenameDialog(final String devId, String devname, final ISuccessCallback callback) {
        // mContext must be an Activity here, or the cast throws ClassCastException.
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", devname,
            mContext.getString(R.string.ty_cancel),
            mContext.getString(R.string.save),
            new FamilyDialogUtils.InputDialogListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public boolean onConfirm(String titleName) {
                    // A null or empty name shows a toast and returns false, reporting the input as
                    // rejected; any non-empty name, even whitespace, is sent for renaming.
                    if (titleName != null && titleName.length() != 0) {
                        renameTitle(devId, titleName, callback);
                        return true;
                    } else {
                        ToastUtil.shortToast(mContext, R.string.device_name_is_null);
                        return false;
                    }
                }
            });
    }


    private void getRoomList() {
        mModel.getRoomList();
    }

    private void renameTitle(final String devId, final String titleName, final ISuccessCallback callback) {
        TuyaHomeSdk.newDeviceInstance(devId).renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                // The callback runs before the toast and only when the rename succeeds; on error
                // only a toast with the server message appears.
                if (null != callback) {
                    callback.onSuccess(titleName);
                }
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // room list loaded
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_SUC:
                Result result = (Result) msg.obj;
                List<RoomBean> list = (List<RoomBean>) result.obj;
                mView.updateRoomList(list);
                // The device list is built only after the room reply arrives, so both the success
                // and the failure case end with updateDevList.
                updateDevList();
                break;
            // room list failed to load
            case BindDeviceSucModel.WHAT_GET_ROOM_LIST_FAIL:
                result = (Result) msg.obj;
                mView.getRoomListFail(result.error);
                updateDevList();
                break;
            case ADD_DEVICE_TO_ROOM_SUCCESS:
                break;
            case ADD_DEVICE_TO_ROOM_FAILED:
                ToastUtil.showToast(mContext, mContext.getString(R.string.ty_ez_status_failed));
                break;
        }
        // Returns the base class's result even for the cases handled here.
        return super.handleMessage(msg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
        // Clears the shared pairing results, so a later page gets nothing from this run.
        BindDeviceManager.getInstance().onDestroy();
    }

    /**
     * Builds one facade bean per device id, successes first and then failures, and skips a failure
     * whose id already appeared as a success or an earlier failure. Example: successes [A] and
     * failures [A, B] yield [A as a success, B with its error message as fail status], and
     * successDevIds gains A.
     */
    protected void updateList(final List<DeviceBean> devIds, final List<TyDeviceActiveLimitBean> errorRespBeanList) {
        List<DevConfigFacadeBean> devConfigRespBeans = new ArrayList<>();
        Map<String, DevConfigFacadeBean> deviceConfigMap = new HashMap<>();
        if (devIds != null) {
            for (DeviceBean deviceBean : devIds) {
                if (!deviceConfigMap.containsKey(deviceBean.getDevId())) {
                    DevConfigFacadeBean devConfigRespBean = new DevConfigFacadeBean();
                    devConfigRespBean.setDevId(deviceBean.getDevId());
                    devConfigRespBean.setIconUrl(deviceBean.getIconUrl());
                    devConfigRespBean.setName(deviceBean.getName());
                    devConfigRespBean.setDevUUID(deviceBean.getUuid());
                    devConfigRespBeans.add(devConfigRespBean);
                    deviceConfigMap.put(deviceBean.getDevId(), devConfigRespBean);
                }
                if (successDevIds != null && !successDevIds.contains(deviceBean.getDevId())) {
                    successDevIds.add(deviceBean.getDevId());
                }
            }
        }

        if (errorRespBeanList != null) {
            for (TyDeviceActiveLimitBean respBean : errorRespBeanList) {
                if (!deviceConfigMap.containsKey(respBean.getId())) {
                    DevConfigFacadeBean devConfigRespBean = new DevConfigFacadeBean();
                    devConfigRespBean.setName(respBean.getName());
                    devConfigRespBean.setFailStatus(respBean.getErrorMsg());
                    devConfigRespBean.setIconUrl(respBean.getIconUrl());
                    devConfigRespBean.setDevId(respBean.getId());
                    devConfigRespBean.setErrorCode(respBean.getErrorCode());
                    devConfigRespBean.setDevUUID(respBean.getUuid());
                    devConfigRespBeans.add(devConfigRespBean);
                    deviceConfigMap.put(respBean.getId(), devConfigRespBean);
                    // Only failures that make it into the list can set the flag; a skipped
                    // duplicate carrying this code does not.
                    if (TextUtils.equals(respBean.getErrorCode(), "GUEST_NOT_SUPPORT_STRONG_BIND")) {
                        notSupportStrongBind = true;
                    }
                }
            }
        }
        mView.updateDevList(devConfigRespBeans);
    }

    /**
     * Starts one asynchronous add per device-to-room entry and waits for all replies before
     * reporting. Example: with three entries and one error, retCount reaches 3 on the last
     * callback, arr[0] is 1, and checkConfigDevsToRoomResult(1) shows the failure dialog.
     */
    public void setDeviceToRoom(final HashMap<String, Long> roomMap) {
        Iterator iterator = roomMap.entrySet().iterator();
        // arr[0] counts the devices that could not be added to their room
        final int[] arr = {0};
        // retCount is reset on each call; with an empty map no callback runs, so this method
        // leaves the loading state on.
        retCount = 0;
        mView.showButtonLoading(true);
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = (Map.Entry<String, Long>) iterator.next();
            String devId = entry.getKey();
            long roomId = entry.getValue();
            TuyaHomeSdk.newRoomInstance(roomId).addDevice(devId, new IResultCallback() {
                @Override
                public void onError(String s, String s1) {
                    arr[0]++;
                    retCount++;
                    // The report fires on whichever callback arrives last, success or error,
                    // because both compare retCount with the map size.
                    if (retCount == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr[0]);
                    }
                }

                @Override
                public void onSuccess() {
                    retCount++;
                    if (retCount == roomMap.size()) {
                        checkConfigDevsToRoomResult(arr[0]);
                    }
                }
            });
        }
    }

    /**
     * With no failures the page finishes at once; otherwise a dialog shows the count, confirming
     * finishes the page, and cancelling keeps it open.
     */
    private void checkConfigDevsToRoomResult(int count) {
        mView.showButtonLoading(false);
        if (count == 0) {
            mView.finishConfigDevsToRoom();
        } else {
            String tips = String.format(mContext.getString(R.string.ty_config_dev_fialed_count), count);
            FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                    mContext.getString(R.string.ty_simple_confirm_title),
                    tips,
                    new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            mView.finishConfigDevsToRoom();
                        }

                        @Override
                        public void onCancelClick() {

                        }
                    });
        }
    }

    public void goToFeedBackActivity(String devId, String devUUID) {
        // Without a device id no feedback page opens, while a null uuid is still put into the
        // bundle.
        if (devId == null) {
            ToastUtil.shortToast(mContext, R.string.ty_config_id_not_found);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("hdId", devId);
            bundle.putString("extra_from", "choose_feedback");
            bundle.putInt("hdType", 8);
            bundle.putString("uuid", devUUID);
            // The current network region is sent along with the device id, the uuid and the fixed
            // type value.
            bundle.putString("region", TuyaSmartNetWork.getRegion());
            UrlRouter.execute(UrlRouter.makeBuilder(mContext, "add_feedback").putExtras(bundle));
        }
    }

    @Override
    public void onEvent(DevConfigSuccessUpdateEventModel eventModel) {
        updateDevList();
    }


}
