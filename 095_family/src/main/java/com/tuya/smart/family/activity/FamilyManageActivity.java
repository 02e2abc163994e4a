/*
 * Shows the user's families in a swipe-and-drag list and lets them reorder it in an edit mode and
 * save the new order. Taps on a family lead either to an invitation dialog or to the presenter.
 * FamilyManagePresenter loads the list into mDataList through updateData; drags swap entries in
 * that same list, and leaving edit mode through the menu sends it to saveFamily. Results coming
 * back from AddFamilyActivity either offer to add the new family locally or trigger a full reload.
 * The adapter's footer callbacks start adding or joining a family.
 */
package com.tuya.smart.family.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.FamilyDragTouchAdapter;
import com.tuya.smart.family.api.listener.InvitationResultListener;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.presenter.FamilyManagePresenter;
import com.tuya.smart.family.view.IFamilyManageView;
import com.tuya.smart.family.widget.InvitationDialog;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemMoveListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.touch.OnItemStateChangedListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.widget.DefaultItemDecoration;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.event.EventSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 家庭管理
 */
public class FamilyManageActivity extends BaseActivity implements IFamilyManageView, SwipeItemClickListener, FamilyDragTouchAdapter.OnFooterItemClickListener {

    private static final String TAG = "FamilyManageActivity";
    private FamilyManagePresenter mFamilyManagePresenter;
    private SwipeMenuRecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    /**
     * Shared by adapter refreshes, drag swaps, invitation callbacks and the save call. updateData
     * stores the list it receives rather than a copy, so later swaps change that same object.
     */
    private List<FamilyBean> mDataList = new ArrayList<>();
    private FamilyDragTouchAdapter mAdapter;

    /**
     * Set on the first menu tap. switchDragStatus relies on it, and this holds because isEdit can
     * only become true through that tap.
     */
    private MenuItem mMenuItem;
    /**
     * While true, the list is draggable, item taps are ignored, and back leaves edit mode instead
     * of closing the screen.
     */
    private boolean isEdit = false;

    private TextView mTv_add_family;

