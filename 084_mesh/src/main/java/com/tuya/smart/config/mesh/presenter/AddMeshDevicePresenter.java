/*
 * Drives the screen that adds Bluetooth mesh sub-devices to the current home and, through
 * event-bus events, the Wi-Fi gateway steps around it. The model is built with this presenter's
 * handler and reports mesh creation, per-device add results, the end of local config and network
 * errors as handler messages, which handleMessage turns into view updates. checkMesh picks the
 * home's first mesh or asks the model to create one, and doLocalConfig then adds devices only once
 * mBlueMeshBean is set. Fragment-switch events open the gateway config, success, failure or scan
 * pages, and a static progress dialog serves as the loading indicator.
 */
package com.tuya.smart.config.mesh.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.fragment.MeshBindDeviceFragment;
import com.tuya.smart.config.mesh.model.AddMeshDeviceModel;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.activity.DeviceConfigAndResultActivity;
import com.tuya.smart.deviceconfig.base.activity.WorkWifiChooseActivity;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.deviceconfig.base.fragment.BindDeviceSuccessFragment;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.constant.ConfigModeEnum;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.EventSender;
import com.syteno.stencil.event.MessageTipRequestEvent;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;

import java.util.ArrayList;
import java.util.List;

public class AddMeshDevicePresenter extends BasePresenter implements DevConfigChangeFragmentEvent, MessageTipRequestEvent {
    public static final String TAG = "AddMeshDevicePresenter";
    /**
     * View the presenter pushes every result into; it also hosts added fragments and finishes the
     * activity.
     */
    protected IAddMeshDeviceView mView;

    protected AddMeshDeviceModel mModel;

    protected Context mContext;

    /**
     * Created lazily in renameTitle from mBlueMeshBean's mesh id, then reused for later renames.
     */
    protected ITuyaBlueMeshDevice mTuyaBlueMeshDevice;

    /**
     * Mesh in use, set by checkMesh from the home's first mesh or by a create-success message;
     * doLocalConfig, renameTitle and showConfig read it.
     */
    protected BlueMeshBean mBlueMeshBean;

    public static final String MESH_HELP_URL = "https://faq.example/faq/mesh4";

    /**
     * Fixed to EZ in the constructor; only message-tip events whose source matches its type reach
     * the view.
     */
    protected ConfigModeEnum mConfigType;
    
    /**
     * Only the value 2 changes behaviour, in finishToHome, where it skips the five-second loading
     * delay.
     */
    protected int mDeviceType;

    /**
     * Static, so one dialog is shared by every presenter instance; showLoading creates it lazily,
     * and hideLoading and onDestroy reset it to null.
     */
    protected static Dialog progressDialog;

    /**
     * Id of the first device in the latest success list, kept by both success paths.
     */
    protected String mConfigWifiDeviceId;

    /**
     * mContext must be assigned before initModel, which passes it to the model; the presenter
     * registers on the event bus only after the model exists.
     */
    public AddMeshDevicePresenter(Context context, IAddMeshDeviceView addMeshDeviceView, ArrayList<SearchDeviceBean> foundDevice, int deviceType) {
        super(context);
        mContext = context;
        mView = addMeshDeviceView;
        initModel(foundDevice);
        TuyaSdk.getEventBus().register(this);
        mConfigType = ConfigModeEnum.EZ;
        mDeviceType = deviceType;
    }

