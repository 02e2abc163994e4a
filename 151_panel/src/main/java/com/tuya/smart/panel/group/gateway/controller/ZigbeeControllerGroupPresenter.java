/*
 * Drives a screen where the user picks which devices belong to a gateway Zigbee group tied to the
 * device mDevId. It loads candidate devices and remembers which were already members, then applies
 * the difference: removals run before additions. The model does the remote work and reports back
 * through messages handled in handleMessage, so each later step of an edit starts from a result
 * message. Lists of pending adds and deletes, and the success and failure ids they return, are
 * shared between the request methods and the result handlers. If any removal or addition fails, a
 * result screen opens and onActivityResult finishes the save; otherwise the final selection is
 * saved at once.
 */
package com.tuya.smart.panel.group.gateway.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.event.ZigbeeConfigData;
import com.tuya.smart.panel.group.activity.AddGroupDeviceResultActivity;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupPresenter extends BasePresenter {

    private Context mContext;
    private IGroupDeviceListView mView;
    private IZigbeeControllerGroupModel mModel;
    /**
     * Stays -1 when no family service is found; it is used both to query candidates and to load
     * the home for display names.
     */
    private long mHomeId = -1;
    /**
     * Read in initData from the locally cached device bean, and left null when that device is not
     * cached.
     */
    private String mMeshId;
    private String mDevId;
    private String mLocalId;
    private String mCategoryCode;
    /**
     * Rebuilt from the view on each menu click; the same list instance is what gets saved at the
     * end and what onActivityResult adjusts.
     */
    private List<String> mSelectedDeviceIds = new ArrayList<>();

    /**
     * Request code passed when opening the result screen for failed additions or removals.
     */
    public static final int BACK_FROM_RESULT_CODE = 192;
    private List<String> mEditToDeleteDeviceIds = new ArrayList<>();
    private List<String> mEditToAddDeviceIds = new ArrayList<>();
    /**
     * Ids that were already checked when the list loaded, excluding mDevId itself; the selection
     * is compared against these to work out adds and deletes.
     */
    private List<String> mEditOriginalDeviceIds = new ArrayList<>();
    /**
     * These four lists are cleared at the start of each edit, and a result only replaces one when
     * it carries a non-empty list.
     */
    private List<String> mAddSuccessDeviceIds = new ArrayList<>();
    private List<String> mAddFailDeviceIds = new ArrayList<>();
    private List<String> mDelSuccessDeviceIds = new ArrayList<>();
    private List<String> mDelFailDeviceIds = new ArrayList<>();
    /**
     * Set when the server list marks mDevId itself as checked, so it is not appended again to an
     * add request.
     */
    private boolean isMDevIdAlreadyChecked;

    public ZigbeeControllerGroupPresenter(Context context, IGroupDeviceListView view) {
        this.mContext = context;
        this.mView = view;
        // The model gets mHandler, so its results arrive as messages in handleMessage.
        this.mModel = new ZigbeeControllerGroupModel(context, mHandler);
        AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (absFamilyService != null) {
            mHomeId = absFamilyService.getCurrentHomeId();
        }
    }

    public void onDeviceClick(GroupDeviceDetailBean deviceDetailBean) {
        // Flips the flag on the bean the view holds; getSelectedDeviceIds later reads the
        // selection back from that same list.
        deviceDetailBean.setChecked(!deviceDetailBean.isChecked());
        mView.refreshList();
    }

    public void onMenuItemClick() {
        List<String> selectedIds = getSelectedDeviceIds();
        // The toast appears only when nothing is selected and there were no original members;
        // clearing every box on an existing group still goes on, so all members can be removed.
        if ((selectedIds == null || selectedIds.size() == 0) && (mEditOriginalDeviceIds == null || mEditOriginalDeviceIds.size() == 0)) {
            ToastUtil.shortToast(mContext, mContext.getString(R.string.group_add_no_devices_selected));
        } else {
            updateZigbeeGroup(selectedIds);
        }
    }

    public void initData(String devId, String localId, String categoryCode) {
        // The loading state started here ends when the list message or an error message arrives.
        mView.loadStart();
        mDevId = devId;
        mLocalId = localId;
        mCategoryCode = categoryCode;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
        }
        if (mModel != null) {
            mModel.queryZigbeeDeviceListToAddGroup(mHomeId, mDevId, mMeshId, mCategoryCode);
        }
    }

    public void updateData() {
        // Repeats the query with the values stored by initData, so initData must have run first.
        if (mModel != null) {
            mModel.queryZigbeeDeviceListToAddGroup(mHomeId, mDevId, mMeshId, mCategoryCode);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Shows the error carried by the Result and ends the loading state.
            case 1:{
                mView.loadFinish();
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            }
            case 6:{
                mView.loadFinish();
                // The Result holds the raw device list, which is filtered and sorted before
                // reaching the view.
                updateDeviceListGroupView((ArrayList<GroupDeviceRespBean>) ((Result) msg.obj).getObj());
                break;
            }
            case 5:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                mView.loadFinish();
                break;
            case 8:
                // Closes the screen and posts ZigbeeConfigData on the SDK event bus for any
                // listeners.
                mView.finishActivity();
                TuyaSmartSdk.getEventBus().post(new ZigbeeConfigData());
                break;
            case 7: {
                // Shows the error but leaves the loading state running.
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                break;
            }
            case 4: {
                // Carries the success and failure ids of a removal; operateDelData stores them and
                // then starts any pending additions.
                ZigbeeGroupCreateResultBean bean = (ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj();
                operateDelData(bean);
                break;
            }
            case 3:{
                // An error result here does not stop the edit: pending additions still go ahead,
                // and the error is shown only when there are none.
                if (mEditToAddDeviceIds.size() > 0) {
                    mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
                } else {
                    mView.loadFinish();
                    NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                }
                break;
            }
            case 2:{
                mView.loadFinish();
                // Loading ends before the add result is processed, so a null bean simply leaves
                // the screen idle.
                ZigbeeGroupCreateResultBean resbean = (ZigbeeGroupCreateResultBean) ((Result) msg.obj).getObj();
                operateAddData(resbean);
                break;
            }
        }
        return super.handleMessage(msg);
    }

    /**
     * Stores the removal outcome, then either sends the pending additions or, with none, shows the
     * result of the removal alone.
     */
    private void operateDelData(ZigbeeGroupCreateResultBean zigbeeGroupCreateResultBean) {
        if (zigbeeGroupCreateResultBean != null) {
            if (zigbeeGroupCreateResultBean.getSuccess()!= null && zigbeeGroupCreateResultBean.getSuccess().size() > 0) {
                mDelSuccessDeviceIds.clear();
                mDelSuccessDeviceIds.addAll(zigbeeGroupCreateResultBean.getSuccess());
            }
            if (zigbeeGroupCreateResultBean.getFailure()!= null && zigbeeGroupCreateResultBean.getFailure().size() > 0) {
                mDelFailDeviceIds.clear();
                mDelFailDeviceIds.addAll(zigbeeGroupCreateResultBean.getFailure());
            }
        }

        // Additions wait until the removal has answered, so the two requests never overlap.
        if (mEditToAddDeviceIds.size() > 0) {
            if (mModel != null) {
                mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
            }
        } else {
            mView.loadFinish();
            goToShowUpdateGroupResult();
        }

    }

    /**
     * Returns without touching the view when the list is null; entries whose device is not in the
     * local cache are dropped.
     */
    private void updateDeviceListGroupView(ArrayList<GroupDeviceRespBean> groupDeviceBeans) {
        if (groupDeviceBeans == null){
            return;
        }
        List<GroupDeviceBean> deviceBeanList = new ArrayList<>();
        GroupDeviceBean deviceBean;
        for(GroupDeviceRespBean deviceRespBean: groupDeviceBeans){
            deviceBean = toGroupDeviceBean(deviceRespBean);
            if (deviceBean != null) {
                // A device counts as online only when both its gateway and the device itself
                // report online.
                if (deviceRespBean.isGwOnline()) {
                    deviceBean.setOnline(deviceRespBean.isDevOnline());
                } else {
                    deviceBean.setOnline(false);
                }
                // mDevId is kept out of the visible list; only its checked flag is recorded.
                if (!TextUtils.equals(deviceRespBean.getDevId(), mDevId)) {
                    deviceBeanList.add(deviceBean);
                    if (deviceBean.isChecked()) {
                        // Appends without clearing, so each reload adds the checked ids again.
                        mEditOriginalDeviceIds.add(deviceBean.getDeviceBean().getDevId());
                    }
                } else {
                    if (deviceRespBean.isChecked()) {
                        isMDevIdAlreadyChecked = true;
                    }
                }
            }
        }
        updateDeviceList(deviceBeanList);
    }


    /**
     * Online devices come first, then offline ones, each keeping server order; an empty list or a
     * missing home bean sends the view an empty list.
     */
    private void updateDeviceList(List<GroupDeviceBean> groupDeviceList) {
        List<GroupDeviceDetailBean> deviceList = new ArrayList<>();
        List<GroupDeviceDetailBean> deviceOnlineList = new ArrayList<>();
        List<GroupDeviceDetailBean> deviceOfflineList = new ArrayList<>();
        if (groupDeviceList != null && groupDeviceList.size() > 0) {
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean();
            if (homeBean != null) {
                GroupDeviceDetailBean deviceDetailBean;
                for (GroupDeviceBean bean : groupDeviceList) {
                    deviceDetailBean = changeToDetailBean(bean, homeBean);
                    if (bean.isOnline()) {
                        deviceOnlineList.add(deviceDetailBean);
                    } else {
                        deviceOfflineList.add(deviceDetailBean);
                    }
                }
                deviceList.addAll(deviceOnlineList);
                deviceList.addAll(deviceOfflineList);
            }
        }
        mView.updateDeviceList(deviceList);
    }


    /**
     * Copies the check state, device, product and online flag, and adds the home name and, when
     * the device has a room, the room name.
     */
    private GroupDeviceDetailBean changeToDetailBean(GroupDeviceBean bean, HomeBean homeBean) {
        GroupDeviceDetailBean mBean = new GroupDeviceDetailBean();
        mBean.setChecked(bean.isChecked());
        mBean.setDeviceBean(bean.getDeviceBean());
        mBean.setProductId(bean.getProductId());
        mBean.setBelongHomeName(homeBean.getName());
        mBean.setOnline(bean.isOnline());
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDeviceBean().getDevId());
        if (roomBean != null) {
            mBean.setBelongRoomName(roomBean.getName());
        }
        return mBean;
    }

    private List<String> getSelectedDeviceIds() {
        // Refills the shared field rather than a new list, so the returned list is the same one
        // saved later.
        mSelectedDeviceIds.clear();
        List<GroupDeviceDetailBean> deviceBeans = mView.getDeviceList();
        for (GroupDeviceDetailBean deviceBean : deviceBeans) {
            if (deviceBean.isChecked()) {
                mSelectedDeviceIds.add(deviceBean.getDeviceBean().getDevId());
            }
        }
        return mSelectedDeviceIds;
    }

    private void updateZigbeeGroup(List<String> selectedDeviceIds) {
        // Without a local group id nothing is sent and no loading state starts.
        if (TextUtils.isEmpty(mLocalId)) {
            return;
        }
        mEditToAddDeviceIds.clear();
        mEditToDeleteDeviceIds.clear();
        mAddSuccessDeviceIds.clear();
        mAddFailDeviceIds.clear();
        mDelSuccessDeviceIds.clear();
        mDelFailDeviceIds.clear();
        // Example: original {A,B} and selection {B,C} give adds {C} and deletes {A}.
        for (String selectedId : selectedDeviceIds) {
            if (!mEditOriginalDeviceIds.contains(selectedId)) {
                mEditToAddDeviceIds.add(selectedId);
            }
        }
        for (String originSelected : mEditOriginalDeviceIds) {
            if (!selectedDeviceIds.contains(originSelected)) {
                mEditToDeleteDeviceIds.add(originSelected);
            }
        }

        // Removals go first; their result message then starts the additions, so only one request
        // runs at a time.
        if (mEditToDeleteDeviceIds.size() > 0) {
            mView.loadStart();
            mModel.delGateWayZigbeeGroup(mMeshId, mLocalId, mEditToDeleteDeviceIds);
        } else {
            if (mEditToAddDeviceIds.size() > 0) {
                if (!isMDevIdAlreadyChecked) {
                    // Puts the gateway device itself into the add request when it was not already
                    // a group member.
                    mEditToAddDeviceIds.add(mDevId);
                }
                mView.loadStart();
                mModel.addGateWayZigbeeGroup(mMeshId, mLocalId, mEditToAddDeviceIds);
            }
        }
    }

    /**
     * A null bean ends here without showing any result or saving.
     */
    private void operateAddData(ZigbeeGroupCreateResultBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getSuccess()!= null && bean.getSuccess().size() > 0) {
            mAddSuccessDeviceIds.clear();
            mAddSuccessDeviceIds.addAll(bean.getSuccess());
        }
        if (bean.getFailure()!= null && bean.getFailure().size() > 0) {
            mAddFailDeviceIds.clear();
            mAddFailDeviceIds.addAll(bean.getFailure());
        }
        goToShowUpdateGroupResult();
    }

    private void goToShowUpdateGroupResult() {
        // Any failed removal or addition opens the result screen; with no failures the selection
        // is saved directly.
        if ((mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) || (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0)) {
            Intent intent = new Intent(mContext, AddGroupDeviceResultActivity.class);
            if (mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) {
                // If the device itself could not be added, only a dialog is shown, and nothing is
                // saved or opened.
                if (mAddFailDeviceIds.contains(mDevId)) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                            //title
                            "",
                            //msg
                            mContext.getString(R.string.group_save_fail),
                            //confirm listener
                            new FamilyDialogUtils.ConfirmListener() {
                                @Override
                                public void onConfirmClick() {
                                }
                            });
                    return;
                } else {
                    intent.putStringArrayListExtra("add_group_device_fail_result", (ArrayList<String>) mAddFailDeviceIds);
                }
            }
            if (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0) {
                intent.putStringArrayListExtra("del_group_device_fail_result", (ArrayList<String>) mDelFailDeviceIds);
            }

            // The cast requires mContext to be an Activity.
            ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_FROM_RESULT_CODE,
                    3, false);
        } else {
            updateZigbeeGroupDeviceList(mSelectedDeviceIds);
        }
    }

    /**
     * Sends the full list of selected ids for mDevId to be saved as the group's membership.
     */
    private void updateZigbeeGroupDeviceList(List<String> selectedDeviceIds) {
        if (selectedDeviceIds == null) {
            return;
        }
        if (mModel != null) {
            mModel.saveZigbeeDeviceListToGroup(mHomeId, mDevId, selectedDeviceIds, mCategoryCode);
        }
    }

    /**
     * Corrects the selection to match what actually happened before saving. Failed removals are
     * still members, so they are put back; failed additions are not, so they are removed. Example:
     * selection {B,C}, failed removal {A}, failed addition {C} saves {B,A}.
     */
    public void onActivityResult() {
        if (mDelFailDeviceIds != null && mDelFailDeviceIds.size() > 0) {
            for (String id : mDelFailDeviceIds) {
                mSelectedDeviceIds.add(id);
            }
        }
        if (mAddFailDeviceIds != null && mAddFailDeviceIds.size() > 0) {
            if (mAddFailDeviceIds.contains(mDevId)) {
                // When the device itself failed to join, nothing is saved.
                return;
            }
            for (String id : mAddFailDeviceIds) {
                if (mSelectedDeviceIds.contains(id)) {
                    mSelectedDeviceIds.remove(id);
                }
            }
        }
        updateZigbeeGroupDeviceList(mSelectedDeviceIds);
    }

    /**
     * GroupDeviceRespBean转GroupDeviceBean
     */
    public static GroupDeviceBean toGroupDeviceBean(GroupDeviceRespBean deviceRespBean) {
        // Returns null when the device is not in the local cache; the online flag is left for the
        // caller to set.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceRespBean.getDevId());
        if (dev == null) {
            return null;
        }
        GroupDeviceBean deviceBean = new GroupDeviceBean();
        deviceBean.setDeviceBean(dev);
        deviceBean.setChecked(deviceRespBean.isChecked());
        deviceBean.setProductId(deviceRespBean.getProductId());

        return deviceBean;
    }

    @Override
    public void onDestroy() {
        // Only delegates to the base class; no state is released here.
        super.onDestroy();
    }
}
