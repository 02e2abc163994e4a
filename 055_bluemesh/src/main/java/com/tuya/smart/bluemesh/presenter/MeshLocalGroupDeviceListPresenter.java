/*
 * Edits the members of a local Bluetooth mesh group. On construction it reads the local group id,
 * mesh id and a comma-separated vendor id list from the activity intent, then asks the mesh for
 * the node addresses already in the group. It builds two lists: mAddDeviceBean holds the devices
 * in the group, and mFoundDeviceBean holds mesh devices whose category matches a vendor id but are
 * not members. Taps move online devices between the lists. On confirm, the lists are compared with
 * snapshots taken after loading, and only the devices that changed are added or removed, while a
 * progress dialog counts the operations. The handler message WHAT_DEVICE_ADDRESS_SUCCESS closes
 * the screen after a full success; a list of failures is shown otherwise.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.adapter.MeshGroupAddFailListAdapter;
import com.tuya.smart.bluemesh.bean.MeshGroupFailBean;
import com.tuya.smart.bluemesh.callback.IMeshOperateGroupListener;
import com.tuya.smart.bluemesh.model.MeshGroupDeviceListModel;
import com.tuya.smart.bluemesh.util.ParseMeshUtils;
import com.tuya.smart.bluemesh.view.IMeshGroupDeviceListView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.DialogUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MeshLocalGroupDeviceListPresenter extends BasePresenter implements IMeshGroupListPresenter {

    private static final String TAG = "MeshLocalGroupDeviceListPresenter";

    public static final String EXTRA_LOCAL_GROUP_ID = "extra_local_group_id";
    /**
     * Handler message that pushes both lists to the view once loading is done.
     */
    private static final int GROUP_DEVICE_QUERY = 2;
    /**
     * Handler message that shows a success toast and closes the screen after every add or remove
     * succeeded.
     */
    private static final int WHAT_DEVICE_ADDRESS_SUCCESS = 4;

    protected Activity mActivity;
    protected String mLocalId;
    protected String mMeshId;
    protected String mVendorId;
    protected ITuyaBlueMeshGroup mMeshLocalGroup;
    protected IMeshGroupDeviceListView mView;
    protected MeshGroupDeviceListModel mMeshGroupDeviceListModel;
    /**
     * Candidate devices that are not in the group; mAddDeviceBean holds the current members. Taps
     * move devices between the two lists.
     */
    protected ArrayList<DeviceBean> mFoundDeviceBean = new ArrayList<>();
    protected ArrayList<DeviceBean> mAddDeviceBean = new ArrayList<>();

    //For comparison to determine whether the data has been changed
    protected ArrayList<DeviceBean> mOldFoundDeviceBean = new ArrayList<>();
    protected ArrayList<DeviceBean> mOldAddDeviceBean = new ArrayList<>();

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case GROUP_DEVICE_QUERY:
                updateDeviceList();
                break;
            case WHAT_DEVICE_ADDRESS_SUCCESS:
                ToastUtil.showToast(mActivity, mActivity.getString(R.string.success));
                mView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    public MeshLocalGroupDeviceListPresenter(MeshGroupListActivity activity, IMeshGroupDeviceListView deviceListView) {
        mActivity = activity;
        mView = deviceListView;
        mMeshGroupDeviceListModel = new MeshGroupDeviceListModel(activity);
        initData();
    }

    private void initData() {
        mLocalId = mActivity.getIntent().getStringExtra(EXTRA_LOCAL_GROUP_ID);
        mMeshId = mActivity.getIntent().getStringExtra("meshId");
        mVendorId = mActivity.getIntent().getStringExtra("extra_vendor_id");
        // The group handle is built from intent extras with a fixed "FFFF" third argument, and is
        // released in onDestroy.
        mMeshLocalGroup = TuyaHomeSdk.newBlueMeshLocalGroupInstance(mLocalId, mMeshId, "FFFF");
        // Loading starts from the constructor, so the view must already be able to show a progress
        // indicator.
        queryGroupDevice();
    }

    private void queryGroupDevice() {
        ProgressUtil.showLoading(mActivity, mActivity.getString(R.string.loading));
        mMeshLocalGroup.queryDeviceInGroupByLocal(new ILocalQueryGroupDevCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.d(TAG, "query group dev error " + errorCode + "  " + errorMsg);
                ProgressUtil.hideLoading();
                // Without the current members the group cannot be edited safely, so the screen
                // closes.
                ToastUtil.shortToast(mActivity, errorMsg);
                mView.finishActivity();
            }

            @Override
            public void onSuccess(List<String> mDevices) {
                L.d(TAG, "query group dev " + mDevices);
                ProgressUtil.hideLoading();
                showDevices(mDevices);
            }
        });
    }

    private void showDevices(List<String> subAddressList) {
        mFoundDeviceBean.clear();
        mAddDeviceBean.clear();
        // A device matched by several vendor ids is added once, because the HashSet drops
        // duplicates.
        List<DeviceBean> allDevices = TuyaHomeSdk.getDataInstance().getMeshDeviceList(mMeshId);

        List<String> vendorIdList = getVendorIdList();
        // Without vendor ids no candidate can match, so loading stops here and the handler is
        // never told to update the view.
        if (vendorIdList.isEmpty()){
            ToastUtil.shortToast(mActivity,"parameter error");
            return;
        }
        Set<DeviceBean> set = new HashSet<>();
        for (DeviceBean deviceBean : allDevices) {
            for (String id : vendorIdList) {
                // Devices whose main vendor id cannot be parsed never match any vendor id.
                String categoryId = ParseMeshUtils.getDeviceMainVenderId(deviceBean.getCategory());
                if (TextUtils.isEmpty(categoryId)) {
                    continue;
                }
                if (deviceBean.isBlueMesh()){
                    // For classic Bluetooth mesh, a vendor id starting with "FF" matches on its
                    // third and fourth characters only. For example, "FF12" matches any category
                    // whose characters 2–4 are "12"; any other id must match exactly.
                    if (id.startsWith("FF")){
                        if (TextUtils.equals(id.substring(2,4), categoryId.substring(2,4))) {
                            set.add(deviceBean);
                        }
                    }else {
                        if (TextUtils.equals(id, categoryId)) {
                            set.add(deviceBean);
                        }
                    }
                }else {
                    // For SIG mesh, an "F" as the second character of the vendor id makes only the
                    // product type count. For example, "1F03" gives "31", so it matches category
                    // "1203", which also gives "31".
                    if (getSigMeshSmallProductType(id).equals("F")){
                        if (TextUtils.equals(getSigMeshProductType(id), getSigMeshProductType(categoryId))) {
                            set.add(deviceBean);
                        }
                    }else {
                        if (TextUtils.equals(id, categoryId)) {
                            set.add(deviceBean);
                        }
                    }

                }
            }
        }

        mFoundDeviceBean.addAll(set);
        // Group members are looked up by node address; addresses without a known device are
        // skipped.
        for (String address : subAddressList) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(mMeshId, address);
            if (deviceBean != null) {
                mAddDeviceBean.add(deviceBean);
            }
        }
        // The loop iterates over a copy so it can remove devices from mFoundDeviceBean, which
        // prevents a ConcurrentModificationException. Devices already in the group are dropped
        // from the candidates by device id.
        List<DeviceBean> tempList = new ArrayList<>();
        tempList.addAll(mFoundDeviceBean);
        for (DeviceBean found : tempList) {
            for (DeviceBean added : mAddDeviceBean) {
                if (TextUtils.equals(added.getDevId(), found.getDevId())) {
                    mFoundDeviceBean.remove(found);
                }
            }
        }

        // Snapshots of the loaded state, compared later in getAddDevice and getDeleteDevice.
        mOldAddDeviceBean.addAll(mAddDeviceBean);
        mOldFoundDeviceBean.addAll(mFoundDeviceBean);
        // The update goes through the handler, so updateDeviceList runs on the handler's thread
        // rather than in the SDK callback.
        mHandler.sendMessage(MessageUtil.getResultMessage(GROUP_DEVICE_QUERY, mFoundDeviceBean));
    }

    private List<String> getVendorIdList(){
        List<String> vendorIdList = new ArrayList<>();
        if (!TextUtils.isEmpty(mVendorId)){
            // Arrays.asList gives a fixed-size list backed by the split array. For example,
            // "1203,FF12" becomes two ids.
            vendorIdList = Arrays.asList(mVendorId.split(","));
        }
        return vendorIdList;
    }

    /**
     * sig product category to product type
     *
     * @param category product category
     * @return standard product type
     */
    public static String getSigMeshProductType(String category) {
        // Anything but a four-character category yields "". For example, "ABCD" gives "DA": the
        // last character followed by the first.
        if (TextUtils.isEmpty(category) || category.length() != 4) {
            return "";
        }
        return category.substring(3,4) + category.substring(0,1);
    }

    public static String getSigMeshSmallProductType(String category) {
        // For example, "ABCD" gives "B"; any category that is not four characters long gives "".
        if (TextUtils.isEmpty(category) || category.length() != 4) {
            return "";
        }
        return category.substring(1,2);
    }

    private void updateDeviceList() {
        mView.updateAddDeviceList(mAddDeviceBean, mFoundDeviceBean);
        mView.loadFinish();
    }

    @Override
    public void onClickSelect(int type, DeviceBean deviceBean) {
        // Offline devices cannot be moved between the lists; the help dialog is shown instead.
        if (!deviceBean.getIsOnline()) {
            showHelpPageDialog();
        } else {
            // Type 1 means the tapped device is a current member, so it moves out of the group
            // list; any other type moves it in.
            if (type == 1) {
                removeDeviceToMeshGroup(deviceBean);
            } else {
                addDeviceToMeshGroup(deviceBean);
            }
        }
    }

    @Override
    public void doConfirm() {
        // If the lists match their snapshots, the screen just closes and nothing is sent to the
        // mesh.
        if (getAddDevice().isEmpty() && getDeleteDevice().isEmpty()) {
            mView.finishActivity();
        } else {
            operateDevice();
        }
    }

    @Override
    public void doBack() {
        mView.finishActivity();

    }

    /**
     * Members now present that were absent at load time. For example, a snapshot of {A,B} and
     * current members {B,C} give {C}. Matching uses DeviceBean equality through contains.
     */
    public ArrayList<DeviceBean> getAddDevice() {
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (DeviceBean b : mAddDeviceBean) {
            if (!mOldAddDeviceBean.contains(b)) {
                deviceBeans.add(b);
            }
        }
        return deviceBeans;
    }

    /**
     * The reverse comparison: in the same example, {A,B} against {B,C} gives {A}.
     */
    public ArrayList<DeviceBean> getDeleteDevice() {
        ArrayList<DeviceBean> deviceBeans = new ArrayList<>();
        for (DeviceBean b : mOldAddDeviceBean) {
            if (!mAddDeviceBean.contains(b)) {
                deviceBeans.add(b);
            }
        }
        return deviceBeans;
    }


    public void operateDevice() {
        final ArrayList<DeviceBean> addBeans = getAddDevice();
        final ArrayList<DeviceBean> removeBeans = getDeleteDevice();

        // The "%s" in msg is filled with the running count. For example, 2 additions and 1 removal
        // show "0/3" followed by the tip text, then the index reported by each callback.
        int subCount = addBeans.size() + removeBeans.size();
        final String msg =
                "%s" + "/" + subCount + "  " + mActivity.getString(R.string.ty_mesh_ble_add_group_tip);
        final Dialog dialog = new Dialog(mActivity, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(R.layout.bluemesh_dialog_progress);
        final TextView tvMsg = ((TextView) dialog.findViewById(com.tuya.smart.base.R.id
                .progress_dialog_message));
        tvMsg.setText(String.format(msg, "0"));
        // The progress dialog cannot be dismissed by the user; only operateFinish cancels it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The model starts its batch 1000 ms after the dialog is shown.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMeshGroupDeviceListModel.operateDevice(mMeshLocalGroup, addBeans, removeBeans, new
                        IMeshOperateGroupListener() {
                            @Override
                            public void operateSuccess(final DeviceBean bean, final int index) {
                                L.d(TAG, "operateSuccess bean:" + bean.getName() + "success " + index);
                                // Progress updates are posted through mHandler so the TextView is
                                // changed on the handler's thread. A failed operation advances the
                                // counter in the same way as a successful one.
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
                                        L.d(TAG, "operateFail finish ");
                                        // A non-empty fail list shows the failure dialog; a null
                                        // or empty list counts as full success.
                                        if (failList != null && !failList.isEmpty()) {
                                            showOperateFaileDialog(failList, addBeans.size() + removeBeans.size());
                                        } else {
                                            showOperateSuccessDialog();
                                        }

                                        if (failList != null) {
                                            for (MeshGroupFailBean b : failList) {
                                                L.e(TAG, "operateFinish fail:" + b.getName());
                                            }
                                        }
                                        // The progress dialog is closed only after the result
                                        // dialog or success message has been started.
                                        dialog.cancel();
                                    }
                                });

                            }

                            @Override
                            public void operateFail(final DeviceBean bean, final int index) {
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
        L.d(TAG, "showOperateSuccessDialog");
        mHandler.sendMessage(MessageUtil.getMessage(WHAT_DEVICE_ADDRESS_SUCCESS));
    }

    public void showOperateFaileDialog(final ArrayList<MeshGroupFailBean> failList, final int subOperateCount) {
        L.d(TAG, "showOperateFaileDialog");
        MeshGroupAddFailListAdapter adapter = new MeshGroupAddFailListAdapter(mActivity);
        adapter.setData(failList);
        View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.bluemesh_dialog_custom_list, null);
        RecyclerView listView = (RecyclerView) dialogView.findViewById(R.id.dialog_simple_listview);
        listView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        listView.setAdapter(adapter);
        FamilyDialogUtils.showCustomDialog(mActivity, mActivity.getString(R.string.ty_mesh_ble_group_list_failure), "", mActivity.getString(R.string.ty_alert_confirm), "",
                false, dialogView, new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object obj) {
                        // Confirming the failure list closes the screen; the membership changes
                        // that succeeded are not undone here.
                        mView.finishActivity();
                        return false;
                    }

                    @Override
                    public boolean onCancel(Object obj) {
                        return false;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMeshLocalGroup != null){
            // Releases the group handle created in initData.
            mMeshLocalGroup.onDestroy();
        }
    }

    public void showSaveDialog() {
        AlertDialog dialog = DialogUtil.customDialog(mActivity,
                mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_group_list_save),
                mActivity.getString(R.string.save),
                mActivity.getString(R.string.ty_mesh_ble_discard),
                mActivity.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Positive saves through doConfirm, negative discards the changes and
                        // closes, and the third button does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            doConfirm();
                        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                            mView.finishActivity();
                        }
                    }
                });
        dialog.show();
    }

    public void showHelpPageDialog() {

        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, mActivity.getString(R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.ty_mesh_ble_group_unadmin),
                mActivity.getString(R.string.cancel_tip),
                mActivity.getString(R.string.ty_mesh_ble_open_help),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {
                        // The second button of this dialog, labelled with the open-help text,
                        // reaches onCancelClick and opens help.
                        gotoHelp();
                    }
                });
    }

    private void gotoHelp() {
        ProgressUtils.showLoadingViewFullPage(mActivity);
        // The help address is fetched for the "faq" code and "mesh2" key, then opened through
        // UrlRouter; on error only a toast is shown.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh2",
                new IQurryDomainCallback() {
                    @Override
                    public void onSuccess(String domain) {
                        ProgressUtils.hideLoadingViewFullPage();
                        Bundle bundle = new Bundle();
                        bundle.putString("Title", mActivity.getString(R.string.ty_mesh_ble_user_help_title));
                        UrlRouter.execute(mActivity, domain);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ProgressUtils.hideLoadingViewFullPage();
                        ToastUtil.shortToast(mActivity, error);
                    }
                });
    }

    /**
     * Only the in-memory lists change here; nothing is sent to the mesh until operateDevice runs.
     */
    public void removeDeviceToMeshGroup(DeviceBean groupDevice) {
        mAddDeviceBean.remove(groupDevice);
        mFoundDeviceBean.add(groupDevice);
        updateDeviceList();
    }

    public void addDeviceToMeshGroup(DeviceBean groupDevice) {
        mFoundDeviceBean.remove(groupDevice);
        mAddDeviceBean.add(groupDevice);
        updateDeviceList();
    }

}
