/*
 * Drives the add-member screen: it collects the new member's name, account, country code and role,
 * builds a MemberBean and passes it to AddMemberModel together with room and scene selections. The
 * constructor reads homeId, familyName and the rn flag from the launching Intent, loads the
 * default country, and asynchronously queries the member list to find the current user's role.
 * That role (editorRole) gates the rights dialog. Model results return as handler messages that
 * update the view and post add-member events. onActivityResult takes in the chosen country, a
 * picked contact's phone numbers, and scene or room selections from child screens.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.model.IAddMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.AddMemberModel;
import com.tuya.smart.familymember.view.IAddMemberView;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.sdk.TuyaSdk;
import com.syteno.stencil.utils.UmengHelper;

import java.util.List;

public class AddMemberPresenter extends RightSettingPresenter {

    final static String TAG = "AddMemberPresenter";

    protected String[] footImages = {"family_arrow", "family_add_themed"};

    private IAddMemberModel mModel;

    private IAddMemberView mView;

    private Context mContext;

    private String mCountryName;

    private String mCountryCode;

    private String memberName = "";

    private String mAccount = "";

    private MemberBean memberBean;

    //Used to check if the current user is the family manager.
    private Integer editorRole;

    // The role of the new member.
    private int memberRole = 0;

    /**
     * Stays null until the screen answering request 2005 returns RESULT_OK.
     */
    protected List<String> selectedRuleIds = null;

    /**
     * Stays null until the screen answering request 2004 returns RESULT_OK.
     */
    protected List<RoomAuthBean> selectedRooms = null;

    long homeId = 0;

    // Current family name
    String familyName = "";
    boolean isRN;

    public AddMemberPresenter(Context context, IAddMemberView view, Intent intent) {
        super(context, view);
        mContext = context;
        mView = view;

        // A missing extra leaves homeId at 0, and a missing familyName extra replaces the ""
        // default with null.
        this.homeId =intent.getLongExtra("homeId", 0);
        this.familyName =intent.getStringExtra("familyName");
        this.isRN=intent.getBooleanExtra("rn", false);

        // The model posts its results to the inherited mHandler, which routes them to
        // handleMessage below.
        mModel = new AddMemberModel(context, mHandler);

        // This runs after mView is assigned because it pushes the default country straight to the
        // view.
        initCountryInfo();

        queryMemberInfo();
    }

    public boolean isRN() {
        return isRN;
    }

    public int getMemberRole() {
        return memberRole;
    }

    public String getFamilyName() {
        return familyName;
    }

    // Initialize the personal country information.
    private void initCountryInfo() {
        // If the country service is not registered, the country fields stay null and
        // generateMemberBean falls back to code "86".
        LoginCountryService loginCountryService = (LoginCountryService) MicroContext.
                getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (loginCountryService != null) {
            CountryData countryData = loginCountryService.getCountryData(mContext);
            mCountryName = countryData.getCountryName();
            mCountryCode = countryData.getCountryCode();
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    public void selectCountry() {
        UmengHelper.event(mContext, "login_country");
        if (null == mContext) {
            return;
        }
        // The country list is opened with request code RESULT_FIRST_USER, and onActivityResult
        // matches that same code to read the chosen country.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "country_list")
                .setRequestCode(Activity.RESULT_FIRST_USER));
    }

    public void setMemberName(String memName) {
        memberName = memName;
    }

    public void setAccount(String account) {
        mAccount = account;
        // A non-empty account shows the role picker at full opacity, while an empty one dims it to
        // 0.4.
        if(!TextUtils.isEmpty(account)) {
            if(mView!=null) {
                mView.onPickRoleViewAlpha(1);
            }
        } else{
            if(mView!=null) {
                mView.onPickRoleViewAlpha(0.4f);
            }
        }
    }

    public String getAccount() {
        return mAccount;
    }

    public void onSettingRights() {
        // The rights dialog opens only when an account has been entered and queryMemberInfo has
        // already filled editorRole; if that query failed or is still pending, the tap does
        // nothing.
        if(TextUtils.isEmpty(mAccount)) {
            return;
        }

        if (editorRole != null) {
            showRightSettingDialog(mContext, getHomeId(), 0, editorRole, memberRole, !TextUtils.isEmpty(mAccount));
        }
    }

    public void onRoleSelected(int memberRole, List<String> memberRuleIds, List<RoomAuthBean> selRooms) {
        // Only the role is stored here; scene and room selections reach this class through
        // onActivityResult.
        this.memberRole = memberRole;
    }

    public MemberBean generateMemberBean() {
        MemberBean memberBean = new MemberBean();
        // Falls back to "86" when no country code was chosen, e.g. a null or empty mCountryCode
        // yields "86", while a picked "44" is used as is.
        String CountryCode = "86";
        if (!TextUtils.isEmpty(mCountryCode)) {
            CountryCode = mCountryCode;
        }
        memberBean.setMemberName(memberName);
        memberBean.setHomeId(getHomeId());
        memberBean.setCountryCode(CountryCode);
        memberBean.setAccount(mAccount);
        memberBean.setRole(memberRole);
        memberBean.setHeadUrl("");

        return memberBean;
    }

    public void addMember(MemberBean memberBean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        // A member with role -1 and an empty account is rejected locally with a localized message
        // and an empty error code, and the model is never called.
        if(memberBean.getRole()==-1 && TextUtils.isEmpty(memberBean.getAccount())) {
            mView.addMemberFail(mContext.getString(R.string.family_custom_member_account_empty),"");
            return;
        }
        mModel.addMember(memberBean,selectedRooms, selectedRuleIds);
    }

    public MemberBean getMemberBean() {
        return memberBean;
    }

    public void requestFamilyName(long homeId) {
        mModel.requestFamilyName(homeId);
    }

    @Override
    public boolean handleMessage(Message msg) {

        Result result;
        // Only three model codes are handled here; every message still goes on to
        // RightSettingPresenter through super.handleMessage.
        switch (msg.what) {
            case AddMemberModel.WHAT_ADD_MEMBER_FAIL:
                result = (Result) msg.obj;
                mView.addMemberFail(result.error, result.errorCode);
                break;
            case AddMemberModel.WHAT_ADD_MEMBER_SUC:
                result = (Result) msg.obj;
                // The returned bean is kept so that getMemberBean exposes the member created last.
                memberBean = (MemberBean) result.obj;
                mView.addMemberSuc(memberBean);
                // Both the EventBus event and the FamilyEventUtils event are sent only when the
                // server returned a bean.
                if (null != memberBean) {
                    AddMemberEventModel addMemberEventModel = new AddMemberEventModel(memberBean.getHomeId());
                    TuyaSdk.getEventBus().post(addMemberEventModel);
                    FamilyEventUtils.sendAddMemberEvent(memberBean.getHomeId(), memberBean.getMemberName(), memberBean.getRole(), memberBean.getMemberId(), memberBean.getHeadUrl(), memberBean.getAccount());
                }

                break;
            case AddMemberModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                result = (Result) msg.obj;
                mView.onGetFamilyName((String) result.obj);
                break;

        }
        return super.handleMessage(msg);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK keeps the previous scene or room selection unchanged.
        if (requestCode == 2005 && Activity.RESULT_OK == resultCode) {
            selectedRuleIds = data.getStringArrayListExtra("extra_args_scene_auth_ids");
        } else if (requestCode == 2004 && Activity.RESULT_OK == resultCode) {
            selectedRooms = data.getParcelableArrayListExtra("extra_args_auth_rooms");
        }

        switch (requestCode) {
            case Activity.RESULT_FIRST_USER:
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);

                }
                break;
            // Contact picked from the address book
            case 2001:
                // A return here exits the whole method, not just this switch case.
                if(resultCode != Activity.RESULT_OK){
                    return;
                }

                ContentResolver contentResolver = mContext.getContentResolver();
                Uri contactData = data.getData();
                if(null == contactData){
                    return;
                }
                // The first query reads the contact id from the picked URI, and the second looks
                // up every phone row for that id.
                Cursor cursor = contentResolver.query(contactData, null, null, null, null);
                cursor.moveToFirst();
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                cursor.close();

                Cursor phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                // Each non-empty number is passed to updateAccount in turn, so a contact with
                // several numbers triggers several updates.
                while(phone.moveToNext()){
                    String usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if(!TextUtils.isEmpty(usernumber)) {
                        mView.updateAccount(usernumber);
                    }
                }
                phone.close();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected IRightSettingModel getModel() {
        return mModel;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public long getHomeId() {
        return homeId;
    }

    private void queryMemberInfo() {
        // The query is asynchronous; until it succeeds editorRole stays null, and an error is only
        // logged.
        TuyaHomeSdk.getMemberInstance().queryMemberList(getHomeId(), new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> memberBeans) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                // With no logged-in user, userId stays null, and TextUtils.equals treats two nulls
                // as equal.
                String userId=null;
                if(user!=null){
                    userId=user.getUid();
                }
                for (com.tuya.smart.home.sdk.bean.MemberBean memberBean : memberBeans) {
                    // The loop does not stop at the first match, so if uids repeat the last
                    // matching member's role wins.
                    if (TextUtils.equals(userId, memberBean.getUid())) {
                        editorRole = memberBean.getRole();
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                L.e(TAG, "query family member list error " + errorCode + " " + error);
            }
        });
    }
}
