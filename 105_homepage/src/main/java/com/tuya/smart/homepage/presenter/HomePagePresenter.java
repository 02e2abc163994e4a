/*
 * Presenter for the home page device list. It turns model results and app-wide bus events into
 * calls on a HomeListViewManager, which passes each update to every registered list view. The
 * constructor registers on the SDK event bus, looks up optional micro-services and hooks the
 * family, device and homepage listeners; onDestroy removes those registrations, so the two must
 * stay paired. Request methods ask the model and start a 15-second timeout, and the model posts
 * its results back to the shared handler, whose messages handleMessage dispatches. Click handlers
 * check the current family role, then route through RouterPresenter or open a device or group
 * panel.
 */
package com.tuya.smart.homepage.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceServiceListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeExObserver2;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.homepage.api.HomepageServiceListener;
import com.tuya.smart.homepage.api.ISecurityApiPresenter;
import com.tuya.smart.homepage.bean.ConfigBean;
import com.tuya.smart.homepage.device.list.api.IClientListPresenter;
import com.tuya.smart.homepage.device.list.api.IRoomIdHolder;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.security.api.SecurityApi;
import com.tuya.smart.homepage.service.HomepageServiceImpl;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.utils.VibrateUtil;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.Style;
import com.tuya.smart.panel.custom.service.api.AbsCustomPanelService;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sociallogin_api.ITuyaAmazonLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FamilyToastUtil;
import com.syteno.stencil.app.AppUiSdkConfig;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.event.GroupDeviceJumpEvent;
import com.syteno.stencil.event.MyDeviceUpdateEvent;
import com.syteno.stencil.event.OpenDevControlPanelEvent;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.event.type.GroupDeviceJumpEventModel;
import com.syteno.stencil.event.type.MyDeviceListUpdateModel;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.manager.FamilyManager;
import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.MessageUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.List;

/**
 * Bus events reach the on-event methods below because the constructor registers this instance on
 * the SDK event bus.
 */
