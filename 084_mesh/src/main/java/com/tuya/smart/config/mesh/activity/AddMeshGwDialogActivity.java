/*
 * Hosts the mesh gateway add flow as a series of fragments in one activity. onCreate builds the
 * presenter from the "found_device" extra and then asks it to show the Wi-Fi selection step. Each
 * later step is added through addFragmentWithDefaultAnimation, which first removes the fragments
 * tracked in mFragments. The static launcher parses the JSON device data and opens this screen
 * only if the first device's hex vendor id ends in "08".
 */
package com.tuya.smart.config.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.AnimRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.presenter.AddMeshGwDialogPresenter;
import com.tuya.smart.config.mesh.view.IAddMeshGwDeviceDialogView;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddMeshGwDialogActivity extends BaseActivity implements IAddMeshGwDeviceDialogView {

    private static final String TAG = "AddMeshGwDialogActivity";
    private AddMeshGwDialogPresenter mPresenter;
    /**
     * Keys are each fragment's toString(), the same string passed as its transaction tag, so
     * findFragmentByTag can look it up again.
     */
    private ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_fragment_gw_device_add);
        initView();
        initPresenter();
        // This must run after initPresenter, because mPresenter is null before that.
        mPresenter.showWifiChooseFragment();
    }

    protected boolean isDefaultScreenOrientation() {
        return false;
    }

    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, true, true);
    }

    private void initPresenter() {
        ArrayList<SearchDeviceBean> foundDevice = getIntent().getExtras().getParcelableArrayList("found_device");
        mPresenter = new AddMeshGwDialogPresenter(this, this, foundDevice);
    }


    private void initView() {

    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment baseFragment) {

        // Passing -1 as layoutRes selects the default R.id.ll_main container.
        addFragment(baseFragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    public void addFragment(BaseFragment baseFragment, @AnimRes int enter, @AnimRes int exit, @AnimRes int popEnter, @AnimRes int popExit, int layoutRes) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(enter, exit, popEnter, popExit);
        // Clearing happens before the new fragment is put in the map, so the new fragment is not
        // removed along with the old ones.
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);
        if (layoutRes == -1) {
            // commitAllowingStateLoss lets the add go through even after the activity state has
            // been saved, at the cost of losing it if the activity is restored.
            fragmentTransaction.add(R.id.ll_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(layoutRes, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        }
    }

    public void clearFragments() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments == null) {
            return;
        }
        Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, BaseFragment> next = iterator.next();
            Fragment fragment = supportFragmentManager.findFragmentByTag(next.getKey());
            // An entry whose fragment is not found, or is detached, stays in the map and is
            // checked again on the next clear.
            if (fragment != null && !fragment.isDetached()) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                iterator.remove();
            }
        }
    }

    protected String getPageName() {
        return TAG;
    }


    public static void gotoAddMeshGwDeviceActivity(Context context, String data, String configId, int requestCode) {
        L.d(TAG, "gotoAddMeshDeviceActivity :" + data);
        List<String> dataStringList;
        if (data.startsWith("[")) {
            dataStringList = JSONObject.parseArray(data, String.class);
        } else {
            dataStringList = new ArrayList<>();
            dataStringList.add(data);
        }
        ArrayList<SearchDeviceBean> dataList = new ArrayList<>();
        for (String s : dataStringList) {
            SearchDeviceBean searchDeviceBean = JSONObject.parseObject(s, SearchDeviceBean.class);
            dataList.add(searchDeviceBean);
        }
        if (dataList.size() > 0) {
            // only vendor ids ending in "08" are accepted as mesh gateways
            String venderId = Integer.toHexString(dataList.get(0).getVendorId()).toUpperCase();
            if (venderId.endsWith("08")) {
                gotoAddMeshDeviceActivity(context, dataList, configId, requestCode);
            } else {
                ToastUtil.shortToast(context, "error : type not mesh gw");
            }
        }

    }


    /**
     * context must be an Activity because of the cast. configId travels as an extra but is not
     * read in this file.
     */
    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> foundDevice, String configId, int requestCode) {
        Intent intent = new Intent(context, AddMeshGwDialogActivity.class);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("found_device", foundDevice);
        bu.putString("config_id", configId);
        intent.putExtras(bu);
        ((Activity) context).startActivityForResult(intent, requestCode);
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
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
