/*
 * Drives the screen that links an account to a family member. It reads the home and member ids
 * from the launching intent and keeps the chosen country. Link, family-name and editor-info
 * requests go to a LinkAccountModel that shares the presenter's mHandler. Results come back as
 * messages, and handleMessage maps each one to a view callback. It then passes every message up to
 * RightSettingPresenter, which handles the room and scene permission counts. initCountryInfo or a
 * picker result should set the country before onLinkAccount, or the link falls back to a default
 * code.
 */
package com.tuya.smart.familymember.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.familymember.R;
import com.tuya.smart.familymember.model.ILinkAccountModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.LinkAccountModel;
import com.tuya.smart.familymember.view.ILinkAccountView;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.country.api.service.LoginCountryService;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

/**
 * Link account presenter.
 */
public class LinkAccountPresenter extends RightSettingPresenter {

    private ILinkAccountModel mModel;

    private ILinkAccountView mView;

    /**
     * Holds -1 when the launching intent carries no "homeId" extra, and queryMemberInfo skips its
     * query in that case.
     */
    private long homeId;

    /**
     * Also -1 when the extra is absent, and passed unchanged to linkAccount.
     */
    private long memberId;

    private Context mContext;

    /**
     * Set by initCountryInfo or by a picker result; it may still be null or empty when linking,
     * which makes onLinkAccount send "86".
     */
    private String mCountryCode;

    private String mCountryName;
    public LinkAccountPresenter(Activity activity, ILinkAccountView view) {
        super(activity, view);

        mContext = activity;
        Intent intent = activity.getIntent();
        homeId = intent.getLongExtra("homeId", -1L);
        memberId = intent.getLongExtra("memberId", -1L);
        mModel = new LinkAccountModel(activity, mHandler);

        mView = view;
    }

    public void initCountryInfo() {
        // If the lookup returns null, the country fields stay unset and the view is not told.
        LoginCountryService countryService = (LoginCountryService) MicroContext.getServiceManager().findServiceByInterface(LoginCountryService.class.getName());
        if (countryService != null) {
            CountryData data = countryService.getCountryData(mContext);
            mCountryName = data.getCountryName();
            mCountryCode = data.getCountryCode();
            // true marks this as the default country, while a picker result passes false.
            mView.setCountry(mCountryName, mCountryCode, true);
        }
    }

    public void onLinkAccount(String account, int role,  List<RoomAuthBean> roomAuthBeans, List<String> scenes) {
        // A null or empty account stops here with a toast and the model is not called.
        if (TextUtils.isEmpty(account)) {
            //提示输入账号
            ToastUtil.shortToast(mContext, mContext.getString(R.string.account_not_empty));
            return;
        }
        if (role == -1 && TextUtils.isEmpty(account)) {
            mView.linkAccountFail(mContext.getString(R.string.family_custom_member_account_empty), "");
        } else {
            // Example: with no country ever set, mCountryCode is null, so "86" is sent along with
            // the account, role and chosen rooms and scenes.
            mModel.linkAccount(homeId, memberId, TextUtils.isEmpty(mCountryCode) ? "86":mCountryCode, account, role, roomAuthBeans, scenes);
        }

    }

    public void requestFamilyName(long homeId){

        mModel.requestFamilyName(homeId);
    }

    public void queryMemberInfo(){
        // Needed because the constructor stores -1 when the intent lacked the extra.
        if(homeId!=-1L){
            mModel.queryEditorInfo(homeId);
        }
    }
    @Override
    protected IRightSettingModel getModel() {
        // Lets the base class's queryCustomInfo issue room and scene queries through this model.
        return mModel;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){

        switch (requestCode){
            // country picker result
            case 1:
                // Request code 1 is the country picker; a cancelled pick leaves the earlier
                // country in place.
                if (resultCode == Activity.RESULT_OK) {
                    mCountryName = data.getStringExtra("COUNTRY_NAME");
                    mCountryCode = data.getStringExtra("PHONE_CODE");
                    mView.setCountry(mCountryName, mCountryCode, false);
                }
                break;
            default:
                break;
        }
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LinkAccountModel.WHAT_LINK_ACCOUNT_FAIL:
                Result errorRes = (Result) msg.obj;
                mView.linkAccountFail(errorRes.error, errorRes.errorCode);
                break;
            case LinkAccountModel.WHAT_LINK_ACCOUNT_SUC:
                Result bizRes = (Result) msg.obj;
                String message = (String) bizRes.obj;
                mView.linkAccountSuc(message);
                break;
            case LinkAccountModel.WHAT_REQUEST_FAMILY_NAME_SUC:
                Result nameResult=(Result)msg.obj;
                mView.onGetFamilyName((String)nameResult.obj);
                break;

            case LinkAccountModel.WHAT_REQUEST_EDITOR_INFO_SUC:
                Result infoResult=(Result)msg.obj;
                mView.onGetEditorInfo((MemberBean)infoResult.obj);
                break;
            default:
                break;
        }
        // Always forwarded so the base class can handle the room and scene auth results for this
        // screen.
        return super.handleMessage(msg);
    }
}
