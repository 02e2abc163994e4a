/*
 * Drives the device settings page. It builds the list delegates that render each menu row, and it
 * routes row clicks and switch toggles to dialogs, SDK calls or page navigation. Results come back
 * through the inherited mHandler as numbered messages, or through the view. The constructor
 * creates a device handle for mDevId, looks up the OTA check service and registers a device
 * listener, so device info updates rebuild the menu. Firmware check results reach the screen
 * through updateOtaItem, which acts only once generateDelegateList's OTA row has bound and cached
 * its holder and bean.
 */
package com.tuya.smart.panel.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.action.DeviceServiceManager;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.activity.DevBaseInfoActivity;
import com.tuya.smart.panel.base.activity.DevInfoActivity;
import com.tuya.smart.panel.base.activity.NetworkCheckActivity;
import com.tuya.smart.panel.base.bean.RemoveEnum;
import com.tuya.smart.panel.base.bean.ShareInfoBean;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.manager.PanelMoreUseCaseManager;
import com.tuya.smart.panel.base.service.AbsPanelMoreExpandService;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.utils.PanelLogRecorder;
import com.tuya.smart.panel.base.utils.PanelUtils;
import com.tuya.smart.panel.base.view.IPanelMoreExtensionView;
import com.tuya.smart.panel.base.view.IPanelMoreView;
import com.tuya.smart.panel.base.view.plug.header.HeaderUIDelegate;
import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalUIDelegate;
import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleClickableBean2;
import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleClickableUIDelegate2;
import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleViewHolder2;
import com.tuya.smart.panel.group.activity.GroupDeviceListActivity;
import com.tuya.smart.panel.group.wifi.GroupWifiDeviceListActivity;
import com.tuya.smart.panel.newota.activity.OTAUpdateActivity;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;
import com.tuya.smart.panel.ota.api.IOTACheckResult;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.panel.ota.service.AbsOTACheckService;
import com.tuya.smart.panel.base.action.BLEBusiness;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispec.list.delegate.BaseUIDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyBean;
import com.tuya.smart.uispec.list.plug.empty.EmptyDelegate;
import com.tuya.smart.uispec.list.plug.empty.EmptyViewHolder;
import com.tuya.smart.uispec.list.plug.text.OnTextItemClickListener;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextBean;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.button.ButtonTextViewHolder;
import com.tuya.smart.uispec.list.plug.text.clickable.ClickableTextUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingDelegate;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingTextBean;
import com.tuya.smart.uispec.list.plug.text.subheading.SubHeadingViewHolder;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableBean;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleClickableUIDelegate;
import com.tuya.smart.uispec.list.plug.text.subtitle.SubTitleViewHolder;
import com.tuya.smart.uispec.list.plug.text.switchbt.OnSwitchListener;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextBean;
import com.tuya.smart.uispec.list.plug.text.switchbt.SwitchTextUIDelegate;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.event.DeviceRelinkEvent;
import com.syteno.stencil.event.PageCloseEvent;
import com.syteno.stencil.event.type.DevRelinkEventModel;
import com.syteno.stencil.event.type.PageCloseEventModel;
import com.syteno.stencil.utils.MessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Implements PageCloseEvent and DeviceRelinkEvent to receive the two onEvent callbacks below. It
 * implements OnTextItemClickListener and OnSwitchListener so the delegates built in
 * generateDelegateList can hand row clicks and toggles back to this presenter.
 */
public class DevPanelMorePresenter extends PanelMorePresenter implements PageCloseEvent, DeviceRelinkEvent, OnTextItemClickListener, OnSwitchListener {

    private static final String TAG = "DevPanelMorePresenter";

    /**
     * Used as a bundle key, set to true in the bundle that gotoDevShareUserActivity routes to the
     * share editor.
     */
    protected static final String NOT_FINISH_BEFORE_ACTIVITY = "not finish before activity";
    /**
     * 检查升级状态（有新版本）
     */
    public static final int OTA_HAS_NEW_VERSION = 0;

    /**
     * 检查升级状态（是否正在升级）
     */
    public static final int OTA_UPGRADING = 1;

    /**
     * 检查升级状态（最新版本）
     */
    public static final int OTA_LATEST_VERSION = 2;

    /**
     * Same object as the view given to the constructor, cast to the extension interface; the cast
     * throws ClassCastException if that view does not implement it.
     */
    protected IPanelMoreExtensionView mExtensionView;

    /**
     * Device handle for mDevId, created once in the constructor. It carries the listener, removal,
     * factory reset and rename calls, and is released in onDestroy.
     */
    protected ITuyaDevice mDevice;

    /**
     * onDestroy cancels and releases this only when it is non-null.
     */
    protected PanelMoreBusiness mPanelBusiness;