    /**
     * Result codes that AddFamilyActivity returns to this screen; onActivityResult switches on
     * them.
     */
    public static final int RESULT_ADD_FAMILY_SUC = 2001;
    public static final int RESULT_UPDATE = 2002;
    public static final String UPDATE_AFTER_BACK_ACTION = "update_family_list";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_manage);
        initToolbar();
        hideTitleBarLine();
        // Must precede initData, because createAdapter hands the adapter the recycler view found
        // here.
        initView();
        initData();
        initMenu();

        if (mToolBar != null) {
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view != null && view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }
                }
            }
        }
    }

    private void initView() {
        mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.srv_family_list);
        mTv_add_family = (TextView) findViewById(R.id.tv_add_family);
    }

    private void initMenu() {
        setMenu(R.menu.family_menu_edit, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                mMenuItem = item;
                // Saving happens only on the tap that leaves edit mode, and it sends the list in
                // its dragged order; the first tap just enters edit mode.
                if (isEdit) {
                    mFamilyManagePresenter.saveFamily(mDataList);
                }
                switchDragStatus();
                return false;
            }
        });
    }

    /**
     * Flips between edit and normal mode, relabels the menu item Save or Edit, tells the adapter,
     * and hides the add-family text while editing.
     */
    private void switchDragStatus() {
        isEdit = !isEdit;
        mMenuItem.setTitle(isEdit ? R.string.save : R.string.edit);
        mAdapter.isEdit(isEdit);
        mTv_add_family.setVisibility(isEdit ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_manage);

        mFamilyManagePresenter = new FamilyManagePresenter(this, this);
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        // The adapter is created before getFamilyData, so updateData has an adapter to refresh
        // whenever the data arrives.
        mAdapter = createAdapter();

        mFamilyManagePresenter.getFamilyData();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnItemStateChangedListener(mOnItemStateChangedListener);
        mRecyclerView.setOnItemMoveListener(onItemMoveListener);
        mAdapter.setOnFooterItemClickListener(this);
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.transparent));
    }

    protected FamilyDragTouchAdapter createAdapter() {
        return new FamilyDragTouchAdapter(this, mRecyclerView);
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<FamilyBean> familes) {
        // Keeps the passed list itself; drag swaps and saves operate on it.
        this.mDataList = familes;
        mAdapter.notifyDataSetChanged(familes);
    }

    @Override
    public void saveSuc() {
        ToastUtil.shortToast(this, R.string.save_success);
    }

    @Override
    public void saveFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Taps are ignored while editing and at positions that mDataList does not back.
        if (!isEdit && position < mDataList.size()) {
            FamilyBean bean = mDataList.get(position);

            // status 1: invitation not yet answered
            if (bean.getFamilyStatus() == 1) {
                showInvitationDialog(bean);
            } else {
                // Any other status asks the presenter for that home's details, passing the bean
                // along.
                mFamilyManagePresenter.getHomeData(bean.getHomeId(), bean);
            }
        }
    }

    private boolean isFamilyInfoCompleted(@NonNull Context context, FamilyBean homeBean) {
        return !context.getResources().getString(R.string.ty_home_default_home_name).equals(homeBean.getFamilyName()) ||
                !TextUtils.isEmpty(homeBean.getAddress()) ||
                !homeBean.getRooms().isEmpty();
    }

    private void showInvitationDialog(FamilyBean familyBean) {
        InvitationDialog.newBuilder()
                .with(this)
                .homeId(familyBean.getHomeId())
                .homeName(familyBean.getFamilyName())
                .listener(new InvitationResultListener() {
                    @Override
                    public void onAcceptSuccess(long homeId) {
                        L.d(TAG, "onAcceptSuccess homeId=" + homeId);
                        // Only the first matching home is marked with status 2, so its row no
                        // longer opens the invitation dialog on tap.
                        for (FamilyBean bean : mDataList) {
                            if (homeId == bean.getHomeId()) {
                                bean.setFamilyStatus(2);
                                break;
                            }
                        }
                        mAdapter.notifyDataSetChanged(mDataList);
                    }

                    @Override
                    public void onRejectSuccess(long homeId) {
                        L.d(TAG, "onRejectSuccess homeId=" + homeId);
                        // Removes through the iterator so that deleting while looping does not
                        // throw ConcurrentModificationException; every entry with that home id is
                        // dropped.
                        Iterator<FamilyBean> iterator = mDataList.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().getHomeId() == homeId) {
                                iterator.remove();
                            }
                        }
                        mAdapter.notifyDataSetChanged(mDataList);
                    }
                })
                .show();
    }

    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // 2: dragging, 0: idle
            if (actionState == 2) {
                viewHolder.itemView.setBackgroundResource(R.drawable.family_bg_drag);
            } else if (actionState == 0) {
                // Resets the row on idle so a dropped item does not keep the drag background.
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(FamilyManageActivity.this, R.drawable.family_selector_normal));
            }
        }
    };

    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 不同的Item不能拖。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                return false;
            }

            // Swaps the two entries in mDataList so the data order follows the screen, and the
            // later save sends that order. For example, moving index 1 onto 2 turns [A, B, C] into
            // [A, C, B].
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            Collections.swap(mDataList, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Chooses by result code only; the request code is not checked.
        switch (resultCode) {
            case RESULT_ADD_FAMILY_SUC:
                // Reads the INTENT_FAMILYBEAN extra that AddFamilyActivity.createSuc puts
                // alongside this code.
                final FamilyBean familyBean = (FamilyBean) data.getSerializableExtra(AddFamilyActivity.INTENT_FAMILYBEAN);

                FamilyDialogUtils.showConfirmAndCancelDialog(FamilyManageActivity.this,
                        "",
                        getString(R.string.family_create_suc),
                        getString(R.string.complete_submit),
                        getString(R.string.check_family),
                        new FamilyDialogUtils.ConfirmAndCancelListener() {

                            @Override
                            public void onConfirmClick() {
                                // Appends the new family locally without reloading from the
                                // presenter.
                                mDataList.add(familyBean);
                                mAdapter.notifyDataSetChanged(mDataList);
                            }

                            @Override
                            public void onCancelClick() {
                                // Opens the new family's settings through the presenter, passing
                                // true along with the bean.
                                mFamilyManagePresenter.gotoFamilySetting(familyBean, true);
                            }
                        });
                // Runs as soon as the dialog is shown, not after either button is chosen.
                EventSender.closeBeforeActivity();
                break;

            case RESULT_UPDATE:
                // An update from AddFamilyActivity reloads the whole list from the presenter.
                mFamilyManagePresenter.getFamilyData();
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back in edit mode only leaves edit mode and keeps the screen open. The dragged order
        // stays in mDataList but is not sent to saveFamily.
        if (isEdit) {
            switchDragStatus();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onAddFamily() {
        // Called from the adapter's footer.
        mFamilyManagePresenter.addFamily();
    }

    @Override
    public void onJoinFamily() {
        // Temporary users are sent to complete their account instead of joining a family.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
            return;
        }

        mFamilyManagePresenter.joinFamily();
    }
}
