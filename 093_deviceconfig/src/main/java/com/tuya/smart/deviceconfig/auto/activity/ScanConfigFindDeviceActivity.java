/*
 * Shows the devices a scan found as cards, one card per group, and starts setup for the group the
 * user taps. The launcher puts the bean list into an extra as JSON. initData parses it, gives it
 * to the presenter, and splits it by device type into devList, which feeds the adapter and whose
 * index is the tapped card position. startConfig picks a presenter call from the group's first
 * bean; results return through onActivityResult, which forwards them to the presenter or, for the
 * success code, prunes devList and closes the screen once it is empty. Two maps hold type 1 and
 * type 9 beans not yet started, and onDestroy has the presenter reset or cancel whatever is left
 * in them.
 */
package com.tuya.smart.deviceconfig.auto.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.auto.adapter.ScanConfigFindDeviceAdapter;
import com.tuya.smart.deviceconfig.auto.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.StringUtils;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanConfigFindDeviceActivity extends ConfigBaseActivity implements IScanFindConfigView {
    private static final String TAG = "ScanConfigFindDeviceActivity";
    private RecyclerView mRecyclerView;
    private ScanConfigFindDeviceAdapter mAdapter;
    /**
     * Each inner list is one card. Its first bean's device type decides how startConfig, both
     * updateData overloads and onConfigFailure treat the whole group, so no inner list may stay
     * here once empty.
     */
    private List<List<DeviceScanConfigBean>> devList = new ArrayList<>();
    /**
     * The JSON written by openScanFindAction under this key is parsed back in initData.
     */
    public static final String SCANNED_DEVICES_JSON = "scanFindBeansJson";
    /**
     * Holds the same text as the literal key read in onActivityResult for gateway and lightning
     * results.
     */
    public static final String CONFIG_ID = "configId";
    public static final String CONFIG_STATUS = "configStatus";
    private ScanConfigDevicePresenter mPresenter;
    /**
     * Type 1 beans keyed by config id that have not been sent for binding. Whatever is still here
     * at onDestroy goes to presenter.resetDevice. Beans sharing a config id collapse to one entry.
     */
    private Map<String, DeviceScanConfigBean> mWifiDevices = new HashMap<>();
    /**
     * Type 9 beans keyed by config id that have not been started. Those left at onDestroy have
     * their lightning beans cancelled through the presenter.
     */
    private Map<String, DeviceScanConfigBean> mCancelLightningDevices = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_config_find_device;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        ((ViewGroup) (Object) mToolBar.getParent()).setBackgroundColor(0);
        hideTitleBarLine();
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ScanConfigDevicePresenter(this, this);
    }

    /**
     * Relies on mPresenter and mAdapter already being set, so initPresenter and initAdapter must
     * run before this.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        // If the extra is missing or parses to null, the list stays empty and the adapter is never
        // given data here.
        String allDevices = intent.getStringExtra(SCANNED_DEVICES_JSON);
        List<DeviceScanConfigBean> scanedDevBeans = JSON.parseArray(allDevices, DeviceScanConfigBean.class);
        if (scanedDevBeans != null) {
            mPresenter.setScanedDevBeans(scanedDevBeans);
            List<DeviceScanConfigBean> wifiDevList = new ArrayList<>();
            List<DeviceScanConfigBean> bleDevList = new ArrayList<>();
            List<DeviceScanConfigBean> gatewayDevList = new ArrayList<>();
            List<DeviceScanConfigBean> meshGatewayDevList = new ArrayList<>();
            List<DeviceScanConfigBean> meshSubDevList = new ArrayList<>();
            List<DeviceScanConfigBean> bleWifDevList = new ArrayList<>();
            List<DeviceScanConfigBean> sigmeshSubDevList = new ArrayList<>();
            List<DeviceScanConfigBean> gatewaySubDevList = new ArrayList<>();
            List<DeviceScanConfigBean> wifiLightningDevList = new ArrayList<>();
            ArrayList<String> meshSubData = new ArrayList<>();
            ArrayList<String> sigmeshSubData = new ArrayList<>();

            // Puts each bean in a bucket by device type; types outside 1 to 9 are dropped. Types
            // 1, 8 and 9 select every bean, while the other buckets get only their first bean
            // selected below, which matches the single-choice rule in updateData(bean).
            for (DeviceScanConfigBean bean : scanedDevBeans) {
                if (bean.getDeviceType() == 1) {
                    bean.setSelected(true);
                    wifiDevList.add(bean);
                    mWifiDevices.put(bean.getDeviceConfigId(), bean);
                } else if (bean.getDeviceType() == 2) {
                    bleDevList.add(bean);
                } else if (bean.getDeviceType() == 3) {
                    gatewayDevList.add(bean);
                } else if (bean.getDeviceType() == 4) {
                    meshGatewayDevList.add(bean);
                } else if (bean.getDeviceType() == 5) {
                    // Pools the data of every type 5 bean so that a merged card can carry all of
                    // it.
                    meshSubData.addAll(bean.getData());
                    meshSubDevList.add(bean);
                } else if (bean.getDeviceType() == 6) {
                    bleWifDevList.add(bean);
                } else if (bean.getDeviceType() == 7) {
                    sigmeshSubData.addAll(bean.getData());
                    sigmeshSubDevList.add(bean);
                } else if (bean.getDeviceType() == 8) {
                    bean.setSelected(true);
                    gatewaySubDevList.add(bean);
                } else if (bean.getDeviceType() == 9) {
                    bean.setSelected(true);
                    wifiLightningDevList.add(bean);
                    mCancelLightningDevices.put(bean.getDeviceConfigId(), bean);
                }
            }
            // Groups are appended in a fixed order: types 1 through 7, then the type 8 groups,
            // then type 9. This order is the card order and the position space used by
            // startConfig.
            if (wifiDevList.size() > 0) {
                devList.add(wifiDevList);
            }
            if (bleDevList.size() > 0) {
                bleDevList.get(0).setSelected(true);
                devList.add(bleDevList);
            }
            if (gatewayDevList.size() > 0) {
                gatewayDevList.get(0).setSelected(true);
                devList.add(gatewayDevList);
            }
            if (meshGatewayDevList.size() > 0) {
                meshGatewayDevList.get(0).setSelected(true);
                devList.add(meshGatewayDevList);
            }
            if (meshSubDevList.size() > 0) {
                meshSubDevList.get(0).setSelected(true);
                // With more than one type 5 bean, all of them fold into the first: its name
                // becomes the formatted tip with the old name and the count, and its data becomes
                // the pooled list. For example, three beans become one card with count 3 that
                // carries the data of all three.
                if (meshSubDevList.size() > 1) {
                    DeviceScanConfigBean meshSubBean = meshSubDevList.get(0);
                    String name = StringUtils.format(this, R.string.bleconfig_scan_know_mesh_tip_android,
                            meshSubBean.getDeviceConfigName(), meshSubDevList.size());
                    meshSubBean.setDeviceConfigName(name);
                    meshSubBean.setData(meshSubData);
                    meshSubDevList.clear();
                    meshSubDevList.add(meshSubBean);
                }
                devList.add(meshSubDevList);
            }
            if (bleWifDevList.size() > 0) {
                bleWifDevList.get(0).setSelected(true);
                devList.add(bleWifDevList);
            }
            if (sigmeshSubDevList.size() > 0) {
                sigmeshSubDevList.get(0).setSelected(true);
                // The merge here depends on the pooled data size, not on the bean count. One type
                // 7 bean carrying two data entries still gets the tip name with count 2.
                if (sigmeshSubData.size() > 1) {
                    DeviceScanConfigBean sigmeshSubBean = sigmeshSubDevList.get(0);
                    sigmeshSubBean.setSelected(true);
                    String name = StringUtils.format(this, R.string.bleconfig_scan_know_mesh_tip_android,
                            sigmeshSubBean.getDeviceConfigName(), sigmeshSubData.size());
                    sigmeshSubBean.setDeviceConfigName(name);
                    sigmeshSubBean.setData(sigmeshSubData);
                    sigmeshSubDevList.clear();
                    sigmeshSubDevList.add(sigmeshSubBean);
                }
                devList.add(sigmeshSubDevList);
            }
            // Type 8 beans are grouped by mesh id, skipping beans with no DeviceBean or an empty
            // mesh id. With mesh ids A, A, B the result is two cards. With A, A the whole original
            // list becomes one card, skipped beans included. Cards for several mesh ids follow
            // HashMap iteration order.
            if (gatewaySubDevList.size() > 0) {
                Map<String, List<DeviceScanConfigBean>> map = new HashMap<>();
                for (DeviceScanConfigBean bean : gatewaySubDevList) {
                    DeviceBean deviceBean = bean.getDeviceBean();
                    if (deviceBean == null || TextUtils.isEmpty(deviceBean.getMeshId())) {
                        continue;
                    }
                    if (map.containsKey(deviceBean.getMeshId())) {
                        map.get(deviceBean.getMeshId()).add(bean);
                    } else {
                        List<DeviceScanConfigBean> subDevList = new ArrayList<>();
                        subDevList.add(bean);
                        map.put(deviceBean.getMeshId(), subDevList);
                    }
                }
                if (map.size() > 1) {
                    for (Map.Entry<String, List<DeviceScanConfigBean>> entry : map.entrySet()) {
                        devList.add(entry.getValue());
                    }
                } else {
                    devList.add(gatewaySubDevList);
                }
            }
            if (wifiLightningDevList.size() > 0) {
                devList.add(wifiLightningDevList);
            }
            // The adapter receives devList itself, so later edits to devList show up on the next
            // setData.
            mAdapter.setData(devList);
        }
    }

    @Override
    protected void initAdapter() {
        mAdapter = new ScanConfigFindDeviceAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Spacing of 17 is applied to the Rect offsets as raw pixels.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(17));
        mAdapter.setOnDeviceAddSelectedListener(new ScanConfigFindDeviceAdapter.OnDeviceAddSelectedListener() {
            @Override
            public void onItemSelected(DeviceScanConfigBean bean) {
                // Fires when a card's checkbox changes; the bean's type and config id locate its
                // copy in devList.
                updateData(bean);
            }
        });

        mAdapter.setOnDeviceAddListener(new ScanConfigFindDeviceAdapter.OnDeviceAddListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes devList directly, so it must be a valid card position.
                startConfig(position);
            }
        });
    }

    /**
     * Every bean in a group shares one type, because initData built the groups by type, so reading
     * the first bean is enough to choose the path.
     */
    private void startConfig(int position) {
        List<DeviceScanConfigBean> scanConfigBeans = devList.get(position);
        if (scanConfigBeans == null || scanConfigBeans.size() == 0) {
            return;
        }
        if (scanConfigBeans.get(0).getDeviceType() == 1) {
            if (mPresenter != null) {
                // Selected beans leave mWifiDevices before binding so that onDestroy will not
                // reset them. The whole group, selected or not, still goes to bindNewConfigDevs.
                showLoading();
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean.isSelected()) {
                        mWifiDevices.remove(bean.getDeviceConfigId());
                    }
                }
                mPresenter.bindNewConfigDevs(scanConfigBeans);
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 2) {
            if (mPresenter != null) {
                // Types 2, 3, 4 and 6 start one presenter call per selected bean. Under
                // updateData(bean) that is at most one bean, unless several were merged earlier.
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        mPresenter.startBleConfig(bean);
                    }
                }
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 3) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    // A gateway bean without a GwInfoBean is skipped even when selected.
                    if (bean != null && bean.isSelected() && bean.getGwInfoBean() != null) {
                        mPresenter.gotoBindGatewayDeviceActivity(bean);
                    }
                }
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 4) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        mPresenter.startGwMeshConfig(bean);
                    }
                }
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 5 ||
                scanConfigBeans.get(0).getDeviceType() == 7) {
            if (mPresenter != null) {
                // The mesh type string follows the first bean: type 7 gives "sigmesh" and type 5
                // gives "bluemesh".
                String meshType;
                if (scanConfigBeans.get(0).getDeviceType() == 7) {
                    meshType = "sigmesh";
                } else {
                    meshType = "bluemesh";
                }
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        // Config status 4097 starts sub-mesh setup; any other status shows the
                        // sub-mesh result instead.
                        if (bean.getConfigStatus() == 4097) {
                            mPresenter.startSubMeshConfig(bean, meshType);
                        } else {
                            mPresenter.showSubMeshResult(bean, meshType);
                        }
                    }
                }
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 6) {
            if (mPresenter != null) {
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        mPresenter.startBleWifiConfig(bean);
                    }
                }
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 8) {
            if (mPresenter != null) {
                // The whole type 8 group goes to the presenter; the selection flags are not
                // checked here.
                mPresenter.startGatewaySubDevs(scanConfigBeans);
            }
        } else if (scanConfigBeans.get(0).getDeviceType() == 9) {
            if (mPresenter != null) {
                // Only selected type 9 beans are started, and each one leaves
                // mCancelLightningDevices so onDestroy will not cancel it. The presenter is called
                // only when at least one bean is selected.
                List<DeviceScanConfigBean> checkedBeans = new ArrayList<>();
                for (DeviceScanConfigBean bean : scanConfigBeans) {
                    if (bean != null && bean.isSelected()) {
                        checkedBeans.add(bean);
                        mCancelLightningDevices.remove(bean.getDeviceConfigId());
                    }
                }
                if (!checkedBeans.isEmpty()) {
                    mPresenter.startWifiLightningDeviceConfig(checkedBeans);
                }
            }
        }
    }

    /**
     * Copies a checkbox change into every group of the bean's type. The bean with the matching
     * config id takes the new flag. For types 1, 8 and 9 the other beans are left alone, so
     * several can be chosen. For the other types every other bean is cleared, so in a type 2 group
     * where a is selected, picking b leaves only b selected.
     */
    private void updateData(DeviceScanConfigBean bean) {
        if (bean == null) {
            return;
        }
        for (List<DeviceScanConfigBean> list : devList) {
            if (list.get(0).getDeviceType() == bean.getDeviceType()) {
                for (DeviceScanConfigBean configBean : list) {
                    if (TextUtils.equals(configBean.getDeviceConfigId(), bean.getDeviceConfigId())) {
                        configBean.setSelected(bean.isSelected());
                    } else {
                        if (configBean.getDeviceType() == 1
                                || configBean.getDeviceType() == 8
                                || configBean.getDeviceType() == 9) {
                            continue;
                        }
                        configBean.setSelected(false);
                    }
                }
            }
        }
        mAdapter.setData(devList);
    }

    /**
     * 更新UI列表，删除OR配置的设备
     *
     * @param type              配置类型
     * @param successDevIds     配置成功的设备id列表
     * @param successConfigId   配置成功的configId
     * @param meshId            meshId
     */
    private void updateData(int type, ArrayList<String> successDevIds, String successConfigId, String meshId) {
        // -1 is the getIntExtra default in onActivityResult, so a result without devType, or
        // without success ids, changes nothing.
        if (type == -1 || successDevIds == null || successDevIds.size() == 0) {
            return;
        }
        Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
        while (iter.hasNext()) {
            List<DeviceScanConfigBean> list = iter.next();
            // Groups of type 1 or 9 are removed whole only when their type equals the reported
            // type.
            if (list.get(0).getDeviceType() == 1
                    || list.get(0).getDeviceType() == 9) {
                if (list.get(0).getDeviceType() == type) {
                    iter.remove();
                }
            } else if (list.get(0).getDeviceType() == 2
                    || list.get(0).getDeviceType() == 3
                    || list.get(0).getDeviceType() == 4
                    || list.get(0).getDeviceType() == 5
                    || list.get(0).getDeviceType() == 6
                    || list.get(0).getDeviceType() == 7) {
                Iterator<DeviceScanConfigBean> listIt = list.iterator();
                while (listIt.hasNext()) {
                    String configId = listIt.next().getDeviceConfigId();
                    if (TextUtils.equals(configId, successConfigId)) {
                        listIt.remove();
                    }
                }
                if (list.size() == 0) {
                    iter.remove();
                } else {
                    list.get(0).setSelected(true);
                }
            } else if (list.get(0).getDeviceType() == 8) {
                //移除该meshId对应的子设备列表，并删除其中未配置成功的子设备
                if (list.get(0).getDeviceBean() != null
                        && TextUtils.equals(list.get(0).getDeviceBean().getMeshId(), meshId)) {
                    List<String> removeIds = new ArrayList<>();
                    for (DeviceScanConfigBean configBean : list) {
                        if (configBean.getDeviceBean() != null
                                && !successDevIds.contains(configBean.getDeviceBean().getDevId())) {
                            removeIds.add(configBean.getDeviceBean().getDevId());
                        }
                    }
                    iter.remove();
                    if (removeIds.size() > 0) {
                        mPresenter.removeDevList(removeIds);
                    }
                }

            }
        }
        //全部配完后关闭界面，如果只有一个配置成功设备则进入面板
        if (devList.isEmpty()) {
            TuyaConfigEventSender.sentCloseAllPageEvent("close_all");
            finishActivity();
            if (successDevIds.size() == 1) {
                TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successDevIds.get(0));
            }
        } else {
            mAdapter.setData(devList);
        }
    }

    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recycler_devs);
    }

    /**
     * Replaces the left toolbar icon with a plain "cancel" label that behaves like Back.
     */
    @Override
    protected void initTitle() {
        initToolbar();
        setTitle(R.string.ty_activator_scaned_devices);
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        // Clearing all four compound drawables removes the icon that the left title view would
        // otherwise show next to the text.
        textView.setCompoundDrawables(null, null, null, null);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Sets status 4098 on every bean in every group of the failed type, then refreshes the cards.
     * With no groups it does nothing.
     */
    @Override
    public void onConfigFailure(int configDevType) {
        if (devList == null || devList.size() == 0) {
            return;
        }
        for (List<DeviceScanConfigBean> list : devList) {
            if (list.get(0).getDeviceType() == configDevType) {
                for (DeviceScanConfigBean configBean : list) {
                    configBean.setConfigStatus(4098);
                }
            }
        }
        mAdapter.setData(devList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the presenter's constants, matching the startActivityForResult
        // calls it makes. Unknown codes fall through with no action.
        switch (requestCode) {
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW:
                if (data != null) {
                    String configId = data.getStringExtra("configId");
                    boolean isSuccess = data.getBooleanExtra("configStatus", false);
                    mPresenter.onGatewayConfigResult(configId, isSuccess);
                }
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_BLE:
                // return instead of break has the same effect, since nothing follows the switch.
                if (data == null) {
                    return;
                }
                String bleConfigId = data.getStringExtra("key_uuid");
                String bleDeviceId = data.getStringExtra("key_deviceId");
                String bleDeviceName = data.getStringExtra("key_deviceName");
                String errorCode = data.getStringExtra("key_error_code");
                String errorMsg = data.getStringExtra("key_error_msg");
                String errorDevId = data.getStringExtra("key_error_devId");
                String iconUrl = data.getStringExtra("key_error_iconUrl");
                String deviceNmae = data.getStringExtra("key_error_name");
                // A non-empty device id counts as success. With no id, the error code
                // "DEVICE_ALREADY_BIND" takes the already-bound path with the error details, and
                // anything else reports failure with an empty id and name.
                if (!TextUtils.isEmpty(bleDeviceId)) {
                    mPresenter.onBleConfigResult(bleConfigId, bleDeviceId, bleDeviceName, true);
                } else if (TextUtils.equals(errorCode, "DEVICE_ALREADY_BIND")) {
                    mPresenter.onBleConfigHasBindResult(bleConfigId, errorCode, errorMsg, errorDevId, iconUrl, deviceNmae);
                } else {
                    mPresenter.onBleConfigResult(bleConfigId, "", "", false);
                }
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_SUB_MESH:
                if (data == null) {
                    return;
                }
                // success_data holds a JSON array of strings, parsed here into a list for the
                // presenter.
                List<String> successDataList = JSONObject.parseArray(data.getStringExtra("success_data"), String.class);
                String backData = data.getStringExtra("config_data");
                String configId = data.getStringExtra("config_id");
                L.d(TAG, "sub mesh config finish ");
                L.d(TAG, "id：" + configId);
                L.d(TAG, "successDataList：" + successDataList);
                L.d(TAG, "backData：" + backData);
                mPresenter.onMeshSubConfigResult(configId, successDataList, backData);
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_GW_MESH:
                if (data == null) {
                    return;
                }
                String devId = data.getStringExtra("devId");
                String id = data.getStringExtra("config_id");
                // Success is reported only when the result is RESULT_OK and devId is non-empty. An
                // empty devId under RESULT_OK is reported as a failure, the same as any other
                // result code.
                if (resultCode == Activity.RESULT_OK) {
                    L.d(TAG, "config success devId：" + devId);
                    if (!TextUtils.isEmpty(devId)) {
                        mPresenter.onMeshGatewayConfigResult(id, devId, "", true);
                    } else {
                        mPresenter.onMeshGatewayConfigResult(id, devId, "", false);
                    }
                } else {
                    L.d(TAG, "config fail");
                    mPresenter.onMeshGatewayConfigResult(id, devId, "", false);
                }
                break;
            case ScanConfigDevicePresenter.BACK_FROM_CONFIG_SUCCESS:
                if (data == null) {
                    return;
                }
                // Feeds updateData; a missing devType stays -1 and the guard there ignores the
                // result.
                int type = data.getIntExtra("devType", -1);
                String meshId = data.getStringExtra("meshId");
                ArrayList<String> idList = data.getStringArrayListExtra("config_success_id_list");
                String successConfigId = data.getStringExtra("configId");
                updateData(type, idList, successConfigId, meshId);
                break;
            case ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING:
                if (data != null) {
                    String configId2 = data.getStringExtra("configId");
                    boolean isSuccess = data.getBooleanExtra("configStatus", false);
                    mPresenter.onWifiLightningConfigResult(configId2, isSuccess);
                }
                break;
        }
    }

    /**
     * Adds left, right and bottom spacing to every card but top spacing only to the first, so the
     * gap between cards is one space, not two. With 17, the first card has 17 above it and every
     * card has 17 below it.
     */
    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * 间隔大小
         */
        int mSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }

        public SpaceItemDecoration(int space) {
            mSpace = space;
        }

    }

    @Override
    public void showLoading() {
        ProgressUtil.showLoading(this, R.string.loading);
    }

    @Override
    public void hideLoading() {
        ProgressUtil.hideLoading();
    }

    /**
     * These run after super.onDestroy and use the state left at that point: type 8 groups still
     * listed, wifi beans never bound, and lightning beans never started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        removeHasBindDevs();
        resetRemainWifiDevices();
        cancelLightningDeviceStatus();
    }

    /**
     * Only beans that carry a LightningBean are gathered, and the presenter is called only when at
     * least one was found.
     */
    private void cancelLightningDeviceStatus() {
        if (!mCancelLightningDevices.isEmpty() && mPresenter != null) {
            L.d(TAG, "cancelLightningDeviceStatus");
            List<LightningSearchBean> searchBeans = new ArrayList<>();
            for (DeviceScanConfigBean bean : mCancelLightningDevices.values()) {
                if (bean.getLightningBean() != null) {
                    searchBeans.add(bean.getLightningBean());
                }
            }
            if (!searchBeans.isEmpty()) {
                mPresenter.cancelWifiLightningDeviceStatus(searchBeans);
            }
        }
    }

    /**
     * Tokens are deduplicated but device ids are not. Two beans with the same token give one token
     * and two ids. Beans without a DeviceBean add nothing, yet resetDevice is still called
     * whenever the map is non-empty.
     */
    private void resetRemainWifiDevices() {
        if (!mWifiDevices.isEmpty()) {
            List<String> tokens = new ArrayList<>();
            List<String> DeviceIds = new ArrayList<>();
            for (DeviceScanConfigBean bean : mWifiDevices.values()) {
                if (bean.getDeviceBean() != null) {
                    String token = bean.getActiveTokenBean().getToken();
                    if (!tokens.contains(token)) {
                        tokens.add(token);
                    }
                    DeviceIds.add(bean.getDeviceBean().getDevId());
                }
            }
            mPresenter.resetDevice(tokens, DeviceIds);
        }
    }

    /**
     * devList itself is left as it is. Each type 8 group still listed, meaning one not already
     * closed by updateData, has all its sub-device ids sent to removeDevList.
     */
    private void removeHasBindDevs() {
        if (devList == null || devList.size() == 0) {
            return;
        }
        Iterator<List<DeviceScanConfigBean>> iter = devList.iterator();
        while (iter.hasNext()) {
            List<DeviceScanConfigBean> list = iter.next();
            if (list.get(0).getDeviceType() == 8) {
                List<String> removeIds = new ArrayList<>();
                for (DeviceScanConfigBean configBean : list) {
                    if (configBean.getDeviceBean() != null) {
                        removeIds.add(configBean.getDeviceBean().getDevId());
                    }
                }
                if (removeIds.size() > 0) {
                    mPresenter.removeDevList(removeIds);
                }
            }
        }
    }

    /**
     * The context is cast to Activity, so it must be an Activity. The list goes in as a JSON
     * string under SCANNED_DEVICES_JSON, which initData reads back.
     */
    public static void openScanFindAction(Context context, List<DeviceScanConfigBean> scanConfigBean) {
        Intent intent = new Intent(context, ScanConfigFindDeviceActivity.class);
        intent.putExtra(SCANNED_DEVICES_JSON, JSONObject.toJSONString(scanConfigBean));
        BaseActivityUtils.startActivity((Activity) context, intent, 1, false);

    }

}
