/*
 * Shows one family member's settings page and lets the user edit it: name, linked account, role,
 * room and scene access, security devices, and invitation actions. The member bean and the
 * editor's role come from the launching intent. They are wrapped in a MemberWrapper that the list
 * adapter shares, and the adapter reports row clicks back here through its listener interfaces.
 * Each click is checked against the wrapper's admin, own or disable state and then passed to
 * FamilyMemberPresenter. The presenter's success and failure callbacks then update the wrapper's
 * bean, refresh adapter rows or show a network error tip. A snapshot of the incoming bean lets the
 * back press report RESULT_MEMBER_UPDATE only when the member changed, while removal and a
 * cancelled invitation report it every time before closing.
 */
package com.tuya.smart.familymember.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.family.base.adapter.ShareWayAdapter;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.MemberDeviceBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.family.base.share.ShareToolHelper;
import com.tuya.smart.family.base.utils.TemporaryUserUtils;
import com.tuya.smart.family.base.widget.DividerListItemDecoration;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.adapter.FamilyMemberSettingAdapter;
import com.tuya.smart.familymember.presenter.FamilyMemberPresenter;
import com.tuya.smart.familymember.view.IFamilyMemberView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.panelcaller.api.AbsPanelCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.dialog.CustomDialog;
import com.tuya.smart.uispecs.component.dialog.IFooterManager;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FamilyMemberActivity extends BaseRightSettingActivity implements IFamilyMemberView,
        FamilyMemberSettingAdapter.OnMemberHeaderClickListener, FamilyMemberSettingAdapter.OnMemberFooterClickListener,
        FamilyMemberSettingAdapter.OnSecurityDeviceClickListener, ShareWayAdapter.OnShareItemClickListener {

    /**
     * Result code given to the calling page so it knows the member list needs reloading; it is set
     * on removal, on cancelled invitation, or on back press after a change.
     */
    public static final int RESULT_MEMBER_UPDATE = 10007;
    private FamilyMemberSettingAdapter mAdapter;
    private FamilyMemberPresenter mPresenter;
    /**
     * Holds the live member bean that both this activity and the adapter read; edits are written
     * into its bean in place.
     */
    private FamilyMemberSettingAdapter.MemberWrapper mMemberWrapper;
    /**
     * Set just before opening a device panel so that the next onResume knows it is returning from
     * that panel.
     */
    private boolean intoPanel = false;
    /**
     * Role of the editing user, read from the intent extra "role"; Bundle.getInt gives 0 when it
     * is missing, and 0 blocks device clicks and the custom info query.
     */
    private int mEditorRole;
    private Dialog mShareWayChooseDialog;
    private ShareType mSelectShareType;
    /**
     * Snapshot of the member as it was when the page opened, compared against the live bean on
     * back press.
     */
    private MemberBean mOldMemberData;

    public FamilyMemberActivity() {
        super(2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView hands mAdapter to the RecyclerView
        // and mAdapter is only created in initData; in the other order the list would get a null
        // adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_activity_family_member);
        initToolbar();
        hideTitleBarLine();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.family_member);
        initData();
        initView();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.rv_member_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void initData() {
        User mCurrentUser = TuyaHomeSdk.getUserInstance().getUser();
        Intent intent = getIntent();
        // The page cannot work without the member bean, so a missing extras bundle or a missing
        // "member" entry fails fast instead of producing a blank page.
        if (intent.getExtras() == null || intent.getExtras().getSerializable("member") == null) {
            throw new IllegalArgumentException("Could not get member data from previous page");
        }
        Bundle bundleReceive = intent.getExtras();
        MemberBean member = (MemberBean) bundleReceive.getSerializable("member");
        mEditorRole = bundleReceive.getInt("role");
        assert member != null;
        mMemberWrapper = new FamilyMemberSettingAdapter.MemberWrapper(member, mEditorRole, mCurrentUser);
        // The snapshot is taken from the incoming bean before any callback can change it, so later
        // edits show up as differences in ifDataChanged.
        initOldData(member);
        initializeAdapter();

        // The presenter is created after the adapter and is bound to this member's id, so every
        // later presenter call works on the same member.
        mPresenter = new FamilyMemberPresenter(this, mMemberWrapper.getMemberData().getMemberId(), this);
        // Custom info is only queried for a customized member, and only when the editor's role is
        // above 0.
        if (mMemberWrapper.isCustomized() && mEditorRole > 0)
            mPresenter.queryCustomInfo(mMemberWrapper.getMemberData().getHomeId(), mMemberWrapper.getMemberData().getMemberId());
    }

    private void initializeAdapter() {
        mAdapter = new FamilyMemberSettingAdapter(this, mMemberWrapper);
        mAdapter.setOnMemberHeaderClickListener(this);
        mAdapter.setOnSecurityDeviceClickListener(this);
        mAdapter.setOnMemberFooterClickListener(this);
    }

    /**
     * Copies the incoming bean. When clone is not supported, only the eight fields set below are
     * copied into a new bean, so the equals check in ifDataChanged then compares against that
     * partial copy.
     */
    private void initOldData(MemberBean memberBean) {
        try {
            mOldMemberData = (MemberBean) memberBean.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            //manual clone.
            mOldMemberData = new MemberBean();
            mOldMemberData.setRole(memberBean.getRole());
            mOldMemberData.setAccount(memberBean.getAccount());
            mOldMemberData.setHeadUrl(memberBean.getHeadUrl());
            mOldMemberData.setMemberName(memberBean.getMemberName());
            mOldMemberData.setAdmin(memberBean.isAdmin());
            mOldMemberData.setUid(memberBean.getUid());
            mOldMemberData.setMemberId(memberBean.getMemberId());
            mOldMemberData.setMemberStatus(memberBean.getMemberStatus());
        }
    }

    private boolean ifDataChanged() {
        // Relies on MemberBean.equals. Because onMemberNameClick writes the new name into the live
        // bean before the server call, a name edit counts as a change even if the update later
        // fails.
        boolean changed = !mOldMemberData.equals(mMemberWrapper.getMemberData());
        L.d("FamilyMember", "Member data change or not: " + changed);
        return changed;
    }

    @Override
    public void updateData(List<MemberBean> data) {
    }

    @Override
    public void updateMemberRoleSuc(int role) {
        // Only a reported role of -1 triggers a fresh custom info query; any other role needs no
        // further work here.
        if (role == -1)
            mPresenter.queryCustomInfo(mMemberWrapper.getMemberData().getHomeId(), mMemberWrapper.getMemberData().getMemberId()
            );
    }

    @Override
    public void updateMemberRoleFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void updateMemberAdminSuc() {
        //no use.
    }

    @Override
    public void updateMemberNameSuc(String newName) {
        // The name was already written into the bean in onMemberNameClick; it is set again here,
        // and then only the name row of the adapter is refreshed.
        mMemberWrapper.getMemberData().setMemberName(newName);
        mAdapter.notifyMemberNameSetChanged(newName);
    }

    @Override
    public void updateMemberAvatarSuc(String filePath) {
        //no use so far.
    }

    @Override
    public void updateMemberNameFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void updateMemberAdminStatusFail(String errorMsg, String netErr) {
        //no use.
    }

    @Override
    public void updateMemberAvatarFail(String errorMsg, String netErr) {
        //no use so far.
    }

    @Override
    public void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> set) {
        // Only the list stored under this fixed key is shown and every other key is ignored; a
        // missing key passes null to the adapter.
        mAdapter.notifySecurityDeviceData(set.get("jjaf"));
    }

    private List<MemberDeviceBean> generateDeviceMockData() {
        List<MemberDeviceBean> data = new ArrayList<>();
        MemberDeviceBean d1 = new MemberDeviceBean("a111", "Allen", "Dian Room", 2, "");
        MemberDeviceBean d2 = new MemberDeviceBean("b111", "Hulk", "FU Room", 3, "");
        MemberDeviceBean d3 = new MemberDeviceBean("c111", "Milk", "Dinner Room", 1, "");
        MemberDeviceBean d4 = new MemberDeviceBean("d111", "Justin", "Music Room", 3, "");
        MemberDeviceBean d5 = new MemberDeviceBean("e111", "Nike", "A Room", 1, "");
        data.add(d1);
        data.add(d2);
        data.add(d3);
        data.add(d4);
        data.add(d5);
        return data;
    }

    @Override
    public void getMemberDeviceListFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void onReInviteMemberSuc(InviteMessageBean messageBean) {
        // an expired invitation becomes pending again after re-inviting
        if (mMemberWrapper.getMemberData().getMemberStatus() == 4) {
            mMemberWrapper.getMemberData().setMemberStatus(1);
            mAdapter.notifyHeaderDataSetChanged(mMemberWrapper);
        }

        // After the status change the member list is reloaded, and the share sheet opens for the
        // type chosen in onShareItemClick, which must have been stored before reInviteMember was
        // called.
        mPresenter.getMembers(mMemberWrapper.getMemberData().getHomeId());
        ShareToolHelper.launchSharePlatform(FamilyMemberActivity.this, mSelectShareType, messageBean);
    }

    @Override
    public void onReInviteMemberFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void onCancelInvitationSuc() {
        // The result is set before closing so the caller reloads its member list.
        setResult(RESULT_MEMBER_UPDATE);
        ActivityUtils.back(FamilyMemberActivity.this);
    }

    @Override
    public void onCancelInvitationFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void removeFamilySuc() {
        setResult(RESULT_MEMBER_UPDATE);
        ActivityUtils.back(FamilyMemberActivity.this);
    }

    @Override
    public void leaveFamilyFail(String errorMsg, String netErr) {
        NetworkErrorHandler.showErrorTip(this, netErr, errorMsg);
    }

    @Override
    public void inviteMemberSuc() {
        // A new invitation changes the member set, so the whole list for this home is requested
        // again.
        mPresenter.getMembers(mMemberWrapper.getMemberData().getHomeId());
    }

    @Override
    public void getRoomAuthSuc(int count) {
        mAdapter.notifyAvailableRooms(count);
    }

    @Override
    public void getRoomAuthFail(String errorMsg, String netErr) {
    }

    @Override
    public void getSceneAuthSuc(int count) {
        mAdapter.notifyAvailableScenes(count);
    }

    @Override
    public void getSceneAuthFail(String errorMsg, String netErr) {
    }

    @Override
    public void onDeviceClick(String securityId) {
        // This check must stay before the device lookup and before intoPanel is set, so a denied
        // click never causes a refresh in onResume.
        if (mEditorRole < 1) //only admin of the family could modify the data.
            return;
        DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(securityId);
        if (deviceBean == null) {
            return;
        }
        // Set before launching the panel so that onResume, which runs on return, can refresh this
        // member's devices.
        intoPanel = true;
        AbsPanelCallerService service = MicroServiceManager.getInstance().findServiceByInterface(AbsPanelCallerService.class.getName());
        service.goPanel(this, deviceBean);
    }

    /**
     * Refreshes the member devices when returning from a device panel.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (intoPanel) {
            // The flag is cleared first, so devices refresh once per panel visit and not on every
            // resume.
            intoPanel = false;
            if (mPresenter != null)
                mPresenter.getMemberDevices();
        }
    }

    @Override
    public void onMemberNameClick() {
        // Only an admin or the member themselves may rename; for anyone else the click does
        // nothing.
        if (!(mMemberWrapper.isAdmin() || mMemberWrapper.isOwn()))
            return;//if current login user is neither the administrator nor this member.
        FamilyDialogUtils.showInputDialog(FamilyMemberActivity.this, getString(R.string.family_menber_name_modify), "", "", mMemberWrapper.getMemberData().getMemberName(),
                getString(R.string.ty_confirm), getString(R.string.ty_cancel), new FamilyDialogUtils.SaveListener() {
                    @Override
                    public boolean onConfirm(String name) {
                        // Returning false keeps the input dialog open so the user can type a name;
                        // an empty name is never sent.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.shortToast(getApplicationContext(), R.string.family_menber_name_input);
                            return false;
                        }
                        MemberBean bean = mMemberWrapper.getMemberData();
                        // The bean is changed before the presenter call, so the new name is
                        // already in the wrapper while the request is in flight.
                        bean.setMemberName(name);
                        mPresenter.updateMemberName(bean);
                        return true;
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void onLinkedAccountClick() {
        // A temporary user is sent to finish their account first, whatever their role.
        if (TemporaryUserUtils.isTemporaryUser()) {
            TemporaryUserUtils.toCompleteUserInfo(this);
            return;
        }
        // The checks run in order: no valid member id, a non-admin editor, or an account that is
        // already linked each end the click with no action.
        if (mMemberWrapper.getMemberData().getMemberId() <= 0L)
            return;
        if (!mMemberWrapper.isAdmin())//current login user must be admin.
            return;
        MemberBean memberBean = mMemberWrapper.getMemberData();
        if (!TextUtils.isEmpty(memberBean.getAccount()))//already linked.
            return;
        Intent intent = new Intent(FamilyMemberActivity.this, LinkedAccountActivity.class);
        intent.putExtra("memberId", memberBean.getMemberId());
        // The linked account page is told the member is an admin only when the bean's admin flag
        // is set and its role is not 2.
        intent.putExtra("isAdmin", memberBean.isAdmin() && memberBean.getRole() != 2);
        intent.putExtra("memberName", memberBean.getMemberName());
        intent.putExtra("role", mEditorRole);
        intent.putExtra("memberRole", memberBean.getRole());
        intent.putExtra("homeId", memberBean.getHomeId());
        // The page opens with request code 0; its reply comes back through onActivityResult.
        ActivityUtils.startActivityForResult(FamilyMemberActivity.this, intent, 0, 0, false);
    }

    @Override
    public void onMemberRoleClick() {
        if (mMemberWrapper.isDisable()) {
            return;
        }
        // Whether the member has a linked account is passed as a flag, taken from a non-empty
        // account string.
        mPresenter.showRightSettingDialog(FamilyMemberActivity.this, mMemberWrapper.getMemberData().getHomeId(),
                mMemberWrapper.getMemberData().getMemberId(), mEditorRole, mMemberWrapper.getMemberData().getRole(), !TextUtils.isEmpty(mMemberWrapper.getMemberData().getAccount()));
    }

    @Override
    public void onRoomElementClick() {
        if (mMemberWrapper.isDisable()) {
            return;
        }
        toSelectRooms(mMemberWrapper.getMemberData().getHomeId(), mMemberWrapper.getMemberData().getMemberId());
    }

    @Override
    public void onSceneElementClick() {
        if (mMemberWrapper.isDisable()) {
            return;
        }
        toSelectScenes(mMemberWrapper.getMemberData().getHomeId(), mMemberWrapper.getMemberData().getMemberId());
    }

    @Override
    public void onInvitationCancel() {
        // Uses the invitation id rather than the member id; on success onCancelInvitationSuc
        // closes the page.
        mPresenter.cancelInviteMember(mMemberWrapper.getMemberData().getInvitationId());
    }

    @Override
    public void onInviteAgain() {
        // The share choices are built as a horizontal list inside a bottom dialog.
        RecyclerView mShareWayRv = new RecyclerView(this);
        mShareWayRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mShareWayRv.addItemDecoration(new DividerListItemDecoration(this, 10));

        ShareWayAdapter mShareWayAdapter = new ShareWayAdapter(ShareToolHelper.getShareTypeItems(true), this);

        mShareWayRv.setAdapter(mShareWayAdapter);

        // The dialog is kept in a field so that both the cancel button and onShareItemClick can
        // dismiss it and clear the reference.
        mShareWayChooseDialog = FamilyDialogUtils.showBottomCustomDialog(FamilyMemberActivity.this, getString(R.string.family_share_invite_title),
                getString(R.string.cancel), true, false, mShareWayRv,
                new FamilyDialogUtils.CancelListener() {
                    @Override
                    public void onCancelClick() {
                        if (mShareWayChooseDialog != null) {
                            mShareWayChooseDialog.dismiss();
                            mShareWayChooseDialog = null;
                        }
                    }
                });
    }

    @Override
    public void onShareItemClick(ShareType shareType) {
        // The chosen type must be stored before reInviteMember, because onReInviteMemberSuc reads
        // it to open the share platform.
        mSelectShareType = shareType;
        mPresenter.reInviteMember(mMemberWrapper.getMemberData().getInvitationId());
        // The null check covers a click that arrives after the dialog was already dismissed and
        // cleared.
        if (mShareWayChooseDialog != null) {
            mShareWayChooseDialog.dismiss();
            mShareWayChooseDialog = null;
        }
    }

    @Override
    public void onMemberRemove() {
        FamilyDialogUtils.showConfirmAndCancelDialog(FamilyMemberActivity.this, getString(R.string.sure_delete_member),
                getString(R.string.delete_member_msg),
                getString(R.string.ty_confirm),
                getString(R.string.ty_cancel),
                new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Removal is only requested after confirmation; returning true closes the dialog,
                // and success comes back through removeFamilySuc.
                mPresenter.removeMember(mMemberWrapper.getMemberData().getHomeId(),
                        mMemberWrapper.getMemberData().getMemberId());
                return true;
            }

            @Override
            public boolean onCancel(Object data) {
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // result of the linked account page
        if (resultCode == 4 && data != null) {
            String account = data.getStringExtra("account");
            // Any extra the reply leaves out keeps a safe value: admin becomes false, the role
            // stays the member's current role, and room and scene counts become 0.
            boolean isAdmin = data.getBooleanExtra("isAdmin", false);
            int role = data.getIntExtra("memberRole", mMemberWrapper.getMemberData().getRole());
            // An empty account means nothing was linked, so the bean and header are left as they
            // were.
            if (!TextUtils.isEmpty(account)) {
                mMemberWrapper.getMemberData().setAdmin(isAdmin);
                mMemberWrapper.getMemberData().setRole(role);
                mMemberWrapper.getMemberData().setAccount(account);
                // Room and scene counts from the reply are applied only when the wrapper says the
                // member is customized.
                if (mMemberWrapper.isCustomized()) {
                    int roomCount = data.getIntExtra("roomCount", 0);
                    int sceneCount = data.getIntExtra("sceneCount", 0);
                    mMemberWrapper.getAvailableRoom().updateAvailableData(roomCount);
                    mMemberWrapper.getAvailableScene().updateAvailableData(sceneCount);
                }
                mAdapter.notifyHeaderDataSetChanged(mMemberWrapper);
            }
        }
        // Every result, including the one handled above, is also passed to the base class's rights
        // handling before the framework call.
        onGetRightsResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A result is only reported when the live bean differs from the snapshot; otherwise the
        // caller gets the default result.
        if (ifDataChanged())
            setResult(RESULT_MEMBER_UPDATE);
        super.onBackPressed();
    }

    @Override
    protected IFooterManager getFooterManager(Context context, String negative, String positive) {
        return null;
    }

    protected String getPageName() {
        return FamilyMemberActivity.class.getSimpleName();
    }

    @Override
    protected void onRoomsSelected(List<RoomAuthBean> selectList) {
        // A null selection is shown as zero available rooms, not as an error.
        mAdapter.notifyAvailableRooms(selectList == null ? 0 : selectList.size());
    }

    @Override
    protected void onRulesSelected(List<String> selectList) {
        // A null selection is shown as zero available scenes.
        mAdapter.notifyAvailableScenes(selectList == null ? 0 : selectList.size());
    }

    @Override
    protected void onRoleSelected(CustomDialog roleDialog, int role) {
        // Picking the member's current role only closes the dialog. A new role is first shown in
        // the adapter, then the dialog closes, and then the wrapper's member bean is sent to the
        // presenter.
        if (mMemberWrapper.getMemberData().getRole() != role) {
            mAdapter.notifyRoleSetChanged(role);
            roleDialog.dismiss();
            mPresenter.updateMemberRole(mMemberWrapper.getMemberData());
        } else {
            roleDialog.dismiss();
            return;
        }
    }
}