public class HomePagePresenter extends BasePresenter
        implements IClientListPresenter, OpenDevControlPanelEvent,
        GroupDeviceJumpEvent, NetWorkStatusEvent, MyDeviceUpdateEvent,
        HomepageServiceListener, PersonalInfoEvent, ISecurityApiPresenter {
    private static final String TAG = "HomePagePresenter";

    /**
     * Delay in milliseconds between a group jump event and opening the group panel.
     */
    private static final int HANLDER_DELAY_MILLIS = 1000;
    /**
     * Request code passed to the location permission check and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_FOR_PERMISSION = 222;

    /**
     * Request code and result code checked in onActivityResult; a cancelled first-family creation
     * exits the application.
     */
    private static final int REQUEST_CREATE_FIRST_FAMILY = 12340;
    private static final int RESULT_CANCEL = -2;

    /**
     * Presenter-local handler codes. They share one switch with the IHomepageModel codes in
     * handleMessage, so their values must not equal any of those codes.
     */
    private static final int WHAT_JUMP_GROUP_PAGE = 10212;
    private static final int MSG_REQUEST_DATA_TIMEOUT = 10214;
    /**
     * 15 * 1000 = 15000 ms before MSG_REQUEST_DATA_TIMEOUT fires, unless an update or failure
     * message cancels it first.
     */
    private static final int REQUEST_DATA_TIME_LIMIT = 15 * 1000;

    /**
     * Storage keys written from the config response in handleMessage; the two IPC keys are read
     * back in getIpcCount.
     */
    private static final String IPC_SWITCH = "ipc_switch";
    private static final String IPC_THRESHOLD = "ipc_threshold";
    private static final String AUTH_GUIDE_CATEGORY = "auth_guide_category";
    private static final String AUTH_GUIDE_URL = "auth_guide_url";

    /**
     * The activity supplies context for dialogs, routing and resources; the fragment is needed for
     * permission requests.
     */
    private Activity mActivity;
    private Fragment mFragment;

    /**
     * Built with this presenter's handler, so its results arrive as messages in handleMessage.
     */
    protected IHomepageModel mModel;

    private CheckPermissionUtils mCheckPermission;
    private AbsPanelCallerService mAbsPanelCallerService;

    private AbsCustomPanelService mCustomPanelCallerService;

    private HomepageServiceImpl mHomepageServiceImpl;
    private AbsFamilyService mAbsFamilyService;
    private IRouterPresenter mRouterPresenter;
    private HomeListViewManager mHomeListViewManager;
    private AbsFamilyBusinessService mAbsFamilyBusinessService;

    /**
     * A null model counts as non-admin.
     */
    public boolean isInCurrentFamilyAdmin() {
        if (mModel != null) {
            return mModel.isInCurrentFamilyAdmin();
        }
        return false;
    }

    /**
     * Reused across updates; updateDeviceList overwrites its style and admin flag before each
     * updateData call.
     */
    private HomeProperty mHomeProperty;

    /**
     * No-op listener for the no-permission dialogs, so confirming only closes the dialog.
     */
    private FamilyDialogUtils.ConfirmListener mNoneDoneListener = new FamilyDialogUtils.ConfirmListener() {
        @Override
        public void onConfirmClick() {
        }
    };


    /**
     * Registered with the family service in the constructor and unregistered in onDestroy; every
     * callback uses the view manager or model, so both must exist before that registration.
     */
    private OnFamilyChangeExObserver mOnFamilyChangeExObserver = new OnFamilyChangeExObserver2() {
        public void onNotifyNoneFamily(boolean removeFlag) {
            // Cancels the pending timeout so no load-error toast appears after the user is sent to
            // the empty-family screen.
            mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
            AbsFamilyBusinessService service = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
            // Routes only when the family business service exists and does not already have its
            // no-family screen on top, which prevents opening it twice.
            if (service != null && !service.noFamilyActivityInTop()) {
                if (AppUiSdkConfig.isUseTuyaHome()) {
                    // When the app config flag is set, the other activities are finished before
                    // routing, keeping only this one.
                    Constant.finishOtherActivity(mActivity.getLocalClassName());
                }
                mRouterPresenter.gotoEmptyFamily(removeFlag);
            }
        }

        public void onNotifyAvailableFamiliesChanged(List<HomeBean> availableFamilies, HomeBean currentFamilyInfo) {
            // Performs the same toolbar and dashboard updates as the MSG_SHOW_HOME_FUNC_MANAGER
            // and MSG_SHOW_DASHBOARD handler cases, but computes the values from the family list
            // here.
            boolean hasFunction = FamilyHomeUtils.showHomeFuncManager(mActivity, availableFamilies, currentFamilyInfo);
            mHomeListViewManager.updateToolbar(hasFunction);

            boolean hasCompleteFamilyInfo = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentFamilyInfo);
            mHomeListViewManager.updateDashboard(hasCompleteFamilyInfo);
        }

        public void onNotifyNoneFamily() {

        }

        public void onCurrentFamilyRemoved(long familyId, String name, boolean removedByCurrentUser) {
            // Only a removal made by another user shows a dialog. It is raised through the router
            // with "home" as the target and the dialog texts as extras; for name Home the title is
            // the removed-title text followed by "Home" in quotes.
            if (!removedByCurrentUser) {
                String title = String.format(mActivity.getResources().getString(R.string.ty_remove_out_family_title) + "\"%s\"", name);
                UrlBuilder builder = new UrlBuilder(mActivity, "home");
                Bundle bundle = new Bundle();
                bundle.putString("event_type", "show_dialog");
                bundle.putString("dialog_txt", mActivity.getResources().getString(R.string.ty_remove_out_family_subtitle));
                bundle.putString("confirm_button", mActivity.getResources().getString(R.string.got_it));
                bundle.putString("dialog_title", title);
                bundle.putString("dialog_id", "current_family_removed");
                builder.putExtras(bundle);
                UrlRouter.execute(builder);
            }
        }

        public void onCurrentFamilyNameChanged(String name) {
            mHomeListViewManager.updateFamilyName(name);
        }

        public void onFamilyShift(long homeId, String name) {
            // A shift to the family already cached is ignored. Otherwise the cached UI is cleared
            // and loading shown before the model switches family, and the skill tips are checked
            // for the new home.
            if (homeId != mModel.getCurrentCacheFamilyId()) {
                mHomeListViewManager.clearUICache();
                mHomeListViewManager.loadStart();

                mModel.shiftFamily(homeId);
                checkSkillTips(homeId);
            }
        }
    };

    /**
     * Does nothing when no social-login instance is available.
     */
    private void checkSkillTips(long homeId) {
        ITuyaAmazonLogin loginInstance = SocialLoginManager.getAmazonLoginInstance();
        if (loginInstance != null) {
            loginInstance.checkSkillTips(mActivity, homeId);
        }
    }

    /**
     * Null until setSecurityApi is called; every security action below checks for null first.
     */
    @Nullable
    private SecurityApi mSecurityApi;

    private AbsDeviceService mAbsDeviceService;
    /**
     * Registered only when setSecurityApi receives a non-null api. Adding or removing a device
     * rechecks the security entrance for the current home, skipped when the home id is 0.
     */
    private final OnDeviceServiceListener onDeviceServiceListener = new DefaultDeviceAddOrRemoveListener() {
        @Override
        public void onDeviceRemoved(String devId) {
            L.d(TAG, "onDeviceRemoved, devId: " + devId);
            if (mSecurityApi != null && mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
                mSecurityApi.checkHomeSecurityEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
        }

        @Override
        public void onDevicesAdd(List<String> devIds, boolean isGroup) {
            L.d(TAG, "onDevicesAdd, devicesIds: " + devIds);
            if (mSecurityApi != null && mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
                mSecurityApi.checkHomeSecurityEntrance(mAbsFamilyService.getCurrentHomeId(), null);
            }
        }
    };

    /**
     * Any family update only refreshes the family data shown by the view manager.
     */
    private OnFamilyCompleteListener mOnFamilyCompleteListener = new OnFamilyCompleteListener() {
        public void onFamilyUpdated(long homeId, String name, double longitude, double latitude, String geoName, List<String> roomNames) {
            mHomeListViewManager.onFamilyUpdated();
        }
    };

    private OnLeaveFamilyListener mOnLeaveFamilyListener = new OnLeaveFamilyListener() {
        // Leaving a family reloads the list of available families.
        public void onLeaveFamily(long homeId) {
            requestAvailableFamilies();
        }
    };

    /**
     * The order matters: the view manager, router and model are created before the family observer
     * is registered, because its callbacks use them. The model receives the handler inherited from
     * BasePresenter.
     */
    public HomePagePresenter(Fragment fragment, IHomeListView viewImpl) {
        super(fragment.getContext());

        TuyaSdk.getEventBus().register(this);
        mActivity = fragment.getActivity();
        mFragment = fragment;

        mHomeProperty = new HomeProperty();
        mHomeListViewManager = new HomeListViewManager();
        // The view passed to the constructor is registered under id 0; extra views use
        // registerExHomeView with their own ids.
        mHomeListViewManager.registerListener(0, viewImpl, null);
        mRouterPresenter = new RouterPresenter(mActivity);
        mCheckPermission = new CheckPermissionUtils(mActivity);
        mModel = new HomepageModel(fragment.getContext(), mActivity, mHandler, mCheckPermission);
        mAbsPanelCallerService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsPanelCallerService.class.getName());

        mCustomPanelCallerService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsCustomPanelService.class.getName());

        mAbsFamilyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            mAbsFamilyService.registerFamilyShiftObserver(mOnFamilyChangeExObserver);
            checkSkillTips(mAbsFamilyService.getCurrentHomeId());
        }

        mAbsDeviceService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDeviceService.class.getName());

        // The registered AbsHomepageService must be a HomepageServiceImpl, or this cast throws.
        mHomepageServiceImpl = (HomepageServiceImpl) MicroServiceManager.getInstance()
                .findServiceByInterface(AbsHomepageService.class.getName());
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.setHomepageServiceListener(this);
        }

        mAbsFamilyBusinessService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyBusinessService.class.getName());
        if (mAbsFamilyBusinessService != null) {
            mAbsFamilyBusinessService.registerFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.registerLeaveFamilyListener(mOnLeaveFamilyListener);
        }

        boolean isLanguageChanged = LangChangeDetector.isLanguageChanged(mActivity);
        L.d(TAG, "app language changed : " + isLanguageChanged);
        // A stat event is recorded only when the detector reports a language change.
        if (isLanguageChanged) {
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }

        // When the custom panel service supplies a first-click deal, it is handed to the panel
        // caller service to run first.
        if (mCustomPanelCallerService != null) {
            BaseClickDeal deal = mCustomPanelCallerService.generateFirstDeviceClickDeal();
            if (deal != null) {
                mAbsPanelCallerService.insertFirstClickDeal(true, deal);
            }
        }
    }

    /**
     * Adds an extra list view, with an optional room filter, to the views that receive every
     * update.
     */
    void registerExHomeView(long id, IHomeListView viewImpl, IRoomFilter filter) {
        mHomeListViewManager.registerListener(id, viewImpl, filter);
    }

    void unregisterExHomeView(long id) {
        mHomeListViewManager.unregisterListener(id);
    }

    @Override
    @Deprecated
    public void onCreateFamilySuccess() {
    }

    /**
     * Room changes show loading and reload data but do not start the request timeout, unlike
     * requestListData.
     */
    @Override
    public void onRoomRelationChanged() {
        L.v(TAG, "onRoomRelationChanged");
        mHomeListViewManager.loadStart();
        mModel.requestData();
    }

    /**
     * Handled the same way as a room relation change: loading indicator, then a full data request
     * without a timeout.
     */
    @Override
    public void onFamilyDevsChanged() {
        L.v(TAG, "onFamilyDevsChanged.");
        mHomeListViewManager.loadStart();
        mModel.requestData();
    }

    /**
     * Refreshes from cache only, with no loading indicator or timeout.
     */
    @Override
    public void onNetChangedUpdateCache() {
        L.v(TAG, "onNetChangedUpdateCache.");
        mModel.updateCacheData();
    }

    /**
     * Updates the network tip and, when the network is back, asks the model for warning data
     * again.
     */
    public void onEvent(NetWorkStatusEventModel eventModel) {
        netStatusCheck(eventModel.isAvailable());
        if (eventModel.isAvailable()) {
            mModel.requestWarnData();
        }
    }

    public void onEvent(GroupDeviceJumpEventModel eventModel) {
        // The group id travels as a boxed long in msg.obj and is unboxed in the
        // WHAT_JUMP_GROUP_PAGE case after HANLDER_DELAY_MILLIS.
        Message msg = Message.obtain();
        msg.obj = eventModel.getGroupId();
        msg.what = WHAT_JUMP_GROUP_PAGE;
        mHandler.sendMessageDelayed(msg, HANLDER_DELAY_MILLIS);
    }

    /**
     * Only the first-family request code is handled; any other result is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CREATE_FIRST_FAMILY:
                if (resultCode == RESULT_CANCEL) {
                    Constant.exitApplication();
                }
                break;
            default:
                break;
        }
    }

    public void onResume() {
        // Rechecks the network on every resume so the tip matches the current state.
        boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(mActivity);
        netStatusCheck(isNetworkAvailable);
    }

    public void onPause() {
        // Cancels any pending panel caller work when the page is paused.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.cancel();
        }
    }

    /**
     * msgId is used only when the tip is shown.
     */
    private void networkTip(boolean netOk, int msgId) {
        if (netOk) {
            mHomeListViewManager.hideNetWorkTipView();
        } else {
            mHomeListViewManager.showNetWorkTipView(msgId);
        }
    }

    private void netStatusCheck(boolean netIsWork) {
        if (netIsWork) {
            // -1 is passed when hiding the tip, where the id is not read.
            networkTip(true, -1);
        } else {
            networkTip(false, com.syteno.stencil.R.string.ty_no_net_info);
        }
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Other request codes and empty results, such as a cancelled request, are ignored.
        if (requestCode == REQUEST_CODE_FOR_PERMISSION && grantResults.length > 0) {
            if (mCheckPermission.onRequestPermissionsResult(permissions, grantResults)) {
                // Granted: the model gets the current BLE state, with true as its second argument.
                mModel.updateBLEStatus(mModel.isBLEEnable(), true);
            } else {
                FamilyToastUtil.showFaimlyToast(mActivity, R.string.ty_ble_permission_tip);
                // Denied: the stored flag makes the MSG_REQUEST_BLE_PERMISSION case stop asking
                // for location permission.
                PreferencesGlobalUtil.set("HAS_CHOOSE_PROHIBIT_BLE_LOCATE", true);
            }
        }
    }

    /**
     * Handles MSG_DATA_UPDATE. It ends loading, hides the retry button and cancels the timeout,
     * then pushes style, admin flag, rooms and items to every view. msg.obj must be the request
     * time as a boxed long.
     */
    private void updateDeviceList(Message msg) {
        mHomeListViewManager.loadFinish();
        mHomeListViewManager.showUpdateBt(false);
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        L.e(TAG, "updateDeviceList " + mModel.getHomeUIBeanList().size());
        mHomeProperty.setStyle(mModel.getCurrentStyle());
        mHomeProperty.setAdmin(mModel.isInCurrentFamilyAdmin());
        mHomeListViewManager.updateData(mHomeProperty, mModel.getRoomUIBeanList(), mModel.getHomeUIBeanList());
        if (mAbsFamilyService != null) {
            mHomeListViewManager.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }

        long requestTime = (long) msg.obj;
        // -1 means nothing to send. Any other value is posted as message 9091 after 1500 ms;
        // handleMessage has no case for 9091, so it goes to BasePresenter.
        long sendTime = mModel.costAUpdateRequest(requestTime);

        if (sendTime != -1) {
            mHandler.sendMessageDelayed(MessageUtil.getMessage(9091, sendTime), 1500L);
        }

        getIpcCount(mModel.getHomeUIBeanList());
    }

    /**
     * Shows the IPC preview only when the stored switch is on, the threshold is non-zero and
     * enough items qualify. An item counts when its category is "sp" and it is not shared. Example
     * with threshold 2: owned sp, shared sp, owned sp counts 1, skips the shared one, reaches 2 on
     * the third item, and the preview is shown.
     */
    private void getIpcCount(List<HomeItemUIBean> list) {
        boolean ipcSwitch = StorageHelper.getBooleanValue(IPC_SWITCH);
        int ipcThreshold = StorageHelper.getIntValue(IPC_THRESHOLD, 0);
        if (!ipcSwitch || ipcThreshold == 0) {
            mHomeListViewManager.setIpcPreviewVisible(false);
            return;
        }

        int count = 0;
        if (list != null) {
            for (HomeItemUIBean item : list) {
                if (item.getCategory() != null
                        && !item.isShared()
                        && TextUtils.equals(item.getCategory(), "sp")) {
                    // Stops scanning once the threshold is reached, since the count only needs to
                    // reach it.
                    if (++count >= ipcThreshold) {
                        break;
                    }
                }
            }
        }

        if (count >= ipcThreshold) {
            mHomeListViewManager.setIpcPreviewVisible(true);
        } else {
            mHomeListViewManager.setIpcPreviewVisible(false);
        }
    }

    /**
     * Codes not handled here go to BasePresenter, and its return value is passed back.
     */
    @Override
    public boolean handleMessage(Message msg) {
        boolean finished = true;

        switch (msg.what) {

            case IHomepageModel.MSG_DATA_UPDATE:
                updateDeviceList(msg);
                break;

            case IHomepageModel.MSG_REQUEST_BLE_PERMISSION:
                // Asks for fine location only until the user has denied it once (see
                // onRequestPermissionsResult).
                if (!PreferencesGlobalUtil.getBoolean("HAS_CHOOSE_PROHIBIT_BLE_LOCATE")) {
                    mCheckPermission.checkSinglePermissionWhitFragment(
                            mFragment, Manifest.permission.ACCESS_FINE_LOCATION, REQUEST_CODE_FOR_PERMISSION);
                }
                break;

            case IHomepageModel.MSG_DATA_REQUEST_FAIL:
                // Ends loading and cancels the timeout. The error is shown unless it carries the
                // excluded code, and an error empty state is shown only when no items are loaded.
                mHomeListViewManager.loadFinish();
                mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);

                Result result = (Result) msg.obj;
                // errors with code 11100123 are not reported on this page
                if (result != null && !"11100123".equals(result.getErrorCode())) {
                    mHomeListViewManager.showToast(result.getError());
                    mHomeListViewManager.onRequestFailure(result.getErrorCode(), result.getError());
                }
                if (mModel.getHomeUIBeanList() == null || mModel.getHomeUIBeanList().isEmpty()) {
                    mHomeListViewManager.updateNoneDataByError();
                }
                break;

            case IHomepageModel.MSG_SHOW_HOME_FUNC_MANAGER:
                mHomeListViewManager.updateToolbar((boolean) msg.obj);
                break;

            case IHomepageModel.MSG_SHOW_DASHBOARD:
                mHomeListViewManager.updateDashboard((boolean) msg.obj);
                break;

            case IHomepageModel.MSG_CONFIG_SUCCESS:
                // Non-ConfigBean payloads are ignored. The values are stored so that later updates
                // read them in getIpcCount, and the custom panel service then reloads its config.
                if (msg.obj instanceof ConfigBean) {
                    ConfigBean configBean = (ConfigBean) msg.obj;
                    StorageHelper.setBooleanValue(IPC_SWITCH, configBean.isIpcSwitch());
                    StorageHelper.setIntValue(IPC_THRESHOLD, configBean.getIpcThreshold());
                    StorageHelper.setStringValue(AUTH_GUIDE_CATEGORY, configBean.getAuthGuideCategory());
                    StorageHelper.setStringValue(AUTH_GUIDE_URL, configBean.getAuthGuideUrl());
                    PreferencesGlobalUtil.set("group_guide_url", configBean.getDeviceGroupGuideUrl());

                    if (mCustomPanelCallerService != null) {
                        mCustomPanelCallerService.reloadConfig();
                    }
                }
                break;

            case IHomepageModel.MSG_START_BLE_SCAN:
                mHomeListViewManager.startDeviceDiscovery();
                break;

            case WHAT_JUMP_GROUP_PAGE:
                jumpToGroupPage((long) msg.obj);
                break;

            // Reached only when neither an update nor a failure arrived within
            // REQUEST_DATA_TIME_LIMIT; shows a toast and the retry button.
            case MSG_REQUEST_DATA_TIMEOUT:
                mHomeListViewManager.showToast(R.string.load_error);
                mHomeListViewManager.loadFinish();
                mHomeListViewManager.showUpdateBt(true);
                break;

            default:
                finished = super.handleMessage(msg);
                break;
        }

        return finished;
    }

    private void jumpToGroupPage(long groupId) {
        // The group is read from the SDK data cache; an unknown id does nothing.
        GroupBean groupBean = TuyaHomeSdk.getDataInstance().getGroupBean(groupId);
        if (groupBean != null) {
            openItemPanel(groupBean);
        }
    }

    public void requestAvailableFamilies() {
        mModel.requestAvailableFamilies();
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    /**
     * First load: shows loading, requests config and the first data load, then starts the timeout.
     */
    public void requestListDataAtInit() {
        mHomeListViewManager.loadStart();
        mModel.requestConfig();
        mModel.requestDataFirstLoad();
        requestCountdown();
    }

    /**
     * Unlike the init path, no loading indicator is shown here.
     */
    public void requestListData() {
        mModel.requestData();
        requestCountdown();
    }

    private void requestCountdown() {
        // Removing first keeps only one timeout pending, so each request restarts the 15-second
        // window.
        mHandler.removeMessages(MSG_REQUEST_DATA_TIMEOUT);
        mHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA_TIMEOUT, REQUEST_DATA_TIME_LIMIT);
    }

    /**
     * Counts clicks on items that have no click data.
     */
    private int mCountsFix = 0;

    public void onItemClick(HomeItemUIBean item) {
        // When the item has click data, its panel is opened and a stat event is recorded.
        final Object clickData = mModel.getClickData(item);
        if (clickData != null) {
            openItemPanel(clickData);
            StatUtil.setStatEvent("4f3nbUVR1c9H3ofCcpRen");
        } else if ((mCountsFix++ % 3) == 0) {
            mModel.updateCacheData();
        }
    }

    /**
     * Groups open with the admin flag; types other than GroupBean and DeviceBean are ignored, and
     * nothing happens without a panel caller service.
     */
    private void openItemPanel(Object constData) {
        if (constData == null || mAbsPanelCallerService == null)
            return;

        if (constData instanceof GroupBean) {
            mAbsPanelCallerService.goPanel(mActivity, (GroupBean) constData, mModel.isInCurrentFamilyAdmin());
        } else if (constData instanceof DeviceBean) {
            mAbsPanelCallerService.goPanel(mActivity, (DeviceBean) constData);
        }
    }

    public void onDeviceShortcutsClick(ClientDpUiBean configBean) {
        // Sends the shortcut dp control on the bus with the current admin flag.
        EventSender.sendDpControlUsefulFun(configBean, mModel.isInCurrentFamilyAdmin());
    }

    public void onDeviceShortcutsBottomDialog(List<ClientDpUiBean> dashBoardList) {
        EventSender.sendDpControlUsefulFun(dashBoardList, mModel.isInCurrentFamilyAdmin());
    }

    public void onSwitchClick(HomeItemUIBean uiBean) {
        EventSender.sendDpControlSwitch(uiBean, mModel.isInCurrentFamilyAdmin());
        StatUtil.setStatEvent("edffd7f343789da1ff93a0e4277aacd8");
    }

    public void onShowUsefulTools(HomeItemUIBean uiBean) {
        // Passes the inverse of the current flag, so each call toggles whether all sub-items are
        // shown.
        mModel.updateShownData(null, uiBean, !uiBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    public void onShowUsefulTools(List<HomeItemUIBean> toUpdateItem, HomeItemUIBean uiBean) {
        // Same toggle as the single-item overload, with the extra list of items to update passed
        // on to the model.
        mModel.updateShownData(toUpdateItem, uiBean, !uiBean.isShowAllSubItems());
        StatUtil.setStatEvent("6dfa046915ea3795c8b7c349e0ed380d");
    }

    public void onEventMainThread(DevControlPanelEventModel event) {
        // Opens the panel for the event's gateway id through the checked call, which also handles
        // tips.
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.goPanelWithCheckAndTip(mActivity, event.getGwId(), event.getExtraInfo());
        }
    }

    public void onEvent(PersonalInfoEventModel event) {
        mHomeListViewManager.updateHeadPic();
    }

    /**
     * Releases what the constructor and setSecurityApi registered, and unregisters from the bus
     * last. The model must extend BaseModel, because it is cast to call onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAbsPanelCallerService != null) {
            mAbsPanelCallerService.onDestroy();
        }
        if (mAbsDeviceService != null) {
            // Runs even when setSecurityApi never registered the listener.
            mAbsDeviceService.unregisterDeviceServiceListener(onDeviceServiceListener);
        }
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
        if (mAbsFamilyService != null) {
            mAbsFamilyService.unRegisterFamilyShiftObserver(mOnFamilyChangeExObserver);
        }
        if (mHomepageServiceImpl != null) {
            mHomepageServiceImpl.onDestroy();
        }
        if (mAbsFamilyBusinessService != null) {
            mAbsFamilyBusinessService.unregisterFamilyCompleteListener(mOnFamilyCompleteListener);
            mAbsFamilyBusinessService.unregisterLeaveFamilyListener(mOnLeaveFamilyListener);
        }
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEventMainThread(MyDeviceListUpdateModel event) {
        // Any device list update event triggers a cache refresh on the main thread.
        mModel.updateCacheData();
    }

    public void onRoomManagerClick() {
        StatUtil.setStatEvent("2ec6bf7d398f63b1bab56d5746bf1549");
        // Admins go to room management; other roles get a contact-manager dialog instead.
        if (mModel.isInCurrentFamilyAdmin()) {
            mRouterPresenter.gotoRoomManager();
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_room_none_permission_title),
                    mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {

                        public boolean onConfirm(Object data) {
                            if (mNoneDoneListener != null) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
        }
    }

    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }

    public void onAddDeviceClick() {
        // Stays 0 when no family service is found; that id is passed to device config.
        long id = 0;
        if (mAbsFamilyService != null)
            id = mAbsFamilyService.getCurrentHomeId();
        if (mModel.isInCurrentFamilyAdmin()) {
            List<DeviceBean> deviceBeans = TuyaHomeSdk.getDataInstance().getHomeDeviceList(FamilyManager.getInstance().getCurrentHomeId());
            // The device count comes from FamilyManager's current home and is compared with the
            // model's limit. With a limit of 100, a home with 100 devices gets the over-limit
            // dialog, while 99 continues to device config.
            if (deviceBeans != null && deviceBeans.size() >= getDeviceAllowMaxNum()) {
                FamilyDialogUtils.showConfirmDialog(mActivity, "", mActivity.getString(R.string.ty_home_device_over_limit), mActivity.getString(R.string.got_it), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    public void onConfirmClick() {

                    }

                    public void onCancelClick() {

                    }
                });
            } else {
                mRouterPresenter.gotoDeviceConfig(mActivity, id);
            }
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_room_none_permission_title),
                    mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {

                        public boolean onConfirm(Object data) {
                            if (mNoneDoneListener != null) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
        }
    }

    public void onNotifyPullRefresh() {
        mRouterPresenter.onNotifyPullRefresh();
    }

    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    public void onClientOrderClick() {
        StatUtil.setStatEvent("3e9c21353d80a01330171d2c63fc1492");
        // Roles greater than 0 may reorder devices; the room id is null when no room holder is
        // set.
        if (getCurrentHomeRole() > 0) {
            mRouterPresenter.gotoClientOrderActivity(
                    mModel.getCurrentCacheFamilyId(),
                    "",
                    (getRoomIdHolder() != null) ? getRoomIdHolder().getRoomId() : null);
        } else {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getString(R.string.ty_member_not_operate),
                    mActivity.getString(R.string.ty_contact_manager),
                    mActivity.getString(R.string.cancel_tip), "", true,
                    new BooleanConfirmAndCancelListener() {

                        public boolean onConfirm(Object data) {
                            if (mNoneDoneListener != null) {
                                mNoneDoneListener.onConfirmClick();
                            }
                            return true;
                        }

                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
        }
    }

    public void onShiftStyle() {
        StatUtil.setStatEvent("3e001bec6c2c38a5f65d04a164af63d9");
        // Asks the model to switch list style; getCurStyle reads the result.
        mModel.shiftStyle();
    }

    public Style getCurStyle() {
        return mModel.getCurrentStyle();
    }

    public void onSecurityClick() {
        // The security page opens only when a security api is set and the current home id is
        // non-zero.
        if (mSecurityApi != null && mAbsFamilyService != null && 0 != mAbsFamilyService.getCurrentHomeId()) {
            mSecurityApi.gotoHomeSecurity(mFragment.getContext());
        }
    }

    public void setSecurityApi(SecurityApi api) {
        mSecurityApi = api;
        // The device listener is registered only for a non-null api, because its callbacks need
        // one.
        if (api != null && mAbsDeviceService != null) {
            mAbsDeviceService.registerDeviceServiceListener(onDeviceServiceListener);
        }
    }

    public SecurityApi getSecurityApi() {
        return mSecurityApi;
    }

    public void setRoomIdHolder(IRoomIdHolder r) {
        mRoomIdHolder = r;
    }

    @Nullable
    public IRoomIdHolder getRoomIdHolder() {
        return mRoomIdHolder;
    }

    /**
     * Returns -999 when there is no model; callers treat any role of 0 or less as lacking
     * permission.
     */
    public int getCurrentHomeRole() {
        if (null != mModel) {
            return mModel.getCurrentFamilyRole();
        }
        return -999;
    }

    public void onShareDevManagerClick() {
        // Uses 0 as the family id when no family service is available.
        long currentFamilyId = 0;
        if (mAbsFamilyService != null)
            currentFamilyId = mAbsFamilyService.getCurrentHomeId();
        mRouterPresenter.goShareReceiveActivity(currentFamilyId);
    }

    /**
     * Separate from onDestroy: the family service is destroyed only when this is called.
     */
    public void destroyFamilyService() {
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
    }

    public void onItemLongPressed(HomeItemUIBean item) {
        // Roles of 0 or less get a no-permission dialog and no vibration.
        if (getCurrentHomeRole() <= 0) {
            FamilyDialogUtils.showConfirmAndCancelDialog(mActivity,
                    mActivity.getResources().getString(R.string.ty_member_not_operate),
                    mActivity.getResources().getString(R.string.ty_contact_manager),
                    new FamilyDialogUtils.ConfirmListener() {
                        @Override
                        public void onConfirmClick() {

                        }
                    });
            return;
        }
        VibrateUtil.shake();
        // The vibration happens before the null check, so a null item still vibrates but does not
        // navigate.
        if (item == null) {
            return;
        }

        mRouterPresenter.gotoClientOrderActivity(
                mModel.getCurrentCacheFamilyId(),
                item.getId(),
                (getRoomIdHolder() != null) ? getRoomIdHolder().getRoomId() : null);
    }

    /**
     * Set by setRoomIdHolder; null until then, and read only through null checks.
     */
    @Nullable
    private IRoomIdHolder mRoomIdHolder;

    public void getLocalDeviceList() {
        mModel.getLocalDeviceList();
    }

    /**
     * Asks the model to fetch the device limit that getDeviceAllowMaxNum later returns.
     */
    public void queryDeviceAllowMaxNum() {
        mModel.queryDeviceAllowMaxNum();
    }

    /**
     * Returns the model's last known limit, which onAddDeviceClick compares with the home's device
     * count.
     */
    public long getDeviceAllowMaxNum() {
        return mModel.getReachedTheLimitNum();
    }
}
