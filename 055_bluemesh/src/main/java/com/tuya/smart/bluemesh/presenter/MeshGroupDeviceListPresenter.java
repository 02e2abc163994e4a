/*
 * Edits or creates a Bluetooth-mesh group: reads the group id, mesh id and vendor id from the
 * launching Intent, picks create or edit mode, and fills two lists, devices in the group and
 * devices that can be added, both limited to the same main vendor id. Taps move devices between
 * the lists, and confirming pushes only the difference from the load-time snapshot through
 * operateDevice, behind a progress dialog. In create mode a free local id and a name are obtained
 * first and the group is created before operateDevice runs. Results reach the UI as handler
 * message codes handled in handleMessage.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshGetEnableGroupCallback;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MeshGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    /**
     * Handler message codes; handleMessage has a case for each, and the failure codes expect a
     * Result in msg.obj.
     */
    private static final String TAG = "GroupDeviceListPresenter";
    public static final int WHAT_QUERY_DEVICES_FAILURE = 1;
    public static final int WHAT_QUERY_DEVICES_SUCCESS = 2;

    public static final int WHAT_ADD_GROUP_FAILURE = 3;
    public static final int WHAT_ADD_GROUP_SUCCESS = 4;

    public static final int WHAT_EDIT_DEVICE_FAILURE = 5;
    public static final int WHAT_EDIT_DEVICE_SUCCESS = 6;

    public static final int WHAT_DELETE_DEVICE_SUCCESS = 8;

    public static final String MESH_HELP_URL = "https://help.example/faq/mesh2";
    protected static final int MODE_CREATE = 1;
    protected static final int MODE_EDIT = 2;


    /**
     * Stays 0 until initData sets MODE_CREATE or MODE_EDIT; getData treats every value other than
     * MODE_CREATE as edit mode.
     */
    protected int MODE = 0;
    protected MeshGroupDeviceListModel mMeshGroupDeviceListModel;

    protected Activity mActivity;
    protected IMeshGroupDeviceListView mView;
    protected ITuyaBlueMeshDevice mTuyaBlueMesh;
    protected ITuyaGroup mGroup;
    protected GroupBean groupBean;
    protected long mGroupId;
    protected String mMeshId;
    protected String mVendorId;
    /**
     * Devices matching the vendor that are not selected for the group; shown as the addable list.
     */
    protected ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<>();
    /**
     * Devices currently selected for the group; getSelectedDeviceIds, getAddDevice and
     * getDeleteDevice read this list.
     */
    protected ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<>();

    /**
     * Load-time snapshots; getAddDevice and getDeleteDevice diff against them. In create mode
     * mOldAddDeviceBean stays empty, so every selected device counts as an addition.
     */
    protected ArrayList<DeviceBean> mOldFoundDeviceBean = new ArrayList<>();
    protected ArrayList<DeviceBean> mOldAddDeviceBean = new ArrayList<>();
    protected String groupName;

    /**
     * The order matters: initData needs mActivity, getData needs the mode and ids set by initData,
     * and every later operation needs the model from initModel.
     */
    public MeshGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView view) {
        mActivity = activity;
        this.mView = view;
        initModel();
        initData();
        getData();
    }

    protected void initModel() {
        mMeshGroupDeviceListModel = new MeshGroupDeviceListModel(mActivity);
    }


    protected void initData() {
        // The id may arrive as a long extra or as a string extra; -1 means neither was given,
        // which selects create mode. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long groupId = mActivity.getIntent().getLongExtra("groupId", -1L);
        if (groupId == -1L) {
            String groupStr = mActivity.getIntent().getStringExtra("groupId");
            if (groupStr != null && !groupStr.isEmpty()) {
                groupId = Long.parseLong(groupStr);
            }
        }
        L.d(TAG, "groupId=" + groupId);
        // In edit mode this vendor id is replaced by the group's own category when the group bean
        // has one.
        if(mActivity.getIntent().getStringExtra("extra_vendor_id")!=null){
        mVendorId = ParseMeshUtils.getDeviceMainVenderId(mActivity.getIntent().getStringExtra("extra_vendor_id"));
        }
        mMeshId = mActivity.getIntent().getStringExtra("meshId");
        mTuyaBlueMesh = getMeshDevice(mMeshId);
        if (groupId != -1L) {
            mGroupId = groupId;
            MODE = MODE_EDIT;
            // A null bean leaves groupName null here; initGroup reads the bean again and reports
            // the failure.
            groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
            if (groupBean != null) {
                if(groupBean.getCategory()!=null){
                    mVendorId = ParseMeshUtils.getDeviceMainVenderId(groupBean.getCategory());
                }
                groupName = groupBean.getName();
            }
        } else {
            MODE = MODE_CREATE;
        }
    }

    public void getData() {
        if (MODE == MODE_CREATE) {
            queryMeshDevices();
        } else {
            initGroup();
        }
    }

    /**
     * mGroup is only created when the group bean exists; otherwise both lists stay empty, mGroup
     * stays null, and dismissGroup is later refused by checkGroupInit.
     */
    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            mGroup = getMeshGroupInstance(mGroupId);
            queryDevicesByGroupId();
        } else {
            ToastUtil.shortToast(mActivity, "group init fail");
        }
    }

    /**
     * 获取blueMesh组网下所有设备
     */
    protected void queryMeshDevices() {
        // Only the found list is cleared; the snapshot list is appended to, so a second call
        // leaves repeats in mOldFoundDeviceBean.
        mFoundDeviceBean.clear();
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);

        for (DeviceBean bean : devList) {
            if (!filterDevice(bean)) continue;
            mFoundDeviceBean.add(bean);
            mOldFoundDeviceBean.add(bean);
        }
        // The list refresh happens when the handler delivers WHAT_QUERY_DEVICES_SUCCESS, not
        // inside this call.
        mHandler.sendMessage(MessageUtil.getResultMessage(WHAT_QUERY_DEVICES_SUCCESS, mFoundDeviceBean));
    }

    /**
     * TextUtils.equals returns true when both values are null, so with no vendor id a device
     * passes only if its parsed vendor id is also null.
     */
    protected boolean filterDevice(DeviceBean bean) {
        return TextUtils.equals(ParseMeshUtils.getDeviceMainVenderId(bean.getCategory()), mVendorId);
    }

    /**
     * 获取组网下与当前vendorId匹配的设备，再根据群组中已有的设备
     * 数据区分出待添加和已添加
     */
    public void queryDevicesByGroupId() {
        // Both lists are rebuilt from the SDK cache; the refresh at the end runs directly, not
        // through the handler.
        mFoundDeviceBean.clear();
        mAddDeviceBean.clear();
        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);

        for (DeviceBean bean : devList) {
            if (!filterDevice(bean)) continue;
            mFoundDeviceBean.add(bean);
            L.d("huohuo", "bean--->  nodeid:" + bean.getNodeId() + "  productId:" + bean.getProductId()+"   devId:" + bean.getDevId());
        }
        List<DeviceBean> deviceBeanList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(mGroupId);
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            // Iterates a copy because removing from mFoundDeviceBean while looping over it would
            // throw ConcurrentModificationException. Devices are matched by devId, and a matched
            // device moves from found to added.
            List<DeviceBean> mTempList = new ArrayList<>();
            mTempList.addAll(mFoundDeviceBean);
            for (DeviceBean groupBean : mTempList) {
                for (DeviceBean subBean : deviceBeanList) {
                    if (subBean.getDevId().equals(groupBean.getDevId())) {
                        mAddDeviceBean.add(groupBean);
                        mFoundDeviceBean.remove(groupBean);
                    }
                }
            }
            // Snapshots are filled only when the group already has devices; for an empty group
            // they stay empty, so every selection is treated as an addition.
            mOldAddDeviceBean.addAll(mAddDeviceBean);
            mOldFoundDeviceBean.addAll(mFoundDeviceBean);
        }
        updateDeviceList();
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_QUERY_DEVICES_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            case WHAT_QUERY_DEVICES_SUCCESS:
                updateDeviceList();
                break;
            case WHAT_ADD_GROUP_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            case WHAT_ADD_GROUP_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                // msg.obj must be a Long group id here. Create mode also closes the earlier page
                // and jumps to the new group's page.
                DeviceServiceManager.onGroupAdd((Long) msg.obj);
                mView.finishActivity();
                //如果是创建流程跳转到群组页面
                if (MODE == MODE_CREATE) {
                    EventSender.closeBeforeActivity();
                    EventSender.sendJumpToGroupPage((Long) msg.obj);
                }
                break;
            case WHAT_EDIT_DEVICE_FAILURE:
                ToastUtil.showToast(mActivity, ((Result) msg.obj).getError());
                break;
            case WHAT_EDIT_DEVICE_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                mView.finishActivity();
                break;
            case WHAT_DELETE_DEVICE_SUCCESS:
                L.e(TAG,"WHAT_DELETE_DEVICE_SUCCESS ");
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                mView.finishActivity();
                // Dismissing from edit mode also closes earlier pages and posts
                // PageCloseEventModel on the SDK event bus.
                if (MODE == MODE_EDIT) {
                    EventSender.closeBeforeActivity();
                    TuyaSdk.getEventBus().post(new PageCloseEventModel());
                }
                break;
        }
        // Every code, handled or not, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    private void updateDeviceList() {
        mView.updateAddDeviceList(mAddDeviceBean, mFoundDeviceBean);
        mView.loadFinish();
    }


    /**
     * The input is prefilled with groupName, which doConfirm sets from getGroupName. Returning
     * false from onConfirm keeps the dialog open, so an empty name or one over 25 characters must
     * be re-entered. A valid name starts createMeshGroup with the reserved local id.
     */
    public void showInputNameDialog(final String groupId) {
        final String firstDeviceName = groupName;
        FamilyDialogUtils.simpleInputDialog(mActivity, mActivity.getString(R.string.group_rename_dialog_title), "",
                firstDeviceName, mActivity.getString(R.string.ty_cancel), mActivity.getString(R.string.ty_confirm)
                , new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String name) {
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.shortToast(mActivity, R.string.group_add_name_empty);
                            return false;
                        }
                        if(name.length()>25){
                            ToastUtil.shortToast(mActivity, "Group name is to long");
                            return false;
                        }
                        createMeshGroup(name, groupId);
                        return true;
                    }
                });
    }


    protected ITuyaBlueMeshDevice getMeshDevice(String meshId) {
        return TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
    }

    protected ITuyaGroup getMeshGroupInstance(long groupId) {
        return TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);
    }

    /**
     * On success the new id, bean, group instance and name are stored before operateDevice runs,
     * because operateDevice and the success message use mGroup and mGroupId. On error only a toast
     * is shown and no group state changes.
     */
    public void createMeshGroup(final String name, final String localId) {
        ITuyaBlueMeshDevice mITuyaBlueMesh = mTuyaBlueMesh;
        L.e(TAG, "createMeshGroup  localId:" + localId);
        mITuyaBlueMesh.addGroup(name, mVendorId, localId, new IAddGroupCallback() {
            @Override
            public void onSuccess(long groupId) {
                L.d(TAG, "addMeshDevicetoGroup onSuccess ");
                mGroupId = groupId;
                groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
                mGroup = getMeshGroupInstance(groupId);
                groupName=name;

                operateDevice();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.e(TAG, "addMeshDevicetoGroup error " + errorCode + "  " + errorMessage);
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_ez_status_failed_android));
            }
        });
    }

    /**
     * 获取设备已选列表数据
     */
    private List<String> getSelectedDeviceIds() {
        // Collects the devIds of the current selection in list order.
        List<String> selectedDevices = new ArrayList<>();
        for (DeviceBean deviceBean : mAddDeviceBean) {
            selectedDevices.add(deviceBean.getDevId());
        }
        return selectedDevices;
    }

    /**
     * Refused with a toast when mGroup was never created. On success the result is routed through
     * the handler as WHAT_DELETE_DEVICE_SUCCESS, so handleMessage closes the page.
     */
    public void dismissGroup() {
        if (!checkGroupInit()) return;
        mGroup.dismissGroup(new IResultCallback() {
            @Override
            public void onError(String s, String s1) {
                L.e(TAG, "dismissGroup fail " + s + "  " + s1);
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.ty_ez_status_failed_android));


            }

            @Override
            public void onSuccess() {
                L.d(TAG, "dismissGroup success ");
                mHandler.sendEmptyMessage(WHAT_DELETE_DEVICE_SUCCESS);

            }
        });

    }

    public boolean checkGroupInit() {

        if (mGroup == null) {
            ToastUtil.shortToast(mActivity, "group init fail");
            return false;
        }
        return true;
    }

    /**
     * Moves a device from the selected list back to the addable list and redraws both. The change
     * is only sent to the mesh on confirm.
     */
    public void removeDeviceToMeshGroup(DeviceBean bean) {
        mAddDeviceBean.remove(bean);
        mFoundDeviceBean.add(bean);
        updateDeviceList();

    }

    /**
     * Moves a device from the addable list to the selected list. No check is made that it is
     * already selected.
     */
    public void addDeviceToMeshGroup(DeviceBean groupDevice) {
        L.e(TAG, "addDeviceToMeshGroup  getDevId：" + groupDevice.getDevId());
        mFoundDeviceBean.remove(groupDevice);
        mAddDeviceBean.add(groupDevice);
        updateDeviceList();
    }


    /**
     * Parses the local id as hexadecimal and subtracts 32768. For example, "8003" gives 32771 -
     * 32768 = 3, so the name is the flag text plus "3". "8000" or lower gives 0 or less, so the
     * flag text is used alone. A non-hex string throws NumberFormatException.
     */
    protected String getGroupName(String name) {
        int nameId = Integer.parseInt(name, 16) - (32768);
        if (nameId > 0) {
            return mActivity.getString(R.string.group_item_flag) + nameId;
        }
        return mActivity.getString(R.string.group_item_flag);
    }

    @Override
    public void doConfirm() {
        // Create mode first reserves a free local id from the model, then asks for a name. The
        // group itself is only created in createMeshGroup.
        if (MODE == MODE_CREATE) {
            ProgressUtil.showLoading(mActivity, mActivity.getString(R.string.loading));
            mMeshGroupDeviceListModel.getEnableGroupId(mMeshId, new IMeshGetEnableGroupCallback() {
                @Override
                public void onSuccess(String localId) {
                    L.d(TAG, "request localId " + localId);
                    ProgressUtil.hideLoading();
                    final String enableLocalId = localId;
                    groupName = getGroupName(localId);
                    // The name dialog is shown from the main thread through observeOn, whatever
                    // thread delivered the callback.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).
                            subscribe(new Consumer<Integer>() {
                                @Override
                                public void accept(Integer integer) throws Exception {
                                    showInputNameDialog(enableLocalId);

                                }
                            });

                }

                @Override
                public void onFail(String msg) {
                    L.d(TAG, "request localId fail:" + msg);
                    ProgressUtil.hideLoading();
                    ToastUtil.shortToast(mActivity, msg);
                }
            });


        } else {
            // Edit mode with no additions and no removals closes the page without contacting the
            // mesh.
            if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
                mView.finishActivity();
            } else {
                operateDevice();
            }
        }
    }

    /**
     * Sends the diff to the model and shows a counter. For example, 2 additions and 1 removal make
     * subCount 3, so the text starts at "0/3 ..." and an index of 2 shows "2/3 ...".
     */
    public void operateDevice() {
        final ArrayList<DeviceBean> addBeans = getAddDevice();
        final ArrayList<DeviceBean> removeBeans = getDeleteDevice();
        int subCount = addBeans.size() + removeBeans.size();
        String msg = "%s/" + subCount + "  " + mActivity.getString(R.string.ty_mesh_ble_add_group_tip);
        Dialog dialog = new Dialog(mActivity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(R.layout.bluemesh_dialog_progress);
        TextView tvMsg = dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message);
        tvMsg.setText(String.format(msg, "0"));
        // Back can close the dialog, but a touch outside cannot; operateFinish cancels it either
        // way.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // The model call starts 1000 ms after the dialog appears.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshGroupDeviceListModel.operateDevice(mGroup, addBeans, removeBeans, new IMeshOperateGroupListener() {

                    @Override
                    public void operateSuccess(DeviceBean bean, final int index) {
                        L.d(TAG, "operateSuccess bean:" + bean.getName() + "success " + index);
                        // The view update is posted to mHandler so the TextView is changed from
                        // the handler's thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, index + ""));
                            }
                        });
                    }

                    @Override
                    public void operateFinish(final ArrayList<MeshGroupFailBean> failList) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Any failure shows the failure list. Otherwise
                                // showOperateSuccessDialog finishes through the handler. The
                                // progress dialog is cancelled in both cases.
                                if (failList != null && !failList.isEmpty()) {
                                    showOperateFaileDialog(failList, addBeans.size()+removeBeans.size());
                                } else {
                                    showOperateSuccessDialog();
                                }
                                if (failList != null) {
                                    for (MeshGroupFailBean b : failList) {
                                        L.e(TAG, "opera}teFinish fail:" + b.getName());
                                    }
                                }
                                dialog.cancel();
                            }
                        });
                    }

                    @Override
                    public void operateFail(DeviceBean bean, final int index) {
                        // Failures also advance the counter, so the count reaches the total even
                        // when some devices fail.
                        L.d(TAG, "operateFail bean:" + bean.getName() + "success " + index);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                tvMsg.setText(String.format(msg, index + ""));
                            }
                        });
                    }
                });
            }
        }, 1000);

    }

    public void showOperateSuccessDialog() {
        // Sends WHAT_ADD_GROUP_SUCCESS with the group id in both modes. handleMessage shows a
        // toast, closes the page, and in create mode jumps to the group page.
        mHandler.sendMessage(MessageUtil.getMessage(WHAT_ADD_GROUP_SUCCESS, Long.valueOf(mGroupId)));

    }

    /**
     * In create mode, when every operation failed (failList size equals subOperateCount), the
     * group still exists, so it is announced and the page closes without jumping to it. A partial
     * failure takes the normal success path. Edit mode just closes.
     */
    public void showOperateFaileDialog(final ArrayList<MeshGroupFailBean> failList, final int subOperateCount) {
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);
        View contentView = LayoutInflater.from(mActivity).inflate(R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView listView = contentView.findViewById(R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);

        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(R.string.ty_mesh_ble_group_list_failure),
                "", mActivity.getString(R.string.ty_alert_confirm), "", false, contentView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        if (MODE == MODE_CREATE) {
                            if(failList.size() == subOperateCount) {
                                DeviceServiceManager.onGroupAdd(mGroupId);
                                mView.finishActivity();
                                EventSender.closeBeforeActivity();
                            }else{
                                mHandler.sendMessage(MessageUtil.getMessage(WHAT_ADD_GROUP_SUCCESS, Long.valueOf(mGroupId)));
                            }

                        } else {
                            mView.finishActivity();
                        }
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });

    }

    /**
     * Selected devices that were not in the snapshot, compared with DeviceBean.equals. For
     * example, a snapshot of {A,B} and a selection of {B,C} give {C}.
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> addDeviceTemp = new ArrayList<>();
        for (DeviceBean addBean : mAddDeviceBean) {
            if (!mOldAddDeviceBean.contains(addBean)) {
                addDeviceTemp.add(addBean);
            }
        }
        L.e(TAG, "getAddDevice:" + addDeviceTemp.size());
        return addDeviceTemp;
    }

    /**
     * Snapshot devices no longer selected. With the same example, {A,B} against {B,C} gives {A}.
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> deleteDeviceTemp = new ArrayList<>();
        for (DeviceBean deleteBean : mOldAddDeviceBean) {
            if (!mAddDeviceBean.contains(deleteBean)) {
                deleteDeviceTemp.add(deleteBean);
            }
        }
        L.e(TAG, "getDeleteDevice:" + deleteDeviceTemp.size());
        return deleteDeviceTemp;
    }


    /**
     * True as soon as any mesh device reports local online; false for a null or empty list.
     */
    public boolean checkIsLocalOnline() {
        boolean isLocalOnline = false;
        List<DeviceBean> list = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);
        if (list != null && !list.isEmpty()) {
            for (DeviceBean b : list) {
                if (b.getIsLocalOnline()) {
                    isLocalOnline = true;
                    break;
                }
            }
        }
        return isLocalOnline;
    }

    @Override
    public void doBack() {
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        // Each instance is released only if it was created; either may be null if loading or
        // creation failed.
        if (mTuyaBlueMesh != null) {
            mTuyaBlueMesh.onDestroy();
        }
        if (mGroup != null) {
            mGroup.onDestroy();
        }
    }

    @Override
    public void onClickSelect(int actionType, DeviceBean bean) {
        // Offline devices cannot be moved between lists; the help dialog is shown instead.
        if (!bean.getIsOnline()) {

            showHelpPageDialog();
        } else {
            // actionType 1 removes the device from the selection; any other value adds it.
            if (actionType == 1) {
                removeDeviceToMeshGroup(bean);
            } else {
                addDeviceToMeshGroup(bean);
            }
        }
    }


    public void showHelpPageDialog() {
        // Help opens from onCancelClick; onConfirmClick does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_group_unadmin),
                mActivity.getString(R.string.cancel_tip), mActivity.getString(R.string.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                    }

                    @Override
                    public void onCancelClick() {
                        gotoHelp();
                    }
                });
    }

    private void gotoHelp() {
        // A full-page loader covers the domain query and is hidden on both outcomes. On success
        // the returned address is opened through UrlRouter.
        ProgressUtils.showLoadingViewFullPage(mActivity);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                ProgressUtils.hideLoadingViewFullPage();
                Bundle bundle = new Bundle();
                bundle.putString("Title", mActivity.getString(R.string.ty_mesh_ble_user_help_title));
                UrlRouter.execute(mActivity, url);
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mActivity, error);
            }
        });
    }


    private void showEmptyListDialog() {
        // Confirming dismisses the whole group through dismissGroup; cancelling does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_group_nodevice),
                mActivity.getString(R.string.operation_delete), mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        dismissGroup();

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    public void showSaveDialog() {
        // Choice 0 saves through doConfirm, and choice 1 discards the edits by closing the page.
        // Cancelling keeps the page open.
        FamilyDialogUtils.centerChooseDialog(mActivity, mActivity.getString(R.string.ty_mesh_ble_group_list_save), "",
                new String[]{mActivity.getString(R.string.save), mActivity.getString(R.string.ty_mesh_ble_discard)},
                mActivity.getString(R.string.cancel),
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        if (position == 0) {
                            doConfirm();
                        } else if (position == 1) {
                            mView.finishActivity();
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }
}
