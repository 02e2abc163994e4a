/*
 * Runs a group data-point operation through the status model and tells the user when the model
 * reports that the group has no devices or no online devices. onDeal asks the model to operate and
 * turns return codes -2 and -3 into a message. showNoDeviceInGroupDialog then picks one of three
 * outcomes: a toast for non-admins, an acknowledge-only dialog for shared groups, or a two-button
 * dialog for other groups. From that dialog the user can open group editing through the router, or
 * confirm dissolving the group. A successful dissolve through the home SDK is then reported to the
 * device service.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.model.IDpStatusModel;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

public class GroupDpsDeal {

    private Context mContext;
    private IDpStatusModel mModel;

    private String mDps;
    private String mUiId;
    private boolean mIsAdmin;

    public GroupDpsDeal(Context context, IDpStatusModel model, String dps, String uiId, boolean isAdmin) {
        mModel = model;
        mDps = dps;
        mUiId = uiId;
        mContext = context;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns -1 only when no model was supplied, and otherwise 0 whatever the model returned.
     * Only -2 (no device) and -3 (no online device) produce a message, and both take the same
     * dialog path. For example, a return of -3 shows the offline text, while any other code shows
     * nothing.
     */
    public int onDeal(GroupBean groupBean) {
        if (mModel != null) {
            int ret = mModel.requestDpGroupOperate(mUiId, mDps);
            switch (ret) {
                case -2:
                    showNoDeviceInGroupDialog(groupBean, mContext.getString(R.string.group_no_device));
                    break;
                case -3:
                    showNoDeviceInGroupDialog(groupBean,
                            mContext.getString(R.string.group_no_online_device));
                    break;
            }
            return 0;
        }
        return -1;
    }

    protected void showNoDeviceInGroupDialog(final GroupBean groupBean, String content) {
        // A null group is dropped silently, so the message is never shown.
        if (groupBean == null) {
            return;
        }
        // Non-admins get only a toast and are never offered the dismiss or manage choices.
        if (!mIsAdmin) {
            ToastUtil.showToast(mContext, content);
            return;
        }
        // For a shared group the dialog shows the message with handlers that do nothing.
        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, content, "", mNoneDealListener);
        } else {
            // For a group that is not shared, the confirm button (dismiss label) leads to a second
            // confirmation and the cancel button (manage label) opens group editing.
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", content,
                    mContext.getString(R.string.group_no_device_dismiss),
                    mContext.getString(R.string.group_no_device_manage), true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            showConfirmDismissDialog(groupBean.getId());
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            gotoEditGroupActivity(groupBean.getId());
                            return true;
                        }
                    });
        }
    }

    /**
     * Both callbacks are empty, so neither button in the shared-group dialog triggers any action.
     */
    private FamilyDialogUtils.ConfirmAndCancelListener mNoneDealListener = new FamilyDialogUtils.ConfirmAndCancelListener() {
        @Override
        public void onConfirmClick() {
        }

        @Override
        public void onCancelClick() {
        }
    };

    /**
     * Second confirmation before the group is dissolved; cancelling it does nothing.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ty_simple_confirm_title),
                mContext.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // On success, shows a toast and notifies the device service. On failure,
                        // the error code and message go to the network error handler for display.
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mContext,
                                        mContext.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            @Override
                            public void onError(String code, String error) {
                                NetworkErrorHandler.showErrorTip(mContext, code, error);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        // The device service is looked up by interface name each time; if none is registered, the
        // notification is skipped.
        AbsDeviceService absHomepageService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    private void gotoEditGroupActivity(final long groupId) {
        // The editing screen is opened on the "group" route and receives the group id under
        // "extra_group_id".
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "group").putExtras(bundle));
    }
}
