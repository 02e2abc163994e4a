/*
 * Shows a two-column category picker for device setup. The left list holds first-level category
 * names. The right side is a three-column grid of second-level items. The page also has an
 * optional search bar and a tip that asks the user to turn Bluetooth on. onCreateView builds the
 * views, then onActivityCreated runs initData before initAdapter, so the shared lists exist before
 * the adapters wrap them. DeviceTypePresenter fills the page through showCategoryLevel1,
 * showCategoryLevel2 and showGuideSecond, and NSearchDevicesPresenter answers through
 * isSupportSearch. Clicks from both adapters come back here through IHandClickCallBack and are
 * passed on to DeviceTypePresenter.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigAllDMSActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandLeftAdapter;
import com.tuya.smart.deviceconfig.base.adapter.ConfigAllHandRightAdapter;
import com.tuya.smart.deviceconfig.base.bean.GrideData;
import com.tuya.smart.deviceconfig.base.contract.IDeviceTypeView;
import com.tuya.smart.deviceconfig.base.interfaces.IHandClickCallBack;
import com.tuya.smart.deviceconfig.base.presenter.DeviceTypePresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.guide.ui.DeviceConfigGuideActivity;
import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;
import com.tuya.smart.deviceconfig.search.presenter.NSearchDevicesPresenter;
import com.tuya.smart.deviceconfig.search.view.ISearchDevicesView;
import com.tuya.smart.deviceconfig.search.view.SearchViewLayout;
import com.tuya.smart.deviceconfig.utils.BluetoothUtils;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类匹配页面，获取分类数据并显示
 */
