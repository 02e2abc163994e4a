/*
 * Shows one multi-control group for a switch: its editable name, an enable switch, and a list of
 * linked devices where each row can be swiped to delete it. onCreateView finds the views first,
 * then creates the PanelMultiFragmentPresenter, which loads the data and calls back through
 * updateAdapte, updateMutilName and updateMutilCheck. isPrepared keeps visibility-driven reloads
 * from running before the first data arrives. isNeddCheck separates switch changes the user makes
 * by touch from ones set in code, so only the user's changes reach the presenter's changState.
 * Added devices come back from DevMultiSmartDevicesActivity through onActivityResult.
 */
package com.tuya.smart.control.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tuya.smart.control.R;
import com.tuya.smart.control.activity.DevMultiSmartDevicesActivity;
import com.tuya.smart.control.adapter.PanelDeviceSwitvhAdapter;
import com.tuya.smart.control.bean.GroupExprBean;
import com.tuya.smart.control.presenter.PanelMultiFragmentPresenter;
import com.tuya.smart.control.view.IPanelMultiFragmentView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.uispecs.component.SwitchButton;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.List;

/**
 * 一键多控的开关
 */
public class PanelMultiFragment extends BaseFragment implements View.OnClickListener, IPanelMultiFragmentView {
    private String TAG = "PanelMultiFragment";
    private SwipeMenuRecyclerView mSwipeMenuRecyclerView;
    private TextView mTextViewName;
    private SwitchButton mSwitchButton;
    private PanelMultiFragmentPresenter mPanelMultiFragmentPresenter;
    private PanelDeviceSwitvhAdapter mPanelDeviceSwitvhAdapter;
    private String name;
    private String devId;


    /**
     * Only name and devId are read by this fragment; the whole bundle, including dpId and
     * switchName, is handed to the presenter in initData.
     */
    public static PanelMultiFragment newInstance(String devId, String dpid, String switchName, String name) {
        PanelMultiFragment mutiSwitchFragment = new PanelMultiFragment();
        Bundle args = new Bundle();
        args.putString("devId", devId);
        args.putString("dpId", dpid);
        args.putString("name", name);
        args.putString("switchName", switchName);
        mutiSwitchFragment.setArguments(args);
        return mutiSwitchFragment;
    }

