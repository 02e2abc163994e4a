/*
 * Shows the progress and outcome of adding Bluetooth mesh devices, in one of two modes picked by
 * the "type" extra. In CONFIG_TYPE it takes a list of found devices and has a presenter pair them.
 * In SHOW_TYPE it rebuilds a past result into lists of added, failed and retryable devices. A
 * "mesh_type" of "sigmesh" selects the SIG presenter, and any other value, null included, selects
 * the plain one. The presenter reports back through the view callbacks (updateView,
 * createMeshResult, finishActivity, openAnimationView). In config mode, the first onStart asks the
 * presenter for a mesh id and starts pairing only when one exists.
 */
package com.tuya.smart.config.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.blemesh.bean.SigMeshSearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.adapter.MeshNewAddDeviceAdapter;
import com.tuya.smart.config.mesh.bean.MeshAddDeviceBean;
import com.tuya.smart.config.mesh.presenter.AddMeshDeviceDialogPresenter;
import com.tuya.smart.config.mesh.presenter.AddSigMeshDeviceDialogPresenter;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceDialogView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class AddMeshDialogActivity extends BaseActivity implements IAddMeshDeviceDialogView {

    private static final String TAG = "AddMeshDialogActivity";

    private MeshNewAddDeviceAdapter mAdapter;
    private TextView mTvAddTip;
    private LottieAnimationView mAnimationView;


    private AddMeshDeviceDialogPresenter mPresenter;
    /**
     * Cleared after the first onStart in config mode, so coming back to this screen does not start
     * pairing a second time.
     */
    public boolean isFirstConfig = true;
    /**
     * Read from the "type" extra. The launchers only ever store CONFIG_TYPE or SHOW_TYPE here.
     */
    public int mConfigType;
    public String meshType;

    public static final int CONFIG_TYPE = 0;
    public static final int SHOW_TYPE = 1;
    public TextView mBottomBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_fragment_sub_device_add);
        initView();
        initPresenter();
    }

    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true, true);
    }

    private void initView() {

        RecyclerView listView = (RecyclerView) findViewById(R.id.list_add_device);
        // Row clicks do nothing until the presenter reports the finished status. After that, a
        // fail-tip row opens help and a fail-try row retries that device. Rows with any other
        // status ignore the click.
        mAdapter = new MeshNewAddDeviceAdapter(this, new MeshNewAddDeviceAdapter.OnClickListener() {
            @Override
            public void onClick(MeshAddDeviceBean bean) {
                if (mPresenter.getConfigStatus() != AddMeshDeviceDialogPresenter.CONFIG_FINISH_STAUTS)
                    return;

                if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TIP) {
                    mPresenter.goForHelp();
                } else if (bean.getStatus() == MeshNewAddDeviceAdapter.ADD_DEVICE_FAIL_TRY) {
                    mPresenter.retryConfig(bean);
                }
            }
        });
        listView.setAdapter(mAdapter);
        listView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTvAddTip = (TextView) findViewById(R.id.tv_add_tip);
        mAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        // updateView changes this button's label. doComplete, further down, has the View-argument
        // signature that layout onClick handlers use.
        mBottomBtn = (TextView) findViewById(R.id.btn_complete);

    }

    private void initPresenter() {

        // getExtras() is assumed to be non-null. Both launchers below always attach a Bundle with
        // these keys.
        mConfigType = getIntent().getExtras().getInt("type");
        meshType = getIntent().getExtras().getString("mesh_type");
        if (mConfigType == CONFIG_TYPE) {
            ArrayList<SearchDeviceBean> foundDevice = getIntent().getExtras().getParcelableArrayList("found_device");
            if (TextUtils.equals(meshType, "sigmesh")) {
                mPresenter = new AddSigMeshDeviceDialogPresenter(this, this, foundDevice);
            } else {
                mPresenter = new AddMeshDeviceDialogPresenter(this, this, foundDevice);
            }

        } else {
            ArrayList<MeshAddDeviceBean> showDevice = getIntent().getExtras().getParcelableArrayList("show_device");
            ArrayList<DeviceBean> addDeviceList = new ArrayList<>();
            ArrayList<SearchDeviceBean> foundDeviceList = new ArrayList<>();
            ArrayList<String> failDeviceList = new ArrayList<>();
            ArrayList<String> failTryDeviceList = new ArrayList<>();
            // Each entry with a status other than 2 counts as a failure. Entries with status 1 are
            // also marked as retryable.
            for (MeshAddDeviceBean bean : showDevice) {
                // status 2: added successfully, data holds the device id
                if (bean.getStatus() == 2) {
                    String devId = bean.getData();
                    DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
                    if (deviceBean != null) {
                        addDeviceList.add(deviceBean);
                    }
                    // A successful entry is also added to the found list, with the device id
                    // stored in the mac field. This makes the found count include successes even
                    // when the SDK has no DeviceBean for that id.
                    SearchDeviceBean searchDeviceBean = new SearchDeviceBean();
                    searchDeviceBean.setMacAdress(devId);
                    foundDeviceList.add(searchDeviceBean);
                } else {
                    String searchBeanJson = bean.getData();
                    SearchDeviceBean searchDeviceBean;
                    // Here meshType may be null, which selects the plain mesh bean.
                    if (TextUtils.equals(meshType, "sigmesh")) {
                        searchDeviceBean = JSONObject.parseObject(searchBeanJson, SigMeshSearchDeviceBean.class);
                        bean.setName("SIG Mesh");
                    } else {
                        searchDeviceBean = JSONObject.parseObject(searchBeanJson, SearchDeviceBean.class);
                    }
                    // An entry whose JSON parses to null is left out of every list, but it stays
                    // in showDevice and is still displayed.
                    if (searchDeviceBean == null) {
                        continue;
                    }
                    failDeviceList.add(searchDeviceBean.getMacAdress());
                    foundDeviceList.add(searchDeviceBean);
                    if (bean.getStatus() == 1) {
                        failTryDeviceList.add(searchDeviceBean.getMacAdress());
                    }
                }
            }
            if (TextUtils.equals(meshType, "sigmesh")) {
                mPresenter = new AddSigMeshDeviceDialogPresenter(this, this, foundDeviceList, addDeviceList, failDeviceList, failTryDeviceList);
            } else {
                mPresenter = new AddMeshDeviceDialogPresenter(this, this, foundDeviceList, addDeviceList, failDeviceList, failTryDeviceList);
            }

            mPresenter.setCompleteData(showDevice);
            // Example: four entries with statuses 2, 2, 1 and 0, where the SDK knows only one of
            // the two added ids. The found count is 4 and the added count is 1, so the tip
            // receives "4" and "1".
            String tip = StringUtils.format(AddMeshDialogActivity.this, R.string.ty_mesh_ble_add_complete, String.valueOf(foundDeviceList.size()), String.valueOf(addDeviceList.size()));
            updateView(showDevice, tip);
            // Show mode runs no pairing, so the animation is hidden. INVISIBLE keeps its layout
            // space.
            openAnimationView(false);

        }
    }

    /**
     * In config mode, data is either a JSON array of JSON strings or a single JSON object string.
     * A single string is wrapped into a one-item list. An empty array only shows a toast. In show
     * mode, data must be a JSON array of MeshAddDeviceBean.
     */
    public static void gotoAddMeshDeviceActivity(Context context, String data, int type, String configId, int requestCode, String meshType) {
        L.d(TAG, "gotoAddMeshDeviceActivity :" + data);
        if (type == CONFIG_TYPE) {
            List<String> dataStringList;
            if (data.startsWith("[")) {
                dataStringList = JSONObject.parseArray(data, String.class);
            } else {
                dataStringList = new ArrayList<>();
                dataStringList.add(data);
            }
            ArrayList<SearchDeviceBean> dataList = new ArrayList<>();
            for (String s : dataStringList) {
                SearchDeviceBean searchDeviceBean;
                // The parse class must match the later presenter choice, so the SIG variant is
                // parsed only for "sigmesh".
                if (TextUtils.equals(meshType, "sigmesh")) {
                    searchDeviceBean = JSONObject.parseObject(s, SigMeshSearchDeviceBean.class);
                } else {
                    searchDeviceBean = JSONObject.parseObject(s, SearchDeviceBean.class);
                }
                dataList.add(searchDeviceBean);
            }
            if (dataList.size() > 0) {
                gotoAddMeshDeviceActivity(context, dataList, configId, requestCode, meshType);
            } else {
                ToastUtil.shortToast(context, "data is empty");
            }
        } else {
            List<MeshAddDeviceBean> dataList = JSONObject.parseArray(data, MeshAddDeviceBean.class);
            ArrayList<MeshAddDeviceBean> dataArray = new ArrayList<>();
            dataArray.addAll(dataList);
            gotoShowMeshDeviceActivity(context, dataArray, configId, requestCode, meshType);
        }
    }


    /**
     * context is cast to Activity, so a non-Activity context throws a ClassCastException. The
     * result comes back to the caller under requestCode.
     */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> foundDevice, String configId, int requestCode, String meshType) {
        Intent intent = new Intent(context, AddMeshDialogActivity.class);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("found_device", foundDevice);
        bu.putInt("type", CONFIG_TYPE);
        bu.putString("config_id", configId);
        bu.putString("mesh_type", meshType);
        intent.putExtras(bu);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void gotoShowMeshDeviceActivity(Context context, ArrayList<MeshAddDeviceBean> showDevice, String configId, int requestCode, String meshType) {
        Intent intent = new Intent(context, AddMeshDialogActivity.class);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("show_device", showDevice);
        bu.putInt("type", SHOW_TYPE);
        bu.putString("config_id", configId);
        bu.putString("mesh_type", meshType);
        intent.putExtras(bu);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Pairing starts only once, only in config mode, and only when checkMesh returns a
        // non-empty id. When no id is returned, createMeshResult can still start pairing later.
        if (isFirstConfig && mConfigType == CONFIG_TYPE) {
            String meshId = mPresenter.checkMesh();
            if (!TextUtils.isEmpty(meshId)) {
                doConfig();
            }
            isFirstConfig = false;
        }
        // Refreshes the rows on every start, so status changes made while the activity was in the
        // background become visible.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The mesh client of the chosen type is stopped before local pairing begins.
     */
    public void doConfig() {
        if (TextUtils.equals(meshType, "sigmesh")) {
            TuyaHomeSdk.getTuyaSigMeshClient().stopClient();
        } else {
            TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        }
        mPresenter.doLocalConfig();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class has torn down.
        mPresenter.onDestroy();
    }

    protected String getPageName() {
        return TAG;
    }

    protected boolean isDefaultScreenOrientation() {
        return false;
    }


    @Override
    public void updateView(ArrayList<MeshAddDeviceBean> beans, String tipString) {
        mTvAddTip.setText(tipString);
        boolean isClickable = false;
        if (mPresenter.getConfigStatus() == AddMeshDeviceDialogPresenter.CONFIG_FINISH_STAUTS) {
            isClickable = true;
            mBottomBtn.setText(getString(R.string.complete_submit));
        } else {
            mBottomBtn.setText(getString(R.string.bluemesh_stop_config));
        }
        mAdapter.setData(beans, isClickable);

    }

    @Override
    public void finishActivity(Intent data, boolean isSuccess) {
        if (isSuccess) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED, data);
        }
        finish();
    }

    @Override
    public void createMeshResult(boolean isSuccess) {
        if (isSuccess) {
            doConfig();
        } else {
            mPresenter.finish();
        }
    }

    @Override
    public void openAnimationView(boolean isOpen) {
        if (isOpen) {
            mAnimationView.setVisibility(View.VISIBLE);
        } else {
            mAnimationView.setVisibility(View.INVISIBLE);
        }
    }

    public void doComplete(View v) {
        mPresenter.finish();
    }
}
