/*
 * Manages the devices linked to one device: a swipeable list with a header describing the main
 * device, an add button, and a delete action on each row. The "devId" extra seeds both mDevId and
 * mMainId; DevLinkPresenter loads with mDevId and calls back updateHead, which can replace
 * mMainId, and updateData, which fills the list. Adding goes through ChooseLinkActivity and
 * tapping a row goes through SettingLinkActivity, both keyed by mMainId, while loads and deletes
 * use mDevId. Returning from ChooseLinkActivity with an update flag, or from request code 1002,
 * reloads the list.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.DevLinkListAdapter;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.presenter.DevLinkPresenter;
import com.tuya.smart.control.view.IDevLinkView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenu;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuBridge;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuCreator;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItem;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuItemClickListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class DevLinkActivity extends BaseActivity implements IDevLinkView {

    private static final String TAG = "DevLinkActivity";

    private RelativeLayout mLinkEmpty;
    private TextView mAddLink;
    private SwipeMenuRecyclerView mLinkList;
    /**
     * Taken from the launching intent in initView and not reassigned afterwards; every load and
     * delete goes through it.
     */
    private String mDevId;
    /**
     * Starts equal to mDevId and is overwritten by updateHead; the header, the add flow and the
     * row settings all read it.
     */
    private String mMainId;
    private DevLinkPresenter mPresenter;
    private View mHeader;
    private DevLinkListAdapter mAdapter;
    private SimpleDraweeView mHeadIcon;
    private TextView mHeadName;
    private TextView mHeadRoom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_link);
        initToolbar();
        // initView must come before addHeader because the header is inflated into and attached to
        // mLinkList; initPresenter runs last so the list, adapter and header exist before any
        // callback fills them.
        initView();
        addHeader();
        initPresenter();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_link);
    }

    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mMainId = mDevId;
        mLinkEmpty = (RelativeLayout) findViewById(R.id.rl_link_empty);
        mAddLink = (TextView) findViewById(R.id.tv_btn_add_link);
        mLinkList = (SwipeMenuRecyclerView) findViewById(R.id.rv_link_list);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mLinkList.setLayoutManager(linearLayoutManager);
        // mSwipeMenuCreator is a field initializer, so it is already assigned by the time onCreate
        // reaches this call.
        mLinkList.setSwipeMenuCreator(mSwipeMenuCreator);

        // The listeners read mPresenter and mAdapter only when they fire, so those fields need not
        // exist yet at registration.
        setListener();

        mAdapter = new DevLinkListAdapter(this, 1);
        mLinkList.setAdapter(mAdapter);
    }

    private void addHeader() {
        mHeader = getLayoutInflater().inflate(R.layout.panel_link_list_header, mLinkList, false);
        mHeadIcon = (SimpleDraweeView) mHeader.findViewById(R.id.sd_dev_icon);
        mHeadName = (TextView) mHeader.findViewById(R.id.tv_dev_name);
        mHeadRoom = (TextView) mHeader.findViewById(R.id.tv_dev_room);
        mLinkList.addHeaderView(mHeader);
    }

    @Override
    public void updateHead(String mainId) {
        mMainId = mainId;
        // Looks the device up in the SDK's data instance; when no bean is found the header keeps
        // whatever icon and name it already showed.
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mMainId);
        if (deviceBean != null) {
            // The icon is only replaced when a URL exists; auto-play lets an animated icon run.
            if (!TextUtils.isEmpty(deviceBean.getIconUrl())) {

                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setUri(deviceBean.getIconUrl())
                        .setAutoPlayAnimations(true)
                        .build();
                mHeadIcon.setController(controller);
            }
            mHeadName.setText(deviceBean.getName());
        }

        RoomBean roomBean = TuyaHomeSdk.getDataInstance().getDeviceRoomBean(mMainId);
        // The room line is hidden when there is no room or its name is empty.
        if (roomBean != null && !TextUtils.isEmpty(roomBean.getName())) {
            mHeadRoom.setVisibility(View.VISIBLE);
            mHeadRoom.setText(roomBean.getName());
        } else {
            mHeadRoom.setVisibility(View.GONE);
        }

    }

    private void setListener() {
        mLinkList.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                TextView name = ((TextView) itemView.findViewById(R.id.tv_dev_name));
                // The row's displayed name is read straight from its tv_dev_name view and passed
                // with the main id and the adapter's device id for this position.
                SettingLinkActivity.gotoSettingLinkActivity(DevLinkActivity.this, mMainId, mAdapter.getDevId(position), name.getText().toString());
            }
        });
        mLinkList.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();

                // 删除按钮
                int position = menuBridge.getAdapterPosition();
                // Deletion is keyed by the adapter position reported by the swipe menu together
                // with mDevId, not mMainId.
                mPresenter.removeData(position, mDevId);
            }
        });
        mAddLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps links at three: with getLinkedNum() at 2 the picker opens, while at 3 or
                // more the link_limit toast shows instead.
                if (mPresenter.getLinkedNum() < 3) {
                    ChooseLinkActivity.gotoChooseLinkActivity(DevLinkActivity.this, mMainId);
                } else {
                    ToastUtil.shortToast(DevLinkActivity.this, getString(R.string.link_limit));
                }

            }
        });
    }

    private void initPresenter() {
        mPresenter = new DevLinkPresenter(this, this);
        mPresenter.getData(mDevId);
    }


    // 自定义侧滑菜单样式
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The delete button is mg_68 wide and fills the row height; it is placed in the
            // right-hand menu.
            int width = getResources().getDimensionPixelSize(R.dimen.mg_68);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            SwipeMenuItem deleteItem = new SwipeMenuItem(DevLinkActivity.this)
                    .setBackground(R.drawable.panel_shape_delete_red)
                    .setText(R.string.ty_delete)
                    .setTextColor(Color.WHITE)
                    .setWidth(width)
                    .setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);// 添加Menu到右侧。
        }
    };

    @Override
    public void updateData(List<DevLinkBean> linkList) {
        // setData runs even for an empty list, so old rows are cleared before the list is swapped
        // for the empty layout.
        mAdapter.setData(linkList);
        if (linkList.size() > 0) {
            mLinkList.setVisibility(View.VISIBLE);
            mLinkEmpty.setVisibility(View.GONE);
        } else {
            mLinkList.setVisibility(View.GONE);
            mLinkEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the picker returns RESULT_OK with "isUpdate" set; a cancelled or
        // unchanged pick leaves the list as it is.
        if (resultCode == RESULT_OK && requestCode == ChooseLinkActivity.CHOOSE_LINK_ACTIVITY) {
            if (data.getBooleanExtra("isUpdate", false)) {
                mPresenter.getData(mDevId);
            }
        }
        // 1002 is the value of DevMultiSmartDevicesActivity.ACTIVITY_REQUESTCODE, and that request
        // reloads the list whatever its result code.
        if (requestCode == 1002) {
            mPresenter.getData(mDevId);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Starts the screen without expecting a result; the id goes into "devId", which initView
     * reads.
     */
    public static void gotoDevLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }

}