    /**
     * Empty-state tip, shown in place of the list when there are no rows; tapping it does the same
     * as the add button.
     */
    private TextView mConditionTip;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isPrepared becomes true only after the first updateAdapte, which guarantees the
        // presenter exists. Data reloads when the page becomes visible.
        if (isPrepared && isVisibleToUser) {
            showLoading();
            mPanelMultiFragmentPresenter.initData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // devId is kept for the add-device click, and name is the initial title until
        // updateMutilName replaces it.
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            name = arguments.getString("name");
            devId = arguments.getString("devId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_panel_multi_item, container, false);
        // initView must run first, because initData attaches the adapter to the RecyclerView that
        // initView finds.
        initView(inflate);
        initData();
        return inflate;
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The spinner started here is hidden again only in updateAdapte.
        showLoading();
        mPanelMultiFragmentPresenter = new PanelMultiFragmentPresenter(getActivity(), this, arguments);
        mPanelDeviceSwitvhAdapter = new PanelDeviceSwitvhAdapter(getActivity());
        mSwipeMenuRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mSwipeMenuRecyclerView.setAdapter(mPanelDeviceSwitvhAdapter);
        RecyclerViewUtils.initRecycler(mSwipeMenuRecyclerView);
    }

    private void initView(View view) {
        mSwipeMenuRecyclerView = view.findViewById(R.id.condition_list);
        // Dragging is turned off, so the swipe menu is the only gesture on the rows.
        mSwipeMenuRecyclerView.setLongPressDragEnabled(false);
        mSwipeMenuRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mSwipeMenuRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);

        mTextViewName = view.findViewById(R.id.tv_smart_panel_multi_link_name);
        mTextViewName.setText(name);
        mTextViewName.setOnClickListener(this);
        View menuItem = view.findViewById(R.id.iv_add_link_device);
        menuItem.setOnClickListener(this);
        mConditionTip = view.findViewById(R.id.tv_condition_tip);
        mConditionTip.setOnClickListener(this);

        mSwitchButton = view.findViewById(R.id.button_link_switch);
        // Returns false so the switch still handles the touch itself; the flag it sets lets the
        // next checked change go to the presenter.
        mSwitchButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isNeddCheck = true;
                return false;
            }
        });
        mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A setChecked call from updateMutilCheck clears the flag first, so a state pushed
                // in code is never sent back as a user change.
                if (isNeddCheck) {
                    mPanelMultiFragmentPresenter.changState(mSwitchButton.isChecked());
                }

            }
        });

    }

    /**
     * Set only in updateAdapte and never cleared, so it stays true once the first data has
     * arrived.
     */
    private boolean isPrepared;
    /**
     * Every row gets a single right-side delete item, 68dp wide and as tall as the row.
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackground(R.drawable.scene_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu is closed before the row is removed, so it does not stay open over a
            // shifted row.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            int position = menuBridge.getAdapterPosition();
            // -1: menu opened from the right side
            if (direction == -1) {
                // Only the adapter position is passed; the presenter owns the list, and the
                // removal comes back to the screen through updateAdapte.
                mPanelMultiFragmentPresenter.deleteDataItem(position);

            }
        }
    };

    @Override
    public void updateAdapte(List<GroupExprBean.GroupDetailBean> groupDetailBeans) {

        isPrepared = true;
        hideLoading();
        // Null or empty data shows the tip and hides the list, but the adapter still receives what
        // was given, null included.
        if (groupDetailBeans != null && groupDetailBeans.size() > 0) {
            mConditionTip.setVisibility(View.GONE);
            mSwipeMenuRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mConditionTip.setVisibility(View.VISIBLE);
            mSwipeMenuRecyclerView.setVisibility(View.GONE);
        }
        mPanelDeviceSwitvhAdapter.setData(groupDetailBeans);
    }

    @Override
    public void updateMutilName(String name) {
        // A null or empty name keeps the title currently shown.
        if (!TextUtils.isEmpty(name)) {
            mTextViewName.setText(name);
        }
    }

    private boolean isNeddCheck;

    /**
     * The parameter shadows the field: the field is set to false, and the parameter's value is
     * applied to the switch.
     */
    @Override
    public void updateMutilCheck(boolean isNeddCheck) {
        this.isNeddCheck = false;
        mSwitchButton.setChecked(isNeddCheck);

    }

    @Override
    public boolean mutilCheck() {
        return mSwitchButton.isChecked();
    }

    /**
     * Returns whatever title is shown, either the initial name argument or the last non-empty name
     * set by updateMutilName.
     */
    @Override
    public String mutilGroupName() {
        String name = mTextViewName.getText().toString();
        return name;
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_smart_panel_multi_link_name) {
            mPanelMultiFragmentPresenter.showRenameDialog();

        } else if (i == R.id.iv_add_link_device || i == R.id.tv_condition_tip) {
            // While the presenter reports the automation state, both add entry points do nothing.
            if (mPanelMultiFragmentPresenter.isAutomationState()) {
                return;
            }

            TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // The add screen opens only while the list does not hold exactly 4 rows; for example,
            // 3 rows open the picker, while 4 rows show the max-count toast and stop.
            if (mPanelDeviceSwitvhAdapter.getItemCount() == 4) {
                ToastUtil.shortToast(getActivity(), R.string.ty_device_bind_max_device_count_error);
                return;
            }
            // The presenter's selected device ids go along with devId to the picker.
            DevMultiSmartDevicesActivity.gotoDevMultiSmartActivity(this, devId, mPanelMultiFragmentPresenter.getSeletedDevIds());

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as a plain back press, adds nothing.
        if (data == null) {
            return;
        }
        if (requestCode == DevMultiSmartDevicesActivity.ACTIVITY_REQUESTCODE && resultCode == Activity.RESULT_OK) {
            String devID = data.getStringExtra("devId");
            // The dpId extra defaults to 1 when the picker leaves it out.
            int dpID = data.getIntExtra("dpId", 1);
            String switchName = data.getStringExtra("switchName");
            mPanelMultiFragmentPresenter.addDataItem(devID, dpID, 0, switchName);
        }
    }

    @Override
    public void finishActivity() {
        super.finishActivity();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }
}
