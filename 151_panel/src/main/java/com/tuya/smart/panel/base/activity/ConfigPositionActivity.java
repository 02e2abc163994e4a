/*
 * Lets the user pick the room a device or group belongs to, and saves the choice from the toolbar
 * save button. onCreate reads the device id, group id and current room id from the intent, then
 * builds an empty room adapter and asks ConfigPositionPresenter for the rooms. The rooms come back
 * through updateRoomList, which ticks the current room. Row taps go through updateData, which
 * leaves at most one room ticked. The save handler then moves the item to the ticked room, removes
 * it from its current room, or just closes.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.ConfigDevicePostionAdapter;
import com.tuya.smart.panel.base.bean.RoomInfoBean;
import com.tuya.smart.panel.base.presenter.ConfigPositionPresenter;
import com.tuya.smart.panel.base.view.IConfigRoomDevView;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.RecyclerViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigPositionActivity extends BaseActivity implements IConfigRoomDevView {
    private static final String TAG = "ConfigPositionActivity";
    /**
     * 传入intentAction为Room的roomName
     */
    public static final String INTENT_ACTION_ROOMNAME = "intent_action_roomname";
    /**
     * 传入intentAction为devId
     */
    public static final String INTENT_ACTION_DEVICEID = "intent_action_deviceid";
    /**
     * 传入intentAction为roomId
     */
    public static final String INTENT_ACTION_ROOMID = "intent_action_roomid";
    /**
     * 传入intentAction为groupId
     */
    public static final String INTENT_ACTION_GROUPID = "intent_action_groupid";
    /**
     * 保存设备intentUri
     */
    public static final int INTENT_ACTION_CONFIG_DEVICE_POSITION = 1005;
    /**
     * 保存群组intentUri
     */
    public static final int INTENT_ACTION_CONFIG_GROUP_POSITION = 1006;

    private ConfigDevicePostionAdapter mAdapter;
    private View noRoomView;
    private long currentRoomId;
    private String devId;
    private long groupId;

    private RecyclerView mRecyclerView;
    private ConfigPositionPresenter mPresenter;
    /**
     * -1 means no room is chosen; it is set when the room list contains currentRoomId or when the
     * user ticks a row.
     */
    private long checkedRoomId = -1L;
    private String checkedRoomName;
    private List<RoomInfoBean> mRoomInfoList;
    /**
     * True while a room is ticked; it decides between the move branch and the remove branch of the
     * save handler.
     */
    private boolean hasChecked;

    /**
     * The init order matters: initView reads the intent ids and finds the RecyclerView before
     * initAdapter attaches to it, and the presenter must exist before initData asks for rooms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_config_device_postion);
        initToolbar();
        initMenu();
        initView();
        initAdapter();
        initPresenter();
        initData();
    }

    private void initData() {
        // updateRoomList appends rows to this list and then hands it to the adapter, replacing the
        // empty list the adapter was built with.
        mRoomInfoList = new ArrayList<>();
        mPresenter.getRoomList();
    }

    private void initPresenter() {
        mPresenter = new ConfigPositionPresenter(this, this);
    }


    private void initMenu() {
        setTitle(getString(R.string.device_position));
        setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasChecked) {
                    // If the selection is unchanged, nothing is sent and the screen closes; for
                    // example, currentRoomId 12 with room 12 still ticked.
                    if (checkedRoomId == currentRoomId) {
                        finish();
                        return;
                    }
                    // A groupId of -1, the default when the intent carries no group id, means the
                    // screen is editing a device, so devId is used instead.
                    if (groupId != -1L) {
                        mPresenter.setGroupToRoom(checkedRoomId, groupId, checkedRoomName);
                    } else {
                        mPresenter.setDeviceToRoom(checkedRoomId, devId, checkedRoomName);
                    }
                } else {
                    // nothing selected: remove from the current room, if any
                    if (currentRoomId == -1) {
                        // A currentRoomId of -1 means the item had no room, so there is nothing to
                        // remove.
                        finish();
                    } else {
                        if (groupId != -1L) {
                            mPresenter.removeGroupFromRoom(currentRoomId, groupId, "");
                        } else {
                            mPresenter.removeDeviceFromRoom(currentRoomId, devId, "");
                        }
                    }
                }
            }
        }).setContentDescription(getString(R.string.auto_test_location_save));
        setDisplayHomeAsUpEnabled();

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {

        noRoomView = findViewById(R.id.ll_no_room);
        mRecyclerView = findViewById(R.id.rv_recycler_rooms);
        Intent intent = getIntent();
        devId = intent.getStringExtra(INTENT_ACTION_DEVICEID);
        // Both ids default to -1 when the extra is missing, which is the value the save handler
        // checks.
        groupId = getIntent().getLongExtra(INTENT_ACTION_GROUPID, -1L);
        currentRoomId = intent.getLongExtra(INTENT_ACTION_ROOMID, -1L);

    }

    private void initAdapter() {
        mAdapter = new ConfigDevicePostionAdapter(this, new ArrayList<RoomInfoBean>());
        mAdapter.setOnItemClickListener(new ConfigDevicePostionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                updateData(postion);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        RecyclerViewUtils.initRecycler(mRecyclerView);
        // Every offset is zero, so rows sit with no gap between them.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    @Override
    public void updateRoomList(List<RoomBean> roomBeanList) {

        // A null or empty list shows the no-room placeholder and hides the list, but the adapter
        // is still refreshed below.
        if (roomBeanList == null || roomBeanList.size() == 0) {
            noRoomView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        if (roomBeanList != null) {
            for (RoomBean roomBean : roomBeanList) {
                RoomInfoBean roomInfoBean = new RoomInfoBean();
                roomInfoBean.setRoomId(roomBean.getRoomId());
                roomInfoBean.setRoomName(roomBean.getName());
                // The row matching the current room starts ticked, so saving without changes
                // counts as the same room and just finishes.
                if (currentRoomId == roomInfoBean.getRoomId()) {
                    roomInfoBean.setSelected(true);
                    hasChecked = true;
                    checkedRoomId = currentRoomId;
                } else {
                    roomInfoBean.setSelected(false);
                }
                // Rows are appended, so each call adds to whatever mRoomInfoList already holds.
                mRoomInfoList.add(roomInfoBean);

            }
        }
        mAdapter.setData(mRoomInfoList);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Toggles the tapped row and unticks all others. With rooms A, B and C and A ticked, tapping B
     * leaves only B ticked and sets checkedRoomId to B's id. Tapping B again unticks it, so
     * hasChecked stays false and save removes the item from its current room.
     */
    public void updateData(int position) {
        hasChecked = false;
        for (int i = 0; i < mRoomInfoList.size(); i++) {
            RoomInfoBean roomInfoBean = mRoomInfoList.get(i);
            if (i != position) {
                roomInfoBean.setSelected(false);
            } else {
                roomInfoBean.setSelected(!roomInfoBean.isSelected());
                if (roomInfoBean.isSelected()) {
                    checkedRoomId = roomInfoBean.getRoomId();
                    checkedRoomName = roomInfoBean.getRoomName();
                    hasChecked = true;
                }
            }
        }
        mAdapter.setData(mRoomInfoList);
        mAdapter.notifyDataSetChanged();
    }


}
