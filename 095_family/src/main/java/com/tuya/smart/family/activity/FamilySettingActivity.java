/*
 * Shows and edits the settings of one home: its name, rooms, location, members, sharing and
 * ownership. initData takes the home from the intent or from the presenter's default, clones it as
 * a baseline, and asks FamilySettingPresenter for rooms, members, the home bean and share setup.
 * Results come back through the IFamilySettingView callbacks, and MapPresenter answers through
 * saveAddressSuc. Adapter clicks send work to the presenters, mostly only when isAdmin (set in
 * updateData) is true, and edits made in other screens return through onActivityResult. On back,
 * the home is compared with the clone to decide between returning 2002 and posting a completion
 * event.
 */
package com.tuya.smart.family.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.R;
import com.tuya.smart.family.adapter.FamilyMemberAdapter;
import com.tuya.smart.family.adapter.FamilySettingAdapter;
import com.tuya.smart.family.base.adapter.ShareWayAdapter;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.family.base.widget.DividerListItemDecoration;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyActionBusiness;
import com.tuya.smart.family.event.CompleteFamilyEventModel;
import com.tuya.smart.family.presenter.FamilySettingPresenter;
import com.tuya.smart.family.presenter.MapPresenter;
import com.tuya.smart.family.utils.StatUtil;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.family.view.IMapView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.ContentCustomManager;
import com.tuya.smart.uispecs.component.dialog.FamilyDialog;
import com.tuya.smart.uispecs.component.dialog.TitleManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述 家庭设置界面, 负责跳转到其他设置界面，比如房间设置，地图设置，成员设置，分享设置等
 */
