/*
 * Backs the settings menu of one mesh sub-device, choosing a SIG mesh or plain mesh device handle
 * from the cached device bean. updateDataTool loads the bean, the ids and that handle, and must
 * run before the unbind, rename, group and update actions that read them. The mesh listener
 * rebuilds the menu when this device's info changes. The other actions call the device or mesh
 * handle and report back through toasts, dialogs or the handler codes 1011 to 1013. A page-close
 * event finishes the screen, and onDestroy releases the listener, the handle and the event bus
 * registration.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.MeshOtaUpdateActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.presenter.DevPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.newota.manager.OTABaseCheckManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.R;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class MeshDevPanelMorePresenter extends DevPanelMorePresenter implements PageCloseEvent {
    protected String mMeshId;

    /**
     * Holds the device's category, which gotoAddGroup passes on in the vendor id position.
     */
    private String mVendorId;

    private String mProductId;

    private ITuyaBlueMeshDevice mTuyaBlueMeshDevice;

    private DeviceBean mDevBean;

    public MeshDevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
    }

    /**
     * If the bean is missing, the ids keep their previous values and a plain mesh handle is made;
     * the SIG mesh handle is chosen only when the bean exists and reports SIG mesh.
     */
    public void updateDataTool() {
        mDevBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        if(null != mDevBean) {
            mMeshId = mDevBean.getMeshId();
            mVendorId = mDevBean.getCategory();
            mProductId = mDevBean.getProductId();
        }

        if(mDevBean != null && mDevBean.isSigMesh()){
            mTuyaBlueMeshDevice = TuyaHomeSdk.newSigMeshDeviceInstance(mMeshId);
        }else{
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mMeshId);
        }
        mTuyaBlueMeshDevice.registerMeshDevListener(new IMeshDevListener() {
            public void onDpUpdate(String s, String s1, boolean b) {

            }

            public void onStatusChanged(List<String> list, List<String> list1, String s) {

            }

            public void onNetworkStatusChanged(String s, boolean b) {

            }

            // Only an event for this device acts: it re-reads the room info and reloads the menu
            // with the fresh name, and a missing bean is ignored.
            public void onDevInfoUpdate(String devId) {

                if (TextUtils.equals(devId, mDevId)) {
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        getRoomBaseInfo();
                        loadMenuData(deviceBean.getName(), currentRoomName);
                    }
                }
            }

            public void onRemoved(String s) {

            }

            public void onRawDataUpdate(byte[] devInfoBeanList) {

            }
        });
    }

    /**
     * Whatever list or status the check returns, success opens an update screen: the generic OTA
     * screen for SIG mesh Wi-Fi devices, otherwise the mesh OTA screen with the mesh id. Errors
     * are ignored.
     */
    protected void checkUpdate() {
        OTABaseCheckManager
                .check(mContext, mDevId, new OTABaseCheckManager.ICheckResult() {
                    public void onError(String s, String s1) {
                    }

                    public void onSuccess(List<UpgradeInfoBean> list, OTABaseCheckManager.CheckStatusEnum checkStatusEnum) {
                        if (mDevBean != null && mDevBean.isSigMeshWifi()) {
                            OTAUpdateActivity.gotoOTAActivity((Activity) mContext, mDevId, false);
                        } else {
                            MeshOtaUpdateActivity
                                    .gotoOTAActivity((Activity) mContext, mDevId, mMeshId, false);
                        }
                    }
                });
    }

    /**
     * Shows loading and posts SelfRemove before the removal request. Both callbacks post to
     * mHandler before touching the view; on success the removal is reported to
     * DeviceServiceManager and code 1013 is sent. A virtual device is removed as an ordinary
     * device, a real one through the mesh handle that updateDataTool creates.
     */
    protected void unBindDevice() {
        mView.showLoading();
        TuyaSdk.getEventBus().post(new SelfRemove());
        IResultCallback unbindSubDevCallback = new IResultCallback() {
            @Override
            public void onError(final String code, final String error) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
                    }
                });

            }

            @Override
            public void onSuccess() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.hideLoading();
                        ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                        DeviceServiceManager.onDeviceRemoved(mDevId);
                        mHandler.sendEmptyMessage(1013);
                    }
                });

            }
        };
        if (mDevBean.isVirtual()) {
            //mesh 虚拟单品
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(mDevId);
            device.removeDevice(unbindSubDevCallback);
        } else {
            //mesh 真实单品
            mTuyaBlueMeshDevice.removeMeshSubDev(mDevBean.getDevId(), unbindSubDevCallback);
        }
    }


    /**
     * Confirming runs the inherited unBindShareDevice; cancelling does nothing.
     */
    protected void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext, mContext.getString(com.tuya.smart.bluemesh.R.string.ty_simple_confirm_title),
                mContext.getString(com.tuya.smart.bluemesh.R.string.device_confirm_removeshare), mContext.getString(com.tuya.smart.bluemesh.R.string.ty_confirm),
                mContext.getString(com.tuya.smart.bluemesh.R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Confirming runs unBindDevice below; cancelling does nothing.
     */
    protected void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources().getString(com.tuya.smart.bluemesh.R.string.ty_panel_confirm_unbind_device),
                mContext.getResources().getString(com.tuya.smart.bluemesh.R.string.device_confirm_remove),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Opens the SIG mesh or plain mesh group list by device kind, so mDevBean must already be
     * loaded.
     */
    protected void gotoAddGroup() {

        if(mDevBean.isSigMesh()) {
            SigMeshGroupListActivity.startAdd(mContext, mProductId, mMeshId,mVendorId);
        }else{
            MeshGroupListActivity.startAdd(mContext, mProductId, mMeshId,mVendorId);
        }
    }

    /**
     * Reports whether a free group local id remains among the eight candidates 8001 to 8008,
     * compared as exact strings; no groups gives true at once. Each group's id is removed from the
     * candidates once, so duplicates count once and ids outside the set are ignored. For example,
     * groups using 8001 and 8003 leave six, giving true; groups using all eight leave none, giving
     * false.
     */
    public boolean getEnableGroupId(String meshid) {
        List<GroupBean> groupBeanList = TuyaHomeSdk.getDataInstance().getMeshGroupList(meshid);
        if(groupBeanList==null || groupBeanList.size()==0) {
            return true;
        }
        String[] localIdList = new String[]{"8001", "8002", "8003", "8004", "8005", "8006", "8007", "8008"};
        List<String> localIdlist = new ArrayList<>();
        for(String lid : localIdList )
            localIdlist.add(lid);
        for (GroupBean groupBean : groupBeanList) {
            if (localIdlist.contains(groupBean.getLocalId())) {
                localIdlist.remove(groupBean.getLocalId());
            }
        }
        return localIdlist.size()==0?false:true;
    }


    protected void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(com.tuya.smart.bluemesh.R.string.rename), "", mPanelName,
                mContext.getString(com.tuya.smart.bluemesh.R.string.cancel),
                mContext.getString(com.tuya.smart.bluemesh.R.string.save), new FamilyDialogUtils.InputDialogListener() {
                    public void onCancel() {

                    }

                    // The limit comes from an integer resource: with a limit of 20, a 21-character
                    // name sends code 1011 with the length tip and returns false, while a
                    // 20-character name passes. An empty name sends 1011 with the empty-name text.
                    // Only a name that passes both checks is renamed and returns true.
                    public boolean onConfirm(String s) {
                        int nameCount = mContext.getResources().getInteger(com.tuya.smart.bluemesh.R.integer.change_device_name_limit);
                        int tipId = R.string.ty_modify_device_name_length_limit;
                        if (s.length() > nameCount) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, tipId));
                            return false;
                        } else if (s.length() == 0) {
                            mHandler.sendMessage((MessageUtil.getMessage(1011, com.tuya.smart.bluemesh.R.string.device_name_is_null)));
                            return false;
                        }
                        renameTitle(s);
                        return true;
                    }
                });
    }

    /**
     * Renames through the mesh handle using the bean's device id. Unlike unbinding, the toasts are
     * shown inside the callbacks without posting to mHandler. On success the new name goes to
     * DeviceServiceManager and is sent wrapped in a Result as code 1012.
     */
    protected void renameTitle(final String s) {
        mTuyaBlueMeshDevice.renameMeshSubDev(mDevBean.getDevId(), s, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                Result result = new Result(s);
                DeviceServiceManager.onDeviceNameChanged(mDevId, s);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }


    /**
     * Any page-close event closes this screen, whatever the event holds.
     */
    public void onEvent(PageCloseEventModel event) {
        mView.finishActivity();
    }

    /**
     * The listener is removed and the handle destroyed only when updateDataTool has created a
     * handle; the event bus unregistration runs either way.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTuyaBlueMeshDevice != null) {
            mTuyaBlueMeshDevice.unRegisterMeshDevListener();
            mTuyaBlueMeshDevice.onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }

}
