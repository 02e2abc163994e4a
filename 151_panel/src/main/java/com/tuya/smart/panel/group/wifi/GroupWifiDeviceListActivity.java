/*
 * Shows the devices that can join a Wi-Fi group and lets the user check them, either to create a
 * new group from a starting device or to edit an existing group. The launching intent sets the
 * mode: a group id selects edit, and otherwise a device id selects create. The presenter loads the
 * candidates and pushes them back through updateDeviceList. A tap on a row goes to the presenter,
 * which toggles that item and calls refreshList. The toolbar save button is enabled only while at
 * least one row is checked, and in create mode it asks for a group name first.
 */
package com.tuya.smart.panel.group.wifi;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.GroupDeviceAdapter;
import com.tuya.smart.panel.group.activity.RouterUtils;
import com.tuya.smart.panel.group.bean.GroupDeviceDetailBean;
import com.tuya.smart.panel.group.view.IGroupDeviceListView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TextViewDrawableShader;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.utils.WidgetUtils;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupWifiDeviceListActivity extends BaseActivity implements IGroupDeviceListView {

    private static final String TAG = "GroupWifiDeviceListActivity";
    /**
     * Long extra; when present (not -1) the screen edits that group.
     */
    public static final String EXTRA_GROUP_ID = "extra_group_id";
    /**
     * String extra naming the device a new group starts from; it is used only when no group id is
     * given.
     */
    public static final String EXTRA_DEV_ID = "extra_dev_id";
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ListView mDeviceListView;
    private RelativeLayout mEmptyList;
    private GroupWifiDeviceListPresenter mPresenter;
    private GroupDeviceAdapter mGroupDeviceAdapter;

    private String mDevId;
    private long mGroupId;
    /**
     * Holds MODE_CREATE or MODE_EDIT, set in initData; it stays 0 when the intent has neither
     * extra, and then the save button and the refresh listener do nothing.
     */
    private int mMode;
    private static final int MODE_CREATE = 1;
    private static final int MODE_EDIT = 2;

    private TextView mCreateGroupTip;

    private TextView mRightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initToolbar creates the save button that refreshList uses, initView
        // finds the list view before initAdapter attaches to it, and the presenter must exist
        // before initData calls it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_wifi_device_list);
        initToolbar();
        initView();
        initPresenter();
        initAdapter();
        initData();
        initSwipeRefreshLayout();
    }


    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        mDevId = intent.getStringExtra(EXTRA_DEV_ID);
        mGroupId = intent.getLongExtra(EXTRA_GROUP_ID, -1);
        // A group id wins over a device id, so an intent carrying both opens in edit mode and
        // loads by group only.
        if (mGroupId != -1) {
            mMode = MODE_EDIT;
            mPresenter.initData(mGroupId);
        } else if (!TextUtils.isEmpty(mDevId)) {
            mMode = MODE_CREATE;
            mPresenter.initData(mDevId);
        }
    }

    protected String getPageName() {
        return TAG;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(getString(R.string.group_title_select_device));
        // The save action depends on mode: create asks for a name first, while edit saves the
        // current selection straight to the existing group.
        mRightButton = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMode == MODE_CREATE) {
                    showInputNameDialog();
                } else if (mMode == MODE_EDIT) {
                    mPresenter.saveGroup();
                }
            }
        });
        mRightButton.setContentDescription(getString(R.string.auto_test_details_group_save));
    }

    private void showInputNameDialog() {
        // The dialog's default name is built from the first checked device's name, or from an
        // empty string when nothing is checked.
        String firstDeviceName = getFirstSelectedName();
        FamilyDialogUtils.showInputNotEmptyDialog(this,
                getString(com.syteno.stencil.R.string.group_rename_dialog_title),
                "", "",
                getString(com.syteno.stencil.R.string.group_add_default_name, firstDeviceName),
                getString(R.string.save),
                getString(R.string.cancel),
                new FamilyDialogUtils.SaveListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String inputText) {
                        // An empty name is rejected with a toast, so only a non-empty name reaches
                        // createGroup.
                        if (TextUtils.isEmpty(inputText)) {
                            ToastUtil.shortToast(getBaseContext(), R.string.group_add_name_empty);
                            return true;
                        }
                        mPresenter.createGroup(inputText);
                        return false;
                    }
                });
    }

    /**
     * Scans in list order and returns the first checked device's name, or an empty string when the
     * list is empty or nothing is checked.
     */
    private String getFirstSelectedName() {
        List<GroupDeviceDetailBean> deviceBeans = getDeviceList();
        for (GroupDeviceDetailBean deviceBean : deviceBeans) {
            if (deviceBean.isChecked()) {
                return deviceBean.getDeviceBean().getName();
            }
        }
        return "";
    }

    private void initPresenter() {
        mPresenter = new GroupWifiDeviceListPresenter(this, this);
    }

    private void initAdapter() {
        mGroupDeviceAdapter = new GroupDeviceAdapter(this, R.layout.panel_list_group_device_item, new ArrayList<GroupDeviceDetailBean>());
        mDeviceListView.setAdapter(mGroupDeviceAdapter);
        // Each tap hands the tapped row to the presenter, which flips its checked flag and calls
        // back refreshList to redraw and recompute the save button.
        mDeviceListView.setOnItemClickListener((parent, view, position, id) -> {
            GroupDeviceDetailBean groupDevice = (GroupDeviceDetailBean) parent.getAdapter().getItem(position);
            mPresenter.onDeviceClick(groupDevice);
        });
    }

    private void initView() {
        mSwipeRefreshLayout = findViewById(R.id.srl_group_edit_container);
        mDeviceListView = findViewById(R.id.lv_group_device_list);
        mEmptyList = findViewById(R.id.list_background_tip);
        mEmptyList.setVisibility(View.GONE);
        mCreateGroupTip = findViewById(R.id.tv_group_create_tx);
        mCreateGroupTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.gotoGroupIntroductionPage();
            }
        });

        Drawable drawTop;
        drawTop = ContextCompat.getDrawable(this, R.drawable.panel_group_tip_icon);
        Drawable[] drawables = {drawTop, null, null, null};
        TextViewDrawableShader.setDrawable(mCreateGroupTip, drawables, ColorStateList.valueOf(TyTheme.INSTANCE.getM4()));
        WidgetUtils.checkNoneContentLayout(this, mPanelTopView, getString(R.string.group_group_list_empty));
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.tuya_red);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mMode == MODE_CREATE) {
                    mPresenter.initData(mDevId);
                } else if (mMode == MODE_EDIT) {
                    mPresenter.initData(mGroupId);
                }
            }
        });
        // The pull gesture is turned off, but loadStart and loadFinish still set the refreshing
        // state directly.
        mSwipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void loadStart() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void updateDeviceList(List<GroupDeviceDetailBean> deviceBeanList) {
        // A null or empty result shows the empty tip and hides the list, but it leaves the
        // adapter's previous data in place, so rows checked earlier still count for the save
        // button.
        if (deviceBeanList != null && deviceBeanList.size() > 0) {
            mGroupDeviceAdapter.setData(deviceBeanList);
            mEmptyList.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            mEmptyList.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
        refreshList();
    }

    @Override
    public void refreshList() {
        if (mGroupDeviceAdapter != null) {
            mGroupDeviceAdapter.notifyDataSetChanged();
        }
        boolean checkedItemExist = checkedItemExist();
        // Save is enabled only while some non-null item is checked. For example, with three rows
        // and one checked it is enabled; unchecking that row disables it and switches the text to
        // the other theme colour.
        mRightButton.setEnabled(checkedItemExist);
        mRightButton.setTextColor(checkedItemExist ? getResources().getColor(R.color.ty_theme_color_m1) : getResources().getColor(R.color.ty_theme_color_m1_1));
    }

    private boolean checkedItemExist() {
        List<GroupDeviceDetailBean> data = mGroupDeviceAdapter.getData();
        if (data != null && data.size() > 0) {
            for (GroupDeviceDetailBean bean : data) {
                if (bean == null) {
                    continue;
                }
                if (bean.isChecked()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public List<GroupDeviceDetailBean> getDeviceList() {
        // Before the adapter exists this returns a fresh empty list; after that it returns the
        // adapter's getData result, whose items the presenter reads and toggles.
        if (mGroupDeviceAdapter == null) {
            return new ArrayList<>();
        }
        return mGroupDeviceAdapter.getData();
    }

}
