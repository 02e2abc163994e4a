/*
 * Drives adding a mesh gateway from a dialog. Once Wi-Fi credentials arrive over the SDK event
 * bus, it finds the current home's mesh, or has AddMeshDeviceModel create one when the home has
 * none. It then pushes a MeshGwBindDeviceDialogFragment that carries the credentials, the mesh
 * code and the found devices. Mesh creation finishes asynchronously in handleMessage, which
 * resumes the same showConfig step. Result events from the bind step end the activity through
 * finishConfig with the device id. The presenter registers on the event bus in its constructor, so
 * onDestroy must be called to release it.
 */
package com.tuya.smart.config.mesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.fragment.MeshGwBindDeviceDialogFragment;
import com.tuya.smart.config.mesh.model.AddMeshDeviceModel;
import com.tuya.smart.config.mesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.auto.fragment.ScanConfigWifiChooseFragment;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.deviceconfig.base.eventbus.event.DevConfigChangeFragmentEvent;
import com.tuya.smart.deviceconfig.base.eventbus.model.DevConfigSwitchFragmentEventModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AddMeshGwDialogPresenter extends BasePresenter implements DevConfigChangeFragmentEvent {
    private static final String TAG = "AddMeshGwDialogPresenter";
    private Activity mContext;
    /**
     * Mesh used for binding. It is set by checkMesh from the home's first mesh or by a successful
     * create message, and it must be non-null before showConfig runs.
     */
    private BlueMeshBean mBlueMeshBean;
    private IAddMeshGwDeviceDialogView mView;
    private AddMeshDeviceModel mModel;
    private ArrayList<SearchDeviceBean> mDataList;
    /**
     * Wi-Fi credentials and token captured from the EZ_WIFI_INFO_NEXT event. They stay null until
     * that event arrives, and showConfig copies whatever they hold at that moment.
     */
    private String ssid;
    private String pwd;
    private String token;


    public AddMeshGwDialogPresenter(Activity context, IAddMeshGwDeviceDialogView view, ArrayList<SearchDeviceBean> deviceBeans) {
        mContext = context;
        mView = view;
        mDataList = deviceBeans;

        // The model posts its results to mHandler, so the outcome of a mesh create comes back
        // through handleMessage.
        mModel = new AddMeshDeviceModel(context, mHandler, mDataList);

        // Registration is paired with the unregister in onDestroy; without it onEventMainThread
        // never fires.
        TuyaSdk.getEventBus().register(this);
    }


    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_SUCC: // mesh queried or created
                ProgressUtil.hideLoading();
                // A null Result only hides the loading indicator, leaving the flow idle with no
                // config screen and no toast.
                Result succResult = (Result) msg.obj;
                if (succResult != null) {
                    mBlueMeshBean = (BlueMeshBean) succResult.obj;
                    showConfig(ActivatorModelEnum.TY_EZ);

                }
                break;
            case AddMeshDeviceModel.WHAT_MESH_CREATE_MESH_FAIL: // mesh query failed
                ProgressUtil.hideLoading();
                Result result = (Result) msg.obj;
                if (result != null) {
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                }
                break;
            default:
                break;
        }
        // Every message, handled or not, is also passed on to the base presenter.
        return super.handleMessage(msg);
    }

    @Override
    public void onEventMainThread(DevConfigSwitchFragmentEventModel eventModel) {
        L.e(TAG, "DevConfigSwitchFragmentEventModel:" + eventModel.getSwitchStatus());
        switch (eventModel.getSwitchStatus()) {
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_ADD_SUCCESS: // device added
                L.d(TAG, "SWITCH_TO_EZ_DEV_ADD_SUCCESS");
                Bundle arguments = eventModel.getBundle();
                // This key matches the bundle MeshBindDevicePresenter sends on success. Only the
                // first device id is reported, and an empty or missing list finishes nothing.
                ArrayList<MeshUiBean> list = arguments.getParcelableArrayList("INTENT_CONFIG_ADD_DEVICE");
                if (list != null && !list.isEmpty()) {
                    String devId = list.get(0).getDeviceId();
                    finishConfig(true, devId);
                }
                break;
            case DevConfigSwitchFragmentEventModel.SWITCH_TO_EZ_DEV_FAILURE: // device add failed
                L.d(TAG, "SWITCH_TO_EZ_DEV_FAILURE");
                // Failure finishes the activity with an empty device id.
                finishConfig(false, "");
                break;
            case DevConfigSwitchFragmentEventModel.EZ_WIFI_INFO_NEXT: // wifi credentials chosen
                // Credentials must be stored before checkMesh, because both the immediate
                // showConfig below and the later one from handleMessage read these fields.
                ssid = eventModel.getBundle().getString("extra_key_ssid");
                pwd = eventModel.getBundle().getString("extra_key_pwd");
                token = eventModel.getBundle().getString("extra_key_token");
                String meshName = checkMesh();
                // An empty name means either there is no home (a toast is shown) or an
                // asynchronous create is pending; in the latter case handleMessage continues the
                // flow.
                if (!TextUtils.isEmpty(meshName)) {
                    showConfig(ActivatorModelEnum.TY_EZ);
                }
                break;
            default:
                break;
        }
    }

    public void finishConfig(boolean isSuccess, String devId) {
        Intent intent = new Intent();
        intent.putExtra("devId", devId);
        // config_id is passed back unchanged from the Intent that started this activity.
        intent.putExtra("config_id", mContext.getIntent().getStringExtra("config_id"));
        mView.finishActivity(intent, isSuccess);
    }

    protected void showConfig(ActivatorModelEnum model) {
        Bundle arguments = new Bundle();
        arguments.putString("INTENT_CONFIG_DEV_SSID", ssid);
        arguments.putString("INTENT_CONFIG_DEV_PASSWORD", pwd);
        arguments.putString("INTENT_CONFIG_DEV_TOKEN", token);
        // getMeshName dereferences the bean, so mBlueMeshBean must already be set here.
        arguments.putString("INTENT_CONFIG_MESH_NAME", getMeshName(mBlueMeshBean));
        // The found-device list and the mesh name are read back under these keys by
        // MeshBindDevicePresenter's constructor.
        arguments.putParcelableArrayList("INTENT_CONFIG_FOUND_DEVICE", mDataList);

        // Only TY_EZ opens a screen; any other mode builds the bundle and discards it.
        switch (model) {
            case TY_EZ:
                addMeshFragment(arguments);
                break;

            default:
                break;
        }
    }


    private void addMeshFragment(Bundle arguments) {
        BaseFragment baseFragment = new MeshGwBindDeviceDialogFragment();
        addFragment(baseFragment, arguments);
    }

    private void addFragment(BaseFragment baseFragment, Bundle bundle) {
        baseFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(baseFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery once the view is gone; the model is released
        // afterwards.
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
    }

    public void showWifiChooseFragment() {
        // The mesh client is stopped before moving on to Wi-Fi selection.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        ScanConfigWifiChooseFragment scanConfigWifiChooseFragment = new ScanConfigWifiChooseFragment();
        Bundle bundle = new Bundle();
        scanConfigWifiChooseFragment.setArguments(bundle);
        mView.addFragmentWithDefaultAnimation(scanConfigWifiChooseFragment);
    }

    public String getMeshName(BlueMeshBean bean) {
        L.d(TAG, "code:" + bean.getCode());
        return bean.getCode();
    }

    private String getCreateMeshName() {
        // Names a new mesh by the current time in whole seconds; for example, 1234567 ms gives
        // "tymesh1234".
        return "tymesh" + System.currentTimeMillis() / 1000;
    }

    public String checkMesh() {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(homeId);
        // With no home bean, a toast is shown and an empty name is returned without touching
        // mBlueMeshBean.
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<BlueMeshBean> list = tuyaHome.getHomeBean().getMeshList();
        // With no mesh yet, loading is shown and the model queries or creates one. The result
        // arrives in handleMessage, which hides the loading and calls showConfig.
        if (list == null || list.isEmpty()) {
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.loading));
            mModel.queryAndCreateMeshList(getCreateMeshName());
            return "";
        } else {
            // With one or more meshes, the first one is always used.
            mBlueMeshBean = list.get(0);
            return mBlueMeshBean.getCode();
        }
    }

}
