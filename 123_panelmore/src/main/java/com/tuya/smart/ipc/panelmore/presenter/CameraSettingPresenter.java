/*
 * A camera settings screen presenter: it turns taps on setting rows into screen jumps,
 * confirmation dialogs and device requests, and keeps the row list in step with the device. Row
 * clicks pass a click interceptor before the model handles them. The model is built with the
 * inherited mHandler, and handleMessage switches on ICameraSettingModel codes, so the model's
 * results come back through that one dispatch. That dispatch opens a screen, starts a dialog,
 * shows a toast or redraws the list from mModel.getListShowData(). A few requests (sharing, cloud
 * storage, restart) are run from here directly, and onDestroy releases the model and both business
 * helpers.
 */
package com.tuya.smart.ipc.panelmore.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.camera.cloud.purchase.CloudUrlBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.intercept.IPanelActionIntercept;
import com.tuya.smart.camera.base.intercept.InterceptCallback;
import com.tuya.smart.camera.base.intercept.PanelActionIntercept;
import com.tuya.smart.camera.base.utils.CameraUIThemeUtils;
import com.tuya.smart.camera.base.utils.FamilyManagerUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.base.utils.UrlRouterUtils;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.RXClickUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.panelmore.R;
import com.tuya.smart.ipc.panelmore.activity.CameraDisplayAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraElectricActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraFunctionActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraIPCGateWayActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraMotionMonitorActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraNightVisionModeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraOnVifActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraPIRActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSettingBellChimeActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSirenAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraSoundCheckActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraStorageCardActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVideoLayoutActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraVoiceVolumeAdjustActivity;
import com.tuya.smart.ipc.panelmore.activity.CameraWorkModeActivity;
import com.tuya.smart.ipc.panelmore.model.CameraSettingModel;
import com.tuya.smart.ipc.panelmore.model.ICameraSettingModel;
import com.tuya.smart.ipc.panelmore.view.ICameraSettingView;
import com.tuya.smart.panel.base.activity.ConfigPositionActivity;
import com.tuya.smart.panel.base.business.PanelMoreBusiness;
import com.tuya.smart.panel.base.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.base.presenter.PanelMorePresenter;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.personalcenter.api.PersonalService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Locale;

public class CameraSettingPresenter extends BasePanelMorePresenter {

    private static final String TAG = "CameraSettingPresenter";

    /**
     * Request code given to gotoActivity for the ONVIF and motion monitor screens;
     * BACK_CODE_FOR_SOUND_CHECK is used for the PIR and sound check screens.
     */
    public static final int BACK_COD_FOR_MONITOR = 30001;
    public static final int BACK_CODE_FOR_SOUND_CHECK = 30002;

    private static final int CASE_VALUE_2 = 2;
    private static final int CASE_VALUE_3 = 3;

    private IPanelActionIntercept mPanelActionIntercept;

    private Context mContext;

    private ICameraSettingModel mModel;

    private ICameraSettingView mView;
    public static final String EXTRA_HDMSG = "hdMsg";
    public static final String EXTRA_KEY = "key";
    public static final String EXTRA_TITLE = "title";

    private String mDevId;

    /**
     * True only between renameTitle and the next rename success (code 2070) or MSG_RENAME_FAIL, so
     * the success toast appears only for renames started from this presenter.
     */
    private boolean localRequest;

    /**
     * Sent back by exitNormal under "extra_has_formart_sdcard"; starts false.
     */
    private boolean mHasFormatSdcard = false;

    private PanelMoreBusiness mPanelBusiness;

    public CameraSettingPresenter(Context context, ICameraSettingView view, String devId) {
        super(context);
        mDevId = devId;
        // A null id asks ActivityUtils to finish the camera screens, but the setup below still
        // runs with the null id.
        if (mDevId == null) {
            ActivityUtils.finishCamera();
        }
        mContext = context;
        mView = view;
        mPanelActionIntercept = new PanelActionIntercept();
        // The model gets the presenter's handler and device id; it is created before the view is
        // asked for its first list, which is read from it on the next lines.
        mModel = new CameraSettingModel(context, mHandler, devId);
        setmModel(mModel);
        // Fills the view with the model's current rows at once, before any message arrives.
        mView.updateSettingList(mModel.getListShowData());
    }

    public String getDevId() {
        return this.mDevId;
    }

