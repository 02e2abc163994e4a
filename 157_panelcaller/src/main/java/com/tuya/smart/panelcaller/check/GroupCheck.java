/*
 * Handles a tap on a device group: onDeal looks up the group's devices from the home SDK cache,
 * and when the group has none it shows a mesh or non-mesh prompt to admins (a toast to others) and
 * returns 4. Otherwise dealGroup picks one representative device and hands it to the EnvCheck set
 * through setEnvCheck, or else passes the group to the next handler, returning 3 when there is
 * none. The prompts let an admin open the group editor or dismiss the group. Ordinary groups are
 * dismissed through the SDK and mesh groups through the mesh service, and a successful dismissal
 * notifies the homepage service.
 */
package com.tuya.smart.panelcaller.check;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.mesh.BlueMeshService;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.commonbiz.manager.GroupTool;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class GroupCheck extends BaseClickDeal<GroupBean> {

    protected Activity mActivity;
    /**
     * Admins get the manage/dismiss dialogs; for everyone else both no-device prompts only show a
     * toast.
     */
    private boolean mIsAdmin = false;
    /**
     * When set, the chosen group device goes to this check instead of to the next handler in the
     * chain.
     */
    private EnvCheck mEnvCheck;

    public GroupCheck(Activity activity, boolean isAdmin) {
        mActivity = activity;
        mIsAdmin = isAdmin;
    }

    /**
     * Returns the same check it stores, so a caller can keep configuring that check in one
     * expression.
     */
    public EnvCheck setEnvCheck(EnvCheck envCheck) {
        mEnvCheck = envCheck;
        return mEnvCheck;
    }

    @Override
    public int onDeal(GroupBean groupBean) {
        final int[] ret = new int[1];

        List<DeviceBean> devList = TuyaHomeSdk.getDataInstance().getGroupDeviceList(groupBean.getId());
        //群组没有设备：列表为null，或列表为空且设备数为0
        if(devList == null || (devList.size() < 1 && groupBean.getDeviceNum() == 0)) {
            // Mesh groups (a non-empty mesh id and type 1) get the bottom-sheet prompt that routes
            // to the mesh group editor; every other empty group gets the plain dialog.
            if (!TextUtils.isEmpty(groupBean.getMeshId()) && groupBean.getType() == 1) {
                showNoMeshDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            } else {
                showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            }
            ret[0] = 4;
        } else {
            // An empty list with a non-zero device count still reaches dealGroup; for a type 1
            // group getOnlineDev then finds nothing, so the plain no-device dialog is shown there
            // instead.
            ret[0] = dealGroup(groupBean, devList);
        }
        return ret[0];
    }

    private int dealGroup(final GroupBean groupBean, List<DeviceBean> devList) {
        int ret;
        final DeviceBean onClickDev;
        DeviceBean dev = null;

        // Types 0 and 2 get their device from GroupTool and type 1 from the member list; any other
        // type leaves dev null and ends in the no-device dialog with result 4.
        if (groupBean.getType() == 0 || groupBean.getType() == 2) {
            dev = GroupTool.getDeviceBeanInstance(groupBean);
        } else if (groupBean.getType() == 1 && devList != null) {
            //类型1的群组优先使用在线的子设备打开控制面板
            dev = getOnlineDev(devList);
        }
        onClickDev = dev;
        if(null != onClickDev) {
            // The EnvCheck receives the chosen device, while the next handler receives the group
            // itself.
            if(mEnvCheck != null) {
                ret = mEnvCheck.deal(onClickDev);
            } else {
                if(getNextDeal() != null) {
                    ret = getNextDeal().deal(groupBean);
                } else {
                    ret = 3;
                }
            }
        } else {
            showNoDeviceInGroupDialog(groupBean, mActivity.getString(R.string.group_no_device));
            ret = 4;
        }
        return ret;
    }

    public void onCancel() {
    }

    /**
     * Returns the first online member; if none is online it falls back to the last non-null
     * member, and returns null only for an empty or all-null list. For example [offline A, online
     * B, offline C] gives B, and [offline A, null, offline B] also gives B.
     */
    private static DeviceBean getOnlineDev(List<DeviceBean> devList) {
        DeviceBean onClickDev = null;
        for (DeviceBean dev : devList) {
            if (dev == null) { // 跳过为空的设备
                continue;
            }
            if (dev.getIsOnline()) {
                onClickDev = dev;
                break;
            }
            onClickDev = dev;
        }
        return onClickDev;
    }


    private void showNoDeviceInGroupDialog(final GroupBean groupBean, String content) {
        if (groupBean == null) {
            return;
        }
        if(!mIsAdmin){
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }
        // Shared groups only get an informational dialog whose confirm does nothing; owned groups
        // get a choice where confirm leads to the dismissal prompt and cancel opens the group
        // editor.
        if (groupBean.isShare()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, content, "", new FamilyDialogUtils.ConfirmListener() {
                @Override
                public void onConfirmClick() {

                }
            });
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity, "", content, mActivity.getString(R.string.group_no_device_dismiss), mActivity.getString(R.string.group_no_device_manage), true, new BooleanConfirmAndCancelListener() {
                @Override
                public boolean onConfirm(Object value) {
                    showConfirmDismissDialog(groupBean.getId());
                    return true;
                }

                @Override
                public boolean onCancel(Object value) {
                    gotoEditGroupActivity(groupBean.getId());
                    return true;
                }
            });
        }
    }

    private void showNoMeshDeviceInGroupDialog(final GroupBean groupBean, String content) {
        if(!mIsAdmin) {
            ToastUtil.showToast(mActivity, R.string.group_no_device);
            return;
        }

        FamilyDialogUtils.showBottomChooseDialog(mActivity, null, content, new String[]
                {mActivity.getString(R.string.group_no_device_manage), mActivity.getString(R.string.group_no_device_dismiss)},
                mActivity.getString(R.string.action_cancel), new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int position) {
                        // Choices are handled by position: 0 opens the mesh group editor with the
                        // group's product, mesh and group ids plus its category under vendorId,
                        // and 1 asks to confirm dismissing the mesh group.
                        if (position == 0) {
                            Bundle bundle = new Bundle();
                            bundle.putString("productId", groupBean.getProductId());
                            bundle.putString("meshId", groupBean.getMeshId());
                            bundle.putLong("groupId", groupBean.getId());
                            bundle.putString("vendorId", groupBean.getCategory());
                            UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshGroupEdit", bundle));
                        } else if (position == 1) {
                            showMeshConfirmDismissDialog(groupBean);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Asks before dismissing through the mesh service found in the service registry; if that
     * service is absent, confirming does nothing.
     */
    private void showMeshConfirmDismissDialog(final GroupBean meshGroupBean) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(com.tuya.smart.uispecs.component.views.R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        BlueMeshService meshService = (BlueMeshService) MicroContext.getServiceManager().findServiceByInterface(BlueMeshService.class.getName());
                        if (meshService != null) {
                            // The full-page loading view is hidden in both the error and the
                            // success callback, so either outcome clears it.
                            ProgressUtils.showLoadingViewFullPage(mActivity);
                            meshService.getBlueMeshMoreManager().dismissMeshGroup(meshGroupBean, new IResultCallback() {
                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    ToastUtil.showToast(mActivity, errorMsg);
                                }

                                @Override
                                public void onSuccess() {
                                    ProgressUtils.hideLoadingViewFullPage();
                                    notifyHomepageUpdateWhenDissolved(meshGroupBean.getId());
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Looks the device service up by interface name and tells it the group is gone; nothing
     * happens when no such service is registered.
     */
    private void notifyHomepageUpdateWhenDissolved(long groupId) {
        AbsDeviceService absHomepageService = (AbsDeviceService) MicroServiceManager.getInstance().findServiceByInterface(AbsDeviceService.class.getName());
        if (absHomepageService != null) {
            absHomepageService.onGroupDissolved(groupId);
        }
    }

    /**
     * Dismisses an ordinary group through the SDK group instance for that id after confirmation;
     * unlike the mesh path no loading view is shown, and an error only toasts the message returned
     * by the SDK.
     */
    private void showConfirmDismissDialog(final long groupId) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                mActivity.getString(com.tuya.smart.uispecs.component.views.R.string.ty_simple_confirm_title),
                mActivity.getString(R.string.group_dismiss_dialog_title),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        TuyaHomeSdk.newGroupInstance(groupId).dismissGroup(new IResultCallback() {
                            @Override
                            public void onSuccess() {
                                ToastUtil.showToast(mActivity, mActivity.getString(R.string.group_dismiss_success));
                                notifyHomepageUpdateWhenDissolved(groupId);
                            }

                            @Override
                            public void onError(String errorCode, String errorMsg) {
                                ToastUtil.showToast(mActivity, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }


    /**
     * Opens the group editor route with the id passed under extra_group_id.
     */
    private void gotoEditGroupActivity(long groupId) {
        Bundle bundle = new Bundle();
        bundle.putLong("extra_group_id", groupId);

        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "group").putExtras(bundle));
    }
}