public class FamilySettingActivity extends BaseActivity implements IFamilySettingView, IMapView, FamilySettingAdapter.OnHeadFootClickListener, FamilySettingAdapter.OnItemClickListener,
        ShareWayAdapter.OnShareItemClickListener {

    /**
     * Doubles as the log tag and as the page name returned by getPageName.
     */
    public static final String TAG = FamilySettingActivity.class.getSimpleName();
    /**
     * Intent action that marks the screen as opened from the home-completion flow; onBackPressed
     * posts CompleteFamilyEventModel for it, but only when nothing changed.
     */
    public static final String COMPLETE_ACTION = "family_complete_action";

    private FamilySettingPresenter mPresenter;
    private MapPresenter mapPresenter;

    private FamilyBean mFamilyBean;  //当前家庭对象.

    private FamilyBean mOldFamily;  //旧的家庭信息，用于比较是否发生变更

    /**
     * Stays null until the first updateData call, which is why onLeaveFamilyClick and
     * onTransferClick check it before use.
     */
    private List<MemberBean> members;
    /**
     * Gates the name, room and location edits; it is set only in updateData and never reset in
     * updateMemberSuc.
     */
    private boolean isAdmin = false;
    /**
     * Holds a reference to an element of members, so role changes made to that list in
     * updateMemberSuc also show up here; it stays null if the user's uid is not found in a list of
     * several members.
     */
    private MemberBean mCurMemberBen;  //当前登录用户的成员信息

    private RecyclerView mRcv_family_setting;
    private FamilySettingAdapter mSettingAdapter;
    /**
     * The region, address and coordinates below are filled from the map result and written into
     * mFamilyBean only in saveAddressSuc, after the server accepts them.
     */
    private String mCountry = "";
    private String mProvince  = "";
    private String mCity = "";

    private String address = "";
    private double lat = 0;
    private double lng = 0;

    /**
     * Bottom member-picker dialog built in onTransferClick and dismissed when a transfer is
     * confirmed.
     */
    private Dialog transferDialog;
    /**
     * Built once and reused by every onAddMemberClick call.
     */
    private RecyclerView mShareWayRv;
    private Dialog mShareWayChooseDialog;
    private boolean mFromComplete = false;
    /**
     * The initial true is always overwritten in initData by the intent action check.
     */
    private boolean mShouldRefresh = true;// 用于刷新家庭列表
    /**
     * Last name the server accepted; updateFamilyFail puts it back on the bean.
     */
    private String mFamilyName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the RecyclerView, and initView must run
        // before initData attaches the adapter to it.
        setContentView(R.layout.family_activity_family_setting_full);
        initToolbar();
        hideTitleBarLine();
        initView();
        initData();
    }

    private void initView() {
        mRcv_family_setting = (RecyclerView) findViewById(R.id.rcv_family_setting);
    }

    private void initData() {
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_setting);

        Intent intent = getIntent();
        // Both flags come from the intent action; an intent with neither action leaves both false.
        mFromComplete = COMPLETE_ACTION.equals(intent.getAction());
        mShouldRefresh = "update_family_list".equals(intent.getAction()); // 用于刷新家庭列表
        mFamilyBean = (FamilyBean) intent.getSerializableExtra("familyBean");
        mPresenter = new FamilySettingPresenter(this, this);
        // With no home in the intent, the presenter's default home is used, so the rest of
        // initData can assume mFamilyBean is non-null.
        if (null == mFamilyBean) {
            mFamilyBean = mPresenter.getDefaultFamilyBean();
        }
        mFamilyName = mFamilyBean.getFamilyName();
        mSettingAdapter = new FamilySettingAdapter(this, mFamilyBean);
        mapPresenter = new MapPresenter(this, this);

        mRcv_family_setting.setLayoutManager(new LinearLayoutManager(this));
        mRcv_family_setting.setAdapter(mSettingAdapter);

        mSettingAdapter.setOnHeadFootClickListener(this);
        mSettingAdapter.setOnItemClick(this);

        // The clone is taken before any edit so onBackPressed can detect changes with
        // FamilyBean.equals; if cloning throws, mOldFamily stays null and equals returns false.
        try {
            mOldFamily = (FamilyBean)mFamilyBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        // These requests are asynchronous; members reach updateData and the home data reaches the
        // other view callbacks later.
        mPresenter.getRoomCount();
        mPresenter.getMembers(mFamilyBean.getHomeId());
        mPresenter.getHomeBean(mFamilyBean.getHomeId());
        mPresenter.initShareComponent();
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void updateData(List<MemberBean> members) {
        this.members = members;
        boolean existJoined = false;
        // A single member is taken to be the current user, and that user is treated as admin and
        // owner.
        if(members.size() == 1){
            isAdmin = true;
            mCurMemberBen = members.get(0);
        }else{
            User user = TuyaHomeSdk.getUserInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = user.getUid();
            }
            // The loop finds the current user by uid and sets existJoined for any other member
            // whose status is not 1 and whose account is non-empty. Example: self (role 2), B
            // (status 0, account "b"), C (account "") gives existJoined true from B alone.
            for (int j = 0; j < members.size(); j++) {
                MemberBean bean = members.get(j);
                if (TextUtils.equals(uid, bean.getUid())) {
                    isAdmin = bean.isAdmin();
                    mCurMemberBen = bean;
                } else if (bean.getMemberStatus() != 1 && !TextUtils.isEmpty(bean.getAccount())) {
                    existJoined = true;
                }
            }
        }
        // Owner controls show when the user is alone or has role 2; the transfer button also needs
        // someone to transfer to. Example: two members, self role 2 but B's account empty, gives
        // owner true and no transfer button.
        mSettingAdapter.setOwner(members.size()==1 ||
                (members.size() > 1 && mCurMemberBen!=null && mCurMemberBen.getRole() == 2));
        mSettingAdapter.setShowTransferButton(members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2 && existJoined);
        mSettingAdapter.notifyDataSetChanged(members,isAdmin);
    }

    @Override
    public void updateRoomCount(int count) {

    }

    /**
     * 删除家庭成功
     */
    @Override
    public void removeFamilySuc() {
        // Result 2002 tells the caller to refresh its family list, as it does in onBackPressed.
        setResult(2002);// 删除后，需要刷新家庭列表
        ActivityUtils.back(this);
    }

    /**
     * 删除家庭失败
     */
    @Override
    public void removeFamilyFail(String error, String errorCode) {
        L.e(TAG, "removeFamilyFail error="+error);
        FamilyDialogUtils.simpleTipDialog(FamilySettingActivity.this, error , null);
    }

    @Override
    public void leaveFamilyFail(String error, String errorCode) {
        FamilyDialogUtils.simpleTipDialog(FamilySettingActivity.this, error, null);
    }

    @Override
    public void updateFamilySuc() {
        // The new name was already put on the bean in onFamilyNameClick; on success it becomes the
        // fallback name.
        mFamilyName = mFamilyBean.getFamilyName();
        mSettingAdapter.updateHead(mFamilyBean);
    }

    @Override
    public void updateFamilyFail(String error) {
        // Undoes the name set before the request by restoring the last name the server accepted.
        mFamilyBean.setFamilyName(mFamilyName);
        ToastUtil.shortToast(FamilySettingActivity.this, error);
    }

    @Override
    public void updateMemberSuc(MemberBean memberBean) {
        // Runs after an ownership transfer and updates the cached member list instead of reloading
        // it.
        boolean existJoined = false;
        //switch owner
        User user = TuyaHomeSdk.getUserInstance().getUser();
        String uid = null;
        if(user != null){
            uid = user.getUid();
        }
        if (members != null) {
            for (MemberBean member : members) {
                // The target takes the returned role and admin flag, and any other role-2 member
                // is demoted to role 1 while staying admin. Example: self role 2 and B role 1,
                // transfer to B returning role 2, leaves B role 2 and self role 1, so setOwner
                // below gets false.
                if (member.getMemberId() == memberBean.getMemberId()) {
                    member.setAdmin(true);
                    member.setRole(memberBean.getRole());
                } else if (member.getRole() == 2) {
                    member.setRole(1);
                    member.setAdmin(true);
                }
                // existJoined is rebuilt with the same rule as in updateData: another user, status
                // not 1, non-empty account.
                if (!TextUtils.equals(uid, member.getUid()) && member.getMemberStatus() != 1 && !TextUtils.isEmpty(member.getAccount())) {
                    existJoined = true;
                }
            }
            mSettingAdapter.setOwner(members.size()==1
                    || (members.size() > 1 && mCurMemberBen!=null && mCurMemberBen.getRole() == 2));
            mSettingAdapter.setShowTransferButton(members.size() > 1 && mCurMemberBen != null && mCurMemberBen.getRole() == 2 && existJoined);
            mSettingAdapter.notifyDataSetChanged(members,isAdmin);
        }
    }

    @Override
    public void inviteMemberSuc() {
        // Reloads members through updateData; it reads the home id from mCurMemberBen, which
        // updateData set.
        mPresenter.getMembers(mCurMemberBen.getHomeId());
    }

    @Override
    public void inviteCodeLimitError(String errorMsg) {
        // Shows only the "got it" button; neither choice triggers any further action.
        FamilyDialogUtils.showConfirmAndCancelDialog(FamilySettingActivity.this, errorMsg, null, getResources().getString(R.string.got_it), null, false, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Any change to the home, or the refresh action, returns 2002; only when neither applies
        // and the screen came from the completion flow is the event posted, so the two never
        // happen together.
        if (!mFamilyBean.equals(mOldFamily) || mShouldRefresh) {// 数据发生变化，需要刷新家庭列表
            setResult(2002);
        } else if (mFromComplete) {
            CompleteFamilyEventModel model = new CompleteFamilyEventModel();
            TuyaSdk.getEventBus().post(model);
        }
        super.onBackPressed();
    }

    @Override
    public void onItemClick(MemberBean memberBean) {
        // The current member's role goes to the presenter, so mCurMemberBen must have been set by
        // updateData.
        mPresenter.showFamilyMember(memberBean,mFamilyBean,isAdmin,mCurMemberBen.getRole());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cases match on resultCode, not requestCode, so each sub-screen is recognised by the
        // result code it returns.
        switch (resultCode) {
            case UpdateNameActivity.RESULT_UPDATE_FAMILY_NAME :    //修改家庭名称
                if(null != data){
                    String familyName = data.getStringExtra("updateName");
                    mFamilyBean.setFamilyName(familyName);
                    mSettingAdapter.updateHead(mFamilyBean);
                }
                break;
            case 10005:   //房间管理
                //重新设置房间个数
                if(null != data){
                    @SuppressWarnings("unchecked")
                    List<TRoomBean> roomBeans = (List<TRoomBean>)data.getSerializableExtra("roomSize");
                    mFamilyBean.setRooms(roomBeans);
                    mSettingAdapter.updateHead(mFamilyBean);
                }
                break;
            case 10007:   //家庭成员信息处理
                mPresenter.getMembers(mFamilyBean.getHomeId());
                break;
            // Stores the map result in fields and asks the server to save it; an empty address
            // becomes "", and the bean only changes in saveAddressSuc.
            case MapPresenter.MAP_RESULT_OK:
                if (null != data) {
                    lat = data.getDoubleExtra("lat", 0);
                    lng = data.getDoubleExtra("lng", 0);
                    mCountry = data.getStringExtra("country");
                    mProvince = data.getStringExtra("province");
                    mCity = data.getStringExtra("city");
                    address = data.getStringExtra("address");
                    if (TextUtils.isEmpty(address)) {
                        address = "";
                    }
                    mapPresenter.saveAddress(mFamilyBean, address, lat, lng);
                }
                break;
            default:
                break;
        }

        // The base class gets the result after this screen has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 点击修改家庭名称
     */
    @Override
    public void onFamilyNameClick() {
        // For non-admins the tap does nothing.
        if (isAdmin) {
            FamilyDialogUtils.showInputDialog(this, getString(R.string.family_name), "",
                    getString(R.string.input_family_name), mFamilyBean.getFamilyName(), new FamilyDialogUtils.SaveListener() {
                        @Override
                        public boolean onConfirm(String s) {
                            // Empty input shows a toast and returns false; otherwise the name is
                            // set on the bean right away and updateFamilyFail restores it if the
                            // update fails.
                            if (TextUtils.isEmpty(s)) {
                                ToastUtil.shortToast(getApplicationContext(), R.string.family_name_not_empty);
                                return false;
                            } else {
                                //修改家庭名称
                                mFamilyBean.setFamilyName(s);
                                mPresenter.updateFamily(mFamilyBean);
                                return true;
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    @Override
    public void onRoomManageClick() {
        if (isAdmin) {
            mPresenter.gotoRoomManage(mFamilyBean);
        }
    }

    @Override
    public void onLocationClick() {
        if (isAdmin) {
            mapPresenter.gotoMap();
        }
    }

    @Override
    public void onAddShareClick() {
        mPresenter.gotoDeviceShare(mFamilyBean.getHomeId());
    }

    /**
     * With one member, leaving means removing the whole home; success ends in removeFamilySuc.
     */
    private void showOnlyOneAdminMember() {
        FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_delete_home),
                getString(R.string.leave_for_owner), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        mPresenter.removeFamily(mFamilyBean.getHomeId());
                        // The member id falls back to null when mCurMemberBen is unset.
                        StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    /**
     * 点击离开家庭；或者删除家庭
     */
    @Override
    public void onLeaveFamilyClick() {
        // Taps before the member list loads are ignored.
        if (null == members) {
            return;
        }
        if (members.size() == 1) {
            showOnlyOneAdminMember();
            return;
        }
        // With several members: a non-admin gets the leave dialog; a role-2 admin gets the owner
        // wording; any other admin gets the leave wording. All three call leaveFamily on confirm.
        if (members.size() > 1 && null != mCurMemberBen) {
            if (!mCurMemberBen.isAdmin()) {   //不是管理员
                FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_leave_home),
                        getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                return;
            }
            if (mCurMemberBen.getRole() == 2) {
                // 家庭拥有者
                FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_delete_home),
                        getString(R.string.leave_for_owner), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
            } else {
                FamilyDialogUtils.showDeleteConfirmDialog(this, getString(R.string.sure_leave_home),
                        getString(R.string.leave_not_operate), new FamilyDialogUtils.ConfirmAndCancelListener() {
                            @Override
                            public void onConfirmClick() {
                                mPresenter.leaveFamily(mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                                StatUtil.setFamilyStatEvent("169621c7b598485c8527d59ae0e6f323", mFamilyBean.getHomeId(), mCurMemberBen.getMemberId());
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });

            }
        }
    }

    @Override
    public void onAddMemberClick() {
        // Temporary users are sent to finish their account before they can invite anyone.
        if (TemporaryUserUtils.isTemporaryUser()){
            TemporaryUserUtils.toCompleteUserInfo(FamilySettingActivity.this);
            return;
        }
        // The RecyclerView is created once; on later calls it is detached from the previous
        // dialog's parent, because Android throws if a view that already has a parent is added to
        // another.
        if (mShareWayRv == null) {
            mShareWayRv = new RecyclerView(this);
            mShareWayRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            mShareWayRv.addItemDecoration(new DividerListItemDecoration(this, 10));
        } else if (mShareWayRv.getParent() != null) {
            //如果Rv有父布局，需要将其从父布局移除
            ((ViewGroup)mShareWayRv.getParent()).removeView(mShareWayRv);
        }
        //获取分享item类型信息，并构建adapter
        mShareWayRv.setAdapter(new ShareWayAdapter(mPresenter.getShareTypeItems(false), this));

        mShareWayChooseDialog = FamilyDialogUtils.showBottomCustomDialog(this,
                getString(R.string.family_share_invite_title),
                getString(R.string.cancel),false,
                false,
                mShareWayRv, new FamilyDialogUtils.CancelListener() {
                    @Override
                    public void onCancelClick() {
                        // Clearing the reference lets onShareItemClick skip a second dismiss.
                        if (mShareWayChooseDialog != null) {
                            mShareWayChooseDialog.dismiss();
                            mShareWayChooseDialog = null;
                        }
                    }
                });
    }

    @Override
    public void onTransferClick() {
        // Transfer candidates use the same filter as existJoined, so when updateData showed the
        // transfer button, this list has at least one member.
        if (members != null) {
            List<MemberBean> result = new ArrayList<>();
            //remove owner
            User user = TuyaHomeSdk.getUserInstance().getUser();
            String uid = null;
            if (user != null) {
                uid = user.getUid();
            }
            for (MemberBean member : members) {
                if (!TextUtils.equals(uid, member.getUid()) && member.getMemberStatus() != 1 && !TextUtils.isEmpty(member.getAccount())) {
                    result.add(member);
                }
            }
            RecyclerView recyclerView = new RecyclerView(this);
            FamilyMemberAdapter adapter = new FamilyMemberAdapter(this, result);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            // The picker opens from the bottom at half the screen height, e.g. 960 px on a 1920 px
            // display.
            transferDialog = FamilyDialog.Builder.create()
                    .TitleBuild(new TitleManager(this, getString(R.string.family_transfer_family_owner_to), false))
                    .ContentBuild(new ContentCustomManager(this, recyclerView))
                    .isFromBottom(true)
                    .CancelBuild(true)
                    .setFixedHeight(Utils.getScreenDispalyHeight(this) / 2)
                    .build()
                    .show(this);
            // Tapping a candidate does not transfer at once; it opens a confirmation first.
            adapter.setOnItemClick(new FamilyMemberAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(MemberBean memberBean, int position) {
                    showTransferConfirm(memberBean);
                }
            });

            StatUtil.setFamilyStatEvent("5b4d42aad6c52fb01da95477eb5eefe1", mFamilyBean != null ? mFamilyBean.getHomeId():null,  mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
        }
    }

    private void showTransferConfirm(final MemberBean memberBean) {
        // The confirmation title is built by inserting the member's name into the localized format
        // string.
        String title = String.format(getString(R.string.family_transfer_family_owner_to_confirm_tips), memberBean.getMemberName());
        FamilyDialogUtils.showConfirmAndCancelDialog(this, title, null, getString(R.string.ty_confirm),
                getString(R.string.cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // The picker closes before the request; the result arrives in
                        // updateMemberSuc.
                        transferDialog.dismiss();
                        mPresenter.transferOwner(memberBean);
                        StatUtil.setFamilyStatEvent("6f3307b1614db9d2ce7f610b5af60d7d", mFamilyBean != null ? mFamilyBean.getHomeId():null,  mCurMemberBen != null ? mCurMemberBen.getMemberId() : null);
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each presenter is destroyed after the base class teardown, and null checks cover
        // failures before initData created them.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        if (mapPresenter != null) {
            mapPresenter.onDestroy();
        }
    }

    /**
     * 保存位置信息成功
     */
    @Override
    public void saveAddressSuc() {
        // Pending map values are copied into the bean only now, after the server has saved them.
        mFamilyBean.setAddress(address);
        mFamilyBean.setLat(lat);
        mFamilyBean.setLon(lng);
        mSettingAdapter.updateHead(mFamilyBean);
        // A location-change event is sent only when the edited home is the currently selected one,
        // carrying the region fields from the map result.
        AbsFamilyService absFamilyService = (AbsFamilyService) (MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName()));
        long currentHomeId = absFamilyService.getCurrentHomeId();
        if (currentHomeId == mFamilyBean.getHomeId()) {
            FamilyActionBusiness familyActionBusiness = new FamilyActionBusiness();
            familyActionBusiness.sendChangeFamilyLocationEvent(mFamilyBean.getHomeId(), lat, lng, mCountry, mProvince,mCity, address);
        }
    }

    @Override
    public void saveAddressFail(String error, String errorCode) {

    }

    @Override
    public void onShareItemClick(ShareType type) {
        // In-app sharing invites with role 2 when the user is alone, otherwise with the current
        // member's role, and with 1 when that member is unknown; other share types ask the
        // presenter for an invite message.
        if (type == ShareType.TYPE_APP) {   //分享给应用内用户
            int role = 1;
            if (members.size() == 1) {
                role = 2;
            } else if (mCurMemberBen != null) {
                role = mCurMemberBen.getRole();
            }
            mPresenter.addMember(mFamilyBean.getHomeId(), role, mFamilyBean.getFamilyName());
        } else {
            mPresenter.getShareInviteMessage(type, mFamilyBean.getHomeId());
        }
        // The chooser closes after any choice, and the field is cleared so a later cancel does
        // nothing.
        if (mShareWayChooseDialog != null) {
            mShareWayChooseDialog.dismiss();
            mShareWayChooseDialog = null;
        }
    }
}
