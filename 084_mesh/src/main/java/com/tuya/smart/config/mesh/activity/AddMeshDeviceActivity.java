/*
 * Hosts the screen that pairs a list of found mesh devices, shows their progress in a list and
 * ends by going back to scanning or to home. The static launchers pack the found devices, a config
 * type, a back type and a help URL into the intent. onCreate reads them and hands them to an
 * AddMeshDevicePresenter, which does the pairing work and calls back through the view methods here
 * to update the list, swap fragment overlays, show message tips and finish. The mConfigStatus
 * field, moved from STOP_CONFIRM to FINISH_CONFIRM by the result callbacks, decides what the
 * confirm button does.
 */
package com.tuya.smart.config.mesh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.AnimRes;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.blemesh.bean.SearchDeviceBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.config.mesh.R;
import com.tuya.smart.config.mesh.adapter.MeshDeviceAdapter;
import com.tuya.smart.config.mesh.presenter.AddMeshDevicePresenter;
import com.tuya.smart.config.mesh.view.IAddMeshDeviceView;
import com.tuya.smart.deviceconfig.base.bean.MeshUiBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.RippleBackground;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.utils.ViewUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.event.type.MessageTipRequestEventModel;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AddMeshDeviceActivity extends BaseActivity implements IAddMeshDeviceView, MeshDeviceAdapter.RenameBtnOnClickListener {

    private static final String TAG = "addMeshDeviceActivity huohuo";
    /**
     * Request codes checked in onActivityResult; REQUEST_ADD_MESH_DEVICE is used when an Activity
     * launches this screen for a result.
     */
    public static final int REQUEST_CHOOSE_WIFI = 811;
    public static final int DEVICE_BIND_RESULT_BACK = 812;
    public static final int REQUEST_ADD_MESH_DEVICE = 912;


    protected AddMeshDevicePresenter mPresenter;
    protected MeshDeviceAdapter adapter;
    protected TextView mTvHint;
    protected RippleBackground mRippleBackground;
    protected LoadingButton mBtnConfirm;
    protected ImageView mIvCenter;
    protected int mDeviceType;
    protected int backType;
    protected TextView mTvMessageTip;
    protected TextView mTvCancel;
    protected TextView mTvConfirm;
    protected View mRlMessageTip;
    protected CardView mSubcardView;

    /**
     * Fragments this screen has added, keyed by their toString(), which is also the tag used when
     * adding them, so clearFragments can find each one again by tag.
     */
    protected ConcurrentHashMap<String, BaseFragment> mFragments = new ConcurrentHashMap<>();

    public static final String EXTRA_CONFIG_TYPE = "extra_config_type";
    //mesh创建成功后的配对方式
    public static final int BLUETOOTH_CONFIG_TYPE = 1;
    public static final int WIFI_CONFIG_TYPE = 2;

    public static final String EXTRA_FINISH_TYPE = "extra_finish_type";

    //mesh创建成功后回退方式
    public static final int BACK_SCAN = 1;
    public static final int BACK_HOME = 2;
    public static final int BACK_NORAL = 3;

    public static final String EXTRA_HELP_URL = "extra_help_url";

    //当前界面的状态
    protected int mConfigStatus = 0;

    public static final int STOP_CONFIRM = 1;
    public static final int FINISH_CONFIRM = 2;

    /**
     * Makes onStart start pairing only on the first start, not each time the screen returns to the
     * foreground.
     */
    public boolean isFirstConfig = true;

    public static void gotoAddMeshDeviceActivity(Context context, ArrayList<SearchDeviceBean> foundDevice, int type, int backType, String helpUrl) {
        Intent intent = new Intent(context, AddMeshDeviceActivity.class);
        Bundle bu = new Bundle();
        bu.putParcelableArrayList("found_device", foundDevice);
        bu.putInt(EXTRA_CONFIG_TYPE, type);
        bu.putInt(EXTRA_FINISH_TYPE, backType);
        bu.putString(EXTRA_HELP_URL, helpUrl);
        intent.putExtras(bu);
        // startActivityForResult needs an Activity, so other contexts start it in a new task and
        // get no result back.
        if (!(context instanceof Activity)){
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        ((Activity) context).startActivityForResult(intent, REQUEST_ADD_MESH_DEVICE);
    }


    /**
     * data must be non-null: a JSON array of device JSON strings or one device JSON string. If it
     * yields no devices, nothing is launched.
     */
    public static void gotoAddMeshDeviceActivity(Context context, String data, String helpUrl, int backType) {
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
            // Only the first device's vendor id picks the mode for the whole list: for example
            // vendor id 0x1108 gives "1108", which ends in "08", so WIFI_CONFIG_TYPE is used;
            // 0x1001 gives "1001", so BLUETOOTH_CONFIG_TYPE.
            String venderId = Integer.toHexString(dataList.get(0).getVendorId()).toUpperCase();
            if (venderId.endsWith("08")) {
                gotoAddMeshDeviceActivity(context, dataList, WIFI_CONFIG_TYPE, backType, helpUrl);
            } else {
                gotoAddMeshDeviceActivity(context, dataList, BLUETOOTH_CONFIG_TYPE, backType, helpUrl);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluemesh_activity_add_mesh_device);
        initTitle();
        initView();
        // initData must run before initPresenter, because the presenter is built with mDeviceType,
        // which initData reads from the intent.
        initData();
        initPresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (isFirstConfig) {
            // Pairing starts here only when checkMesh returns a non-empty mesh id; with an empty
            // id nothing is started from this method.
            String meshId = mPresenter.checkMesh();
            if (!TextUtils.isEmpty(meshId)) {
                doConfig();
            }
            isFirstConfig = false;
        }
    }

    protected void initPresenter() {
        ArrayList<SearchDeviceBean> foundDevice = getIntent().getExtras().getParcelableArrayList("found_device");
        mPresenter = new AddMeshDevicePresenter(this, this, foundDevice, mDeviceType);
    }

    private void initData() {
        mDeviceType = getIntent().getExtras().getInt(EXTRA_CONFIG_TYPE);
        backType = getIntent().getExtras().getInt(EXTRA_FINISH_TYPE);
        mConfigStatus = STOP_CONFIRM;
    }

    private void initView() {
        mTvHint = (TextView) findViewById(R.id.tv_add_mesh_succ);
        mIvCenter = (ImageView) findViewById(R.id.centerImage);
        mBtnConfirm = (LoadingButton) findViewById(R.id.btn_confirm);
        mBtnConfirm.setOnClickListener(mOnClickListener);
        ListView listView = (ListView) findViewById(R.id.mesh_device_list);
        adapter = new MeshDeviceAdapter(this, this);
        listView.setAdapter(adapter);
        mRippleBackground = (RippleBackground) findViewById(R.id.content);
        mRippleBackground.startRippleAnimation();
        mRlMessageTip = findViewById(R.id.rl_message_tip);
        mRlMessageTip.setOnClickListener(mOnClickListener);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(mOnClickListener);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConfirm.setOnClickListener(mOnClickListener);
        mTvMessageTip = (TextView) findViewById(R.id.tv_message_tip);
        mSubcardView = (CardView) findViewById(R.id.cardview_sub_view);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tip buttons carry the MessageTipRequestEventModel in their tag (set in
            // showMessageTip), so the presenter learns which tip was answered and whether it was
            // confirmed.
            if (view.getId() == R.id.tv_cancel) {
                mPresenter.tipConfirmed((MessageTipRequestEventModel) view.getTag(), false);
            } else if (view.getId() == R.id.tv_confirm) {
                mPresenter.tipConfirmed((MessageTipRequestEventModel) view.getTag(), true);
            } else if (view.getId() == R.id.rl_message_tip) {
                hideMessageTip();
            } else if (view.getId() == R.id.btn_confirm) {

                doConfirm();

            }
        }
    };


    private static final int ANIMATION_DURATION = 250;

    private void initTitle() {
        initToolbar();
        setTitle(getString(R.string.home_add_device));
        TextView textView = setDisplayLeftTitle(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        textView.setText(getResources().getString(R.string.cancel));
        textView.setTextColor(getResources().getColor(R.color.uispecs_text_color_title));
        textView.setCompoundDrawables(null, null, null, null);

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void doRename(MeshUiBean bean) {
        mPresenter.showRenameDialog(bean);
    }


    /**
     * @param beans: nullable
     */
    @Override
    public void updateView(final ArrayList<MeshUiBean> beans, String tipString) {
        // A null list keeps the current adapter data and only redraws it, leaving the hint and
        // button unchanged.
        if (beans == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setData(beans);
        mTvHint.setText(tipString);
        //显示停止配网button
        if (mPresenter.getProgress() > 0) {//有自连成功设备
            mBtnConfirm.setVisibility(View.VISIBLE);
        }
        if (mConfigStatus == STOP_CONFIRM) {
            mBtnConfirm.setText(getString(R.string.bluemesh_stop_config));
        } else if (mConfigStatus == FINISH_CONFIRM) {
            mBtnConfirm.setText(getString(R.string.action_done));
        }
    }

    @Override
    public void localConfigFinish(List<DeviceBean> data) {
        mBtnConfirm.setVisibility(View.VISIBLE);
        mBtnConfirm.setText(getString(R.string.action_done));
        mRippleBackground.stopRippleAnimation();

        // An empty result shows the failure icon and hint; otherwise only the icon changes and the
        // hint keeps its last text.
        if (data.size() == 0) {
            mIvCenter.setImageResource(R.drawable.bluemesh_icon_add_failure);
            mTvHint.setText(getString(R.string.ty_mesh_ble_add_failure));
        } else {
            mIvCenter.setImageResource(R.drawable.bluemesh_icon_add_mesh_succ);
            mBtnConfirm.setText(getString(R.string.action_done));
        }
        // From now on a confirm tap checks for failed devices instead of stopping pairing.
        mConfigStatus = FINISH_CONFIRM;
    }


    @Override
    public void showSuccess(ArrayList<MeshUiBean> beans) {

        // Removes any fragment overlay and makes visible again the views that
        // showBgViewWithoutAnimation hid.
        clearFragments();
        mSubcardView.setVisibility(View.VISIBLE);
        mRippleBackground.setVisibility(View.VISIBLE);
        mRippleBackground.stopRippleAnimation();
        mBtnConfirm.setVisibility(View.VISIBLE);
        mIvCenter.setImageResource(R.drawable.bluemesh_icon_add_mesh_succ);
        mBtnConfirm.setText(getString(R.string.action_done));

        // With a null list the hint is left as is and the adapter only redraws its current rows;
        // otherwise the hint shows the count, e.g. 3 beans give "3".
        if (beans != null) {
            mTvHint.setText(String.format(getString(R.string.add_mesh_device_succ), String.valueOf(beans.size())));
        }
        adapter.showRename(true);
        mConfigStatus = FINISH_CONFIRM;
        //处理蓝牙配对成功界面
        if (beans == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        adapter.setData(beans);
    }


    @Override
    public void finishActivity(Intent data, boolean isSuccess) {
        // On failure no result is set, so the caller gets the default result for this activity.
        if (isSuccess) {
            setResult(Activity.RESULT_OK, data);
        }
        BaseActivityUtils.back(this);
    }


    public void doConfirm() {
        Log.d(TAG, "doConfirm: "+mConfigStatus);
        // While pairing runs the button stops it and goes back to scanning; after a result it
        // either warns about failures or leaves. For example, with getFailCount() of 2 the tip is
        // formatted with "2" and shown in a dialog.
        if (mConfigStatus == STOP_CONFIRM) {
            mPresenter.finishToScan();
        } else {
            //有失败设备时提示，否则返回
            if (mPresenter.getFailCount() > 0) {
                String tip = String.format(getString(R.string.bluemesh_config_fail_tip), String.valueOf(mPresenter.getFailCount()));
                mPresenter.showAddFailDialog(tip);
            } else {
                finishBackMode(backType);
            }
        }
    }

    /**
     * mesh设备加入成功后回到首页
     */
    @Override
    public void finishBackMode(int finishType) {
        // finishType is only logged; the presenter's finishToHome is called whatever its value.
        Log.d(TAG, "finishBackMode: "+finishType);
        mPresenter.finishToHome();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }


    /**
     * 配网
     */
    public void doConfig() {
        // Stops the mesh client before either kind of pairing starts. A config type other than the
        // two constants starts nothing.
        TuyaHomeSdk.getTuyaBlueMeshClient().stopClient();
        if (mDeviceType == AddMeshDeviceActivity.BLUETOOTH_CONFIG_TYPE) {//local blue
            // The button stays hidden until updateView sees progress or a result callback shows
            // it.
            mBtnConfirm.setVisibility(View.INVISIBLE);
            mPresenter.doLocalConfig();

        } else if (mDeviceType == AddMeshDeviceActivity.WIFI_CONFIG_TYPE) {//wifi config
            mPresenter.showWifiChooseView();
        }
    }

    @Override
    public void createMeshResult(boolean isSuccess) {
        if (isSuccess) {
            doConfig();
        } else {
            // A failed mesh setup forces STOP_CONFIRM so that doConfirm goes straight to
            // finishToScan.
            mConfigStatus = STOP_CONFIRM;
            doConfirm();
        }
    }


    @Override
    public void addFragment(BaseFragment baseFragment) {
        // The new fragment is put in the map before clearFragments runs, but it is not yet in the
        // manager, so findFragmentByTag misses it and its entry is kept while older overlays are
        // removed.
        mFragments.put(baseFragment.toString(), baseFragment);
        clearFragments();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved.
        fragmentTransaction.add(R.id.ll_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
    }

    /**
     * 删除所有的fragment
     */
    public void clearFragments() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        if (fragments != null) {
            // Only entries whose fragment is found and not detached are removed, from both the
            // manager and the map; others stay in the map for a later pass. The iterator's remove
            // is allowed on a ConcurrentHashMap while iterating.
            Iterator<Map.Entry<String, BaseFragment>> iterator = mFragments.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, BaseFragment> next = iterator.next();
                Fragment fragment = supportFragmentManager.findFragmentByTag(next.getKey());
                if (fragment != null && !fragment.isDetached()) {
                    supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                    iterator.remove();
                }
            }
        }
    }

    @Override
    public void showBgViewWithoutAnimation() {
        // Hides the background views at once so a fragment overlay added next covers the screen
        // alone.
        mBtnConfirm.setVisibility(View.INVISIBLE);
        mRippleBackground.setVisibility(View.INVISIBLE);
        mSubcardView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void addFragmentWithDefaultAnimation(BaseFragment baseFragment) {
        // Passing -1 as the container sends the fragment to the default R.id.ll_main container.
        addFragment(baseFragment, R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right, -1);
    }

    @Override
    public void showMessageTip(MessageTipRequestEventModel eventModel) {
        mTvConfirm.setTag(eventModel);
        mTvCancel.setTag(eventModel);
        // Cancel is shown only when the tip allows it; an empty button text falls back to the
        // stock cancel or confirm string.
        if (eventModel.isAllowCancel()) {
            ViewUtils.setViewVisible(mTvCancel);
            if (TextUtils.isEmpty(eventModel.getCancelBtTxt())) {
                mTvCancel.setText(R.string.cancel);
            } else {
                mTvCancel.setText(eventModel.getCancelBtTxt());
            }
        } else {
            ViewUtils.setViewGone(mTvCancel);
        }
        if (TextUtils.isEmpty(eventModel.getConfirmBtTxt())) {
            mTvConfirm.setText(R.string.ty_confirm);
        } else {
            mTvConfirm.setText(eventModel.getConfirmBtTxt());
        }
        mRlMessageTip.setTag(16842960);
        mRlMessageTip.setVisibility(View.VISIBLE);
        mTvMessageTip.setText(eventModel.getTip());

        // The tip slides in over ANIMATION_DURATION milliseconds, overriding the duration in the
        // animation resource.
        Animation aIn = AnimationUtils.loadAnimation(this, R.anim.push_down_in);
        aIn.setDuration(ANIMATION_DURATION);
        mRlMessageTip.startAnimation(aIn);
    }

    @Override
    public void hideMessageTip() {
        Animation aOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
        aOut.setDuration(ANIMATION_DURATION);
        mRlMessageTip.startAnimation(aOut);
        // The tip is set GONE only when the slide-out ends, so it stays visible for the 250 ms
        // animation.
        aOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ViewUtils.setViewGone(mRlMessageTip);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void showFail() {
        mBtnConfirm.setVisibility(View.VISIBLE);
        mIvCenter.setImageResource(R.drawable.bluemesh_icon_add_failure);
        mTvHint.setText(getString(R.string.ty_mesh_ble_add_failure));
        mConfigStatus = FINISH_CONFIRM;
    }

    @Override
    public void setRename(boolean isOpen) {
        adapter.showRename(isOpen);
    }

    /**
     * 添加fragment，id为-1时添加到默认容器
     */
    public void addFragment(final BaseFragment baseFragment, @AnimRes int in, @AnimRes int out, @AnimRes int popIn, @AnimRes int popOut, int id) {
        // The transaction is begun before clearFragments, which commits its removals in separate
        // transactions, and the new fragment is then recorded and added with the given animations.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(in, out, popIn, popOut);
        clearFragments();
        mFragments.put(baseFragment.toString(), baseFragment);
        if (id == -1) {
            fragmentTransaction.add(R.id.ll_main, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        } else {
            fragmentTransaction.add(id, baseFragment, baseFragment.toString()).commitAllowingStateLoss();
        }

    }

    @Override
    public void onBackPressed() {
        // While a message tip is shown, back only hides it; otherwise overlays are cleared and the
        // presenter goes back to scanning.
        if (mRlMessageTip.getVisibility() == View.VISIBLE) {
            hideMessageTip();
        } else {

            clearFragments();
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
            L.d(TAG, "onBackPressed backStackEntryCount: " + backStackEntryCount);
            mPresenter.finishToScan();



        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result (e.g. the Wi-Fi picker closed without a choice) leaves the screen open; a
        // chosen network starts binding and then closes this screen.
        if (REQUEST_CHOOSE_WIFI == requestCode) {
            if (data != null) {
                String ssid = data.getStringExtra("ssid");
                String pass = data.getStringExtra("password");
                String token = data.getStringExtra("token");
                mPresenter.startBind(ssid, pass, token);
                finish();
            }
        } else if (DEVICE_BIND_RESULT_BACK == requestCode) {
            if (data != null) {
                String meshDevices = data.getStringExtra("mesh_success_device");
                // The extra is a JSON array of MeshUiBean objects, parsed into the list that the
                // presenter shows as the success view.
                ArrayList<MeshUiBean> uiBeans = (ArrayList) JSONObject.parseArray(meshDevices, MeshUiBean.class);
                mPresenter.showSuccessView(uiBeans);
            }
        }
    }


}
