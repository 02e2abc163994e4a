/*
 * Drives the Home tab's screen. onCreateView binds the views, creates a HomePagePresenter, which
 * loads the current home and answers through the IHomeListView methods, and a DpControlPresenter
 * for the shortcut dialog. updateData stores the rooms and cards, picks a room tab and hands the
 * filtered cards to HomeListAdapter, whose card events go straight to the presenter. The guide is
 * obtained at view creation and requested only after the first data arrives. Both presenters
 * follow the fragment's resume and pause, and are destroyed with its view.
 */
package com.tuya.smart.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.dashboard.api.AbsDashboardService;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.mask.GuideMaskLayer;
import com.tuya.smart.homepage.mask.GuideView;
import com.tuya.smart.homepage.mask.Priority;
import com.tuya.smart.homepage.mask.api.AbsGuideService;
import com.tuya.smart.homepage.mask.api.GuideApi;
import com.tuya.smart.homepage.mask.api.MaskContract;
import com.tuya.smart.homepage.presenter.DpControlPresenter;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.homepage.view.api.IHomeListView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.HomeProperty;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialogUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Home tab: the current home's name (tap: switch home), its dashboard, a tab per room and the
 * devices and groups of the chosen room; pull down to refresh. Cards switch their device and open
 * its shortcuts; the header's buttons add a device, manage rooms, show shared devices and the
 * profile. The first time the home shows, a guide mask points at adding devices and switching homes.
 */
