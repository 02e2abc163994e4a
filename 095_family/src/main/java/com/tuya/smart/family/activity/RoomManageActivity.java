/*
 * Room list for one family, where the user opens, adds, deletes and reorders rooms. The presenter
 * fills both a working list and a snapshot of the saved order through updateData. Adapter position
 * 0 is a header, so room i sits at position i+1 and every index into mDataList subtracts one,
 * while taps past the last room add a room. The sort icon enters edit mode, where drags swap rooms
 * in the working list; Done saves, and back either asks to save or restores the snapshot. Leaving
 * after any change returns the list with RESULT_ROOM_MANAGE_UPDATE and notifies the homepage
 * service.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.RoomDragTouchAdapter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.listener.DragItemSateChangeListener;
import com.tuya.smart.family.presenter.RoomManagePresenter;
import com.tuya.smart.family.view.IRoomManageView;
import com.tuya.smart.homepage.api.AbsHomepageService;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FamilyToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomManageActivity extends BaseActivity implements IRoomManageView, SwipeItemClickListener, RoomDragTouchAdapter.OnDeleteListener{

    private final static String TAG = RoomManageActivity.class.getSimpleName();

    private RoomManagePresenter mRoomManagePresenter;

    private SwipeMenuRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Working order shown by the adapter and changed by drags; mOriginDataList holds the last
     * loaded or saved order and is used to undo an unsaved edit.
     */
    private List<TRoomBean> mDataList = new ArrayList<>();
    private List<TRoomBean> mOriginDataList = new ArrayList<>();
    private RoomDragTouchAdapter mAdapter;

    /**
     * Toggled only by switchDragStatus; while true, row taps are ignored and the toolbar shows
     * Done in place of the sort icon.
     */
    private boolean isEditState = false;

    private TextView mTv_add_room;
    private TextView mTvDone;
    private ImageView mIvSort;

    private FamilyBean mFamilybean;
    public final static int RESULT_ROOM_MANAGE_UPDATE = 10005;
    public final static String INTENT_ROOM_SIZE = "roomSize";
    private Map<String, List<DeviceInRoomBean>> devTypeData = new HashMap<>();
    /**
     * Every device of the family, set by getDevTypeData; deleteRoomSuc clears room names in it,
     * and room settings receive it.
     */
    private List<DeviceInRoomBean> mAllDevice;
    /**
     * Set by a successful save, a change in room count or a child result; it decides whether back
     * returns RESULT_ROOM_MANAGE_UPDATE.
     */
    private boolean isUpdate = false;
    /**
     * True after any unsaved drag; in edit mode, back asks whether to save only when this is set.
     */
    private boolean isDrag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_manage);
        initToolbar();
        hideTitleBarLine();

        // initView must run before initData because createAdapter passes mRecyclerView to the
        // adapter; the menu listeners touch mAdapter only when clicked.
        initMenu();
        initView();
        initData();
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.srv_room_list);
        mRecyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        mTv_add_room = findViewById(R.id.tv_add_room);
        mTv_add_room.setContentDescription(getString(R.string.auto_test_room_add));
    }

    private void initMenu() {
        mTvDone = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done saves only inside edit mode; switchDragStatus(false) then toggles back out
                // without restoring the snapshot.
                if(isEditState) {
                   mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(),mDataList);
                }
                switchDragStatus(false);
            }
        });
        mTvDone.setText(R.string.finish);
        mTvDone.setVisibility(View.GONE);

        mIvSort = setDisplayRightIconFirst(R.drawable.family_sort, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false toggles into edit mode; the snapshot is restored only when isBack
                // is true.
                switchDragStatus(false);
            }
        });
        mIvSort.setContentDescription(getString(R.string.auto_test_room_edit));

        // Gives the first child of each LinearLayoutCompat in the toolbar the toolbar-menu content
        // description.
        if (mToolBar != null) {
            for(int i=0;i<mToolBar.getChildCount();i++){
                View view = mToolBar.getChildAt(i);
                if (view != null &&  view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void switchDragStatus(boolean isBack) {
        // Only a back-style exit from edit mode reverts: the working list is refilled from the
        // snapshot, which discards the drag order.
        if (isEditState && isBack) {
            mDataList.clear();
            mDataList.addAll(mOriginDataList);
            mAdapter.notifyDataSetChanged(mDataList);
        }
        isEditState = !isEditState;
        mTvDone.setVisibility(isEditState ? View.VISIBLE : View.GONE);
        mIvSort.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        mAdapter.isEdit(isEditState);
        mTv_add_room.setVisibility(isEditState ? View.GONE : View.VISIBLE);
        if(isEditState) {
            // With the navigation icon removed in edit mode, Done and back are the only ways out;
            // leaving edit mode restores the up arrow.
            mToolBar.setNavigationIcon(null);
        }else{
            setDisplayHomeAsUpEnabled();
        }
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.room_manage);
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mAdapter = createAdapter();

        Intent intent = getIntent();
        mFamilybean = (FamilyBean) intent.getSerializableExtra("familybean");
        // Without a bean in the intent, the home id comes from the family service and the bean
        // from the presenter, so every later mFamilybean.getHomeId call depends on that default.
        if(null == mFamilybean) {
            AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
            mRoomManagePresenter = new RoomManagePresenter(this,this, absFamilyService.getCurrentHomeId());
            mFamilybean = mRoomManagePresenter.getDefaultFamilyBean();
        }else {
            mRoomManagePresenter = new RoomManagePresenter(this, this, mFamilybean.getHomeId());
        }
        // Requested after the presenter exists; results arrive through updateData or
        // getRoomListFail.
        mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());

        mRecyclerView.setLayoutManager(mLayoutManager);// 布局管理器。
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemStateChangedListener(new DragItemSateChangeListener(this));
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnDeleteListener(this);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    /**
     * ItemDecoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.transparent));
    }

    /**
     * Adapter.
     */
    protected RoomDragTouchAdapter createAdapter() {
        return new RoomDragTouchAdapter(this, mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<TRoomBean> familes) {
        mDataList.clear();
        mOriginDataList.clear();
        // Both lists receive the same elements, so a revert restores exactly this loaded order.
        mDataList.addAll(familes);
        mOriginDataList.addAll(familes);
        mAdapter.notifyDataSetChanged(mDataList);
    }

    @Override
    public void saveSuc() {
        isUpdate = true;
        // A fresh copy, so later drags on mDataList leave the saved order intact for a revert.
        mOriginDataList = new ArrayList<>(mDataList);
        isDrag = false;
        FamilyToastUtil.showFaimlyToast(getApplicationContext(),R.string.save_success);
    }

    @Override
    public void getRoomListFail(String errorMsg, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    public void deleteRoomSuc() {
        if (mDeletePosition != -1) {
            // mDeletePosition is an adapter position, so the room sits at that index minus one;
            // for example, position 3 removes mDataList[2] and notifies row 3.
            TRoomBean remove = mDataList.remove(mDeletePosition - 1);
            mOriginDataList.remove(remove);
            mAdapter.notifyItemRemoved(mDeletePosition);
            // Devices that belonged to the deleted room get an empty room name in the shared
            // device list, matched by id.
            for (DeviceInRoomBean device : remove.getIds()){
                for (DeviceInRoomBean deviceInRoomBean : mAllDevice){
                    if (TextUtils.equals(deviceInRoomBean.getId() , device.getId())){
                        deviceInRoomBean.setRoomName("");
                    }
                }
            }
        }
    }

    @Override
    public void deleteRoomFail(String errorMsg, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    public void saveFail(String errorMsg, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, errorMsg);
    }

    @Override
    public void getDevTypeData(List<DeviceInRoomBean> alldevices) {
        mAllDevice = alldevices;
        if(mAdapter!=null){
            // The adapter receives only the device count, not the list.
            mAdapter.setAllDeviceNum(mAllDevice.size());
        }
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (!isEditState){
            // With 3 rooms, positions 1 to 3 open room settings for mDataList[0..2], position 0 is
            // the header, and position 4 or above adds a room.
            if (position <= mDataList.size()){
                if (position > 0) {
                    TRoomBean bean = mDataList.get(position - 1 );
                    mRoomManagePresenter.gotoRoomSetting(bean, mFamilybean, (ArrayList<DeviceInRoomBean>) mAllDevice);
                }else{
                    // A header of view type 2 does nothing on tap; any other header opens the
                    // family device list for this home.
                    if (mAdapter.getItemViewType(position) == 2){
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("homeId",mFamilybean.getHomeId());
                    UrlRouter.execute(UrlRouter.makeBuilder(this,"family_devices").putExtras(bundle));
                }
            }else{
                mRoomManagePresenter.addRoom(mFamilybean);
            }
        }
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int beforeType = srcHolder.getItemViewType();
            int afterType = targetHolder.getItemViewType();
            if (beforeType != afterType) {
                return false;
            }
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // Adapter positions are shifted by the header; for example, dragging from position 2
            // to 3 swaps mDataList[1] and mDataList[2].
            Collections.swap(mDataList,fromPosition - 1,toPosition  - 1);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            // Marks the order as unsaved, so back in edit mode offers to save it.
            isDrag = true;
            return true;// 返回true表示处理了并可以换位置，返回false表示你没有处理并不能换位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    public void onBackPressed() {
        if (isEditState) {
            if (isDrag) {
                // The dialog's choice arrives later: confirm saves and leaves edit mode keeping
                // the new order, while cancel leaves edit mode and restores the snapshot.
                FamilyDialogUtils.showConfirmAndCancelDialog(this, "",
                        getString(R.string.is_save_room_update),
                        getString(R.string.save),
                        getString(R.string.not_save),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mRoomManagePresenter.saveRoomList(mFamilybean.getHomeId(), mDataList);
                                switchDragStatus(false);
                            }

                            @Override
                            public void onCancelClick() {
                                switchDragStatus(true);
                            }
                        });
                // Cleared as soon as the dialog is shown, so a second back press before a choice
                // reverts without asking.
                isDrag = false;
            }else{
                switchDragStatus(true);
            }
            return;
        }
        // A room count that differs from the bean's room list also counts as an update, for
        // example after a deletion.
        if (null != mFamilybean && null != mFamilybean.getRooms() && mFamilybean.getRooms().size() != mDataList.size()){
            isUpdate = true;
        }
        if (isUpdate) {
            Intent intent = new Intent();
            // mDataList is an ArrayList, so the cast to Serializable holds.
            intent.putExtra(INTENT_ROOM_SIZE, (Serializable) mDataList);
            setResult(RESULT_ROOM_MANAGE_UPDATE, intent);
            AbsHomepageService absHomepageService = (AbsHomepageService) MicroServiceManager.getInstance().findServiceByInterface(AbsHomepageService.class.getName());
            if (absHomepageService != null) {
                absHomepageService.onRoomRelationChanged();
            }
        }
        if (null != mRoomManagePresenter) {
            // The presenter is released before super finishes the activity, and only on this back
            // path.
            mRoomManagePresenter.onDestroy();
        }
        ActivityUtils.overridePendingTransition(this, 1);
        super.onBackPressed();
    }

    private int mDeletePosition = -1;

    @Override
    public void onDelete(final int position) {
        // Position 0 is the header and positions past the last room hold no room, so both are
        // ignored.
        if (position < 1) return;
        if (mDataList == null || mDataList.size() < position) return;
        final TRoomBean room = mDataList.get(position - 1);
        FamilyDialogUtils.showConfirmAndCancelDialog(RoomManageActivity.this,
                getString(R.string.confirm_delete) + "\"" + room.getName() + "\"?",
                getString(R.string.room_devices_not_delete),
                getString(R.string.confirm_delete), getString(R.string.cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Remembered for deleteRoomSuc, which removes the row at this adapter
                        // position once the presenter confirms the deletion.
                        mDeletePosition = position;
                        TRoomBean tRoomBean = mDataList.get(position - 1);
                        mRoomManagePresenter.deleteRoom(mFamilybean.getHomeId(),tRoomBean);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // Result 5 always reloads the rooms, while 1002 reloads only when data came back; both
            // mark the list as updated for the back result.
            case 5:
                isUpdate = true;
                mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());
                break;
            case 1002:
                if (null != data) {
                    isUpdate = true;
                    mRoomManagePresenter.getRoomList(mFamilybean.getHomeId());
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
