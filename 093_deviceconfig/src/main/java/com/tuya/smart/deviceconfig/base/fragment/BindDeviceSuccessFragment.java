/*
 * Shows the result page after devices are bound: a list of newly added devices where the user can
 * rename each one, pick a room for it or open feedback, plus a Done action that ends the flow. The
 * fragment borrows title and toolbar views from its host activity in onAttach, builds the list in
 * onCreateView, and creates the presenter and room state in onActivityCreated, so later callbacks
 * rely on that order. The presenter feeds the view through updateDevList and updateRoomList. Room
 * choices collect in roomMap until finishing either hands them to the presenter or leaves
 * directly. Guest users whose bind is not strong get skip buttons and may be routed to complete
 * their account info.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.TuyaDataTrackManager;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.base.adapter.DevConfigSuccessNewStyleAdapter;
import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.deviceconfig.base.bean.DeviceBaseBean;
import com.tuya.smart.deviceconfig.base.bean.RoomBaseBean;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceSuccessView;
import com.tuya.smart.deviceconfig.base.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.deviceconfig.base.interfaces.ISuccessCallback;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceSuccessPresenter;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 绑定设备成功
 */
public class BindDeviceSuccessFragment extends BaseFragment implements IBindDeviceSuccessView {
    private static final String TAG = "BindDeviceSuccessFragment";
    public static final String UPDATE_TOOLBAR = "update_toolbar";
    protected View mContentView;
    protected RecyclerView mRecyclerView;
    /**
     * Rooms shown by the adapter, each with the ids of devices the user has placed in it; filled
     * by updateRoomList and edited by updateData.
     */
    protected List<RoomBaseBean> roomBeanList;
    protected LoadingButton mFinishTv;
    protected FragmentActivity mActivity;
    protected TextView tvTitle;
    protected View toolbar;
    public BindDeviceSuccessPresenter mPresenter;
    /**
     * Maps device id to chosen room id for every device currently checked into a room; a non-empty
     * map makes finishing go through the presenter instead of leaving at once.
     */
    protected HashMap<String, Long> roomMap;
    protected TextView tvToolbarRight;
    protected TextView tvToolbarLeft;
    protected TextView tvToolbarCancel;
    protected TextView tvToolbarComplete;
    protected TextView mskip;
    protected DevConfigSuccessNewStyleAdapter mAdapter;
    /**
     * Title text the host toolbar showed before this page cleared it, put back in onDetach.
     */
    protected CharSequence beforeText;
    /**
     * Set by updateTouristMode and cleared by the in-page finish button; while true, the guest
     * info prompt is bypassed and the single-device panel may still open.
     */
    protected boolean isSkip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.config_fragment_bind_device_success, container, false);
        // initAdapter runs last because it needs mRecyclerView, found by initView, and mActivity,
        // set earlier in onAttach.
        initToolbar(mContentView);
        initView(mContentView);
        initAdapter();
        return mContentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackData();
    }

    /**
     * 数据埋点
     */
    private void trackData() {
        // Sends the pending tracking map once, then clears the shared value so a later creation of
        // this page does not upload the same data again; a null or empty map is skipped.
        Map<String, Object> map = ConfigConstant.getMap();
        if (map != null && !map.isEmpty()) {
            TuyaDataTrackManager.uploadTrackData(map);
            ConfigConstant.setMap(null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a FragmentActivity; the toolbar views are looked up in its layout, so
        // any of them may be null when that layout lacks them, and each later use checks for that.
        mActivity = (FragmentActivity) context;
        tvTitle = mActivity.findViewById(R.id.toolbar_title);
        toolbar = mActivity.findViewById(R.id.main_content);
        tvToolbarRight = mActivity.findViewById(R.id.tv_right_color);
        tvToolbarLeft = mActivity.findViewById(R.id.toolbar_left_title);
        tvToolbarCancel = mActivity.findViewById(R.id.tvCancel);
        tvToolbarComplete = mActivity.findViewById(R.id.tvComplete);
        if (tvTitle != null && toolbar != null) {
            // The title is saved before being blanked so onDetach can restore it.
            beforeText = tvTitle.getText();
            tvTitle.setText("");
            toolbar.setBackgroundColor(Color.WHITE);
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A host that passes true for UPDATE_TOOLBAR gets the Done buttons at attach time
            // rather than waiting for setUserVisibleHint.
            boolean isUpdate = bundle.getBoolean(UPDATE_TOOLBAR, false);
            if (isUpdate) {
                updateToolbar();
            }
        }

    }

    protected void initView(View mContentView) {
        mRecyclerView = mContentView.findViewById(R.id.rv_recycler_devs);
        mFinishTv = (LoadingButton) mContentView.findViewById(R.id.tv_finish_button);
        mFinishTv.setOnClickListener(mListener);
        // The in-page finish button stays hidden until updateTouristMode shows it for guests.
        mFinishTv.setVisibility(View.GONE);

        //游客模式跳过
        mskip = (TextView) mContentView.findViewById(R.id.skip);
        mskip.setVisibility(View.GONE);

    }


    protected View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The in-page button means finishing normally, so it clears isSkip; the toolbar Done
            // buttons keep the current flag, so after updateTouristMode they finish as a skip.
            if (v.getId() == R.id.tv_finish_button) {
                isSkip = false;
                actionFinish();
            } else if (v.getId() == R.id.tv_right_color || v.getId() == R.id.tvComplete) {
                actionFinish();
            }
        }
    };

    protected void actionFinish() {
        // With at least one room choice the presenter saves the rooms, and finishConfigDevsToRoom
        // then finishes with a room refresh; with none the page leaves at once and only reports
        // the activated devices.
        if (roomMap.size() > 0) {
            mPresenter.setDeviceToRoom(roomMap);
        } else {
            finishAndBackActivity();
            notifyRefresh(false);
        }
    }

    protected void notifyRefresh(boolean isUpdateRoom) {
        // Nothing is reported when the presenter has no successful device ids; the room data
        // refresh is requested only on the path that saved room choices.
        List<String> successDevIds = mPresenter.getSuccessDevIds();
        if (successDevIds != null && successDevIds.size() > 0) {
            TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(successDevIds);
            if (isUpdateRoom) {
                TuyaDeviceActivatorImpl.getInstance().refreshRoomData();
            }
        }
    }

    public void finishAndBackActivity() {
        // If the device behind the adapter's entry is a BLE mesh device, the router is asked for a
        // mesh scan before the page closes.
        DevConfigFacadeBean facadeBean = mAdapter.getDevConfigFacadeBeanCanUse();
        if (null != facadeBean) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(facadeBean.getDevId());
            if (deviceBean != null && deviceBean.isBleMesh()) {
                Bundle urlBundle = new Bundle();
                urlBundle.putString("action", "meshScan");
                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "meshAction", urlBundle));
            }
        }
        // Closes the other config pages and goes back from this activity before the guest check
        // and panel opening start new routes.
        TuyaConfigEventSender.sentCloseAllPageEvent("close_all");
        BaseActivityUtils.back(mActivity);
        checkTemporaryUserLogic();
        if (mPresenter != null) {
            // The panel opens only for exactly one successful device, and only when strong bind is
            // supported or the user skipped; with two successful devices, for example, nothing
            // opens here.
            if (!mPresenter.isNotSupportStrongBind() || isSkip) {
                // 只有一个设备时直接打开面板
                List<String> successDevIds = mPresenter.getSuccessDevIds();
                if (successDevIds != null && successDevIds.size() == 1) {
                    TuyaDeviceActivatorImpl.getInstance().openDevicePanel(successDevIds.get(0));
                }
            }
        }
    }

    public void checkTemporaryUserLogic() {
        // A skipping user is not asked for account info.
        if (isSkip) {
            return;
        }
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            // The info prompt needs the same pair of conditions that turns on tourist mode in
            // updateDevList.
            if (user.getUserType() == 8 && mPresenter.isNotSupportStrongBind()) { // 8是游客用户
                UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "complete_user_information"));
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Room state and the presenter are created here, after the view exists, so presenter
        // callbacks that touch the adapter or roomBeanList find both ready.
        roomMap = new HashMap<>();
        roomBeanList = new ArrayList<>();
        initPresenter();
    }

    protected void initPresenter() {
        mPresenter = getPresenter(mActivity, this);
    }


    /**
     * Subclasses can override this factory to supply a different presenter; initPresenter stores
     * whatever it returns.
     */
    public BindDeviceSuccessPresenter getPresenter(Context context, IBindDeviceSuccessView view) {
        BindDeviceSuccessPresenter bindDeviceSuccessPresenter = new BindDeviceSuccessPresenter(context, view);
        return bindDeviceSuccessPresenter;
    }

    @Override
    protected String getPageName() {
        return "BindDeviceSuccessFragment";
    }

    public void initAdapter() {
        // The adapter starts empty; updateDevList and updateRoomList fill it later.
        mAdapter = new DevConfigSuccessNewStyleAdapter(mActivity, new ArrayList<DevConfigFacadeBean>(), new ArrayList<RoomBaseBean>());
        mAdapter.setmOnItemClickListener(new DevConfigSuccessNewStyleAdapter.OnItemRenameOnClickLisenter() {
            @Override
            public void onItemClick(TextView view, final DevConfigFacadeBean bean) {
                // On success the new name is written into the same bean the adapter holds, so a
                // redraw is enough to show it.
                mPresenter.showRenameDialog(bean.getDevId(), bean.getName(), new ISuccessCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        // 更新名字
                        bean.setName(String.valueOf(o));
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
        mAdapter.setmOnConfigRoomClickListener(new DevConfigSuccessNewStyleAdapter.OnConfigRoomOnClickLisenter() {
            @Override
            public void onItemConfigRoomClick(DeviceBaseBean bean) {
                updateData(bean);
            }
        });
        mAdapter.setGotoFeedBackListener(new DevConfigSuccessNewStyleAdapter.GotoFeedBackListener() {
            @Override
            public void gotoFeedBack(String devId,String devUUID) {
                mPresenter.goToFeedBackActivity(devId,devUUID);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Adds 17 pixels on the sides and bottom of every row and on top of the first row only.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(17));

    }

    protected void updateData(DeviceBaseBean bean) {
        // Keeps roomMap and roomBeanList in step with one device's choice. For example, checking
        // device d1 into room 5 maps d1 to 5, adds d1 to room 5's id list and removes it from
        // every other room; unchecking removes d1 from the map, from room 5 and from any other
        // room.
        long roomId = bean.getRoomId();
        String devId = bean.getDevId();
        boolean isChecked = bean.isChecked();
        if (isChecked) {
            roomMap.put(devId, roomId);
        } else {
            if (roomMap.containsKey(devId)) {
                roomMap.remove(devId);
            }
        }
        for (RoomBaseBean roomBean : roomBeanList) {
            List<String> deviceIdList = roomBean.getDeviceIdList();
            if (roomBean.getRoomId() == roomId) {

                // A room without an id list gets a new one only when the device is being added;
                // otherwise there is nothing to remove.
                if (deviceIdList == null) {
                    if (isChecked) {
                        List<String> idList = new ArrayList<>();
                        idList.add(devId);
                        roomBean.setDeviceIdList(idList);
                    }
                    continue;
                }

                // The contains check keeps each id at most once in a room's list.
                if (isChecked) {
                    if (!deviceIdList.contains(devId)) {
                        deviceIdList.add(devId);
                    }
                } else {
                    if (deviceIdList.contains(devId)) {
                        deviceIdList.remove(devId);
                    }
                }

            } else {
                // A device belongs to one room, so it is dropped from every room other than the
                // chosen one.
                if (deviceIdList != null && deviceIdList.contains(devId)) {
                    deviceIdList.remove(devId);
                }
            }
        }
        // The adapter gets the edited room list and redraws every row.
        mAdapter.updateRoomData(roomBeanList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateDevList(List<DevConfigFacadeBean> devConfigRespBeanList) {
        if (devConfigRespBeanList != null && !devConfigRespBeanList.isEmpty()) {
            // A header row is prepended only when the first entry has an empty error code; it is
            // inserted into the caller's own list.
            if (TextUtils.isEmpty(devConfigRespBeanList.get(0).getErrorCode())) {
                DevConfigFacadeBean successBean = new DevConfigFacadeBean();
                successBean.setType(DevConfigSuccessNewStyleAdapter.ITEM_SUCCESS_TEXT);
                devConfigRespBeanList.add(0, successBean);
            }
            // Guests whose bind is not strong switch the toolbar to skip mode before the list is
            // shown.
            User user = TuyaHomeSdk.getUserInstance().getUser();
            if (user != null) {
                if (user.getUserType() == 8 && mPresenter.isNotSupportStrongBind()) {
                    updateTouristMode();
                }
            }
            mAdapter.setData(devConfigRespBeanList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateRoomList(List<RoomBean> list) {
        if (list != null) {
            // Each room becomes a RoomBaseBean with no device ids; rooms are appended, so a second
            // call adds to those already held.
            L.logInLocal(TAG, "updateRoomList === " + list.size());
            for (RoomBean roomBean : list) {
                RoomBaseBean roomBaseBean = new RoomBaseBean();
                roomBaseBean.setRoomId(roomBean.getRoomId());
                roomBaseBean.setRoomName(roomBean.getName());
                roomBeanList.add(roomBaseBean);
            }
        }
        // The adapter is updated even when the list is null, with whatever rooms are already held.
        mAdapter.updateRoomData(roomBeanList);
    }

    @Override
    public void onDetach() {
        // Restores the saved title and white toolbar; the status bar color is set only on API 21
        // and later, where Window.setStatusBarColor exists.
        if (tvTitle != null && toolbar != null) {
            tvTitle.setText(beforeText);
            toolbar.setBackgroundColor(Color.WHITE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mActivity.getWindow().setStatusBarColor(Color.WHITE);
            }


        }
        super.onDetach();
    }

    @Override
    public void getRoomListFail(String error) {
    }

    @Override
    public void finishConfigDevsToRoom() {
        // Reached after the presenter saves room choices; unlike the direct path it also asks for
        // room data to be refreshed.
        finishAndBackActivity();
        notifyRefresh(true);
    }

    @Override
    public void showButtonLoading(boolean isShow) {
        // Only the in-page finish button shows the loading state.
        mFinishTv.setLoading(isShow);
    }

    @Override
    public void onDestroy() {
        // mPresenter is null if the fragment is destroyed before onActivityCreated ran.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Spacing in pixels, the unit RecyclerView item offsets use.
         */
        int mSpace;

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            // Add top margin only for the first item to avoid double space between items
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        }

        public SpaceItemDecoration(int space) {
            this.mSpace = space;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible the Done buttons are set again and the presenter
        // rebuilds the device list.
        if (isVisibleToUser) {
            updateToolbar();
            // A pager can show the page before onActivityCreated makes the presenter, which then
            // builds the list itself once the room list answers.
            if (mPresenter != null) {
                mPresenter.updateDevList();
            }
        }
    }

    public void updateToolbar() {
        // Turns whichever toolbar buttons the host has into Done buttons wired to mListener and
        // hides cancel and the left title; missing views are skipped.
        if (tvToolbarRight != null) {
            tvToolbarRight.setOnClickListener(mListener);
            tvToolbarRight.setText(getString(R.string.done));
            tvToolbarRight.setTextColor(getResources().getColor(R.color.uispecs_primary_color));
            tvToolbarRight.setVisibility(View.VISIBLE);
        }
        if (tvToolbarComplete != null) {
            tvToolbarComplete.setOnClickListener(mListener);
            tvToolbarComplete.setText(getString(R.string.done));
            tvToolbarComplete.setTextColor(getResources().getColor(R.color.uispecs_primary_color));
            tvToolbarComplete.setVisibility(View.VISIBLE);
        }
        if (tvToolbarCancel != null) {
            tvToolbarCancel.setVisibility(View.GONE);
        }
        if(tvToolbarLeft != null){
            tvToolbarLeft.setVisibility(View.GONE);
        }
    }


    public void updateTouristMode() {
        // Relabels the toolbar buttons as skip and shows the in-page button with the complete-info
        // label; isSkip is set only when at least one toolbar button exists.
        if (tvToolbarRight != null) {//游客改变按钮
            isSkip = true;
            tvToolbarRight.setVisibility(View.VISIBLE);
            tvToolbarRight.setTextColor(Color.parseColor("#88000000"));
            tvToolbarRight.setText(getString(R.string.ty_splash_skip_ad));
        }
        if (tvToolbarComplete != null) {//游客改变按钮
            isSkip = true;
            tvToolbarComplete.setVisibility(View.VISIBLE);
            tvToolbarComplete.setTextColor(Color.parseColor("#88000000"));
            tvToolbarComplete.setText(getString(R.string.ty_splash_skip_ad));
        }
        if (mFinishTv != null) {
            mFinishTv.setVisibility(View.VISIBLE);
            mFinishTv.setText(getString(R.string.ty_config_complete_info));
        }
    }


}