    /**
     * Hides the loading view for every message, whatever its code, so a spinner started by
     * publishPIR, renameTitle or unBindShareDevice is cleared by the next reply. It then
     * dispatches on the code and always hands the message on to the base class, whose result is
     * returned.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // 等待框拦截
        mView.hideLoading();
        switch (msg.what) {
            case ICameraSettingModel.MSG_CLICK_TIME_ZONE_SELECT:
                //时区设置
                UrlRouterUtils.gotoCameraTimeZoneSettingActivity(mContext, mDevId);
                break;
            // Opens the ONVIF screen with a result request code, so this screen can react when it
            // returns.
            case ICameraSettingModel.MSG_CLICK_ON_VIF:
                //CameraSetting onvif
                mView.gotoActivity(CameraOnVifActivity.cameraOnVifActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            // The PIR screen is opened with the sound check request code, not the monitor one.
            case ICameraSettingModel.MSG_CLICK_PIR:
                mView.gotoActivity(CameraPIRActivity.getGotoPIRActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case ICameraSettingModel.MSG_ON_VIDEO_LAYOUT_CLICK:
                mView.gotoActivity(CameraVideoLayoutActivity.gotoCameraVideoLayoutActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_IPC_SETTINGS_GATEWAY_DEV_LIST:
                //ipc网关设置
                mView.gotoActivity(CameraIPCGateWayActivity.getGotoCameraIPCGateWayActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_CHIME:
                mView.gotoActivity(CameraSettingBellChimeActivity.gotoSettingBellChimeActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_VOICE_VOLUME_ADJUST:
                mView.gotoActivity(CameraVoiceVolumeAdjustActivity.getGotoVoiceVolumeAdjustActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_ON_SIREN_ADJUST_CLICK:
                mView.gotoActivity(CameraSirenAdjustActivity.gotoCameraSirenAdjustActivity(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_ON_DISPLAY_ADJUST_CLICK:
                mView.gotoActivity(CameraDisplayAdjustActivity.gotoCameraDisplayAdjustActivity(mDevId, mContext));
                break;
            // Two separate codes open two separate night screens: this one the night mode screen,
            // MSG_CLICK_NIGHT_MODE the night vision mode screen.
            case ICameraSettingModel.MSG_ON_NIGHT_MODE_CLICK:
                // 夜视模式
                chooseNightMode();
                break;
            case ICameraSettingModel.MSG_CLICK_NIGHT_MODE:
                // 夜视模式
                chooseNightVisionMode();
                break;
            case ICameraSettingModel.MSG_CAMERA_MODE_CLICK:
                // 工作模式
                mView.gotoActivity(CameraWorkModeActivity.gotoCameraWorkModeActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_RENAME:
                // 设备名称修改
                UrlRouterUtils.gotoDeviceRename(mContext, getDevId(), getDeviceName());
                break;
            case ICameraSettingModel.MSG_CLICK_SHARE:
                // 设备分享
                gotoDevShareUserActivity();
                break;
            case ICameraSettingModel.MSG_CLICK_DEV_INFO:
                // 设备信息
                UrlRouterUtils.gotoDeviceInfo(mContext, mModel.getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE_SHARE:
                // 取消对分享给当前用户的设备的使用权
                showUnBindShareDeviceDialog();
                break;
            case ICameraSettingModel.MSG_CLICK_WIFI_SETTING:
                UrlRouterUtils.gotoWifiSwitch(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_ELECTRIC:
                mView.gotoActivity(CameraElectricActivity.getCameraElectricActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_FIRM_WARE_NIFO:
                // 设备升级
                UrlRouterUtils.gotoOTAPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_REMOVE:
                // 删除这个设备
                showUnBindDialog();
                break;
            case ICameraSettingModel.MSG_FIRMWARE_VERSION_CHECK_SUCC:
                versionCheckSuccCallback(msg);
                break;
            case ICameraSettingModel.MSG_GO_CLOUD_SERVIED_FAIL:
                mView.showToast(R.string.ty_network_error);
                break;
            case ICameraSettingModel.MSG_PIR_ERROR:
                mView.showToast(R.string.fail);
                break;
            // Both success codes fall through to a plain list refresh.
            case ICameraSettingModel.MSG_PIR_SUC:
            case ICameraSettingModel.MSG_MOTION_TRACKING_SUC:
                updateSettingData();
                break;
            // Rename success code 2070: the toast is shown once and the flag cleared, but the
            // model's device name is refreshed every time, even for renames not started here.
            case 2070:
                if (localRequest) {
                    ToastUtil.shortToast(mContext, R.string.success);
                    localRequest = false;
                }
                mModel.updateDeviceName();
                break;
            case ICameraSettingModel.MSG_RENAME_FAIL:
                localRequest = false;
                break;
            // Exit code 11102 is passed to the view after the model reports a removal success.
            case ICameraSettingModel.MSG_REMOVE_SUCC:
                mView.exit(11102);
                break;
            case ICameraSettingModel.MSG_REMOVE_FAIL:
                removeDevFail(msg);
                break;
            case ICameraSettingModel.MSG_CLICK_MOTION_MONITOR:
                mView.gotoActivity(CameraMotionMonitorActivity.getGotoMovementCheckActivityIntent(mModel.getDevId(), mContext), BACK_COD_FOR_MONITOR);
                break;
            case ICameraSettingModel.MSG_CLICK_OLD_MOTION_MONITOR:
                // 移动监测
                UrlRouterUtils.gotoOldCameraMotionActivity(mContext, mModel.getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_DEVICE_POSITION:
                // 设备定位
                handleDevPosition();
                break;
            // Help center entry: the bundle carries the device id and name with fixed values
            // ("choose_feedback", hdType 2, "categorieLast" and an empty hdMsg) and is routed to
            // "helpCenter".
            case ICameraSettingModel.MSG_CLICK_FEEDBACK:
                // help
                Bundle bundle = new Bundle();
                bundle.putString("hdId", mModel.getDevId());
                bundle.putString(EXTRA_TITLE, mModel.getDeviceName());
                bundle.putString("extra_from", "choose_feedback");
                bundle.putInt("hdType", 2);
                bundle.putString(EXTRA_KEY, "categorieLast");
                bundle.putString(EXTRA_HDMSG, "");
                UrlRouterUtils.gotoActivity(mContext, bundle, "helpCenter");
                break;
            case ICameraSettingModel.MSG_CLICK_SD_STORAGE:
                mView.gotoActivity(CameraStorageCardActivity.getStorageCardActivityIntent(mDevId, mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_RESTART:
                showRestartDialog(0);
                break;
            case ICameraSettingModel.MSG_UPDATE_LIST:
            // Code 2071 shares the refresh path with MSG_UPDATE_LIST.
            case 2071:
                updateSettingData();
                break;
            case ICameraSettingModel.MSG_CLICK_SOUND_CHECK:
                mView.gotoActivity(CameraSoundCheckActivity.getGotoSoundCheckActivityIntent(mDevId, mContext), BACK_CODE_FOR_SOUND_CHECK);
                break;
            case ICameraSettingModel.MSG_CLICK_ECHO:
                // The personal service is looked up at click time; when it is not registered the
                // click does nothing.
                PersonalService service = (PersonalService) MicroServiceManager.getInstance()
                        .findServiceByInterface(PersonalService.class.getName());
                if (service != null) {
                    UrlRouter.execute(mContext, service.getEchoUrl(mContext.getString(R.string.menu_title_echo)));
                }
                break;
            case ICameraSettingModel.MSG_FACE_DETECT_CLICK:
                //人脸识别
                UrlRouterUtils.gotoFaceRecogition(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_STORE:
                handleGoToCloudStorge();
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_RESTART:
                showRestartDialog(1);
                break;
            case ICameraSettingModel.MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART:
                UrlRouterUtils.gotoSceneManual(mContext, mModel.getDevId());
                break;
            case ICameraSettingModel.MSG_CLICK_ON_REMOTE_UNLOCK:
                UrlRouterUtils.gotoDoorbellRemoteUnlockActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_CLICK_CAMERA_AP:
                UrlRouterUtils.gotoCameraApPanel(mContext, mDevId, CameraUIThemeUtils.getCurrentThemeId());
                break;
            // msg.obj must be a non-null Boolean here, since it is unboxed for setOfflineNotice.
            case ICameraSettingModel.MSG_ON_OFFLINE_NOTICE_CLICK:
                //离线通知
                setOfflineNotice((Boolean) msg.obj);
                break;
            case ICameraSettingModel.MSG_TOAST:
                ToastUtil.shortToast(mContext, msg.arg1);
                break;
            case ICameraSettingModel.MSG_CLICK_BASE:
                mView.gotoActivity(CameraFunctionActivity.getGotoFunctionActivityIntent(mModel.getDevId(), mContext));
                break;
            case ICameraSettingModel.MSG_CLICK_VIDEO_CLOUD_DISK:
                UrlRouterUtils.gotoCameraCloudDiskActivity(mContext, getDevId(), CameraUIThemeUtils.getCurrentThemeId());
                break;
            case ICameraSettingModel.MSG_CLICK_STATION_STORAGE:
                UrlRouterUtils.gotoCameraStationStorageActivity(mContext, mDevId);
                break;
            case ICameraSettingModel.MSG_OFFLINE_NOTICE:
                handleOfflineSet(msg);
                break;
            case ICameraSettingModel.MSG_ON_PRESET_POINT_CLICK:
                UrlRouterUtils.gotoCameraPresetPointActivity(mContext, mDevId);
                break;
            default:
                break;
        }
        // Runs after every case, including the default, so the base class sees all messages too.
        return super.handleMessage(msg);
    }

    private void chooseNightVisionMode() {
        mView.gotoActivity(CameraNightVisionModeActivity.getGotoNightVisionModeActivityIntent(mDevId, mContext));
    }

    /**
     * arg1 of 0 with a bean counts as success. Then a warning dialog with no title shows only when
     * the bean's status is true, and a false status shows nothing. A non-zero arg1 or a null bean
     * shows the failure toast.
     */
    private void handleOfflineSet(Message msg) {
        if (msg.arg1 == 0) {
            UpdateOffLineBean mUpdateOffLineBean = (UpdateOffLineBean) msg.obj;
            if (mUpdateOffLineBean != null) {
                boolean status = mUpdateOffLineBean.isStatus();
                if (status) {
                    String warnText = mUpdateOffLineBean.getWarnText();
                    FamilyDialogUtils.showConfirmAndCancelDialog(mContext, null, warnText);
                }
            } else {
                ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
            }
        } else {
            ToastUtil.shortToast(mContext, R.string.ty_activator_status_change_failure);
        }
    }

