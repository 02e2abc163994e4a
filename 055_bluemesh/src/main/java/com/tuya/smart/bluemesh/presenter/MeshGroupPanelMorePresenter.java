/*
 * Drives the "more" menu of a mesh group panel: dismissing, renaming and editing the group. The
 * constructor looks up the mesh id, category and product id of the panel's device, then picks a
 * SIG mesh or classic Bluetooth mesh group handle, which the dismiss and rename actions share.
 * Results go back as messages to mHandler and are handled here or in GroupPanelMorePresenter. The
 * constructor registers on the SDK event bus so a page-close event can finish the screen, and
 * onDestroy must unregister it.
 */
package com.tuya.smart.bluemesh.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bluemesh.R;
import com.tuya.smart.bluemesh.activity.MeshGroupListActivity;
import com.tuya.smart.bluemesh.activity.SigMeshGroupListActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.presenter.GroupPanelMorePresenter;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.global.model.ISuccessCallback;
import com.syteno.stencil.utils.MessageUtil;

public class MeshGroupPanelMorePresenter extends GroupPanelMorePresenter implements PageCloseEvent {

    /**
     * Message code for the "device has been unbound" tip handled in handleMessage.
     */
    private static final int WHAT_BLE_REMOVE_SUCCESS = 1007;
    /**
     * Group handle shared by dismiss and rename; it stays null when the group bean was not found,
     * and both actions check for that and show a toast.
     */
    private ITuyaBlueMeshGroup mGroup;
    private String mProductId;
    private String mMeshId;
    private String mVendorId;
    private GroupBean groupBean;

    public MeshGroupPanelMorePresenter(Context context, Intent intent, IPanelMoreView moreView) {
        super(context, intent, moreView);
        // mDevId and mGroupId are inherited fields read after the superclass constructor has run;
        // if no device bean exists, the mesh id, category and product id all stay null.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean != null) {
            mMeshId = deviceBean.getMeshId();
            mVendorId = deviceBean.getCategory();
            mProductId= deviceBean.getProductId();
        }
        initGroup();
        TuyaSdk.getEventBus().register(this);
    }

    private void initGroup() {
        groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(mGroupId);
        if (groupBean != null) {
            // A mesh id that the SIG mesh instance knows selects a SIG mesh group; any other id
            // falls back to a classic Bluetooth mesh group. editGroup repeats the same check.
            if(TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null){
                mGroup = TuyaHomeSdk.newSigMeshGroupInstance(mGroupId);
            }else {
                mGroup = TuyaHomeSdk.newBlueMeshGroupInstance(mGroupId);

            }
        } else {
            // mGroup is left null here, so later dismiss or rename requests stop at their null
            // check.
            ToastUtil.shortToast(mContext,"group init fail");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // Confirming the tip posts message 1013, the same code a successful dismiss posts.
            case WHAT_BLE_REMOVE_SUCCESS:
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(R.string.device_has_unbinded),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mHandler.sendEmptyMessage(1013);
                            }

                            @Override
                            public void onCancelClick() {

                            }
                        });
                break;
        }
        // Every message, this one included, is passed on to the base presenter as well.
        return super.handleMessage(msg);
    }

    /**
     * Asks for confirmation and dismisses the mesh group.
     */
    @Override
    protected void showUnBindDialog() {
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext, R.string.ty_simple_confirm_title, R.string
                        .group_dismiss_dialog_title,
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Guards against initGroup having failed, so the dismiss request is never
                        // made on a null handle.
                        if (mGroup == null) {
                            ToastUtil.shortToast(mContext,"group init fail");
                            return;
                        }
                        mGroup.dismissGroup(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                L.e(TAG, "dismissGroup fail " + errorCode + "  " + errorMsg);
                                ToastUtil.shortToast(mContext,"dismissGroup fail " + errorCode + "  " + errorMsg);
                            }

                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext, mContext.getString(com.syteno.stencil.R.string.group_dismiss_success));
                                // Shared device services learn of the dissolved group before
                                // message 1013 is posted.
                                DeviceServiceManager.onGroupDissolved(mGroupId);
                                mHandler.sendEmptyMessage(1013);
                            }
                        });

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected void editGroup() {
        L.e(TAG, "gotoEditGroup");
        // The SIG mesh check decides which group list screen opens in edit mode; both screens
        // receive the same product, mesh, group and vendor ids.
        if(TuyaHomeSdk.getSigMeshInstance().getSigMeshBean(mMeshId) != null){
            SigMeshGroupListActivity.startEdit(mContext, mProductId, mMeshId, mGroupId, mVendorId);
        }else {
            MeshGroupListActivity.startEdit(mContext, mProductId, mMeshId, mGroupId, mVendorId);
        }
    }

    @Override
    protected void showRenameDialog(final ISuccessCallback callback) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string
                .rename), "", mPanelName, mContext.getString(R.string
                .cancel), mContext.getString(R.string.save), new FamilyDialogUtils.InputDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public boolean onConfirm(final String titleName) {
                // The length limit comes from an integer resource. For example, with a limit of
                // 20, a 21-character name posts message 1011 with the length tip and the dialog
                // input is rejected.
                int limitCount = mContext.getResources().getInteger(R.integer.change_device_name_limit);
                int tipMsgId = com.syteno.stencil.R.string.ty_modify_device_name_length_limit;
                // Returns false for a rejected name and true as soon as the asynchronous rename
                // has started, before its result is known.
                if (titleName.length() > limitCount) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, tipMsgId));
                    return false;
                } else if (titleName.length() == 0) {
                    mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.device_name_is_null));
                    return false;
                } else {
                    renameTitle(titleName);
                }

                return true;
            }
        });
    }

    private void renameTitle(final String titleName) {
        // Same null guard as the dismiss path; without a group handle no rename request is sent.
        if (mGroup == null) {
            ToastUtil.shortToast(mContext,"group init fail");
            return;
        }

        mGroup.renameGroup(titleName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "renameGroup onError " + errorCode + "  " + errorMsg);
                ToastUtil.shortToast(mContext, mContext.getString(com.syteno.stencil.R.string.fail) + " " + errorMsg);
            }

            @Override
            public void onSuccess() {
                L.e(TAG, "renameGroup success");
                // On success the new name is broadcast, passed to the device services, and sent to
                // the handler as message 1012 with the name in Result.obj.
                EventSender.groupNameEdit();
                DeviceServiceManager.onGroupNameChanged(mGroupId, titleName);
                ToastUtil.shortToast(mContext, mContext.getString(com.syteno.stencil.R.string.success));
                Result result = new Result();
                result.obj = titleName;
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        });
    }

    @Override
    public void onEvent(PageCloseEventModel pageCloseEventModel) {
        // Any page-close event on the SDK event bus closes this panel's screen.
        mView.finishActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the listener added in the constructor, so events stop reaching a destroyed
        // presenter.
        TuyaSdk.getEventBus().unregister(this);
    }
}