    /**
     * Order matters: mDevId is an inherited field read right after super returns, and the device
     * handle must exist before registerListener attaches to it.
     */
    public DevPanelMorePresenter(Context context, Intent intent, IPanelMoreView view) {
        super(context, intent, view);
        mExtensionView = (IPanelMoreExtensionView) view;
        mDevice = TuyaHomeSdk.newDeviceInstance(mDevId);
        // Can be null when no service is registered for that interface; initUpgradeState and the
        // non-BLE branch of checkUpdate then return without checking.
        absOTACheckService = (AbsOTACheckService)
                MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
        registerListener();
    }
    
    /**
     * Of the listener callbacks, only onDevInfoUpdate does anything. It reloads room info and
     * rebuilds the menu with the device's current name, so changes made on other pages show up
     * here.
     */
    public void registerListener() {
        mDevice.registerDevListener(new IDevListener() {
            @Override
            public void onDpUpdate(String devId, String dpStr) {

            }

            @Override
            public void onRemoved(String devId) {

            }

            @Override
            public void onStatusChanged(String devId, boolean online) {

            }

            @Override
            public void onNetworkStatusChanged(String devId, boolean status) {

            }

            @Override
            public void onDevInfoUpdate(String devId) {
                // Reads the cached bean for the id delivered by the callback; when the cache has
                // no bean, nothing is reloaded.
                DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                if (deviceBean != null) {
                    getRoomBaseInfo();
                    // Uses currentRoomName as it stands when getRoomBaseInfo returns.
                    loadMenuData(deviceBean.getName(), currentRoomName);
                }
            }

        });
    }

