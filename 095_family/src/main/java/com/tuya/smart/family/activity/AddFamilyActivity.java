/*
 * Collects a family's name, location and chosen rooms, then either creates a new family or updates
 * an existing one, depending on whether the launch action equals LAUNCH_TYPE_COMPLETE. The room
 * adapter reports name edits, location taps, "add other room" taps and list changes back here.
 * AddFamilyPresenter fills the room list through notifyDataChange, and MapPresenter delivers the
 * picked place through setLocation. These callbacks keep the fields current; the save menu item
 * validates them, builds the selected-room names and hands everything to the presenter. Success
 * goes back to the caller as an activity result carrying the family, or, in update mode, through a
 * confirm dialog.
 */
package com.tuya.smart.family.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.FamilyRoomListAdapter;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.presenter.AddFamilyPresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.view.IAddFamilyView;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class AddFamilyActivity extends BaseActivity implements IAddFamilyView, IMapView {


    private static final String TAG = AddFamilyActivity.class.getSimpleName();


    public static final String LAUNCH_TYPE_COMPLETE = "complete_family";
    /**
     * Intent extra key for the login requirement; when the extra is absent the screen still
     * requires login.
     */
    private static final String NEED_LOGIN = "_needlogin_";

    public static final String INTENT_FAMILYBEAN = "familybean";

    private AddFamilyPresenter mAddFamilyPresenter;
    private MapPresenter mapPresenter;


    /**
     * Current room rows with their selection flags. Both the adapter's list-change callback and
     * notifyDataChange replace it as a whole, and getData returns it to the presenter, so
     * whichever reported last wins.
     */
    private List<RoomCheckBean> rooms = new ArrayList<>();
    private FamilyRoomListAdapter mAdapter;
    /**
     * Read from the "home_id" extra, 0 when absent, and used only when completing an existing
     * family.
     */
    private long homeId = 0;
    private String mFamilyName;

    private String mLocationName;
    /**
     * Stay 0 until MapPresenter calls setLocation, so a family saved without a picked place is
     * sent with coordinates 0, 0 and an empty location name.
     */
    private double mLat = 0;
    private double mLon = 0;
    /**
     * Names of the selected rooms, rebuilt from rooms on every save attempt by
     * isReadyForArguments.
     */
    private List<String> mRoomListArgument = new ArrayList<>();
    /**
     * True when the launch action is LAUNCH_TYPE_COMPLETE; it switches the title, the adapter mode
     * and the save target between update and create.
     */
    private boolean launchTypeComplete = false;
    private boolean needLogin = true;//是否需要登录，默认需要登录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so needLogin() already reflects the intent if it is queried
        // while the base class initialises.
        needLogin = getIntent().getBooleanExtra(NEED_LOGIN, true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_create);

        initToolbar();
        hideTitleBarLine();
        // Must run before initView and the title choice: it sets launchTypeComplete, which
        // createAdapter and setTitle read, and it creates the presenters that the adapter
        // callbacks use.
        initData();
        // Installs the save item and gives it the disabled colour, since no name has been entered
        // yet.
        initMenu();
        initView();
        setDisplayHomeAsCancel();

        if (mToolBar != null) {
            mToolBar.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddFamilyActivity.this.onBackPressed();
                }
            });
        }
        setTitle(launchTypeComplete ? R.string.family_improve_family_information : R.string.add_family);

        if (mToolBar != null) {
            // Gives the first child of every LinearLayoutCompat inside the toolbar the content
            // description from auto_test_toolbar_menu.
            for (int i = 0; i < mToolBar.getChildCount(); i++) {
                View view = mToolBar.getChildAt(i);
                if (view instanceof LinearLayoutCompat) {
                    View childView = ((LinearLayoutCompat) view).getChildAt(0);
                    if (childView != null) {
                        childView.setContentDescription(getString(R.string.auto_test_toolbar_menu));
                    }

                }
            }
        }
    }

    private void initView() {
        final SwipeMenuRecyclerView mRecyclerView = (SwipeMenuRecyclerView) findViewById(R.id.rv_room_list);
        mRecyclerView.setContentDescription(getString(R.string.auto_test_room_list));
        final RecyclerView.LayoutManager mLayoutManager = createLayoutManager();
        mAdapter = createAdapter();
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    private FamilyRoomListAdapter createAdapter() {
        FamilyRoomListAdapter adapter = new FamilyRoomListAdapter(this, launchTypeComplete);
        adapter.setOnAddOtherRoomClickListener(new FamilyRoomListAdapter.OnAddOtherRoomClickListener() {
            @Override
            public void onAddOtherRoom() {
                addRoom();
            }
        });

        adapter.setOnHomeNameChangedListener(new FamilyRoomListAdapter.OnHomeNameChangeListener() {
            @Override
            public void onNameChanged(CharSequence name) {
                // Caches the typed name for isReadyForArguments and recolours the save item:
                // primary colour when the name is non-empty, disabled colour when it is empty.
                AddFamilyActivity.this.mFamilyName = name.toString();
                notifyDoneTextColor(name.toString());
            }
        });

        adapter.setOnLocationClickListener(new FamilyRoomListAdapter.OnLocationHeaderClickListener() {
            @Override
            public void onLocationClick() {
                selectLocation();
            }
        });

        adapter.setOnRoomListStateChangeListener(new FamilyRoomListAdapter.OnRoomListStateChangeListener() {
            @Override
            public void onListStateChanged(List<RoomCheckBean> updateList) {
                // Keeps the adapter's updated list as the source for the selected rooms read at
                // save time.
                rooms = updateList;
            }
        });
        return adapter;
    }

    @Override
    public boolean needLogin() {
        return needLogin;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initData() {

        Intent intent = getIntent();
        String action = intent.getAction();
        homeId = intent.getLongExtra("home_id", 0);
        // Any other action, including none, means create mode.
        launchTypeComplete = LAUNCH_TYPE_COMPLETE.equals(action);

        mAddFamilyPresenter = new AddFamilyPresenter(this, this, launchTypeComplete);
        mapPresenter = new MapPresenter(this, this);

    }

    private void initMenu() {

        setMenu(R.menu.family_menu_save, new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A failed check leaves the screen as it is; a passing one sends either an update
                // of homeId or a new family, and the handler returns false on both paths.
                if (!isReadyForArguments()) {
                    return false;
                }
                if (launchTypeComplete) {
                    completeFamily();
                } else {
                    createFamily();
                }
                return false;
            }
        });
        initMenuItemTitleColor(false);
    }

    public void notifyDoneTextColor(String familyName) {
        initMenuItemTitleColor(!TextUtils.isEmpty(familyName));
    }

    /**
     * Changes only the colour of the first menu item's title. Taps on a grey item are still
     * accepted and then rejected by isReadyForArguments when the name is empty.
     */
    private void initMenuItemTitleColor(boolean readyState) {
        if (mToolBar == null || mToolBar.getMenu() == null) {
            return;
        }
        MenuItem menuItem = mToolBar.getMenu().getItem(0);
        if (null != menuItem) {
            @ColorRes int textColorRes;
            if (readyState) {
                textColorRes = R.color.family_themed_primary_color;
            } else {
                textColorRes = R.color.family_themed_btn_disable_color;
            }
            CharSequence title = menuItem.getTitle();
            // Wraps the existing title in a span covering its whole length, so the text stays the
            // same and only its colour changes.
            SpannableString msp = new SpannableString(title);
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(textColorRes)), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            menuItem.setTitle(msp);
        }
    }

    public long getHomeId() {
        return homeId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwards every result to the presenter first, whatever the request code, and only then
        // to the base class.
        mAddFamilyPresenter.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (null != mAddFamilyPresenter) {
            // Releases both presenters before the base back handling runs.
            mAddFamilyPresenter.onDestroy();
        }
        if (null != mapPresenter) {
            mapPresenter.onDestroy();
        }
        super.onBackPressed();
        ActivityUtils.overridePendingTransition(this, 4);
    }

    @Override
    public void notifyDataChange(List<RoomCheckBean> rooms) {
        this.rooms = rooms;
        // Replaces the local list and the adapter's rows together, so getData and the display
        // agree.
        mAdapter.setData(rooms);
    }

    @Override
    public void createSuc(FamilyBean familyBean) {
        Intent intent = new Intent();
        intent.putExtra(INTENT_FAMILYBEAN, familyBean);
        // Returns the new family to the caller under INTENT_FAMILYBEAN with RESULT_ADD_FAMILY_SUC.
        // FamilyManageActivity handles this code by offering to add the family to its list or open
        // its settings.
        setResult(FamilyManageActivity.RESULT_ADD_FAMILY_SUC, intent);
        ActivityUtils.back(this, 4);
    }

    @Override
    public void setLocation(String location, double lat, double lng) {
        this.mLocationName = location;
        this.mLat = lat;
        this.mLon = lng;
        // Stores the place for the next save and lets the adapter show the new location name.
        mAdapter.notifyLocationSetChanged(location);
    }

    @Override
    public void getDefaultRoomFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void createFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public void updateSuc(final FamilyBean familyBean) {
        // Confirm sets RESULT_UPDATE, which makes FamilyManageActivity reload its list. Cancel
        // sets no result here and asks the presenter to open the settings of the updated family.
        FamilyDialogUtils.showConfirmAndCancelDialog(AddFamilyActivity.this,
                "",
                getString(R.string.ty_update_family_info),
                getString(R.string.complete_submit),
                getString(R.string.check_family),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object v) {
                        Intent intent = new Intent();
                        setResult(FamilyManageActivity.RESULT_UPDATE, intent);
                        ActivityUtils.back(AddFamilyActivity.this);
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object v) {
                        mAddFamilyPresenter.gotoFamilySetting(familyBean);
                        return true;
                    }
                });
    }

    @Override
    public void updateFail(String error, String errorCode) {
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    @Override
    public List<RoomCheckBean> getData() {
        return rooms;
    }

    @Override
    public void saveAddressSuc() {
        // nothing need to do, do nothing
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {
        // nothing need to do, do nothing
    }
    //============= inner. ===============================

    private boolean isReadyForArguments() {
        // An empty or null name blocks saving with a toast; everything else is optional.
        if (TextUtils.isEmpty(mFamilyName)) {
            ToastUtil.shortToast(this, R.string.family_name_not_empty);
            return false;
        }

        if (TextUtils.isEmpty(mLocationName)) {
            // A missing location is sent as an empty string rather than null.
            mLocationName = "";
        }

        //获取已选房间列表
        if (mRoomListArgument.size() > 0) {
            // Cleared first so that a repeated tap, for example after a failed create, does not
            // append the same names twice.
            mRoomListArgument.clear();
        }

        // Keeps list order: rooms A (selected), B (not selected) and C (selected) give [A, C].
        for (int i = 0; i < rooms.size(); i++) {
            if (rooms.get(i).sel) {
                mRoomListArgument.add(rooms.get(i).name);
            }
        }

        return true;
    }

    public void completeFamily() {
        // Longitude is passed before latitude here, as in createFamily, using the room names
        // rebuilt by the preceding isReadyForArguments call.
        mAddFamilyPresenter.updateFamily(getHomeId(), mFamilyName, mLon, mLat, mLocationName, mRoomListArgument, true);
    }

    public void createFamily() {
        mAddFamilyPresenter.createFamily(mFamilyName, mLon, mLat, mLocationName, mRoomListArgument);
    }

    public void selectLocation() {
        // The chosen place comes back through setLocation.
        mapPresenter.gotoMap();
    }

    public void addRoom() {
        // Triggered by the adapter's "add other room" row.
        mAddFamilyPresenter.addRoom();
    }
}