public class HomeFragment extends BaseFragment implements IHomeListView, IDpControlView, View.OnClickListener,
        MaskContract.View<MaskContract.Presenter> {

    private HomePagePresenter mPresenter;
    private DpControlPresenter mDpControlPresenter;
    private HomeListAdapter mAdapter;
    private SwipeRefreshLayout mRefresh;
    private TextView mHomeName;
    private TextView mNetTip;
    private TextView mEmpty;
    private TextView mUpdate;
    private View mRoomManage;
    private LinearLayout mRooms;
    private FrameLayout mDashboardContainer;
    private SimpleDraweeView mHead;
    private AbsDashboardService mDashboardService;

    private final List<RoomUIBean> mRoomList = new ArrayList<>();
    private final List<HomeItemUIBean> mItems = new ArrayList<>();
    /**
     * The selected room tab's id; -1 means no room is selected, and showItems then shows every
     * card of the home.
     */
    private long mRoomId = -1;
    /**
     * Set in onCreateView and cleared by the first updateData, so the guide is requested at most
     * once per created view.
     */
    private GuideApi mGuide;
    private View mAdd;
    /** The home whose devices the page shows. */
    private long mShownHomeId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.homepage_fragment_home, container, false);
        mHomeName = view.findViewById(R.id.tv_home_name);
        mNetTip = view.findViewById(R.id.tv_home_net_tip);
        mEmpty = view.findViewById(R.id.tv_home_empty);
        mUpdate = view.findViewById(R.id.tv_home_update);
        mRoomManage = view.findViewById(R.id.tv_home_room_manage);
        mRooms = view.findViewById(R.id.ll_home_rooms);
        mDashboardContainer = view.findViewById(R.id.fl_home_dashboard);
        mHead = view.findViewById(R.id.iv_home_head);
        mRefresh = view.findViewById(R.id.srl_home);
        mAdd = view.findViewById(R.id.tv_home_add);
        RecyclerView list = view.findViewById(R.id.rv_home_devices);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Every header control reports to this fragment's onClick, which dispatches on the view
        // id; the shared-devices button is only looked up here and kept in no field.
        for (View v : new View[]{mHomeName, mNetTip, mUpdate, mRoomManage, mHead,
                mAdd, view.findViewById(R.id.tv_home_shared)}) {
            v.setOnClickListener(this);
        }
        mPresenter = new HomePagePresenter(this, this);
        mDpControlPresenter = new DpControlPresenter(getContext(), this);
        // The adapter receives the same presenter, so card taps, switches and shortcuts reach it
        // without passing through the fragment.
        mAdapter = new HomeListAdapter(mPresenter);
        list.setAdapter(mAdapter);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the list and tells the presenter about the pull; the spinner is
                // switched off only when the presenter calls loadFinish.
                mPresenter.requestListData();
                mPresenter.onNotifyPullRefresh();
            }
        });
        // The home name comes from the family service straight away, before any data loads;
        // without the service the label stays empty until updateFamilyName or onFamilyUpdated sets
        // it.
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            mHomeName.setText(familyService.getCurrentHomeName());
        }
        mPresenter.queryDeviceAllowMaxNum();
        mPresenter.requestListDataAtInit();
        mPresenter.requestAvailableFamilies();
        AbsGuideService guideService = MicroContext.findServiceByInterface(AbsGuideService.class.getName());
        // Stays null when no guide service is registered; updateData then skips the guide step.
        mGuide = guideService == null ? null : guideService.obtain(this);
        return view;
    }

    /**
     * Package-private hook that reruns the presenter's resume work without a lifecycle change of
     * the fragment.
     */
    void onTabEnter() {
        mPresenter.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_home_name) {
            AbsFamilyListService familyList = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
            if (familyList != null) {
                familyList.show(getContext(), getActivity());
            }
        } else if (id == R.id.tv_home_add) {
            mPresenter.onAddDeviceClick();
        } else if (id == R.id.tv_home_room_manage) {
            mPresenter.onRoomManagerClick();
        } else if (id == R.id.tv_home_shared) {
            mPresenter.onShareDevManagerClick();
        } else if (id == R.id.iv_home_head) {
            mPresenter.onHeaderClicked();
        } else if (id == R.id.tv_home_net_tip) {
            mPresenter.onNetWorkErrorClick();
        } else if (id == R.id.tv_home_update) {
            // The retry button that updateNoneDataByError reveals starts the initial load again.
            mPresenter.requestListDataAtInit();
        }
    }

    // ---- the guide mask

    @Override
    public Activity activity() {
        return getActivity();
    }

    @Override
    public Fragment fragment() {
        return this;
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public Map<GuideView.Builder, Priority> anchorViewMap() {
        // Insertion order is kept, but the two anchors have different priorities, so their order
        // in the mask comes from Priority alone.
        Map<GuideView.Builder, Priority> anchors = new LinkedHashMap<>();
        anchors.put(new GuideView.Builder().setAnchorView(mHomeName).setTip(getString(R.string.homepage_guide_home)), Priority.MIDDLE);
        anchors.put(new GuideView.Builder().setAnchorView(mAdd).setTip(getString(R.string.homepage_guide_add)), Priority.HIGH);
        return anchors;
    }

    @Override
    public void onShowGuideMaskLayer(GuideMaskLayer guideMaskLayer) {
        // Taps on the mask are forwarded to onGuideClicked, which does nothing.
        guideMaskLayer.show(getActivity(), new GuideMaskLayer.OnGuideClickListener() {
            @Override
            public void onGuideClicked(View anchorView) {
                HomeFragment.this.onGuideClicked(anchorView);
            }
        });
    }

    @Override
    public void onGuideClicked(View clickedView) {
        // the tap only moves the guide on; the anchor itself is used once the mask has gone
    }

    // ---- the list

    @Override
    public void updateData(HomeProperty homeBean, List<RoomUIBean> roomList, List<HomeItemUIBean> list) {
        mRoomList.clear();
        mRoomList.addAll(roomList);
        mItems.clear();
        mItems.addAll(list);
        // The previous tab is kept if its id is still among the new rooms; otherwise the first
        // room is chosen, or -1 when there are none. Example: tabs 5 and 8 with 8 selected, new
        // rooms 5 and 9, so 8 is gone and 5 becomes selected. The first data after start (mRoomId
        // -1) selects the first room.
        boolean roomKept = false;
        for (RoomUIBean room : mRoomList) {
            roomKept |= room.getId() == mRoomId;
        }
        if (!roomKept) {
            mRoomId = mRoomList.isEmpty() ? -1 : mRoomList.get(0).getId();
        }
        showRooms();
        showItems();
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // mShownHomeId starts at 0, so the first data for any home with a non-zero id also passes
        // this check and hides the full-page loading.
        if (familyService != null && familyService.getCurrentHomeId() != mShownHomeId) {
            // another home is on screen: the loading the home switcher showed for it goes
            mShownHomeId = familyService.getCurrentHomeId();
            ProgressUtils.hideLoadingViewFullPage();
        }
        if (mGuide != null) {
            // The field is cleared before the call, so the request runs once even if it leads back
            // into updateData.
            GuideApi guide = mGuide;
            mGuide = null;
            guide.requestShowGuideMaskLayer();
        }
    }

    private void showRooms() {
        // The tabs are rebuilt from scratch each time; a tab tap only changes mRoomId and redraws
        // locally, without asking the presenter for data.
        mRooms.removeAllViews();
        for (final RoomUIBean room : mRoomList) {
            TextView tab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.homepage_item_room_tab, mRooms, false);
            tab.setText(room.getName());
            tab.setSelected(room.getId() == mRoomId);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRoomId = room.getId();
                    showRooms();
                    showItems();
                }
            });
            mRooms.addView(tab);
        }
    }

    /** The cards of the chosen room ("all devices" when it is the home's mock room). */
    private void showItems() {
        List<HomeItemUIBean> shown = new ArrayList<>();
        for (HomeItemUIBean item : mItems) {
            // A card shows when no room is selected (-1) or when the selected room is among the
            // rooms the card belongs to.
            if (mRoomId < 0 || item.getRoomBelongList().contains(mRoomId)) {
                shown.add(item);
            }
        }
        // ItemUIUtil turns the filtered cards into the adapter's rows, which may include tip rows
        // as well as cards.
        mAdapter.setData(ItemUIUtil.generateShownData(shown));
        // The empty text depends on all of the home's cards, not the filtered ones: a room with no
        // cards in a home that has devices shows an empty list without it.
        mEmpty.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearUICache() {
        // mRoomId is kept, so the next updateData checks it against the new rooms again.
        mItems.clear();
        mRoomList.clear();
        showRooms();
        showItems();
    }

    @Override
    public void updateNoneDataByError() {
        clearUICache();
        // After a failed load the list is emptied and the retry button appears.
        showUpdateBt(true);
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        // mShownHomeId is not updated here, so a later successful load of that home still passes
        // the check in updateData.
        if (familyService != null && familyService.getCurrentHomeId() != mShownHomeId) {
            // the other home could not be loaded: the loading the home switcher showed for it goes too
            ProgressUtils.hideLoadingViewFullPage();
        }
    }

    @Override
    public void loadStart() {
        // The swipe spinner doubles as the loading mark for every load the presenter starts, not
        // just pulls.
        mRefresh.setRefreshing(true);
    }

    @Override
    public void loadFinish() {
        mRefresh.setRefreshing(false);
    }

    @Override
    public void showUpdateBt(boolean show) {
        mUpdate.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetWorkTipView(int resId) {
        mNetTip.setText(resId);
        mNetTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNetWorkTipView() {
        mNetTip.setVisibility(View.GONE);
    }

    @Override
    public void updateFamilyName(String title) {
        mHomeName.setText(title);
    }

    @Override
    public void onFamilyUpdated() {
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (familyService != null) {
            // The name is set right away, then the list of the updated home is reloaded.
            updateFamilyName(familyService.getCurrentHomeName());
        }
        mPresenter.requestListData();
    }

    @Override
    public void updateToolbar(boolean isAdmin) {
        // Only admins see the room-manage button.
        mRoomManage.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
    }

    /** The dashboard (weather and indoor values) heads the list once the home is complete. */
    @Override
    public void updateDashboard(boolean isAdmin) {
        // The dashboard is created lazily on the first admin call after the view was made, and at
        // most once per view; its view is added to the container only then.
        if (isAdmin && mDashboardService == null) {
            mDashboardService = MicroContext.findServiceByInterface(AbsDashboardService.class.getName());
            if (mDashboardService != null) {
                mDashboardService.init(getActivity());
                mDashboardContainer.addView(mDashboardService.getView(getLayoutInflater(), mDashboardContainer, false));
            }
        }
        // For non-admins an existing dashboard is hidden but kept, so it shows again with the next
        // admin update.
        mDashboardContainer.setVisibility(isAdmin && mDashboardService != null ? View.VISIBLE : View.GONE);
        AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (isAdmin && mDashboardService != null && familyService != null) {
            // Every admin update asks the dashboard for fresh data of the current home.
            mDashboardService.getData(familyService.getCurrentHomeId());
        }
    }

    @Override
    public void updateHeadPic() {
        // Without a logged-in user the head picture is left as it was.
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            mHead.setImageURI(TuyaHomeSdk.getUserInstance().getUser().getHeadPic());
        }
    }

    @Override
    public boolean isForeground() {
        return isResumed();
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
    }

    @Override
    public void startDeviceDiscovery() {
    }

    @Override
    public void onRequestFailure(String errorCode, String errorMsg) {
    }

    // ---- the shortcut dialog

    @Nullable
    @Override
    public ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> pagers, final String deviceId) {
        // A slider's stop and the counter's start both pass the chosen value to the
        // DpControlPresenter; moves during a drag are ignored; cancelling stops listening for that
        // device's status.
        return ShortcutDialogUtil.showBottomTabDialog(getActivity(), true, pagers, new FamilyDialogUtils.ConfirmReturnListener() {
            @Override
            public void onChange(int position, Object currentObject) {
            }

            @Override
            public void onStop(int position, Object currentObject) {
                mDpControlPresenter.setCurrentDp(position, currentObject);
            }

            @Override
            public void onCancel(Map<Integer, Object> currentObjects) {
                mDpControlPresenter.removeDeviceStatusListener(deviceId);
            }

            @Override
            public void onStartCount(int position, Object currentObject) {
                mDpControlPresenter.setCurrentDp(position, currentObject);
            }
        }, null);
    }

    // ---- lifecycle

    @Override
    public void onResume() {
        super.onResume();
        // Both presenters follow the fragment's resume and pause, with the superclass call first.
        mPresenter.onResume();
        mDpControlPresenter.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.onPause();
        mDpControlPresenter.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results and permission answers go to the home presenter only.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPresenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // the presenters and the dashboard are made with the view (onCreateView), so they go with it: a tab pager that lets
    // the page go and makes it again would otherwise leave the old ones listening
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.onDestroy();
        mDpControlPresenter.onDestroy();
        if (mDashboardService != null) {
            mDashboardService.onDestroy();
            // Cleared so updateDashboard creates a new dashboard when the view is made again.
            mDashboardService = null;
        }
    }
}