    /**
     * Empty hook that does nothing in this class; subclasses can override it.
     */
    public void updateDataTool() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled or failed results from any request are
        // ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    // The upgrade state extra defaults to -1 when absent and is only logged, not
                    // applied to the OTA row.
                    int upgradeStatus = data.getIntExtra("ota_upgrade_state", -1);
                    L.d(TAG, "---- Get ota upgrade state from previous: " + upgradeStatus);
                    break;
                case ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION:
                    // This request code is the one gotoConfigDevicePosition starts its page with,
                    // so a confirmed room change refreshes the page.
                    updateData();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Dispatches on the row's resource id in one if-else chain. Rename, add-to-group, share and
     * room edit do nothing unless isAdmin is true. Ids not matched here fall through to the expand
     * service at the end.
     */
    @Override
    public void onItemClick(TextBean data) {
        if (data.getId() == R.id.action_rename) {
            if (isAdmin) {
                showRenameDialog();
            }
        } else if (data.getId() == R.id.action_close) {
            // 关闭
            mHandler.sendEmptyMessage(1013);

        } else if (data.getId() == R.id.action_check_update) {
            // 检查更新
            checkUpdate();
        } else if (data.getId() == R.id.action_single_unconnect) {
            //解绑设备清除数据，从用户中移除设备
            showSingleUnBindDialog();
        } else if (data.getId() == R.id.action_add_group) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(3, null);
                gotoAddGroup();
            }

        } else if (data.getId() == R.id.action_resume_factory_reset) {
            //恢复出厂设置
            resumeFactorySegment();
        } else if (data.getId() == R.id.action_feedback) {
            // Guests are sent to the guest info page instead of feedback; only signed-in users
            // reach the feedback page, with the device id and panel name.
            if (LoginUtil.isGuest()) {
                LoginUtil.gotoGuestInfo(mContext);
            } else {
                PanelLogRecorder.getInstance().handleLog(1, null);
                PanelUtils.gotoFeedbackActivity2(mContext, getDevId(), mPanelName);
            }
        } else if (data.getId() == R.id.action_share) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(4, null);
                gotoDevShareUserActivity();
            }

        } else if (data.getId() == R.id.action_link) {
            //本地联动
            gotoDevLinkActivity();
        } else if (data.getId() == R.id.action_mutil_switch_link) {
            gotoDevMutilLinkActivity();
        } else if (data.getId() == R.id.action_dev_info) {
            // Opens the info page with this presenter's context cast to Activity; a non-Activity
            // context would throw ClassCastException.
            gotoDevInfoActivity();
        } else if (data.getId() == R.id.action_unconnect) {
            // The row tag picks the kind of removal. REMOVE_DEVICE opens the unbind choice sheet
            // and REMOVE_SHARE drops a received share; any other tag does nothing.
            if (RemoveEnum.to(data.getTag()) == RemoveEnum.REMOVE_DEVICE) {
                // 显示对话框
                showChoice();
            } else if (RemoveEnum.to(data.getTag()) == RemoveEnum.REMOVE_SHARE) {
                //移除分享设备
                showUnBindShareDeviceDialog();
            }
        } else if (data.getId() == R.id.action_dev_network_check) {
            // Available to every user; no admin check is applied to the network check.
            gotoCheckNetwork();
        } else if (data.getId() == R.id.action_dev_position) {
            if (isAdmin) {
                PanelLogRecorder.getInstance().handleLog(5, null);
                gotoConfigDevicePosition();
            }
        } else if (data.getId() == R.id.action_sync_control) {
            // gotoSyncControl is empty here, so this row does nothing unless a subclass overrides
            // it.
            gotoSyncControl();
        } else if (data.getId() == R.id.rl_panel_edit_device_rl) {
            PanelLogRecorder.getInstance().handleLog(16, null);
            // Opens the edit page only when the device bean is cached; see
            // gotoDevBaseInfoActivity.
            gotoDevBaseInfoActivity();
        } else if (data.getId() == R.id.action_smart_and_auto) {
            // 定时和情景
            PanelLogRecorder.getInstance().handleLog(2, null);
            // Opens the manual and smart page by router URL, with the device id appended as a
            // query parameter.
            UrlRouter.execute(mContext, "syteNo://devManualAndSmart?devId=" + getDevId());
        } else if (data.getId() == R.id.action_add_shortcut) {
//          添加小组件
        } else if (data.getId() == R.id.action_migration) {
            // Only starts a query; navigation to the migration page happens inside its success
            // callback.
            getMigrationState();
        } else if (data.getId() == R.id.action_device_net_info) {
            //添加设备网络信息界面
            UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext, "DeviceNetInfo").putString("devId", getDevId());
            // The net info page receives only the device id, under the key "devId".
            UrlRouter.execute(urlBuilder);
        } else if (data.getId() == R.id.action_goto_web) {
            //添加web跳转
            if (data.getBundle() == null) {
                return;
            }
            // Rows without a bundle have already returned; a null or empty url string also ignores
            // the click.
            String url = data.getBundle().getString("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // The web page gets the url under "Uri" and a title of one space.
            UrlBuilder urlBilder = UrlRouter.makeBuilder(mContext, "tuyaweb").putString("Uri", url).putString("Title", " ");
            UrlRouter.execute(urlBilder);
        } else if (data.getId()==R.id.action_show_control){
          // Only infrared Wi-Fi devices get a response; switchInfraredWifi returns silently for
          // any other device.
          switchInfraredWifi();
        }
        else {
            // Fallback for ids not handled above, so another module can handle its own rows with
            // the device bean and admin flag; with no service registered the click is ignored.
            AbsPanelMoreExpandService service = (AbsPanelMoreExpandService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelMoreExpandService.class.getName());
            if (service != null) {
                service.devClickItem(mContext, data.getId(), getDeviceInfo(), isAdmin);
            }

        }
    }

    /**
     * Toggles whether infrared sub-devices are shown for this device in the current home. It
     * returns silently when the bean is missing, the device is not infrared Wi-Fi, no nonzero home
     * id is found, mDevId is empty or no device service exists. The dialog text offers to close or
     * open depending on the current setting. The inverted value is stored and the menu rebuilt
     * only on confirm.
     */
    private void switchInfraredWifi() {
        DeviceBean mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if(mDeviceBean==null){ return;}
        if(!mDeviceBean.isInfraredWifi()){return;}
        // Stays 0 when no family service is registered; the check below treats 0 as no current
        // home and returns.
        long homeId =0L;
        AbsFamilyService familyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        if(familyService!=null){
            homeId = familyService.getCurrentHomeId();
        }
        if(homeId==0L||TextUtils.isEmpty(mDevId)){return;}
        AbsDeviceService mDeviceService = (AbsDeviceService) MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if(mDeviceService ==null){return;}
        boolean isOpen  = mDeviceService.getInfraredSubDevShownManager().getInfraredSubDevDisplaySettings(homeId,mDevId);
        // If the display is currently on, the dialog offers to close it; otherwise it offers to
        // open it.
        String tip = isOpen? mContext.getString(R.string.ty_device_detail_close_sub_device_tip):
                mContext.getString(R.string.ty_device_detail_open_sub_device_tip);
        // Copy made for the anonymous listener to capture, because homeId is reassigned above and
        // so cannot be captured.
        long fhomeId = homeId;
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, tip, new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                // Writes the opposite of the value read before the dialog, so confirming twice in
                // a row flips the setting back.
                mDeviceService.getInfraredSubDevShownManager().updateInfraredSubDevDisplaySettings(fhomeId,mDevId,!isOpen);
                // Rebuilds the menu using the bean fetched before the dialog, not a fresh lookup.
                loadMenuData(mDeviceBean.getName(), currentRoomName);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 解绑选择
     */
    private void showChoice() {
        // Builds the removal choice sheet. Mesh devices that are not mesh-Wi-Fi get only the
        // unbind-and-clear-data option. All other devices, including a missing bean, get plain
        // unbind followed by unbind-and-clear-data.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        String[] dialogChoose;
        if (deviceBean != null && deviceBean.isBleMesh() && !deviceBean.isSigMeshWifi()) {
            //蓝牙mesh 移除设备 不需要重置
            dialogChoose = new String[]{
                    mContext.getString(R.string.ty_remove_binding_and_clean_data),
            };
        } else {
            dialogChoose = new String[]{
                    mContext.getString(R.string.ty_remove_binding),
                    mContext.getString(R.string.ty_remove_binding_and_clean_data),
            };
        }
        FamilyDialogUtils.showBottomChooseDialog(mContext, "", "", dialogChoose, mContext.getString(R.string.cancel), new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int choose) {
                // Index 0 depends on the list length. With one option it is unbind-and-clear,
                // which opens showSingleUnBindDialog; with two it is plain unbind, which opens
                // showUnBindDialog. Any other index opens the factory-reset confirmation. Example:
                // a mesh device picking index 0 gets the single-unbind dialog.
                if (choose == 0) {
                    if (dialogChoose != null && dialogChoose.length == 1) {
                        showSingleUnBindDialog();
                    } else {
                        showUnBindDialog();
                    }
                } else {
                    resumeFactorySegment();
                }
            }

            @Override
            public void onCancelClick() {

            }
        });

    }

    @Override
    public void onSwitchChanged(SwitchTextBean textBean) {
        // Only the offline-reminder switch is handled; toggles on rows with other tags are
        // ignored.
        if (textBean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_OFFLINE_REMIND())) {
            //设备离线提醒
            if (mIsEnableInit) { // 解决由于setData()，导致Switch值回调
                // Clearing the flag means exactly one callback is skipped after init; every later
                // toggle is logged and sent to the server.
                mIsEnableInit = false;
            } else {
                Map<String, Object> recorderMap = new HashMap<>();
                recorderMap.put("isOn", textBean.isOpen());
                PanelLogRecorder.getInstance().handleLog(9, recorderMap);
                ProgressUtils.showLoadingViewFullPage(mContext);
                // The full-page loading view shown above is hidden in both the success and error
                // callbacks.
                mPanelMoreUseCaseManager.updateSwitchState(mDevId, textBean.isOpen(), PanelMoreUseCaseManager.SwitchType.OFFLINE_REMIND, new ITuyaResultCallback<UpdateOffLineBean>() {
                    @Override
                    public void onSuccess(UpdateOffLineBean result) {
                        ProgressUtils.hideLoadingViewFullPage();
                        if (result != null) {
                            boolean status = result.isStatus();

                            // A true status comes with a warning text that is shown in a confirm
                            // dialog; a false status shows nothing, and a null result shows a
                            // failure toast.
                            if (status) {
                                String warnText = result.getWarnText();
                                FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, warnText,
                                        mContext.getResources().getString(R.string.cancel_tip), null, new BooleanConfirmAndCancelListener() {
                                            @Override
                                            public boolean onConfirm(Object o) {
                                                return true;
                                            }

                                            @Override
                                            public boolean onCancel(Object o) {
                                                return false;
                                            }
                                        });
                            }
                        } else {
                            ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        L.e(TAG, "onUploadOffLineWarnStatusFailure:" + !textBean.isOpen());
                        // Puts the switch back to the state it had before this toggle, the inverse
                        // of the requested one.
                        textBean.getmButton().setChecked(!textBean.isOpen());
                        NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.ty_activator_status_change_failure));
                        ProgressUtils.hideLoadingViewFullPage();
                    }

                });
            }
        }
    }

    /**
     * Fetches the device's migration state and opens the migration page with the source and target
     * gateway ids, device id, name and status. Nothing opens when the map is null or lacks the
     * transferStatus key. Errors show a tip only when an error message is present.
     */
    public void getMigrationState() {
        //获取迁移状态
        mPanelMoreUseCaseManager.getMigrationDeviceState(getDevId(), new ITuyaResultCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                if(map==null){return;}
                if (map.containsKey("transferStatus")) {
                    // Map values are cast to String, so a value of another type throws
                    // ClassCastException here.
                    String status = (String) map.get("transferStatus");
                    String sourceGwId = (String) map.get("sourceGwId");
                    String targetGwId = (String) map.get("targetGwId");
                    UrlBuilder urlBuilder = new UrlBuilder(mContext, "GatewayMigration");
                    Bundle bundle = new Bundle();
                    bundle.putString("sourceGwId", sourceGwId);
                    bundle.putString("targetGwId", targetGwId);
                    bundle.putString("dev_id", getDevId());
                    // getDeviceInfo reads the cached bean again at this moment.
                    bundle.putString("dev_name", getDeviceInfo().name);
                    bundle.putString(TRANSFERSTATUS, status);
                    urlBuilder.putExtras(bundle);
                    UrlRouter.execute(urlBuilder);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                if(!TextUtils.isEmpty(errorMessage)){
                    NetworkErrorHandler.showErrorTip(mContext,errorCode,errorMessage);
                }
            }
        });
    }

    /**
     * 获取分享设备来源
     */
    public void getShareDevFrom() {
        // Asks who shared this device. Success wraps the share bean in a Result and posts it as
        // message 1015; failure posts 1016 and shows an error tip. initData calls this only for
        // shared devices.
        mPanelMoreUseCaseManager.getShareDevFromInfo(mDevId, new ITuyaResultCallback<ShareInfoBean>() {
            @Override
            public void onSuccess(ShareInfoBean shareInfoBean) {
                L.d(TAG, "name--" + shareInfoBean.getName());
                L.d(TAG, "phone--" + shareInfoBean.getMobile());
                Result result = new Result(shareInfoBean);
                mHandler.sendMessage(MessageUtil.getMessage(1015, result));
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mHandler.sendEmptyMessage(1016);
                NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
            }
        });
    }

    /**
     * Only forwards to the parent's handler; no extra behaviour is added here.
     */
    @Override
    public void onItemClick(int type) {
        super.onItemClick(type);
    }

    /**
     * After the parent's setup, loads room info and, for a device received through sharing,
     * fetches who shared it. A missing bean skips the share lookup.
     */
    @Override
    public void initData() {
        super.initData();
        getRoomBaseInfo();
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());

        if (deviceBean != null) {
            if (deviceBean.isShare) {
                getShareDevFrom();
            }
        }
    }    /**
     * 同步控制
     */
    protected void gotoSyncControl() {

    }

    /**
     * Runs the OTA check quietly to set the OTA row's state, without opening any page. An error is
     * shown as latest version. A status other than the three handled leaves the row unchanged.
     */
    public void initUpgradeState() {
        if (absOTACheckService == null) {
            return;
        }
        absOTACheckService.check(mContext, getDevId(), new IOTACheckResult() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "--- Error code: " + code + "--- Error msg: " + error);
                updateOtaItem(OTA_LATEST_VERSION);
            }

            @Override
            public void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum otaCheckStatusEnum) {
                L.d(TAG, "--- get upgrade state success: " + otaCheckStatusEnum);
                if (otaCheckStatusEnum == OTACheckStatusEnum.NO_NEW_VERSION) {
                    updateOtaItem(OTA_LATEST_VERSION);
                } else if (otaCheckStatusEnum == OTACheckStatusEnum.UPDATING) {
                    updateOtaItem(OTA_UPGRADING);
                } else if (otaCheckStatusEnum == OTACheckStatusEnum.READY) {
                    updateOtaItem(OTA_HAS_NEW_VERSION);
                }
            }
        });

    }

    /**
     * Set by checkUpdate only on the ability-5 branch; can also be null there when the BLE helper
     * returns none.
     */
    protected IFirmwareUpgrade mFirmwareUpgradePresenter;
    /**
     * Looked up once in the constructor; null when no OTA check service is registered.
     */
    private AbsOTACheckService absOTACheckService;

    /**
     * Chooses between two paths by the bean's ability value. A value of 5 hands off to the BLE
     * firmware upgrade helper's upgradeCheck; any other value, or a missing bean, runs the OTA
     * check service. Unlike initUpgradeState, a successful check here also opens the OTA page
     * after updating the row, whatever the status. An error only marks the row as latest.
     */
    protected void checkUpdate() {
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null && deviceBean.getAbility() == 5) {
            mFirmwareUpgradePresenter = BLEBusiness.INSTANCE.getBleFirmwareUpgrade(mContext, getDevId());
            if (mFirmwareUpgradePresenter != null) {
                mFirmwareUpgradePresenter.upgradeCheck();
            }
        } else {
            if (absOTACheckService==null){
                return;
            }
            absOTACheckService.check(mContext, getDevId(), new IOTACheckResult() {
                @Override
                public void onError(String code, String error) {
                    L.e(TAG, "--- Error code: " + code + "--- Error msg: " + error);
                    updateOtaItem(OTA_LATEST_VERSION);
                }

                @Override
                public void onSuccess(List<UpgradeInfoBean> list, OTACheckStatusEnum otaCheckStatusEnum) {
                    if (otaCheckStatusEnum == OTACheckStatusEnum.NO_NEW_VERSION) {
                        updateOtaItem(OTA_LATEST_VERSION);
                    } else if (otaCheckStatusEnum == OTACheckStatusEnum.UPDATING) {
                        updateOtaItem(OTA_UPGRADING);
                    } else if (otaCheckStatusEnum == OTACheckStatusEnum.READY) {
                        updateOtaItem(OTA_HAS_NEW_VERSION);
                    }
                    // Opened on every success, including no new version; mContext must be an
                    // Activity or the cast throws.
                    OTAUpdateActivity.gotoOTAActivity((Activity) mContext, getDevId(), false);

                }
            });
        }

    }

    /**
     * 编辑房间
     */
    protected void gotoConfigDevicePosition() {
        // Started for result so onActivityResult can refresh the page on RESULT_OK with this
        // request code; passes the device id and the current room id.
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", getDevId());
        intent.putExtra("intent_action_roomid", currentRoomId);
        ((Activity) mContext).startActivityForResult(intent, ConfigPositionActivity.INTENT_ACTION_CONFIG_DEVICE_POSITION);
    }

    /**
     * 网络检测
     */
    protected void gotoCheckNetwork() {
        // The network check page receives only the context and device id.
        NetworkCheckActivity.startCheckNetActivity(mContext, getDevId());
    }

    /**
     * 设备信息
     */
    protected void gotoDevInfoActivity() {
        DevInfoActivity.gotoDevInfoActivity((Activity) mContext, getDevId());
    }

    /**
     * 编辑设备
     */
    protected void gotoDevBaseInfoActivity() {
        // The page opens only when the cached bean exists, because its name is passed as the panel
        // name; EXTRA_IS_GROUP is set to false.
        Intent intent = new Intent(mContext, DevBaseInfoActivity.class);
        intent.putExtra("intent_devid", getDevId());
        intent.putExtra(EXTRA_IS_GROUP, false);
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null) {
            String panelName = deviceBean.getName();
            intent.putExtra(PanelMorePresenter.EXTRA_PANEL_NAME, panelName);

            ((Activity) mContext).startActivity(intent);
        }
    }

    /**
     * 本地联动
     */
    protected void gotoDevLinkActivity() {

    }

    /**
     * 多开开关面板
     */
    protected void gotoDevMutilLinkActivity() {

    }

    /**
     * 是否解绑该设备？
     */
    protected void showUnBindDialog() {
        // Confirming runs unBindDevice; cancelling does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources().getString(R.string.ty_panel_confirm_unbind_device),
                mContext.getResources().getString(R.string.device_confirm_remove),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    protected void showSingleUnBindDialog() {
        // Uses the same title and message strings as the factory-reset dialog, but confirming only
        // runs unBindDevice, not resetFactory.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources()
                        .getString(R.string.ty_panel_confirm_unbind_and_remove_data),
                mContext.getResources().getString(R.string.ty_control_panel_factory_reset_info),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 解绑设备
     */
    protected void unBindDevice() {
        // SelfRemove is posted before the remove request, so event bus listeners receive it even
        // when the request later fails.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mView.showLoading();
        mDevice.removeDevice(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                mView.hideLoading();
                // The tip text shows the error code rather than the error message.
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorCode);
            }

            @Override
            public void onSuccess() {
                mView.hideLoading();
                ToastUtil.shortToast(mContext, R.string.device_has_unbinded);
                // Notifies DeviceServiceManager before posting 1013, so the removal is reported
                // before the handler message is queued.
                DeviceServiceManager.onDeviceRemoved(getDevId());
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    /**
     * 确认移除所有人分享给自己的设备吗？移除分享的设备之后，如需使用该设备，需要原用户重新分享。
     */
    protected void showUnBindShareDeviceDialog() {
        // Confirming runs unBindShareDevice; cancelling does nothing.
        FamilyDialogUtils.showDefaultConfirmAndCancelDialog((Activity) mContext,
                R.string.ty_simple_confirm_title, R.string.device_confirm_removeshare, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        unBindShareDevice();
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    protected void unBindShareDevice() {
        // Like unBindDevice, but it removes only the received share, shows no loading view and no
        // success toast; SelfRemove is still posted first.
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        TuyaHomeSdk.getDeviceShareInstance().removeReceivedDevShare(getDevId(), new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                DeviceServiceManager.onDeviceRemoved(getDevId());
                mHandler.sendEmptyMessage(1013);
            }
        });
    }

    /**
     * 添加到组
     */
    protected void gotoAddGroup() {
        // Needs both the cached bean and its product bean; if either is missing the click is
        // ignored.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        if (dev == null) {
            return;
        }
        ProductBean productBean = dev.getProductBean();
        if (productBean == null) {
            return;
        }
        String pid = productBean.getId();
        // When isSupportSGroup is true, the Wi-Fi group list opens with the device id; otherwise
        // the group list opens with the product id and device id.
        if (productBean.isSupportSGroup()) {
            Intent intent = new Intent(mContext, GroupWifiDeviceListActivity.class);
            intent.putExtra("extra_dev_id", getDevId());
            mContext.startActivity(intent);
        } else {
            GroupDeviceListActivity.startAdd(mContext, pid, getDevId());
        }

    }

    /**
     * 设备分享
     */
    protected void gotoDevShareUserActivity() {
        // Guests are sent to guest info. For other users, the share support check returns a count.
        // Above zero opens the share editor with that count as the share type; zero or less opens
        // the help page. The loading view covers the request and is hidden in both callbacks.
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
        } else {
            ProgressUtils.showLoadingViewFullPage(mContext);
            //检测是否支持分享设备
            mPanelMoreUseCaseManager.checkShareSupport(mDevId, new ITuyaResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer size) {
                    ProgressUtils.hideLoadingViewFullPage();
                    if (size > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putString("intent_devid", getDevId());
                        bundle.putString("intent_mode", "dev");
                        bundle.putInt("device_share_type", size);
                        bundle.putBoolean(NOT_FINISH_BEFORE_ACTIVITY,true);
                        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext,"dev_share_edit").putExtras(bundle);
                        UrlRouter.execute(urlBuilder);
                    }else{
                        UrlBuilder urlBuilder = UrlRouter.makeBuilder(mContext,"not_share_support_help");
                        UrlRouter.execute(urlBuilder);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewFullPage();
                    NetworkErrorHandler.showErrorTip(mContext, errorCode, errorMessage);
                }
            });

        }
    }


    /**
     * 恢复出厂设置？此设备将与宿主解除绑定关系，请慎重操作
     */
    protected void resumeFactorySegment() {
        // On confirm, shows a blocking progress and asks the device to reset. Success posts 1013;
        // failure shows a fixed reset-failed tip along with the error code.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                mContext.getResources().getString(R.string.ty_panel_confirm_unbind_and_remove_data),
                mContext.getResources().getString(R.string.ty_control_panel_factory_reset_info),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        ProgressUtil.showLoading(mContext, R.string.ty_control_panel_factory_reseting);
                        mDevice.resetFactory(new IResultCallback() {
                            @Override
                            public void onError(String errorCode, String errorMessage) {
                                ProgressUtil.hideLoading();
                                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.ty_control_panel_factory_reset_fail));
                            }

                            @Override
                            public void onSuccess() {
                                ProgressUtil.hideLoading();
                                mHandler.sendEmptyMessage(1013);
                            }
                        });
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * Prefills the input with mPanelName. Null or empty text makes onConfirm return false and post
     * message 1011 with the empty-name string resource. Any other text, including whitespace only,
     * is logged and passed to renameTitle, and onConfirm returns true.
     */
    protected void showRenameDialog() {
        FamilyDialogUtils.showInputNotEmptyDialog((Activity) mContext, mContext.getString(R.string.rename), "", "", mPanelName, mContext.getString(R.string.save), mContext.getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(String enterText) {
                        if (enterText == null || enterText.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1011, R.string.device_name_is_null));
                            return false;
                        } else {
                            PanelLogRecorder.getInstance().handleLog(6, null);

                            renameTitle(enterText);
                            return true;
                        }
                    }
                });
    }

    /**
     * 重命名标题栏
     *
     * @param titleName
     */
    @Deprecated
    protected void renameTitle(final String titleName) {
        // Shared by both rename paths. mPanelName changes only after the server reports success,
        // and then DeviceServiceManager is told and message 1012 carries the new name.
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                NetworkErrorHandler.showErrorTip(mContext, errorCode, mContext.getString(R.string.fail) + " " + errorMessage);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                mPanelName = titleName;
                DeviceServiceManager.onDeviceNameChanged(getDevId(), titleName);

                Result result = new Result(titleName);
                mHandler.sendMessage(MessageUtil.getMessage(1012, result));
            }
        };
        // Sigmesh: rename mesh dev.
        DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
        // Sig mesh devices are renamed through a mesh instance keyed by the bean's mesh id; all
        // others through mDevice.
        if (devBean != null && devBean.isSigMesh()) {
            TuyaHomeSdk.newSigMeshDeviceInstance(devBean.getMeshId())
                    .renameMeshSubDev(devBean.getDevId(), titleName, resultCallback);
        } else {
            mDevice.renameDevice(titleName, resultCallback);
        }
    }

    /**
     * 接收中心页面关闭的通知
     *
     * @param event PageCloseEventModel
     */
    @Override
    public void onEvent(PageCloseEventModel event) {
        // Any page-close event finishes this activity, whatever the event holds.
        mView.finishActivity();
    }

    /**
     * WiFi设备重连信息
     *
     * @param event DevRelinkEventModel
     */
    @Override
    public void onEvent(DevRelinkEventModel event) {
        // Progress is hidden for every relink event, but only an event whose id matches this
        // device refreshes the page.
        ProgressUtil.hideLoading();
        if (event.getId().equals(getDevId())) {
            updateData();
        }
    }

    @Override
    public void onDestroy() {
        // Runs the parent's teardown first, then releases mDevice, then cancels and releases
        // mPanelBusiness when set.
        super.onDestroy();

        if (mDevice != null) {
            mDevice.onDestroy();
        }

        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }

    }


    /**
     * Fresh lookup from the SDK cache on each call; returns null when the device is not cached.
     */
    public DeviceBean getDeviceInfo() {
        return TuyaHomeSdk.getDataInstance().getDeviceBean(getDevId());
    }

    /**
     * Builds the row renderers for the list, with this presenter as the click listener on the
     * clickable delegates and as the switch listener on the switch delegate. Holder listeners
     * restyle rows as they bind. The OTA row's holder and bean are cached for updateOtaItem.
     */
    @Nullable
    @Override
    public List<BaseUIDelegate<?, ?>> generateDelegateList() {
        List<BaseUIDelegate<?, ?>> list = new ArrayList<>();
        ClickableTextUIDelegate textPlug = new ClickableTextUIDelegate(mContext);
        textPlug.setOnTextItemClickListener(this);
        list.add(textPlug);
        SwitchTextUIDelegate switchTextUIDelegate = new SwitchTextUIDelegate(mContext);
        switchTextUIDelegate.setOnSwitchListener(this);
        list.add(switchTextUIDelegate);
        SubTitleClickableUIDelegate subTitleClickableUIDelegate = new SubTitleClickableUIDelegate(mContext);
        subTitleClickableUIDelegate.setOnTextItemClickListener(this);
        subTitleClickableUIDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubTitleViewHolder, SubTitleClickableBean>() {
            @Override
            public void onGetHolder(SubTitleViewHolder holder, SubTitleClickableBean data) {
                if (data != null && data.getTag() != null) {

                    // Clears compound drawables only on the device-from row, so that row shows its
                    // subtitle without any drawable.
                    if (data.getTag().equals(PanelMoreConfigTag.Companion.getTAG_DEV_FROM())) {
                        //如果是设备来自
                        holder.getSubTitle().setCompoundDrawables(null, null, null, null);
                    }
                }
            }
        });//设备分享
        list.add(subTitleClickableUIDelegate);
        HeaderUIDelegate headerUIDelegate = new HeaderUIDelegate(mContext);
        headerUIDelegate.setOnTextItemClickListener(this);
        list.add(headerUIDelegate);

        SubHeadingDelegate subHeadingDelegate = new SubHeadingDelegate(mContext);
        subHeadingDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubHeadingViewHolder, SubHeadingTextBean>() {
            @Override
            public void onGetHolder(SubHeadingViewHolder holder, SubHeadingTextBean bean) {
                // Subheading rows get the theme's B1 background color on every bind.
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(subHeadingDelegate);
        // The horizontal row delegate is the only one built with the device id.
        HorizontalUIDelegate horizontalUIDelegate = new HorizontalUIDelegate(mContext, mDevId);
        list.add(horizontalUIDelegate);

        ButtonTextUIDelegate delegate = new ButtonTextUIDelegate(mContext);
        delegate.setOnTextItemClickListener(this);

        delegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<ButtonTextViewHolder, ButtonTextBean>() {
            @Override
            public void onGetHolder(ButtonTextViewHolder holder, ButtonTextBean bean) {
                // Sets the theme's M2 text color only when the holder's root view is a TextView.
                if (holder.itemView instanceof TextView) {
                    ((TextView) holder.itemView).setTextColor(TyTheme.INSTANCE.getM2());
                }
            }
        });
        list.add(delegate);

        EmptyDelegate emptyDelegate = new EmptyDelegate(mContext);
        emptyDelegate.setHolderViewListener(new BaseUIDelegate.HolderViewListener<EmptyViewHolder, EmptyBean>() {
            @Override
            public void onGetHolder(EmptyViewHolder holder, EmptyBean bean) {
                // Empty spacer rows get the same B1 background as subheadings.
                holder.itemView.setBackgroundColor(TyTheme.INSTANCE.getB1());
            }
        });
        list.add(emptyDelegate);
        SubtitleClickableUIDelegate2 subtitleClickableUIDelegate2 = new SubtitleClickableUIDelegate2(mContext);
        subtitleClickableUIDelegate2.setOnTextItemClickListener(this);

        subtitleClickableUIDelegate2.setHolderViewListener(new BaseUIDelegate.HolderViewListener<SubtitleViewHolder2, SubtitleClickableBean2>() {
            @Override
            public void onGetHolder(SubtitleViewHolder2 holder, SubtitleClickableBean2 bean) {
                // Caches the most recently bound holder and bean of the OTA row. updateOtaItem
                // changes the row only through them, so an OTA result that arrives before this row
                // binds is dropped.
                if (bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_OTA())) {
                    if (null != holder) {
                        mOtaItemViewHolder = holder;

                    }
                    if (null != bean) {
                        mOtaItemBean = bean;

                    }
                }
            }
        });
        list.add(subtitleClickableUIDelegate2);
        return list;
    }

    /**
     * Set when the OTA row binds in generateDelegateList; null until then.
     */
    private SubtitleViewHolder2 mOtaItemViewHolder;
    private SubtitleClickableBean2 mOtaItemBean;

    /**
     * Bundle key under which getMigrationState passes the migration status.
     */
    private static final String TRANSFERSTATUS = "transferStatus";
    private static final String NONE = "NONE";

    /**
     * @param upgradeState 0 代表有新版本，1 代表正在升级，2 代表最新版本
     */
    private void updateOtaItem(int upgradeState) {
        // Does nothing before the OTA row has bound. hasNew is true only for state 0, and the
        // subtitle is the no-update text only for state 2, otherwise empty. Example: OTA_UPGRADING
        // gives hasNew false and an empty subtitle.
        if (mOtaItemBean == null || mOtaItemViewHolder == null) {
            return;
        }
        SubtitleClickableBean2 otmItemData = mOtaItemBean;
        otmItemData.setHasNew(upgradeState == OTA_HAS_NEW_VERSION);
        String subtitle = "";
        if (upgradeState == OTA_LATEST_VERSION) {
            subtitle = mContext.getString(R.string.firmware_no_update_title);
        }
        otmItemData.setSubTitle(subtitle);
        // Changes the cached bean in place and pushes it to the cached holder so the row redraws.
        mOtaItemViewHolder.update(otmItemData);
    }

    /**
     * Callback with two outcomes, granted or denied.
     */
    interface RequestPermissionCallBack {
        void granted();

        void denied();
    }


}
