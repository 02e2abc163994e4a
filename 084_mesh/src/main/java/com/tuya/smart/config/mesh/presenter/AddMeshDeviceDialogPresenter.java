/*
 * Runs a dialog that adds Bluetooth mesh devices the scan has found. It finds or creates the
 * home's mesh, asks AddMeshNewModel to add the devices, and turns the model's handler messages
 * into one list row per device for the view. mCompleteData holds those rows, keyed by MAC, and
 * mConfigStatus records whether a run has not started, is running or is finished. Adding only
 * starts once mBlueMeshBean is set, either by checkMesh finding a mesh or by the mesh-created
 * message. finish() packs every row, including devices never tried, into a result Intent as JSON.
 */
package com.tuya.smart.config.mesh.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.config.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.config.mesh.model.AddMeshNewModel;
import com.tuya.smart.config.mesh.util.ByteUtils;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Presenter that takes its results from the model through mHandler, which it passes to the model,
 * and pushes them to the view.
 */
public class AddMeshDeviceDialogPresenter extends BasePresenter {
    private static final String TAG = "AddMeshDeviceDialogPresenter";

    protected IAddMeshDeviceDialogView mView;
    protected AddMeshNewModel mModel;
    protected Activity mContext;
    protected BlueMeshBean mBlueMeshBean;
    /**
     * Rows shown in the list. Both add paths look a row up by MAC before appending one, so each
     * device keeps a single row across repeated success or failure messages.
     */
    protected ArrayList<MeshAddDeviceBean> mCompleteData = new ArrayList<>();

    /**
     * Starts as NOT_CONFIG_STATUS, except in the constructor that restores an earlier session.
     * getConfigStatus returns it.
     */
    protected int mConfigStatus = NOT_CONFIG_STATUS;

    public static int NOT_CONFIG_STATUS = 0;
    public static int CONFIGING_STAUTS = 1;
    public static int CONFIG_FINISH_STAUTS = 2;

    public AddMeshDeviceDialogPresenter(Activity context, IAddMeshDeviceDialogView view, ArrayList<SearchDeviceBean> foundDevice) {
        mView = view;
        mContext = context;

        initMode(foundDevice);
    }

    protected void initMode(ArrayList<SearchDeviceBean> foundDevice) {
        mModel = new AddMeshNewModel(mContext, mHandler, foundDevice);
    }

    protected void initMode(ArrayList<SearchDeviceBean> foundDevice, ArrayList<DeviceBean> addList, ArrayList<String> failList, ArrayList<String> failTryList) {
        mModel = new AddMeshNewModel(mContext, mHandler, foundDevice, addList, failList, failTryList);
    }

    /**
     * Restores a session from earlier success, failure and retry lists, and marks it finished
     * because no new run has been started.
     */
    public AddMeshDeviceDialogPresenter(Activity context,
                                        IAddMeshDeviceDialogView view,
                                        ArrayList<SearchDeviceBean> foundDevice,
                                        ArrayList<DeviceBean> addList,
                                        ArrayList<String> failList,
                                        ArrayList<String> failTryList) {
        mView = view;
        mContext = context;
        initMode(foundDevice, addList, failList, failTryList);
        mConfigStatus = CONFIG_FINISH_STAUTS;
    }

