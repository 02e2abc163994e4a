/*
 * Lets the user edit one room: rename it, reorder the devices in it, and move devices between the
 * room and the devices outside it. The room, the home id and all devices come in as intent extras.
 * The presenter splits them, and updateData hands the in-room and outside lists to the adapter.
 * Moving, adding and removing devices change those two lists in place and set isUpdate, and
 * nothing is sent until save or the back dialog calls presenter.save. Only saveSuc then sets the
 * result and leaves. A rename goes a separate way: updateRoom is called at once, and updateRoomSuc
 * refreshes the header and posts an update event.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.RoomSettingAdapter;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.listener.DragItemSateChangeListener;
import com.tuya.smart.family.presenter.RoomSetttingPresenter;
import com.tuya.smart.family.view.IRoomSettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.type.UIUpdateEventModel;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomSettingActivity extends BaseActivity implements RoomSettingAdapter.OnAddRemoveListener, IRoomSettingView, SwipeItemClickListener {
    private static final String TAG = RoomSettingActivity.class.getSimpleName();

    /**
     * Swipe list that shows a header row, the in-room devices, a separator row and then the
     * outside devices; the position arithmetic in onRemove, onAdd and onItemMove depends on this
     * layout.
     */
    private SwipeMenuRecyclerView mRcv_room_setting;

    private LinearLayoutManager mLayoutManager;
    private RoomSettingAdapter mAdapter;

    /**
     * Both lists stay null until updateData runs. In-room devices sit at adapter positions 1..n,
     * with position 0 used by the header. The separator sits at n+1 and outside devices start at
     * n+2, so outside index = position - 2 - n.
     */
    private List<DeviceInRoomBean> mInDataList;
    private List<DeviceInRoomBean> mOutList;
    private RoomSetttingPresenter mRoomManagePresenter;
    public static final int RESULT_ROOM_SETTING = 5;
    /**
     * Set by a drag, add or remove, but not by a rename, which is saved on its own. It decides
     * whether the save button and back key send the lists or just leave.
     */
    private boolean isUpdate = false;
    private TRoomBean mRoomBean;
    /**
     * Posted on the SDK event bus after either rename path succeeds, so other screens listening
     * for it can refresh.
     */
    public static final int EVENTBUS_UPDATE_ROOM = 10001;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_setting);
        initToolbar();
        hideTitleBarLine();
        initMenu();
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initView();
        initData();
    }

    private void initView() {
        mRcv_room_setting = (SwipeMenuRecyclerView) findViewById(R.id.rcv_room_setting);
    }

    private void initData() {
        Intent intent = getIntent();
        // The room bean is used without a null check below, so a caller must always pass it;
        // homeId falls back to 0 when missing.
        mRoomBean = (TRoomBean) intent.getSerializableExtra("roomBean");
        ArrayList<DeviceInRoomBean> allDevices = (ArrayList<DeviceInRoomBean>) intent.getSerializableExtra("allDevices");
        long homeId = intent.getLongExtra("homeId", 0);
        setTitle(R.string.room_setting);
        mRoomManagePresenter = new RoomSetttingPresenter(this, this);
        mLayoutManager = new LinearLayoutManager(this);
        // The adapter only gets the room name here; the device rows arrive later through
        // updateData.
        mAdapter = new RoomSettingAdapter(this, mRcv_room_setting,mRoomBean.getName());
        mRoomManagePresenter.getRoomDevices(mRoomBean, homeId, allDevices);
        mRcv_room_setting.setLayoutManager(mLayoutManager);
        mRcv_room_setting.setSwipeItemClickListener(this);
        mRcv_room_setting.setAdapter(mAdapter);
        mRcv_room_setting.setOnItemStateChangedListener(new DragItemSateChangeListener(this));
        mRcv_room_setting.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnAddRemoveListener(this);
    }

    private void initMenu() {

        TextView tvFinish = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With unsaved list changes the presenter saves, and the screen closes only in
                // saveSuc. Otherwise the presenter is released and the screen closes at once.
                if (isUpdate) {
                    if (null != mRoomManagePresenter) {
                        mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                    }
                } else {
                    if (null != mRoomManagePresenter) {
                        mRoomManagePresenter.onDestroy();
                        mRoomManagePresenter = null;
                    }
                    ActivityUtils.back(RoomSettingActivity.this, 4);
                }

            }
        });
        tvFinish.setText(R.string.save);
        tvFinish.setContentDescription(getString(R.string.auto_test_toolbar_menu));
        // Gives the first child of every LinearLayoutCompat in the toolbar the same content
        // description as the save text.
        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View child = mToolBar.getChildAt(i);
                if (child instanceof LinearLayoutCompat) {
                    View item = ((LinearLayoutCompat) child).getChildAt(0);
                    if (item != null) {
                        item.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder svh, RecyclerView.ViewHolder tvh) {
            // Returning false refuses the move, so a row can only be dragged onto a row of the
            // same view type, never onto the header or separator.
            if (svh.getItemViewType() != tvh.getItemViewType()) {
                return false;
            }
            int fromPosition = svh.getAdapterPosition();
            int toPosition = tvh.getAdapterPosition();
            if (null != mInDataList) {
                // Adapter positions are shifted by one for the header row, so positions 2 and 3
                // swap list indexes 1 and 2.
                Collections.swap(mInDataList, fromPosition - 1, toPosition - 1);
                mAdapter.notifyItemMoved(fromPosition, toPosition);
                isUpdate = true;
            }
            return true;// 返回true，表示允许被拖拽到目标位置。
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void onRemove(int position) {
        try {
            // Example with 3 in-room devices at positions 1..3 and the separator at 4: removing
            // position 2 takes index 1 out. The device then goes to the front of the outside list.
            // That list now starts at 2 + 2 = 4, which is the position notified below. Exceptions,
            // such as null lists before updateData, are only printed.
            DeviceInRoomBean removeData = mInDataList.remove(position - 1);// 删除数据
            mAdapter.notifyItemRemoved(position);// 更新UI并显示默认的删除动画
            mOutList.add(0, removeData);
            mAdapter.notifyItemInserted(mInDataList.size() + 2);
            isUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAdd(int position) {
        try {
            // Example with 2 in-room devices, separator at 3 and outside rows from 4: tapping
            // position 5 takes outside index 5 - 2 - 2 = 1. The device is then appended to the
            // room and notified at its new last position, which is 3.
            DeviceInRoomBean removeData = mOutList.remove(position - 2 - mInDataList.size());
            mAdapter.notifyItemRemoved(position);// 更新UI并显示默认的删除动画
            mInDataList.add(removeData);
            mAdapter.notifyItemInserted(mInDataList.size());
            isUpdate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateName() {
        FamilyDialogUtils.simpleInputDialog(this,
                getString(R.string.room_name),
                "",
                mRoomBean.getName(),
                getString(R.string.ty_cancel),
                getString(R.string.ty_confirm),
                new FamilyDialogUtils.InputDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public boolean onConfirm(String inputContent) {
                        // Returning false on empty input turns the confirm down and leaves the
                        // room name as it was.
                        if (TextUtils.isEmpty(inputContent)) {
                            ToastUtil.shortToast(getApplicationContext(), R.string.room_name_not_empty);
                            return false;
                        }
                        // The bean is renamed locally before the request; the header only shows
                        // the new name once updateRoomSuc runs.
                        mRoomBean.setName(inputContent);
                        mRoomManagePresenter.updateRoom(mRoomBean);
                        return true;
                    }
                });

    }

    @Override
    public void updateData(List<DeviceInRoomBean> inList, List<DeviceInRoomBean> outList) {
        mInDataList = inList;
        mOutList = outList;
        mAdapter.notifyDataChange(mInDataList,mOutList);
    }

    @Override
    public void saveSuc() {
        FamilyToastUtil.showFaimlyToast(getApplicationContext(), R.string.save_success);
        // Tells the caller the room changed before leaving; the presenter is released first so it
        // no longer calls back into this screen.
        setResult(RESULT_ROOM_SETTING);
        if (null != mRoomManagePresenter) {
            mRoomManagePresenter.onDestroy();
            mRoomManagePresenter = null;
        }
        ActivityUtils.back(this, 4);
    }

    @Override
    public void saveError(String errorCode, String error) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateRoomSuc() {
        mAdapter.updateName(mRoomBean.getName());
        setResult(RESULT_ROOM_SETTING);
        TuyaSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
    }

    @Override
    public void onItemClick(View itemView, int position) {

    }

    @Override
    public void onBackPressed() {
        // Unsaved list changes trigger a save-or-discard dialog. Saving leaves the screen later
        // through saveSuc, while discarding releases the presenter and leaves at once.
        if (isUpdate) {
            FamilyDialogUtils.showConfirmAndCancelDialog(RoomSettingActivity.this, "", getString(R.string.is_save_room_update)
                    , getString(R.string.save)
                    , getString(R.string.not_save)
                    , new FamilyDialogUtils.ConfirmAndCancelListener() {
                        @Override
                        public void onConfirmClick() {
                            mRoomManagePresenter.save(mRoomBean, mInDataList, mOutList);
                            setResult(RESULT_ROOM_SETTING);

                        }

                        @Override
                        public void onCancelClick() {
                            if (null != mRoomManagePresenter) {
                                mRoomManagePresenter.onDestroy();
                                mRoomManagePresenter = null;
                            }
                            ActivityUtils.back(RoomSettingActivity.this, 4);
                        }
                    });
        } else {
            if (null != mRoomManagePresenter) {
                mRoomManagePresenter.onDestroy();
                mRoomManagePresenter = null;
            }
            ActivityUtils.back(this, 4);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on resultCode rather than requestCode. UpdateNameActivity returns its room
        // rename under RESULT_UPDATE_ROOM_NAME together with the new name, and this applies it
        // like updateRoomSuc does.
        switch (resultCode) {
            case UpdateNameActivity.RESULT_UPDATE_ROOM_NAME:
                String roomName = data.getStringExtra(UpdateNameActivity.INTENT_DATA_UPDATE_ROOM_NAME);
                mRoomBean.setName(roomName);
                mAdapter.updateName(mRoomBean.getName());
                setResult(RESULT_ROOM_SETTING);
                TuyaSdk.getEventBus().post(new UIUpdateEventModel(EVENTBUS_UPDATE_ROOM));
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
