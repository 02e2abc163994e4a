/*
 * Lets the user choose which rooms of a home a member may access. initData reads the ids, plus
 * earlier selections when memberId is 0. RoomPickPresenter then loads the rooms and reports to
 * reqRoomSuccess, which sets the baseline in oldSelections and fills RoomPickAdapter. The confirm
 * action is enabled only when the adapter's selection differs from that baseline. After a
 * confirmation dialog, a memberId of 0 returns the chosen RoomAuthBean list directly; otherwise
 * the presenter saves it and saveRoomSuccess returns the saved list. Cancel, back and both success
 * paths all leave through ActivityUtils.back with 4.
 */
package com.tuya.smart.familymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.adapter.RoomPickAdapter;
import com.tuya.smart.familymember.presenter.RoomPickPresenter;
import com.tuya.smart.familymember.view.IRoomPickView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 房间选择界面，用于选择可访问的房间
 *
 * @see RoomPickAdapter
 * @see RoomPickPresenter
 */
public class RoomPickActivity extends BaseActivity implements IRoomPickView {
    private static final String TAG = "RoomPickActivity";
    public static final String EXTRA_ARGS_HOME_ID = "extra_args_home_id";
    public static final String EXTRA_ARGS_MEMBER_ID = "extra_args_member_id";
    public static final String EXTRA_ARGS_SELECTIONS = "extra_args_selections";
    public static final String EXTRA_ARGS_AUTH_ROOMS = "extra_args_auth_rooms";

    private RoomPickAdapter adapter;
    private long homeId;
    private long memberId;
    private RoomPickPresenter roomPickPresenter;
    private TextView mActionView;