    /**
     * Each case handles one result the model posts to mHandler. Every message, handled or not, is
     * still passed to the base presenter.
     */
    @Override
    public boolean handleMessage(Message msg) {
        L.d(TAG, "msg what:" + msg.what);
        switch (msg.what) {
            // mesh created
            case 17:
                Result succResult = (Result) msg.obj;
                if (succResult != null) {
                    // Kept so that doLocalConfig and retryConfig have a mesh to add devices to.
                    mBlueMeshBean = (BlueMeshBean) succResult.obj;
                    mView.createMeshResult(true);
                }
                break;
            // mesh creation failed
            case 18:
                Result result = (Result) msg.obj;
                if (result != null)
                    ToastUtil.shortToast(mContext, result.errorCode + "  " + result.getError());
                mView.createMeshResult(false);
                break;
            // device added, obj is "devId|mac"
            case 19:
                Result addResult = (Result) msg.obj;
                final String objString = (String) addResult.obj;
                // The row is built 500 ms later on the same handler. For example "abc|AA:BB"
                // splits into devId "abc" and mac "AA:BB". "abc|" gives only one part because
                // split drops trailing empty strings, so that message is ignored.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (objString.split("\\|").length == 2) {
                            addSuccessDevice(objString.split("\\|")[0], objString.split("\\|")[1]);
                            updateUi();
                        }
                    }
                }, 500);

                break;
            // device add failed, obj is the mac
            case 20:
                Result addFailResult = (Result) msg.obj;
                String mac = (String) addFailResult.obj;
                addFailDevice(mac);
                updateUi();
                break;

            // configuration finished
            case 22:
                // After this the view stops its animation and the list shows the final counts.
                mConfigStatus = CONFIG_FINISH_STAUTS;
                mView.openAnimationView(false);
                updateUi();
                break;

            // network error
            case 23:
                // No break here, so control falls into default, which does nothing more.
                showNetWorkErrorDialog();

            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * Linear search over the rows by id, which is the MAC. Returns null when no row matches.
     * TextUtils.equals treats two nulls as equal, so a null id matches a row whose id was never
     * set.
     */
    private MeshAddDeviceBean getCompleteBeanById(String id) {
        for (MeshAddDeviceBean bean : mCompleteData) {
            if (TextUtils.equals(bean.getId(), id)) {
                return bean;
            }
        }
        return null;
    }

    private void addFailDevice(String mac) {
        // The row is appended before the model is asked. If the model has no failed bean for this
        // MAC, the row stays with no status or id.
        MeshAddDeviceBean failDeviceBean = getCompleteBeanById(mac);

        if (failDeviceBean == null) {
            failDeviceBean = new MeshAddDeviceBean();
            mCompleteData.add(failDeviceBean);
        }

        SearchDeviceBean failBean = mModel.getFailBeanByMac(mac);

        if (failBean == null) {
            return;
        }

        // Picks between the two failure statuses the adapter can show, using the model's own test
        // for each failed device.
        if (mModel.isTryFailDevice(failBean)) {
            failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
        } else {
            failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
        }

        failDeviceBean.setProductId(ByteUtils.byteToAsciiString(failBean.getProductId()));

        // The SIG mesh runtime fields are cleared on the model's own bean before it is turned into
        // JSON. Only the plain search fields are stored in the row, and retryConfig later parses
        // that string back as a SearchDeviceBean.
        if(failBean instanceof SigMeshSearchDeviceBean){
            ((SigMeshSearchDeviceBean) failBean).setScanRecordBean(null);
            ((SigMeshSearchDeviceBean) failBean).setElement(null);
            ((SigMeshSearchDeviceBean) failBean).setCapabilities(null);
            ((SigMeshSearchDeviceBean) failBean).setProvisionedMeshNode(null);
            ((SigMeshSearchDeviceBean) failBean).setUnprovisionedMeshNode(null);
            ((SigMeshSearchDeviceBean) failBean).setMeshBeacon(null);
        }

        failDeviceBean.setData(JSON.toJSONString(failBean));
        failDeviceBean.setId(mac);
    }

    /**
     * Fills the row from the SDK's cached DeviceBean. If the cache has no device for devId, an
     * empty row is still appended and never filled.
     */
    private void addSuccessDevice(String devId, String mac) {

        MeshAddDeviceBean addDeviceBean = getCompleteBeanById(mac);
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);

        if (addDeviceBean == null) {
            addDeviceBean = new MeshAddDeviceBean();
            mCompleteData.add(addDeviceBean);
        }

        if (bean != null) {
            addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            addDeviceBean.setName(bean.getName());
            addDeviceBean.setIconUrl(bean.getIconUrl());
            addDeviceBean.setData(devId);
            addDeviceBean.setId(mac);
        }
    }

    /**
     * Shows an empty list with the tip "found N, added 0". The run starts only when a mesh is
     * already known; otherwise only the view text changes.
     */
    public void doLocalConfig() {
        String tip = StringUtils.format(mContext, R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(0));
        mView.updateView(new ArrayList<MeshAddDeviceBean>(), tip);
        if (mBlueMeshBean != null) {
            mView.openAnimationView(true);
            mConfigStatus = CONFIGING_STAUTS;
            mModel.addMeshDevice(mBlueMeshBean);
        }
    }

    protected void updateUi() {
        // The tip string resource takes two arguments, found count then added count. For example,
        // 5 found and 3 added gives the tip built from "5" and "3".
        String tip = StringUtils.format(mContext, R.string.ty_mesh_ble_add_complete, String.valueOf(mModel.getFoundDevice().size()), String.valueOf(mModel.getAddDevice().size()));
        mView.updateView(mCompleteData, tip);
    }


    /**
     * Rebuilds rows straight from the model's lists in three groups: added devices as successes,
     * failed ones with a retry or tip status, and retrying ones as trying.
     */
    private ArrayList<MeshAddDeviceBean> getCompleteData() {
        ArrayList<MeshAddDeviceBean> completeData = new ArrayList<>();
        for (DeviceBean devBean : mModel.getAddDevice()) {
            MeshAddDeviceBean addDeviceBean = new MeshAddDeviceBean();
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devBean.devId);
            addDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_SUCC);
            addDeviceBean.setName(bean.getName());
            addDeviceBean.setIconUrl(bean.getIconUrl());
            addDeviceBean.setData(devBean.getDevId());
            completeData.add(addDeviceBean);
        }

        for (SearchDeviceBean failBean : mModel.getAddFailDevice()) {
            MeshAddDeviceBean failDeviceBean = new MeshAddDeviceBean();
            if (mModel.isTryFailDevice(failBean)) {
                failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            } else {
                failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP);
            }
            failDeviceBean.setData(JSON.toJSONString(failBean));
            failDeviceBean.setProductId(ByteUtils.byteToAsciiString(failBean.getProductId()));
            completeData.add(failDeviceBean);
        }


        for (SearchDeviceBean failBean : mModel.getRetryDevice()) {
            MeshAddDeviceBean failDeviceBean = new MeshAddDeviceBean();
            failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            failDeviceBean.setData(JSON.toJSONString(failBean));
            failDeviceBean.setProductId(ByteUtils.byteToAsciiString(failBean.getProductId()));
            completeData.add(failDeviceBean);
        }

        return completeData;
    }

    /**
     * Returns the code of the home's first mesh and stores that mesh. It returns "" when the home
     * is missing, or when it has no mesh; in that case it asks the model to query or create one,
     * and the result arrives later as message 17 or 18.
     */
    public String checkMesh() {
        ITuyaHome tuyaHome = TuyaHomeSdk.newHomeInstance(TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId());
        if (tuyaHome.getHomeBean() == null) {
            ToastUtil.showToast(mContext, "home is not exist");
            return "";
        }
        List<BlueMeshBean> meshList = tuyaHome.getHomeBean().getMeshList();

        if (meshList == null || meshList.isEmpty()) {
            mModel.queryAndCreateMeshList(getMeshName());
            return "";
        }
        mBlueMeshBean = meshList.get(0);
        return mBlueMeshBean.getCode();
    }

    protected String getMeshName() {
        // The name uses whole seconds. For example, 1700000000123 ms gives "tymesh1700000000".
        String name = "tymesh" + System.currentTimeMillis() / 1000;
        return name;
    }

    private void showNetWorkErrorDialog() {
        // Confirm ends the dialog and hands back the results gathered so far. Cancel only closes
        // the tip.
        FamilyDialogUtils.simpleTipDialog(mContext, mContext.getString(R.string.network_error), new FamilyDialogUtils.ConfirmAndCancelListener() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    public void finish() {
        Intent intent = new Intent();
        boolean isSuccess = false;
        List<DeviceBean> addDeviceList = mModel.getAddDevice();


        ArrayList<MeshAddDeviceBean> completeData = new ArrayList<>();
        // A copy, so the rows added below for unconfigured devices stay out of mCompleteData. The
        // row objects are shared, though, so the status change below also alters rows in
        // mCompleteData.
        completeData.addAll(mCompleteData);

        //没有配置的设备
        List<SearchDeviceBean> noConfigDeviceList = mModel.filterNoConfigDevcie();
        // Each device the model reports as never configured gets a retryable failure row keyed by
        // its MAC. SIG mesh devices are stripped the same way as in addFailDevice and labelled
        // "SIG Mesh".
        for (SearchDeviceBean noConfigDev : noConfigDeviceList) {
            MeshAddDeviceBean failDeviceBean = new MeshAddDeviceBean();

            if (noConfigDev instanceof SigMeshSearchDeviceBean) {
                ((SigMeshSearchDeviceBean) noConfigDev).setScanRecordBean(null);
                ((SigMeshSearchDeviceBean) noConfigDev).setElement(null);
                ((SigMeshSearchDeviceBean) noConfigDev).setCapabilities(null);
                ((SigMeshSearchDeviceBean) noConfigDev).setProvisionedMeshNode(null);
                ((SigMeshSearchDeviceBean) noConfigDev).setUnprovisionedMeshNode(null);
                ((SigMeshSearchDeviceBean) noConfigDev).setMeshBeacon(null);

                failDeviceBean.setName("SIG Mesh");
            }

            failDeviceBean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            failDeviceBean.setData(JSON.toJSONString(noConfigDev));
            failDeviceBean.setProductId(ByteUtils.byteToAsciiString(noConfigDev.getProductId()));
            failDeviceBean.setId(noConfigDev.getMacAdress());

            completeData.add(failDeviceBean);
        }

        //把配网中状态修改为配网失败

        for (MeshAddDeviceBean bean : completeData) {
            // A row still marked trying when the dialog closes is reported as a retryable failure.
            if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING) {
                bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY);
            }
        }

        // Success only when every found device was added. For example, 3 found and 3 added gives
        // true; 3 found and 2 added gives false.
        if (addDeviceList.size() == mModel.getFoundDevice().size()) {
            isSuccess = true;
        }

        // Extras: config_data is the JSON row list, success_data is a JSON array of the added
        // device ids, and config_id is copied from the Intent that started the activity.
        String configData = JSON.toJSONString(completeData);
        String addDeviceIdList = JSON.toJSONString(toDeviceIdList(addDeviceList));
        intent.putExtra("config_data",
                configData);

        intent.putExtra("success_data",
                addDeviceIdList);

        intent.putExtra("config_id",
                mContext.getIntent().getStringExtra("config_id"));

        mView.finishActivity(intent, isSuccess);
    }

    /**
     * Keeps the model's order, one id per added device.
     */
    private List<String> toDeviceIdList(List<DeviceBean> addDeviceList) {
        List<String> addDeviceIdList = new ArrayList<>();
        for (DeviceBean bean : addDeviceList) {
            addDeviceIdList.add(bean.getDevId());
        }
        return addDeviceIdList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the model's work after the base presenter is torn down.
        mModel.onDestroy();
    }

    /**
     * Looks up the help domain for biz code "faq" and key "mesh4". The full-page loader is hidden
     * on both success and error.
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

    public void retryConfig(MeshAddDeviceBean bean) {
        // Parses the row's JSON as the base SearchDeviceBean, so subclass fields are not restored.
        SearchDeviceBean searchDeviceBean = JSONObject.parseObject(bean.getData(), SearchDeviceBean.class);
        // Called for its side effect of setting mBlueMeshBean. If the home has no mesh, this
        // starts mesh creation instead and the retry does nothing this time.
        checkMesh();
        if (mBlueMeshBean != null) {
            mConfigStatus = CONFIGING_STAUTS;
            mView.openAnimationView(true);
            mModel.retryAddMeshDevice(searchDeviceBean, mBlueMeshBean);
            // Marks the passed row as trying. If that row is one of mCompleteData's objects, the
            // list shows it; a row still trying at finish() is reported as a retryable failure.
            bean.setStatus(MeshNewAddDeviceAdapter.ADD_DEVICE_TRYING);
            updateUi();
        }
    }

    public int getConfigStatus() {
        return mConfigStatus;
    }

    public void setCompleteData(List<MeshAddDeviceBean> data) {
        // Replaces the contents but keeps the same list object, which updateView has already
        // handed to the view.
        mCompleteData.clear();
        mCompleteData.addAll(data);
    }
}
