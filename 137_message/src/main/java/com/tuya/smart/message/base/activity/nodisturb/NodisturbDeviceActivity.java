/*
 * Lets the user choose whether do-not-disturb covers all devices or only a picked subset. The mode
 * lives in the "nodisturb_select_all" preference. onClick writes it, and initDeviceList reads it
 * back to decide which check mark shows. Device ids preselected by the caller arrive as an intent
 * string array in deviceSelected, which is handed to NodisturbDeviceAdapter. The presenter loads
 * the device list and delivers it through refreshDeviceList. On back, the selection is passed to
 * the presenter before the screen closes, emptied first when all-devices mode is stored.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.nodisturb.DeviceSelectAdapter;
import com.tuya.smart.message.base.adapter.nodisturb.NodisturbDeviceAdapter;
import com.tuya.smart.message.base.presenter.nodisturb.NodisturbDevicePresenter;
import com.tuya.smart.message.base.view.INodisturbDeviceView;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NodisturbDeviceActivity extends BaseActivity implements INodisturbDeviceView, View.OnClickListener {

    private static final String TAG = NodisturbDeviceActivity.class.getSimpleName();
    private RecyclerView recyclerDeviceList;
    private ExpandableListView mExpandDeviceList;
    private LinearLayout llEmpty;
    private LinearLayout llDeviceList;
    private ImageView mAllSelectView;
    private ImageView mSectionSelectView;
    private RelativeLayout mAllSelectLayout;
    private RelativeLayout mSectionSelectLayout;
    private ImageView mPullView;
    private NodisturbDevicePresenter mPresenter;
    private DeviceSelectAdapter adapter;
    private Context context;
    ArrayList<NodisturbDevicesBean> nodisturbDevicesBeans = new ArrayList<>();
    /**
     * Ids of the chosen devices. Filled from the intent, given to the adapter at construction, and
     * passed to the presenter on back; as a set it holds each id once even if the intent repeats
     * one.
     */
    private Set<String> deviceSelected = new HashSet<>();
    private NodisturbDeviceAdapter mNodisturbDeviceAdapter;
    /**
     * Re-read from preferences before each use, so it follows the stored mode rather than any
     * earlier value.
     */
    private boolean isSelectAll = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_nodisturb_device);
        context = this;
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.message_dnd_device));

        // initViews must run before initData, because initData calls initDeviceList and touches
        // mExpandDeviceList and mPullView, which only exist after the findViewById calls; the
        // presenter starts last so its list request finds the views ready.
        initViews();
        initData();
        initPresenter(this, this);
    }

    private void initData() {
        String[] devices = getIntent().getStringArrayExtra("extra_choose_day_mode");
        // Without the extra this returns early, so neither the preselected ids nor the mode-based
        // check marks are applied here; the check marks are then set only once refreshDeviceList
        // gets a non-empty list.
        if (devices == null) {
            return;
        }
        deviceSelected.clear();
        deviceSelected.addAll(Arrays.asList(devices));

        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all",true);

        initDeviceList();
        // Section mode opens the device list with the arrow at rotation 0, the same state onClick
        // produces for the section row.
        if (!isSelectAll){
            mExpandDeviceList.setVisibility(View.VISIBLE);
            mPullView.setRotation(0);
        }
    }

    private void initPresenter(Context context, INodisturbDeviceView view) {
        mPresenter = new NodisturbDevicePresenter(context, view);

        mPresenter.getNoDisturbDeviceList();
    }

    private void initViews() {
        mExpandDeviceList = findViewById(R.id.elv_select_device);
        // The adapter starts with the empty field list; later lists reach it through refresh in
        // refreshDeviceList, not through the field, which that method reassigns.
        mNodisturbDeviceAdapter = new NodisturbDeviceAdapter(NodisturbDeviceActivity.this, nodisturbDevicesBeans, deviceSelected);
        mExpandDeviceList.setAdapter(mNodisturbDeviceAdapter);
        llDeviceList = findViewById(R.id.ll_nodisturb_list);

        mAllSelectView = findViewById(R.id.iv_nodisturb_device_check);
        mSectionSelectView = findViewById(R.id.iv_nodisturb_section_device_check);

        mAllSelectLayout = findViewById(R.id.rl_all_device_select);
        mSectionSelectLayout = findViewById(R.id.rl_section_device_select);

        mAllSelectLayout.setOnClickListener(this);
        mSectionSelectLayout.setOnClickListener(this);

        llEmpty =findViewById(R.id.ll_empty);
        mPullView = findViewById(R.id.iv_push_pull_icon);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return true;
    }

    @Override
    public void refreshDeviceList( ArrayList<NodisturbDevicesBean> nodisturbDevicesBeans) {
        this.nodisturbDevicesBeans = nodisturbDevicesBeans;
        // A null or empty list shows the empty placeholder and hides the whole list container,
        // skipping the adapter refresh.
        if (nodisturbDevicesBeans == null || nodisturbDevicesBeans.size() == 0){
            llEmpty.setVisibility(View.VISIBLE);
            llDeviceList.setVisibility(View.GONE);
        }else {
            llEmpty.setVisibility(View.GONE);
            llDeviceList.setVisibility(View.VISIBLE);
            initDeviceList();
            mNodisturbDeviceAdapter.refresh(nodisturbDevicesBeans);
        }
    }

    private void initDeviceList() {
        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all",true);
        if (isSelectAll) {
            mAllSelectView.setVisibility(View.VISIBLE);
            mSectionSelectView.setVisibility(View.GONE);
        }else {
            mAllSelectView.setVisibility(View.GONE);
            mSectionSelectView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // In all-devices mode the set is cleared, so the presenter receives an empty set instead
        // of any earlier picks.
        isSelectAll = PreferencesUtil.getBoolean("nodisturb_select_all",true);
        if(isSelectAll)
            deviceSelected.clear();
        // The presenter gets the selection before super.onBackPressed and finishActivity close the
        // screen.
        mPresenter.onBackPressed(deviceSelected);
        super.onBackPressed();
        finishActivity();
    }

    @Override
    public void onClick(View v) {
        // The all-devices row stores true, hides the device list and turns the arrow 180 degrees;
        // the section row stores false, shows the list and resets the arrow to 0. onBackPressed
        // reads this stored value.
        if (v.getId() == R.id.rl_all_device_select){
            PreferencesUtil.set("nodisturb_select_all",true);
            initDeviceList();
            mExpandDeviceList.setVisibility(View.GONE);
            mPullView.setRotation(180);
        }else if (v.getId() == R.id.rl_section_device_select){
            PreferencesUtil.set("nodisturb_select_all",false);
            initDeviceList();
            mExpandDeviceList.setVisibility(View.VISIBLE);
            mPullView.setRotation(0);
        }
    }

}