    /**
     * Protected so a subclass can supply its own model; the handler passed in is how the model
     * reports back.
     */
    protected void initModel(ArrayList<SearchDeviceBean> foundDevice) {
        mModel = new AddMeshDeviceModel(mContext, mHandler, foundDevice);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Each branch handles one message kind, and the base handler still runs afterwards because
        // the method returns super's result.
        L.d("AddMeshDevicePresenter", "msg what:" + msg.what);
        switch (msg.what) {
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_SUCC:
                // A null result is ignored, so neither the mesh nor the view changes.
                Result succResult = (Result) msg.obj;
                if (succResult != null) {
                    mBlueMeshBean = (BlueMeshBean) succResult.obj;
                    mView.createMeshResult(true);
                }
                break;
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_FAIL:
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                }
                // The view is told of failure even when no Result came with the message.
                mView.createMeshResult(false);
                break;
            case AddMeshDeviceModel.WHAT_MESH_ADD_DEVICE_SUCC:
                Result addResult = (Result) msg.obj;
                // The payload is read as "deviceId|rest"; only a string that splits into exactly
                // two parts marks a device as configured, e.g. "abc|x" looks up device "abc".
                String objString = (String) addResult.obj;
                // Half a second passes before the device is looked up in the cached home data and
                // the list is refreshed.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (objString.split("\\|").length == 2) {
                            BindDeviceManager.getInstance().configDevSuccess(TuyaHomeSdk.getDataInstance().getDeviceBean(objString.split("\\|")[0]));
                            updateUi();
                        }
                    }
                }, 500L);
                break;
            case AddMeshDeviceModel.WHAT_MESH_ADD_DEVICE_FAIL:
                // A failed device still refreshes the list so the progress count in the tip moves
                // on.
                updateUi();
                break;
            case AddMeshDeviceModel.WHAT_MESH_ADD_DEVICE_FINISH:
                // Hands the view the model's final list of added devices.
                mView.localConfigFinish(mModel.getAddDevice());
                break;
            case AddMeshDeviceModel.WHAT_MESH_ADD_NETWORK_ERROR:
                showNetWorkErrorDialog();
                break;
        }
        return super.handleMessage(msg);
    }

    private void showNetWorkErrorDialog() {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, "", mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmListener() {
            @Override
            public void onConfirmClick() {
                finishToScan();
            }
        });
    }

    /**
     * Shows the added devices and the current progress tip.
     */
    private void updateUi() {

        // With a progress of 3 and 5 found devices the tip reads the processing text filled with
        // "3/5"; at zero the scan text is shown instead.
        String tip;
        if (mModel.getConfigProgress() != 0) {
            tip = String.format(mContext.getString(R.string.bluemesh_deal_with), mModel.getConfigProgress() + "/" + mModel.getFoundDevice().size());
        } else {
            tip = String.format(mContext.getString(R.string.ty_mesh_ble_scan_device));
        }

        // Renaming is switched on for every list refresh.
        mView.setRename(true);
        mView.updateView(changeMeshUiBeans(mModel.getAddDevice()), tip);
    }

    /**
     * Builds one UI bean per device in list order; the device id fills both id arguments, and an
     * empty list yields an empty result.
     */
    public ArrayList<MeshUiBean> changeMeshUiBeans(ArrayList<DeviceBean> deviceBeans) {
        ArrayList<MeshUiBean> showDevices = new ArrayList<MeshUiBean>();
        for (int i = 0; i < deviceBeans.size(); i++) {
            DeviceBean devBean = deviceBeans.get(i);
            MeshUiBean bean = new MeshUiBean(devBean.getName(), devBean.getDevId(), devBean.getIconUrl(),devBean.getDevId());
            showDevices.add(bean);
        }
        return showDevices;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model is stopped and the loading dialog dismissed so neither outlives this screen.
        mModel.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Opens an input dialog pre-filled with the device's current name.
     */
    public void showRenameDialog(final MeshUiBean bean) {
        FamilyDialogUtils.simpleInputDialog((Activity) mContext, mContext.getString(R.string.rename), "", bean.getDeviceName(),
                mContext.getString(R.string.ty_cancel),
                mContext.getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public boolean onConfirm(final String titleName) {

                        // The name length limit comes from an integer resource; a longer name
                        // shows a toast and returning false leaves the input pending.
                        int limit = mContext.getResources().getInteger(R.integer.change_device_name_limit);

                        if (titleName.length() > limit) {
                            ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_modify_device_name_length_limit));
                            return false;
                        }

                        renameTitle(bean, titleName);

                        return true;
                    }
                });
    }

    /**
     * Renames one mesh sub-device through the mesh device API.
     */
    protected void renameTitle(final MeshUiBean bean, final String titleName) {
        // Three cases: no device object yet but a mesh exists creates it; no mesh logs and returns
        // without renaming; otherwise the existing device object is reused.
        if (mTuyaBlueMeshDevice == null && mBlueMeshBean != null) {
            mTuyaBlueMeshDevice = TuyaHomeSdk.newBlueMeshDeviceInstance(mBlueMeshBean.getMeshId());
        } else if (mBlueMeshBean == null){
            L.e(TAG, "renameTitle fail mBlueMeshBean is null");
            return;
        }
        mTuyaBlueMeshDevice.renameMeshSubDev(bean.getDeviceId(), titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.fail) + " " + error);
            }

            @Override
            public void onSuccess() {
                ToastUtil.shortToast(mContext, mContext.getString(R.string.success));
                // The new name is written into the UI bean only after the server accepts it, then
                // the view is refreshed with a null list and empty tip.
                bean.setDeviceName(titleName);
                mView.updateView(null, "");
            }
        });
    }

    /**
     * Stops the model and closes the activity with an empty intent and a failure flag, sending the
     * user back to scanning.
     */
    public void finishToScan() {
        Log.d(TAG, "finishToScan: ");
        mModel.finish();
        Intent data = new Intent();
        boolean isSuccess = false;
        mView.finishActivity(data, isSuccess);
    }

    public void finishToHome() {
        Log.d(TAG, "finishToHome: ");
        // Device type 2 shows the success fragment at once; any other type shows a loading dialog
        // and waits five seconds after stopping the model.
        if (mDeviceType == 2) {
            mModel.finish();
            mView.showBgViewWithoutAnimation();
            mView.addFragmentWithDefaultAnimation(new BindDeviceSuccessFragment());
        } else {
            showLoading(mContext.getString(R.string.ty_loading));
            mModel.finish();

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    mView.showBgViewWithoutAnimation();
                    mView.addFragmentWithDefaultAnimation(new BindDeviceSuccessFragment());
                    Log.d(TAG, "finishToHome: BindDeviceSuccessFragment");
                }
            }, 5000L);
        }
    }

    public void showWifiChooseView() {
        // Opens the Wi-Fi chooser in BLUE_SCAN mode for the mesh-gateway config type; request code
        // and flags are passed as literals.
        WorkWifiChooseActivity.Companion.actionStart(mContext, WorkWifiChooseActivity.WifiChooseType.BLUE_SCAN, "", false, 811, 0, ConfigModeEnum.MESH_GW);
    }

    @Override
    public void onEventMainThread(final DevConfigSwitchFragmentEventModel event) {
        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + event.getSwitchStatus());
        switch (event.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS:
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                showSuccessFragment(event);
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_FAILURE:
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                showFailureFrament();
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_CONFIG_PAGE:
                finishToScan();
                break;
            case DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT:
                showConfig(ActivatorModelEnum.TY_EZ, event.getBundle());
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_AP_CONFIG_PAGE:
                finishToHome();
                break;
        }
    }

    @Override
    public void onEventMainThread(MessageTipRequestEventModel event) {
        if (event.getFrom() == mConfigType.getType()) {
            mView.showMessageTip(event);
        }
    }

    /**
     * Copies the SSID, password and token from the Wi-Fi page's keys into the config keys, adding
     * the mesh name and found devices; only TY_EZ goes on to open the bind fragment.
     */
    protected void showConfig(ActivatorModelEnum tyEz, Bundle bundle) {
        final Bundle putBundle = new Bundle();
        putBundle.putString("INTENT_CONFIG_DEV_SSID", bundle.getString("extra_key_ssid"));
        putBundle.putString("INTENT_CONFIG_DEV_PASSWORD", bundle.getString("extra_key_pwd"));
        putBundle.putString("INTENT_CONFIG_DEV_TOKEN", bundle.getString("extra_key_token"));
        // Reads mBlueMeshBean, so the mesh should already be known when the gateway config starts.
        putBundle.putString("INTENT_CONFIG_MESH_NAME", mModel.getMeshName(mBlueMeshBean));
        putBundle.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", mModel.getFoundDevice());
        switch (tyEz) {
            case TY_EZ:
                addMeshFragment(putBundle);
                break;
            default:
                break;
        }
    }

    public void startBind(String ssid, String pass, String token) {
        // Starts the gateway config activity with the found devices serialized as a JSON string.
        DeviceConfigAndResultActivity.Companion.actionStart((Activity) mContext, ssid, pass, token, "", "", JSONObject.toJSONString(mModel.getFoundDevice()), null, 812, ConfigModeEnum.MESH_GW);
    }

    private void addMeshFragment(Bundle bundle) {
        addFragment(new MeshBindDeviceFragment(), bundle);
        mView.showBgViewWithoutAnimation();
    }

    private void addFragment(BaseFragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(fragment);
    }

    /**
     * Hides the tip and answers the original request with its id, source and the user's choice.
     */
    public void tipConfirmed(MessageTipRequestEventModel eventModel, boolean isConfirm) {
        mView.hideMessageTip();
        EventSender.sendMessageTipResponse(eventModel.getId(), eventModel.getFrom(), isConfirm);
    }

    /**
     * Takes the device list from the event bundle; when it has entries, the first one's device is
     * looked up in cached data and added to the model's added list, so getFailCount counts it.
     */
    protected void showSuccessFragment(final DevConfigSwitchFragmentEventModel event) {
        ArrayList<MeshUiBean> uiBeans = event.getBundle().getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
        if (uiBeans != null && !uiBeans.isEmpty()) {
            mConfigWifiDeviceId = uiBeans.get(0).getDeviceId();
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfigWifiDeviceId);

           if (devBean != null) {
                mModel.getAddDevice().add(devBean);
            }
            L.d(TAG, "mConfigWifiDeviceId:" + mConfigWifiDeviceId);
        }
        // The view receives the list even when it is null or empty.
        mView.showSuccess(uiBeans);
    }

    /**
     * Same steps as showSuccessFragment but for a list the caller supplies directly.
     */
    public void showSuccessView(ArrayList<MeshUiBean> uiBeans) {
        if (uiBeans != null && !uiBeans.isEmpty()) {
            mConfigWifiDeviceId = uiBeans.get(0).getDeviceId();
            DeviceBean devBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mConfigWifiDeviceId);

            if (devBean != null) {
                mModel.getAddDevice().add(devBean);
            }
            L.d(TAG, "mConfigWifiDeviceId:" + mConfigWifiDeviceId);
        }
        mView.showSuccess(uiBeans);
    }

    private void showFailureFrament() {
            showMeshFailureFrament();
    }

    public void showMeshFailureFrament() {
        showAddFailDialog(mContext.getString(R.string.ty_ez_status_failed_android));
    }

    /**
     * Clears the list and shows the adding tip first; without a mesh bean, nothing is added.
     */
    public void doLocalConfig() {
        mView.updateView(new ArrayList<MeshUiBean>(), mContext.getString(R.string.ty_mesh_ble_add_device));
        if (mBlueMeshBean != null) {
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    /**
     * Returns the code of the home's first mesh, or an empty string when the home is missing or
     * has no mesh.
     */
    public String checkMesh() {

        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();
        if (meshList != null && !meshList.isEmpty()) {
            mBlueMeshBean = meshList.get(0);
            return mBlueMeshBean.getCode();
        } else {

            // With no mesh, creation is requested asynchronously under a new name; its result
            // arrives later as a create-success or create-fail message.
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        }
    }

    /**
     * Name is a fixed prefix plus the current Unix time in seconds, so names made in different
     * seconds differ.
     */
    protected String getMeshName() {
        String name = "tymesh" + (System.currentTimeMillis() / 1000);
        return name;
    }

    public int getProgress() {
        return mModel.getConfigProgress();
    }

    /**
     * Found minus added, clamped at zero: 5 found and 3 added gives 2, and 3 found with 4 added
     * gives 0.
     */
    public int getFailCount() {
        int failCount = mModel.getFoundDevice().size() - mModel.getAddDevice().size();
        L.d(TAG, "getFailCount:" + failCount);
        return failCount > 0 ? failCount : 0;
    }

    /**
     * Non-cancellable dialog: the acknowledge button returns to scanning, the other button opens
     * help.
     */
    public void showAddFailDialog(String tip) {
        FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString(R.string.ty_simple_confirm_title), tip, mContext.getString(R.string.ty_ez_status_failed_know),
                mContext.getString(R.string.ty_ez_help), false, new BooleanConfirmAndCancelListener() {

                    @Override
                    public boolean onConfirm(Object o) {
                        finishToScan();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object o) {
                        goForHelp();
                        return false;
                    }
                });
    }

    /**
     * Shows a full-page loader, asks the user API for the help domain for the given business code
     * and key, and hides the loader in both outcomes before opening the page or toasting the
     * error.
     */
    public void goForHelp() {
        ProgressUtils.showLoadingViewFullPage(mContext);
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey("faq", "mesh4", new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                ProgressUtils.hideLoadingViewFullPage();
                UrlUtil.gotoHelpUrl(mContext, domain, mContext.getString(R.string.ty_mesh_ble_user_help_title));
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                ToastUtil.shortToast(mContext, error);
            }
        });
    }


    /**
     * The dialog is built with an empty message, then the text view is set only when the message
     * is non-empty, so an empty message keeps whatever text the dialog already shows.
     */
    public void showLoading(String message) {

        if (progressDialog == null) {
            // The cancel listener does nothing, and the dialog cannot be cancelled by back or an
            // outside touch.
            progressDialog = getSimpleProgressDialog(mContext, "", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
        }
        if (!TextUtils.isEmpty(message)) {
            ((TextView) progressDialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message)).setText(message);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Builds an unshown progress dialog from base resources; the message and cancel listener are
     * optional.
     */
    public static Dialog getSimpleProgressDialog(Context mContext, String msg, DialogInterface.OnCancelListener listener) {
        Dialog dialog = new Dialog(mContext, com.tuya.smart.base.R.style.TY_Progress_Dialog);
        dialog.setContentView(com.tuya.smart.base.R.layout.ty_progress_dialog_h);
        if (!TextUtils.isEmpty(msg)) {
            ((TextView) dialog.findViewById(com.tuya.smart.base.R.id.progress_dialog_message)).setText(msg);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (listener != null) {
            dialog.setOnCancelListener(listener);
        }
        return dialog;
    }

    /**
     * Hides then dismisses, catching any exception from dismiss; the field is cleared in every
     * case so the next showLoading builds a fresh dialog.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.getContext() != null) {
            progressDialog.hide();
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressDialog = null;
    }
}