    /**
     * Only forwards the flag; the outcome comes back as MSG_OFFLINE_NOTICE and is handled by
     * handleOfflineSet.
     */
    private void setOfflineNotice(boolean open) {
        mModel.setOfflineNotice(open);
    }

    private void chooseNightMode() {
        mView.gotoActivity(CameraNightModeActivity.getGotoNightModeActivityIntent(mDevId, mContext));
    }

    /**
     * Cloud storage goes through the URL lookup in getCloudStorageUrl; no screen is opened until
     * that request succeeds.
     */
    private void handleGoToCloudStorge() {
        getCloudStorageUrl();
    }

    private void handleDevPosition() {
        // The room is read from the home SDK's data cache for this device id.
        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mDevId);

        // -1 is passed as the room id when the device has no room bean.
        long currentRoomId = -1;
        if (roomBean != null) {
            currentRoomId = roomBean.getRoomId();
        }
        Intent intent = new Intent(mContext, ConfigPositionActivity.class);
        intent.putExtra("intent_action_deviceid", mModel.getDevId());
        intent.putExtra("intent_action_roomid", currentRoomId);
        // mContext must be an Activity here because of the cast; the position screen is started
        // with request code 0.
        com.syteno.stencil.utils.ActivityUtils.startActivity((Activity) mContext, intent, 0, false);

    }


    /**
     * type 0 restarts the camera itself, 1 restarts its station; the choice is carried into the
     * confirm callback.
     */
    private void showRestartDialog(final int type) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.ipc_restart_device_comfirm), "", mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        restartDevice(type);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    /**
     * Any type other than 0 is treated as a station restart.
     */
    private void restartDevice(int type) {
        if (type == 0) {
            mModel.restartDevice();
        } else {
            mModel.restartStationDevice();
        }
        // The screen exits with code 11103 right after the restart request, without waiting for a
        // reply.
        mView.exit(11103);
    }

    /**
     * Public so callers outside the message loop can redraw the list from the model's current
     * data.
     */
    public void updateSettingData() {
        mView.updateSettingList(mModel.getListShowData());
    }

    private void showUnBindShareDeviceDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.device_confirm_removeshare), "", mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        unBindShareDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    /**
     * 取消对分享给当前用户的设备的使用权
     */
    private void unBindShareDevice() {
        // The loading view shown here is hidden by handleMessage when the model's next message
        // arrives.
        mView.showLoading();
        mModel.removeShareDevice();
    }

    /**
     * 删除设备失败
     */
    private void removeDevFail(Message msg) {
        // With a Result the toast joins error code and error text with no separator, so code "E1"
        // and text "timeout" show as "E1timeout"; without one a generic failure toast is shown.
        Result result = (Result) msg.obj;
        if (result != null) {
            ToastUtil.shortToast(mContext, result.getErrorCode() + result.getError());
        } else {
            ToastUtil.shortToast(mContext, R.string.fail);
        }
    }

    /**
     * 版本检查成功
     */
    private void versionCheckSuccCallback(Message msg) {
        // The message content is not read; the list is rebuilt from the model, which already holds
        // the checked version.
        mView.updateSettingList(mModel.getListShowData());
    }

    /**
     * Reads the level from the model; it is not cached here.
     */
    public int getPIRValue() {
        return mModel.getPIRValue();
    }

    /**
     * Maps 0, 1, 2 and 3 to CLOSE, LOW, MID and HIGH; any other level is ignored and the model
     * keeps its value. Only the model's value changes; publishPIR sends it.
     */
    public void setPIRValue(int level) {
        switch (level) {
            case 0:
                mModel.setPIRValue(PIRMode.CLOSE);
                break;
            case 1:
                mModel.setPIRValue(PIRMode.LOW);
                break;
            case 2:
                mModel.setPIRValue(PIRMode.MID);
                break;
            case 3:
                mModel.setPIRValue(PIRMode.HIGH);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the level set by setPIRValue. The spinner stays until the next message reaches
     * handleMessage, such as MSG_PIR_SUC or MSG_PIR_ERROR.
     */
    public void publishPIR() {
        mView.showLoading();
        mModel.publishPIR();
    }

    /**
     * The model handles the row id only if the interceptor calls onContinue; if it stops the
     * click, nothing happens.
     */
    public void onClick(final String id) {
        mPanelActionIntercept.isInterceptClick(id, new InterceptCallback() {
            @Override
            public void onContinue() {
                mModel.onOperateClickItem(id);
            }
        });

    }

    /**
     * Switch rows skip the click interceptor and go straight to the model.
     */
    public void onSwitch(String id, boolean isOpen) {
        mModel.onOperateSwitchItem(id, isOpen);
    }

    public void onThirdSupportClick(final String url) {
        // The interceptor is keyed by the fixed string "onThirdSupportClick", not by the URL, and
        // the URL is opened only when it lets the click through.
        mPanelActionIntercept.isInterceptClick("onThirdSupportClick", new InterceptCallback() {
            @Override
            public void onContinue() {
                String integrationUrl = url;
                UrlRouter.execute(mContext, integrationUrl);
            }
        });
    }

    /**
     * Guests are sent to the guest info screen and no share check is made. Otherwise the full-page
     * loading view covers the server check, and both callbacks hide it before they do anything
     * else.
     */
    protected void gotoDevShareUserActivity() {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }
        ProgressUtils.showLoadingViewFullPage(mContext);
        // The business object is created on first use and reused, so onDestroy can cancel its
        // requests.
        if (null == mPanelBusiness) {
            mPanelBusiness = new PanelMoreBusiness();
        }
        mPanelBusiness.checkDeviceSupportShare(getDevId(), new Business.ResultListener<Integer>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Integer integer, String errorMessage) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Integer shareType, String errorCode) {
                ProgressUtils.hideLoadingViewFullPage();
                // A positive share type opens the share editor with that type and asks that this
                // screen stay open. Zero or a negative value opens the help page for devices that
                // cannot be shared.
                if (shareType > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_devid", getDevId());
                    bundle.putString("intent_mode", "dev");
                    bundle.putInt("device_share_type", shareType);
                    bundle.putBoolean(PanelMorePresenter.NOT_FINISH_BEFORE_ACTIVITY, true);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "dev_share_edit").putExtras(bundle));
                } else {
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "not_share_support_help"));
                }
            }
        });

    }

    /**
     * Only sets the result Intent on the given activity; finishing the activity is left to the
     * caller.
     */
    public void exitNormal(Activity activity) {
        Intent intent = new Intent();
        intent.putExtra("extra_has_formart_sdcard", mHasFormatSdcard);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Kept between lookups: if a later reply has no "ipc" entry, the previous domain is reused, or
     * the empty string if none was ever found.
     */
    private String ipcUrl = "";
    HBusiness hBusiness = null;

    /**
     * The request runs inside RXClickUtils.clickView; a failed request or a null list shows the
     * no-network toast, and only a non-null list opens the hybrid page.
     */
    private void getCloudStorageUrl() {
        RXClickUtils.clickView(new RXClickUtils.IViewClick() {
            @Override
            public void onClick() {
                // Created once and reused, so onDestroy releases every pending request.
                if (null == hBusiness) {
                    hBusiness = new HBusiness();
                }
                hBusiness.getCloudStorageUrl(new Business.ResultListener<ArrayList<CloudUrlBean>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        L.d(TAG, "Url get failure");
                        ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse, ArrayList<CloudUrlBean> cloudUrlBeans, String s) {
                        if (cloudUrlBeans == null) {
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.voice_nonetwork));
                            L.d(TAG, "jsonObject get failure");
                        } else {
                            // When several entries have the key "ipc", the last one wins.
                            for (CloudUrlBean cloudUrlBean : cloudUrlBeans) {
                                if ("ipc".equals(cloudUrlBean.getKey())) {
                                    ipcUrl = "https://" + cloudUrlBean.getAppDomain();
                                }
                            }
                            // The device UUID is sent as both instanceId and deviceId; with UUID
                            // "abc", language "en" and home 5 the suffix is
                            // "?instanceId=abc&deviceId=abc&lang=en&homeId=5".
                            final String params = "?instanceId=" + getUuid()
                                    + "&deviceId=" + getUuid()
                                    + "&lang=" + Locale.getDefault().getLanguage()
                                    + "&homeId=" + FamilyManagerUtils.getCurrentHomeId();
                            UrlRouterUtils.gotoCloudHybridActivity(ipcUrl + params);
                        }
                    }
                });
            }
        });
    }

    /**
     * The dialog needs an Activity context because of the cast; it is pre-filled with the model's
     * current device name.
     */
    private void showRenameDialog() {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext,
                mContext.getString(R.string.rename), "", mModel.getDeviceName(), mContext.getString(R.string.ty_cancel),
                mContext.getString(R.string.ty_confirm), new FamilyDialogUtils.InputDialogListener() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String editString) {
                        // Names longer than the change_device_name_limit resource or empty are
                        // rejected with message 1000001 carrying the matching string id; only a
                        // valid name reaches renameTitle.
                        if (editString.length() > mContext.getResources().getInteger(R.integer.change_device_name_limit)) {
                            mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.ty_modify_device_name_length_limit));
                        } else if (editString.length() == 0) {
                            mHandler.sendMessage(MessageUtil.getMessage(1000001, R.string.device_name_is_null));
                        } else {
                            renameTitle(editString);
                        }
                        // Returns false in all three branches, whether or not the name was
                        // accepted.
                        return false;
                    }
                });
    }

    /**
     * 修改设备名称
     */
    private void renameTitle(String editString) {
        // The flag is set after the request so the rename reply in handleMessage can tell this
        // rename apart and show its success toast.
        mView.showLoading();
        mModel.renameTitle(editString);
        localRequest = true;
    }

    /**
     * Supplies the UUID used in the cloud storage URL parameters.
     */
    public String getUuid() {
        return mModel.getUUID();
    }

    public String getDeviceName() {
        return mModel.getDeviceName();
    }

    /**
     * 删除设备
     */
    private void showUnBindDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                mContext.getString(R.string.cancel_connect), mContext.getString(R.string.device_confirm_remove), mContext.getString(R.string.ty_confirm), mContext.getString(R.string.ty_cancel), true,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object object) {
                        unBindDevice();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object object) {
                        return true;
                    }
                });
    }

    private void unBindDevice() {
        mModel.removeDevice();
    }

    /**
     * Each resume reloads the device position and checks the firmware version; a success comes
     * back as MSG_FIRMWARE_VERSION_CHECK_SUCC and redraws the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != mModel) {
            mModel.updateDevicePosition();
            mModel.checkVersion();
        }
    }

    /**
     * Releases the model first, then the cloud URL helper and the share business, and calls the
     * base class last.
     */
    @Override
    public void onDestroy() {
        if (null != mModel) {
            mModel.onDestroy();
        }

        if (null != hBusiness) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        // Pending share checks are cancelled before the business object is destroyed.
        if (mPanelBusiness != null) {
            mPanelBusiness.cancelAll();
            mPanelBusiness.onDestroy();
        }
        super.onDestroy();
    }
}