public class ConfigAllLeftFragment extends BaseFragment implements IHandClickCallBack,
        IDeviceTypeView, ISearchDevicesView {

    /**
     * Also returned as the page name by getPageName.
     */
    private static final String TAG = "ConfigAllLeftFragment";

    /**
     * Request code for the system screen that turns Bluetooth on; onActivityResult matches it to
     * refresh the tip.
     */
    public static final int REQUEST_OPEN_BLUETOOTH = 4113;

    private RecyclerView config_all_dms_rv_left;
    private RecyclerView config_all_dms_rv_right;

    private ConfigAllHandLeftAdapter configAllHandLeftAdapter;
    private ConfigAllHandRightAdapter configAllHandRightAdapter;

    /**
     * Handed by reference to the left adapter in initAdapter, so showCategoryLevel1 clears and
     * refills this same object; assigning a new list would leave the adapter holding the old one.
     */
    private List<String> mLevel1Names;
    /**
     * Shared in the same way with the right adapter and also read by the grid's span lookup, so
     * its positions must match the adapter's.
     */
    private List<GrideData> rightDataList;
    private Context            mContext;
    /**
     * Kept so moveToCenter can turn an adapter position into a child index.
     */
    private LinearLayoutManager linearLayoutManager;
    private DeviceTypePresenter mPresenter;
    private SearchViewLayout    mSearchViewLayout;

    /**
     * Starts from a resource value and can then be overridden by the packaging config in initData.
     */
    private boolean mIsShowSearch;
    private NSearchDevicesPresenter mSearchDevicesPresenter;

    private View mBluetoothTipView;

    /**
     * True while the fragment is resumed or marked visible to the user; showGuideSecond opens the
     * guide only while it holds.
     */
    private boolean isFront;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        View view = initView(inflater, container);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initAdapter();
    }

    /**
     * Public and may run before the view exists, hence the null guard. The tip is hidden when
     * config says Bluetooth is unsupported, shown while the adapter is off, and hidden once it is
     * on.
     */
    public void updateBluetoothView() {
        if (mBluetoothTipView == null) {
            return;
        }

        if (!ConfigConstant.isSupportBluetooth()) {
            mBluetoothTipView.setVisibility(View.GONE);
            return;
        }

        if (!BluetoothUtils.isBluetoothEnabled()) {
            mBluetoothTipView.setVisibility(View.VISIBLE);
            // setElevation exists only from API 21, so older devices show the tip without
            // elevation.
            if (Build.VERSION.SDK_INT >= 21) {
                mBluetoothTipView.setElevation(20f);
            }
        } else {
            mBluetoothTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The tip is refreshed whatever the result code, because updateBluetoothView reads the
        // adapter state afresh.
        if (requestCode == REQUEST_OPEN_BLUETOOTH) {
            updateBluetoothView();
        }
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View mView = inflater.inflate(R.layout.config_fragment_config_all_left, container, false);
        config_all_dms_rv_left = mView.findViewById(R.id.rv_config_all_dms_rv_left);
        config_all_dms_rv_right = mView.findViewById(R.id.rv_config_all_dms_rv_right);
        mSearchViewLayout = mView.findViewById(R.id.search_view_container);

        linearLayoutManager = new LinearLayoutManager(mContext);
        config_all_dms_rv_left.setLayoutManager(linearLayoutManager);
        // Three columns, and each item's span is read from rightDataList: an item with span 3
        // fills a whole row, and one with span 1 takes a third.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Only called once the right adapter reports items, which is after initAdapter, so
                // rightDataList already exists by then.
                return rightDataList.get(position).getSpanCount();
            }
        });
        config_all_dms_rv_right.setLayoutManager(manager);

        mBluetoothTipView = mView.findViewById(R.id.fl_bluetooth);
        mBluetoothTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestBluetoothPermission();
            }
        });
        // Sets the tip's first state as soon as the view exists; later changes come from
        // onActivityResult or outside callers.
        updateBluetoothView();

        return mView;
    }

    /**
     * Starts the system screen that asks the user to turn Bluetooth on; the result comes back
     * tagged with REQUEST_OPEN_BLUETOOTH.
     */
    public void requestBluetoothPermission() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        ActivityUtils.startActivityForResult(getActivity(), enableBtIntent, REQUEST_OPEN_BLUETOOTH, 0, false);
    }

    private void initData() {
        mPresenter = new DeviceTypePresenter(mContext, this);
        mSearchDevicesPresenter = new NSearchDevicesPresenter(this);
        // The resource gives the default and PackConfig can override it under the same key; for
        // example, a resource value of true with a pack value of false hides search.
        mIsShowSearch = getResources().getBoolean(R.bool.is_show_search);
        mIsShowSearch = PackConfig.getBoolean("is_show_search", mIsShowSearch);

        if (!mIsShowSearch) {
            mSearchViewLayout.setVisibility(View.GONE);
        } else {
            // Only asks here; the search view becomes visible in isSupportSearch, and only when
            // that answer is positive.
            mSearchDevicesPresenter.isSupportSearch();
        }

        // Both lists are created before the presenter calls and before initAdapter, because the
        // presenter's view callbacks and the adapters all use these objects.
        mLevel1Names = new ArrayList<>();
        rightDataList = new ArrayList<>();
        mPresenter.queryDefaultShowData();
        mPresenter.judgeConfigGuideSecond();
    }

    private void initAdapter() {

        configAllHandLeftAdapter = new ConfigAllHandLeftAdapter(mContext, mLevel1Names, this);
        config_all_dms_rv_left.setAdapter(configAllHandLeftAdapter);

        configAllHandRightAdapter = new ConfigAllHandRightAdapter(mContext, rightDataList, this);
        config_all_dms_rv_right.setAdapter(configAllHandRightAdapter);

    }

    @Override
    public void onResume() {
        super.onResume();
        isFront = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isFront = false;
    }

    @Override
    public void getErrMsg(String errMsg) {
        // Closes any loading indicator before the error appears. The dialog has an empty title and
        // a single got-it label, and both callbacks are empty, so closing it starts nothing else.
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        FamilyDialogUtils.showConfirmDialog((Activity) mContext, "", errMsg, getString(R.string.got_it),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {

                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    public void showCategoryLevel1(List<String> list) {
        mLevel1Names.clear();
        mLevel1Names.addAll(list);
        // With zero or one first-level name there is nothing to choose between, so the left column
        // is hidden and its adapter is not notified. With two or more names the column is shown
        // and redrawn.
        if (mLevel1Names.size() == 0 || mLevel1Names.size() == 1) {
            config_all_dms_rv_left.setVisibility(View.GONE);
        } else {
            config_all_dms_rv_left.setVisibility(View.VISIBLE);
            configAllHandLeftAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showCategoryLevel2(List<GrideData> list) {
        // Replaces the grid contents in place and redraws everything; the span lookup reads the
        // same list, so spans stay in step with the items.
        rightDataList.clear();
        rightDataList.addAll(list);
        configAllHandRightAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGuideSecond(TyGuideInfoBean guideInfoBean) {
        Activity activity = getActivity();
        // Returns quietly when the fragment is detached, the bean or its lead list is missing, or
        // the page is not in front, so a late answer cannot open the guide over another screen.
        if (activity == null || guideInfoBean == null
                || guideInfoBean.getActivatorLeadList() == null || !isFront) {
            return;
        }
        // The whole bean is serialized to JSON and sent under the "guide_data" extra, which
        // DeviceConfigGuideActivity has to read back under that same key.
        String data = JSONObject.toJSONString(guideInfoBean);
        Intent intent = new Intent(activity, DeviceConfigGuideActivity.class);
        intent.putExtra("guide_data", data);
        activity.startActivity(intent);
    }

    @Override
    public void leftClick(int level2Id) {
        // The level2Id value is used as a left-list position. It marks that row as checked,
        // scrolls it toward the middle, and asks the presenter for that entry's grid data.
        configAllHandLeftAdapter.setCheckedPosition(level2Id);
        moveToCenter(level2Id);
        mPresenter.queryCategoryLevel2Data(level2Id);
    }

    @Override
    public void rightClick(CategoryLevelThirdBean deviceTypeBean, int configMode, String bizId) {
        // The chosen item, config mode and bizId go to the presenter unchanged.
        mPresenter.gotoConfigTipsView(deviceTypeBean, configMode, bizId);
    }

    private void moveToCenter(int position) {
        // Child views exist only for visible rows, so the position minus the first visible
        // position gives the child index: position 7 with first visible 3 picks child 4. A row
        // that is off screen gives null, and then nothing scrolls.
        View childAt = config_all_dms_rv_left.getChildAt(position - linearLayoutManager.findFirstVisibleItemPosition());
        if (childAt != null) {
            // Scroll distance is the row's top minus half the list height. A row whose top is at
            // 500 in a list 600 high scrolls by 200, which brings that top to the middle.
            int y = childAt.getTop() - config_all_dms_rv_left.getHeight() / 2;
            config_all_dms_rv_left.smoothScrollBy(0, y);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the fragment is added, the hint is dropped entirely: it is neither stored in
        // isFront nor passed to super.
        if (!isAdded()) {
            return;
        }
        isFront = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter was created in initData after the view existed, so ending it here ties its
        // life to the fragment's view.
        mPresenter.onDestroy();
    }

    public void showToast(String tip) {
        ToastUtil.shortToast(mContext, tip);
    }

    @Override
    public void isSupportSearch(boolean isSupport) {
        // When the answer is false, nothing here changes the search view.
        if (isSupport) {
            Activity activity = getActivity();
            // Toolbar changes happen only when the host is ConfigAllDMSActivity; any other host
            // gets the search view without them.
            if (activity instanceof ConfigAllDMSActivity) {
                ((ConfigAllDMSActivity) activity).hideToobarLine();
            }
            mSearchViewLayout.setVisibility(View.VISIBLE);
            mSearchViewLayout.setSearchSelectListener(this);
            // Touching the search view hides the host toolbar, and its back action in the next
            // listener shows the toolbar again.
            mSearchViewLayout.setTouchSearchViewListener(new SearchViewLayout.OnTouchSearchViewListener() {
                @Override
                public void onTouch() {
                    Activity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).hideToobar();
                    }
                }
            });
            mSearchViewLayout.setClickBackListener(new SearchViewLayout.OnClickBackListener() {
                @Override
                public void onClick() {
                    Activity activity = getActivity();
                    if (activity instanceof ConfigAllDMSActivity) {
                        ((ConfigAllDMSActivity) activity).showToolbar();
                    }
                }
            });
        }
    }

    @Override
    public void onGetDevicesSuccess(PageDevicesBean pageDevicesBean) {
        //noop
    }

    @Override
    public void onGetDevicesFailure() {
        //noop
    }
}