    //已选的房间列表，用于判断保存按钮的状态，避免保存无效数据
    private Set<Long> oldSelections = new HashSet<>();
    private View emptyView;

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_room_pick);
        // Runs before the menu and views are built. If homeId is 0 it calls finish and returns
        // before creating the presenter, but onCreate still goes on to build the views.
        initData();
        initToolbar();
        initMenu();
        initView();
        setTitle(getString(R.string.family_available_rooms));
    }

    private void initMenu() {
        setDisplayHomeAsCancel();
        if (mToolBar != null) {
            TextView tvCancel = mToolBar.findViewById(R.id.tv_cancel);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel leaves without setting a result.
                    ActivityUtils.back(RoomPickActivity.this, 4);
                }
            });
        }

        mActionView = setDisplayRightRedSave(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onConfirmClick saves. Cancelling the dialog keeps the screen and the
                // current selection.
                FamilyDialogUtils.showConfirmAndCancelDialog(RoomPickActivity.this,
                        getString(R.string.family_jurisdiction_setting_room_tips),
                        null,
                        getString(R.string.family_jurisdiction_setting_confirm),
                        getString(R.string.cancel),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                doSaveRooms();
                            }

                            @Override
                            public void onCancelClick() {
                                //do nothing
                            }
                        });
            }
        });
        mActionView.setText(R.string.family_action_confirm);
        // Starts disabled until the selection differs from oldSelections.
        actionViewEnable();
    }

    private void doSaveRooms() {
        ArrayList<RoomAuthBean> roomAuthBeans = adapter.getSelectedRoomAuthBeans();
        // With no member id (the invite or link flow), there is nothing to save against, so the
        // selection goes back to the caller under EXTRA_ARGS_AUTH_ROOMS with RESULT_OK. Otherwise
        // the presenter saves it, and saveRoomSuccess or saveRoomFailed follows.
        if (memberId == 0) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS, roomAuthBeans);
            setResult(RESULT_OK, data);
            ActivityUtils.back(this, 4);
        } else {
            roomPickPresenter.saveRoomAuthData(homeId, memberId, roomAuthBeans);
        }
    }

    /**
     * 设置actionView为不可用
     */
    private void actionViewEnable() {
        // Disables the confirm action and greys out its text.
        mActionView.setEnabled(false);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_btn_disable_color));
    }

    /**
     * 设置actionView为可用
     */
    private void actionViewable() {
        // Enables the confirm action and gives it the primary colour.
        mActionView.setEnabled(true);
        mActionView.setTextColor(ContextCompat.getColor(this, R.color.family_themed_primary_color));
    }

    private void initView() {
        adapter = new RoomPickAdapter(this);
        RecyclerView rv = findViewById(R.id.rv);
        emptyView = findViewById(R.id.rl_empty);

        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        adapter.setOnSelectionChangeListener(new RoomPickAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged() {
                ArrayList<RoomAuthBean> roomBeans = adapter.getSelectedRoomAuthBeans();
                // 判断保存按钮的可用性
                if (roomBeans.size() == oldSelections.size()) { // 已选择的房间数量和之前一致，则判断是否选择了新的房间
                    // When the counts match, the action is enabled only if an authorised room is
                    // missing from the baseline. For example, old {1,2} and new {1,3} enables it
                    // because 3 is new, while new {2,1} keeps it disabled. Different counts always
                    // enable it.
                    boolean diff = false;
                    for (RoomAuthBean roomAuthBean : roomBeans) {
                        if (roomAuthBean.isAuth() && !oldSelections.contains(roomAuthBean.getRoomId())) {
                            diff = true;
                            break;
                        }
                    }

                    if (diff) {
                        actionViewable();
                    } else {
                        actionViewEnable();
                    }
                } else { // 已选房间数量和之前不一致，则必定变化了
                    actionViewable();
                }

            }
        });
    }

    private void initData() {
        Intent i = getIntent();
        homeId = i.getLongExtra(EXTRA_ARGS_HOME_ID, 0);
        memberId = i.getLongExtra(EXTRA_ARGS_MEMBER_ID, 0);
        L.d(TAG, "req data with home id : " + homeId + ", uid : " + memberId);
        if (homeId == 0) {
            finish();
            return;
        }

        if (memberId == 0) { // 邀请或者链接逻辑，获取已选的房间id数组
            // A missing or empty array leaves oldSelections empty.
            long[] array = i.getLongArrayExtra(EXTRA_ARGS_SELECTIONS);
            if (array != null && array.length != 0) {
                for (long ele : array) {
                    oldSelections.add(ele);
                }
            }
        }

        // The presenter exists only when homeId is non-zero, and the room request starts right
        // away.
        roomPickPresenter = new RoomPickPresenter(this, this);
        roomPickPresenter.requestRoomData(homeId, memberId);
    }

    @Override
    public void reqRoomFailed(String errCode, String errorMsg) {
        // Load errors are shown in a simple tip and the screen stays open.
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void saveRoomFailed(String errCode, String errorMsg) {
        FamilyDialogUtils.simpleTipDialog(this, errorMsg, null);
    }

    @Override
    public void reqRoomSuccess(List<RoomAuthBean> roomBeans) {
        // For memberId 0, rooms passed in by the caller are marked authorised so the adapter shows
        // them as checked. For a real member, the server's auth flags seed oldSelections instead.
        // This runs before setRoomItems so the adapter sees the updated flags.
        for (RoomAuthBean roomAuthBean : roomBeans) {
            if (memberId == 0) {
                if (oldSelections.contains(roomAuthBean.getRoomId())) {//如果已经选择，则为auth
                    roomAuthBean.setAuth(true);
                }
            } else {
                if (roomAuthBean.isAuth()) {
                    oldSelections.add(roomAuthBean.getRoomId()); //默认已授权的房间加入已选
                }
            }
        }
        // The adapter's rows are built from the marked beans, then a full redraw follows.
        adapter.setRoomItems(RoomPickAdapter.get(this, roomBeans));
        adapter.notifyDataSetChanged();

        // The empty view is shown only when the home has no rooms.
        emptyView.setVisibility(roomBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void saveRoomSuccess(List<RoomAuthBean> roomBeans) {
        // The list is copied into an ArrayList because putParcelableArrayListExtra takes that
        // type.
        ArrayList<RoomAuthBean> beans = new ArrayList<>(roomBeans.size());
        beans.addAll(roomBeans);

        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_ARGS_AUTH_ROOMS, beans);
        setResult(RESULT_OK, data);
        ActivityUtils.back(this, 4);
    }

    @Override
    public void onBackPressed() {
        // Back leaves the same way as the cancel button, without setting a result.
        ActivityUtils.back(this, 4);
    }

}
