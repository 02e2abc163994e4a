/*
 * Drives the Wi-Fi group device screen: it loads candidate devices through the model, turns
 * handler messages into view updates, and sends create or save requests for the checked devices.
 * State is split between fields set by initData (product id, group id, starting device id) and the
 * checked flags on the view's list, which getSelectedDeviceIds reads back. Each request calls
 * loadStart, and each reply code in handleMessage calls loadFinish. On success the presenter
 * either finishes the screen and announces the change, or fills the list.
 */
package com.tuya.smart.panel.group.wifi;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.GroupDataChangeEventModel;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.List;

public class GroupWifiDeviceListPresenter extends BasePresenter {

    private Context mContext;
    private IGroupWifiDeviceListModel mModel;
    private IGroupDeviceListView mView;
    private String mProductId;


    private long mHomeId;
    private long mGroupId;
    private String mDevId;

    public GroupWifiDeviceListPresenter(Context context, IGroupDeviceListView view) {
        mContext = context;
        mView = view;
        mModel = new GroupWifiDeviceListModel(context, mHandler);

        // The home id comes from the family service when that service is registered; otherwise it
        // stays 0 and every request uses 0.
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            mHomeId = familyService.getCurrentHomeId();
        }
    }

    /**
     * Create mode: reads the starting device from the local cache to get its product id, then
     * queries candidates with group id -1. An unknown device id stops loading without sending any
     * request, so the list stays as it was.
     */
    public void initData(String devId) {
        mView.loadStart();
        mDevId = devId;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            mView.loadFinish();
            return;
        }
        mProductId = deviceBean.getProductId();
        mModel.queryWifiGroupDeviceList(mHomeId, mProductId, -1);
    }

    /**
     * Edit mode: works like the device overload but takes the product id from the cached group and
     * queries with the real group id; mDevId is not set here.
     */
    public void initData(long groupId) {
        mView.loadStart();
        mGroupId = groupId;
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);

        if (groupBean == null) {
            mView.loadFinish();
            return;
        }

        mProductId = groupBean.getProductId();
        mModel.queryWifiGroupDeviceList(mHomeId, mProductId, mGroupId);
    }

    public void onDeviceClick(GroupDeviceDetailBean groupDevice) {
        // Flips the flag on the object the adapter holds, so getSelectedDeviceIds and the view's
        // save-button check both see the change directly.
        groupDevice.setChecked(!groupDevice.isChecked());
        mView.refreshList();
    }

    /**
     * Uses mGroupId, which only initData(long) sets, so this serves edit mode. When no device is
     * checked it shows a toast and sends nothing.
     */
    public void saveGroup() {
        List<String> selectedDeviceIds = getSelectedDeviceIds();
        if (checkSelected(selectedDeviceIds)) {
            mView.loadStart();
            mModel.saveDevicesToWifiGroup(mHomeId, selectedDeviceIds, mGroupId);
        }
    }

    /**
     * Sends the checked ids under the name from the dialog, with the product id taken in initData.
     */
    public void createGroup(String name) {
        List<String> selectedDeviceIds = getSelectedDeviceIds();
        if (checkSelected(selectedDeviceIds)) {
            mView.loadStart();
            mModel.createWifiGroup(mHomeId, name, mProductId, selectedDeviceIds);
        }
    }

    private boolean checkSelected(List<String> selectedDeviceIds) {
        if (selectedDeviceIds == null || selectedDeviceIds.size() < 1) {
            ToastUtil.shortToast(mContext, R.string.group_add_no_devices_selected);
            return false;
        }
        return true;
    }

    /**
     * Collects ids in list order; for example, rows A (checked), B and C (checked) give [A, C].
     */
    private List<String> getSelectedDeviceIds() {
        List<String> selectedDeviceIds = new ArrayList<>();
        List<GroupDeviceDetailBean> deviceBeans =  mView.getDeviceList();
        for (GroupDeviceDetailBean deviceBean : deviceBeans) {
            if (deviceBean.isChecked()) {
                selectedDeviceIds.add(deviceBean.getDeviceBean().getDevId());
            }
        }
        return selectedDeviceIds;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // All failure codes share one path: the Result's error code and message go to the network
        // error tip, and loading stops.
        switch (msg.what) {
            case GroupWifiDeviceListModel.WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE:
            case GroupWifiDeviceListModel.WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE:
            case GroupWifiDeviceListModel.WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE:
                NetworkErrorHandler.showErrorTip(mContext, ((Result) msg.obj).getErrorCode(), ((Result) msg.obj).getError());
                mView.loadFinish();
                break;
            case GroupWifiDeviceListModel.WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS:
                mView.loadFinish();
                // The Result's object is the new group's id, from the model's create callback.
                createGroupWifiSuccess((Long) ((Result) msg.obj).getObj());
                break;
            case GroupWifiDeviceListModel.WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS:
                mView.loadFinish();
                List<GroupDeviceBean> groupDeviceBeans = (List<GroupDeviceBean>) ((Result) msg.obj).getObj();
                parseData(groupDeviceBeans);
                break;
            case GroupWifiDeviceListModel.WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS:
                mView.loadFinish();
                saveGroupDeviceSuccess();
                break;
            default:
                break;
        }

        return super.handleMessage(msg);
    }


    private void saveGroupDeviceSuccess() {
        mView.finishActivity();
        TuyaSmartSdk.getEventBus().post(new GroupDataChangeEventModel());
    }


    private void parseData(List<GroupDeviceBean> groupDeviceBeans) {
        if (groupDeviceBeans == null) {
            return;
        }

        for (GroupDeviceBean deviceRespBean : groupDeviceBeans) {
            if (deviceRespBean == null) {
                continue;
            }
            // Pre-checks the row whose device matches the starting device. In edit mode mDevId is
            // null, so no row is forced on and the flags stay as the query returned them.
            if (deviceRespBean.getDeviceBean().getDevId().equals(mDevId)) {
                deviceRespBean.setChecked(true);
            }
        }
        updateDeviceList(groupDeviceBeans);
    }


    private void updateDeviceList(List<GroupDeviceBean> groupDeviceList) {
        List<GroupDeviceDetailBean> deviceList = new ArrayList<>();
        if (groupDeviceList != null && groupDeviceList.size() > 0) {
            // Home and room names are copied onto each row; if the home bean is missing, the view
            // receives an empty list and shows its empty tip.
            HomeBean homeBean = TuyaHomeSdk.newHomeInstance(mHomeId).getHomeBean();
            if (homeBean != null) {
                for (GroupDeviceBean bean: groupDeviceList) {
                    GroupDeviceDetailBean mBean = new GroupDeviceDetailBean();
                    mBean.setChecked(bean.isChecked());
                    mBean.setDeviceBean(bean.getDeviceBean());
                    mBean.setProductId(bean.getProductId());
                    mBean.setBelongHomeName(homeBean.getName());
                    // The room is looked up for each device, and a device with no room keeps its
                    // room name unset.
                    RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(bean.getDeviceBean().getDevId());
                    if (roomBean != null) {
                        mBean.setBelongRoomName(roomBean.getName());
                    }
                    deviceList.add(mBean);
                }
            }
        }

        mView.updateDeviceList(deviceList);
    }




    /**
     * After closing this screen and telling the device service about the new group, it closes the
     * previous screen and requests a jump to the new group's page.
     */
    private void createGroupWifiSuccess(long groupId) {
        mView.finishActivity();
        DeviceServiceManager.onGroupAdd(groupId);
        EventSender.closeBeforeActivity();
        EventSender.sendJumpToGroupPage(groupId);
    }
}
