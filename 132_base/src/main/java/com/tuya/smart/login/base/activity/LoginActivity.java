/*
 * Drives a password login screen: the user picks a country, types a phone number or email and a
 * password, and either submits to LoginPresenter or starts a third-party login. Text watchers and
 * focus listeners keep the clear icons, password toggle, hint and login button in step with what
 * has been typed, and any edit clears the error line. The presenter reports back through the
 * ILoginView callbacks, chiefly setCountry, initCountryForSocialLogin and modelResult. The country
 * code kept by setCountry is the shared state later read by login retries, the agreement links,
 * the social logins and the forms opened for SMS login or password recovery.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DividerGridItemDecoration;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.login.base.global.Constants;
import com.tuya.smart.login.base.presenter.LoginPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.view.ILoginView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements ILoginView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {

    public final static String TAG = "LoginActivity";

    /**
     * View references are bound in initViews, so they are null until onCreate has run it.
     */
    private TextView tvCountry;
    private EditText edtUserName;
    private EditText edtPassword;
    private RelativeLayout rlCountry;
    private ToggleButton tglPasswordShow;
    private ImageView ivUserNameClear;
    private ImageView ivPasswordClear;
    private TextView tvSmsLogin;
    private TextView tvForgetPwd;
    private TextView tvErrorMsg;
    private RecyclerView rcySocials;
    private LoadingButton btnLogin;
    private LoginPresenter loginPresenter;
    private Context mContext;
    private SocialLoginAdapter socialLoginAdapter;
    public static final String SOCIAL_GOOGLE = "social_google";
    /**
     * Set only through setCountry and read at click time by the social, agreement, SMS and
     * forget-password paths, so each uses the latest selection; null until a country is set.
     */
    private String countryCode;
    private String countryName;
    private TextView tvHint;
    private TextView tvPrivacy;
    private LinearLayout llSNS;
    /**
     * Both login helpers are fetched when the activity is constructed and may be null, which is
     * why every use checks for null first.
     */
    ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginManager.getTwitterLoginInstance();
    ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginManager.getFacebookLoginInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_login);
        // mContext must be set before the init steps, since they read strings, colours and casts
        // from it.
        mContext = this;
        // initViews has to run first because initPrivacy, initData and the listeners all touch the
        // views it binds.
        initViews();
        initPrivacy();
        initPresenter();
        initData(mContext);

    }

    /**
     * Pre-fills the form from intent extras; with no extras the form stays empty and no country is
     * set.
     */
    private void initData(Context context) {
        Intent intent = getIntent();
        String username = intent.getStringExtra("username");
        String countryCode = intent.getStringExtra("countryCode");
        String countryName = intent.getStringExtra("countryName");

        L.d(TAG, "username: " + username + "  countryCode: " + countryCode + "  countryName: " + countryName);
        if(!TextUtils.isEmpty(username)){
            edtUserName.setText(username);
            // Focus plus a selection at the text length puts the cursor after the pre-filled name.
            edtUserName.requestFocus();
            edtUserName.setSelection(username.length());
        }

        // The country is applied only when both code and name arrive; with one of them missing the
        // previous or default country stays.
        if(!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryName)){
            // setCountry here ignores the empty short name and the false tips flag.
            setCountry(countryName, countryCode, "", false);

        }

    }

    private void initViews() {

        initToolbar();
        setDisplayHomeAsUpEnabled();

        tvCountry = (TextView) findViewById(R.id.tv_country_info);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        edtUserName = (EditText) findViewById(R.id.edt_username);

        edtUserName.addTextChangedListener(userNameTextChangeListener);
        edtUserName.setOnFocusChangeListener(this);
        edtPassword = (EditText) findViewById(R.id.edt_password);
        edtPassword.addTextChangedListener(passwordTextChangeListener);
        edtPassword.setOnFocusChangeListener(this);
        tvPrivacy = (TextView) findViewById(R.id.tv_privacy_agreement);
        rlCountry = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountry.setOnClickListener(this);

        ivUserNameClear = (ImageView) findViewById(R.id.img_username_clear);
        // The clear icons and the show-password toggle start hidden and are revealed by the text
        // watchers once their field holds text.
        setUsernameClearImageVisibility(View.GONE);
        ivUserNameClear.setOnClickListener(this);

        ivPasswordClear = (ImageView) findViewById(R.id.img_password_clear);
        setPasswordClearImageVisibility(View.GONE);
        ivPasswordClear.setOnClickListener(this);

        tglPasswordShow = (ToggleButton) findViewById(R.id.tgl_password_hide);
        setPwdToggleButtonVisibility(View.GONE);
        tglPasswordShow.setOnCheckedChangeListener(this);

        btnLogin = (LoadingButton) findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);
        // Starts disabled; the text watchers enable it only when the username is a valid email or
        // phone number and the password is not empty.
        btnLogin.setEnabled(false);
        TextPaint tp = btnLogin.getTextView().getPaint();
        tp.setFakeBoldText(true);

        tvSmsLogin = (TextView) findViewById(R.id.tv_sms_login);
        tvSmsLogin.setOnClickListener(this);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_password);
        tvForgetPwd.setOnClickListener(this);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        rcySocials = (RecyclerView) findViewById(R.id.rcy_socials);

        edtPassword.setOnEditorActionListener(onEditorActionListener);
        llSNS = (LinearLayout) findViewById(R.id.ll_sns);
    }

    /**
     * Handles only the GO action on the password field: it hides the keyboard and consumes the
     * event, without submitting the login; other actions return false for default handling.
     */
    TextView.OnEditorActionListener onEditorActionListener = new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (actionId == EditorInfo.IME_ACTION_GO) {
                KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
                return true;
            }
            return false;

        }
    };

    private void setPasswordClearImageVisibility(int visibility) {

        ivPasswordClear.setVisibility(visibility);

    }

    private void setUsernameClearImageVisibility(int visibility) {

        ivUserNameClear.setVisibility(visibility);

    }

    private void setPwdToggleButtonVisibility(int visibility) {
        tglPasswordShow.setVisibility(visibility);
    }


    private void initPresenter() {

        loginPresenter = new LoginPresenter(mContext, this);

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * The shortName and showTips arguments are not used; only the visible name and the code kept
     * for later requests change.
     */
    @Override
    public void setCountry(String name, String code, String shortName, boolean showTips) {

        tvCountry.setText(name);
        countryCode = code;
        countryName = name;
    }

    @Override
    public void modelResult(int urlAPI, Result result) {

        switch (urlAPI) {
            // Only login failures are handled; other result codes fall through with no effect.
            case LoginPresenter.MSG_LOGIN_FAILURE: {

                String errorCode = result.getErrorCode();
                // A second-factor response is not shown as an error: the same credentials are
                // re-sent to request a check code, and the early return keeps the error text and
                // shake from appearing.
                if ("MFA_NEED_SEND_CODE".equals(errorCode)) {
                    loginPresenter.sendLoginCheckCode(countryCode, getUserName(), getPassword(), "");
                    return;
                }
                tvErrorMsg.setText(result.error);
                // An illegal mobile or email code shakes the username field, while any other
                // failure shakes the password field to point at the likely culprit.
                if ("USER_MOBILE_ILLEGAL".equals(errorCode) || "USER_EMAIL_ILLEGAL".equals(errorCode)) {
                    AnimUtils.startShakeByPropertyAnim(edtUserName);
                } else {
                    AnimUtils.startShakeByPropertyAnim(edtPassword);
                }

            }
            break;
        }

    }

    /**
     * The code "86" sets forgin to false, so initSocialLogin gets true and builds the QQ/WeChat
     * list; any other code, null included, builds the Twitter/Facebook/Google list.
     */
    @Override
    public void initCountryForSocialLogin(String countryCode) {

        boolean forgin = "86".equals(countryCode) ? false : true;
        initSocialLogin(!forgin);

    }

    /**
     * Builds the social login list, then sizes a grid with one column per entry so all entries sit
     * in one row.
     */
    private void initSocialLogin(boolean isDomestic) {

        ArrayList<SocialItemBean> socialItemBeans = new ArrayList<>();
        // Falls back to "international" when the package lookup fails; if the meta-data has no
        // "region" key, region becomes null, which does not equal "international", so the domestic
        // entries are still offered.
        String region = "international";
        try {
            ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager().getApplicationInfo(MicroContext.getApplication().getPackageName(), PackageManager.GET_META_DATA);
            region = appInfo.metaData.getString("region");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (isDomestic) {

            // An entry is offered only when its app key string resource is non-empty.
            boolean availableQQ = isExist(R.string.qqAppKey);
            boolean availableWechat = isExist(R.string.wxAppKey);

            if (!"international".equals(region)) {

                if (availableQQ) {
                    SocialItemBean bean = new SocialItemBean();
                    bean.setInfo(mContext.getString(R.string.ty_login_qq));
                    bean.setIcon(R.drawable.login_qq_style2);
                    bean.setKey(mContext.getString(R.string.qqAppKey));
                    bean.setSecret(mContext.getString(R.string.qqAppSecret));
                    bean.setTag("social_qq");
                    bean.setContentDes(mContext.getString(R.string.auto_test_login_QQ));
                    socialItemBeans.add(bean);
                }
                if (availableWechat) {
                    SocialItemBean bean = new SocialItemBean();
                    bean.setInfo(mContext.getString(R.string.ty_login_wechat));
                    bean.setIcon(R.drawable.login_wechat_style2);
                    bean.setKey(mContext.getString(R.string.wxAppKey));
                    bean.setSecret(mContext.getString(R.string.wxAppSecret));
                    bean.setTag("social_wechat");
                    bean.setContentDes(mContext.getString(R.string.auto_test_login_weixin));
                    socialItemBeans.add(bean);
                }
            }

        } else {

            // Twitter and Facebook entries depend on the helpers being present and reporting
            // support for this activity.
            if (iTuyaTwitterLogin != null && iTuyaTwitterLogin.supportTwitter((Activity) mContext)) {
                SocialItemBean bean = new SocialItemBean();
                bean.setInfo(mContext.getString(R.string.ty_login_tw));
                bean.setIcon(R.drawable.login_twitter_style2);
                bean.setKey(mContext.getString(R.string.twAppKey));
                bean.setSecret(mContext.getString(R.string.twAppSecret));
                bean.setTag("social_twitter");
                bean.setContentDes(mContext.getString(R.string.auto_test_login_twitter));
                socialItemBeans.add(bean);
            }
            if (iTuyaFacebookLogin != null && iTuyaFacebookLogin.supportFacebook((Activity) mContext)) {
                SocialItemBean bean = new SocialItemBean();
                bean.setInfo(mContext.getString(R.string.ty_login_fb));
                bean.setIcon(R.drawable.login_facebook_style2);
                bean.setKey(mContext.getString(R.string.fbAppKey));
                bean.setSecret(mContext.getString(R.string.fbAppSecret));
                bean.setTag("social_facebook");
                bean.setContentDes(mContext.getString(R.string.auto_test_login_facebook));
                socialItemBeans.add(bean);
            }

            // The Google entry gets only an icon, keys and tag, with no label or content
            // description.
            if (isSupportGoogle()) {
                SocialItemBean bean = new SocialItemBean();
                bean.setIcon(R.drawable.login_google_style2);
                bean.setKey(mContext.getString(R.string.googleAppKey));
                bean.setSecret(mContext.getString(R.string.googleAppSecret));
                bean.setTag(SOCIAL_GOOGLE);
                socialItemBeans.add(bean);
            }

        }

        //设置列数为count

        int cloumn = socialItemBeans.size();

        // With three entries, for example, the grid gets three columns; with none, the whole SNS
        // block is hidden.
        if (cloumn != 0) {
            rcySocials.setLayoutManager(new GridLayoutManager(mContext, cloumn));
        } else {
            llSNS.setVisibility(View.GONE);
        }

        socialLoginAdapter = new SocialLoginAdapter(mContext, socialItemBeans);
        socialLoginAdapter.setOnItemClickListener(socialItemClickListener);
        //注册分割线
        rcySocials.addItemDecoration(new DividerGridItemDecoration(cloumn, 100, false));
        rcySocials.setAdapter(socialLoginAdapter);


    }

    /**
     * Both the key and the secret must be non-empty; PackConfig values take priority, and the
     * string resources serve only as defaults when PackConfig has no entry.
     */
    private boolean isSupportGoogle() {

        if (!TextUtils.isEmpty(PackConfig.getString("googleAppKey", mContext.getString(R.string.googleAppKey)))
                && !TextUtils.isEmpty(PackConfig.getString("googleAppSecret", mContext.getString(R.string.googleAppSecret)))) {
            return true;
        }

        return false;
    }


    SocialLoginAdapter.OnItemClickListener socialItemClickListener = new SocialLoginAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(SocialItemBean socialItemBean, int positon) {

            // The item's tag picks the path: the Google tag routes to "google_social", Twitter and
            // Facebook call their helpers directly, and every other tag goes through the "social"
            // route.
            L.i(TAG, socialItemBean.toString());

            String tag = socialItemBean.getTag();

            String route = "social";
            if (TextUtils.equals(tag, SOCIAL_GOOGLE)) {
                route = "google_social";
            }

            UrlBuilder mBuilder = UrlRouter.makeBuilder(mContext, route)
                    .putString("platform_key", tag);
            Bundle bundle = new Bundle();
            // 第三方登录所需配置信息
            int[] attrs = {R.string.wxAppKey, R.string.qqAppKey, R.string.twAppKey, R.string.twAppSecret,
                    R.string.instagram_client_id, R.string.instagram_client_secret, R.string.instagram_redirect_uri};
            String[] keys = {"wx_app_id", "qq_app_id", "twitter_key", "twitter_secret", "instagram_id", "instagram_secret", "instagram_uri"};
            for (int i = 0; i < attrs.length; i++) {
                bundle.putString(keys[i], mContext.getString(attrs[i]));
            }
            // Routed logins return under this request code, which onActivityResult turns into
            // LoginHomeHelper.login on RESULT_OK.
            mBuilder.setRequestCode(Constants.REQUEST_SOCIAL_CODE);
            mBuilder.putExtras(bundle);

            if ("social_twitter".equals(tag)) {
                if (iTuyaTwitterLogin != null) {
                    iTuyaTwitterLogin.twitterLogin((Activity) mContext, countryCode);
                }

            } else if ("social_facebook".equals(tag)) {
                if (iTuyaFacebookLogin != null) {
                    iTuyaFacebookLogin.facebookLogin((Activity) mContext, countryCode);
                }
            } else {
                // The router path is reached by QQ, WeChat and Google items; Twitter and Facebook
                // never go through it.
                UrlRouter.execute(mBuilder);
            }


        }

    };


    /**
     * Treats a string resource as configured when it is non-empty.
     */
    private boolean isExist(int id) {
        return !TextUtils.isEmpty(mContext.getString(id));
    }

    /**
     * Returns trimmed text, or an empty string when the view is not bound yet; checkUserValid and
     * every form path read the name through here.
     */
    @Override
    public String getUserName() {
        if (edtUserName != null) {
            return edtUserName.getText().toString().trim();
        }
        return "";
    }

    /**
     * Trimmed like the username, so a password of only spaces counts as empty and keeps the login
     * button disabled.
     */
    @Override
    public String getPassword() {

        if (edtPassword != null) {
            return edtPassword.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.rl_country_code) {
            loginPresenter.selectCountry();

        } else if (i == R.id.img_username_clear) {
            // Clearing a field also disables the login button, since an empty field can never
            // satisfy the enable rule.
            clearErrorMsg();
            edtUserName.setText("");
            setUsernameClearImageVisibility(View.GONE);
            btnLogin.setEnabled(false);

        } else if (i == R.id.img_password_clear) {
            clearErrorMsg();
            edtPassword.setText("");
            setPasswordClearImageVisibility(View.GONE);
            tglPasswordShow.setVisibility(View.GONE);
            btnLogin.setEnabled(false);

        } else if (i == R.id.btn_login) {
            KeyBoardUtils.hideSoftKeyboard((Activity) mContext);
            clearErrorMsg();
            String userName = getUserName();
            // 0 = phone login, 1 = email login
            if (CheckUtils.isPhone(userName)) {
                loginPresenter.login(userName, getPassword(), 0);
            } else {
                loginPresenter.login(userName, getPassword(), 1);
            }

        } else if (i == R.id.tv_forget_password) {
            // Both account forms receive the same map shape; mode 3 opens the forget-password flow
            // and mode 2 opens SMS login, carrying over the typed name and the current country.
            Map obj = new HashMap();
            obj.put("title", mContext.getString(R.string.ty_login_forget_keyword));
            obj.put("username", getUserName());
            obj.put("mode", 3);
            obj.put("countryName", countryName);
            obj.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            // A shared static flag set only on the forget-password path, so later screens can tell
            // where the password change began.
            Constants.CHANGE_PASSWORD_FROM = 1;
            intent.putExtra("obj", (Serializable) obj);
            ActivityUtils.startActivity((Activity) mContext, intent, 0, false);

        } else if (i == R.id.tv_sms_login) {
            Map obj = new HashMap();
            obj.put("title", mContext.getString(R.string.ty_login_sms));
            obj.put("username", getUserName());
            obj.put("mode", 2);
            obj.put("countryName", countryName);
            obj.put("countryCode", countryCode);
            Intent intent = new Intent(mContext, AccountInputActivity.class);
            intent.putExtra("obj", (Serializable) obj);
            ActivityUtils.startActivity((Activity) mContext, intent, 0, false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        int id = compoundButton.getId();
        if (id == R.id.tgl_password_hide) {
            // Checked shows the password as plain text and unchecked masks it again.
            if (isChecked) {

                edtPassword.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());

            } else {
                edtPassword.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());

            }

            // Focus is restored after the transformation changes, and the cursor is placed at the
            // trimmed password length.
            edtPassword.requestFocus();
            edtPassword.setSelection(getPassword().length());
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Social logins finish by calling LoginHomeHelper.login on success, request 1001 only
        // stops the button spinner, and every other request is passed to the presenter.
        if (requestCode == Constants.REQUEST_SOCIAL_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                LoginHomeHelper.login(mContext);
            }
        } else if (requestCode == 1001) {
            hideLoginLoading();
        } else {
            loginPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    TextWatcher userNameTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // The clear icon is only revealed here; it is hidden again by its click handler or by a
        // focus change, not when the text is deleted.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setUsernameClearImageVisibility(View.VISIBLE);
            }

            boolean userNameValid = checkUserValid();
            if (userNameValid && !TextUtils.isEmpty(getPassword())) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Valid when the trimmed username is either an email or a phone number according to the two
     * validators.
     */
    private boolean checkUserValid() {
        return ValidatorUtil.isEmail(getUserName()) || CheckUtils.isPhone(getUserName());
    }


    TextWatcher passwordTextChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            clearErrorMsg();
            if (!TextUtils.isEmpty(s)) {
                setPasswordClearImageVisibility(View.VISIBLE);
                setPwdToggleButtonVisibility(View.VISIBLE);
            }

            // The hint is shown only while the password field is empty and hidden as soon as any
            // character is typed.
            if (s.length() == 0) {
                tvHint.setVisibility(View.VISIBLE);
            } else {
                tvHint.setVisibility(View.GONE);
            }

            boolean userNameValid = checkUserValid();
            if (userNameValid && !TextUtils.isEmpty(getPassword())) {
                btnLogin.setEnabled(true);
            } else {
                btnLogin.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Runs on both focus gain and loss, since hasFocus is not checked: a focus change on one field
     * hides the other field's clear icon and shows its own icon when that field has text.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {

        int id = view.getId();
        if(id == R.id.edt_username){
            setPasswordClearImageVisibility(View.GONE);
            if(!TextUtils.isEmpty(getUserName())){
                setUsernameClearImageVisibility(View.VISIBLE);
            }

        }else if(id == R.id.edt_password){
            setUsernameClearImageVisibility(View.GONE);
            if(!TextUtils.isEmpty(getPassword())){
                setPasswordClearImageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the agreement line from four segments of size 13, with gray text around two clickable
     * links for the service agreement and the privacy policy.
     */
    void initPrivacy() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreePre = mContext.getString(R.string.ty_private_did_agree_tip) + " ";
        String agreeService = mContext.getString(R.string.service_agreement);
        String agreePrivaicy = mContext.getString(R.string.privacy);
        spannableStringBuilder.append(agreePre + agreeService + agreePrivaicy);

        TextParser textParser = new TextParser();
        textParser.append(agreePre, 13, mContext.getResources().getColor(R.color.gray_99));
        textParser.append(agreeService, 13, mContext.getResources().getColor(R.color.ty_tab_item_normal), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads countryCode when the link is clicked, not when the line is built, so a
                // country picked later is still used.
                getServiceAgreement(countryCode);
            }
        });
        textParser.append(" " + mContext.getString(R.string.login_and)+" ", 13, mContext.getResources().getColor(R.color.gray_99));
        textParser.append(agreePrivaicy, 13, mContext.getResources().getColor(R.color.ty_tab_item_normal), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPrivacyAgreement(countryCode);
            }
        });
        textParser.parse(tvPrivacy);
    }

    /**
     * Skips the request when the presenter has not been created yet.
     */
    private void getPrivacyAgreement(String countryCode)
    {
        if(loginPresenter!=null)
        {
            loginPresenter.getPrivacyAgreement(countryCode);
        }

    }

    private void getServiceAgreement(String countryCode) {

        if(loginPresenter!=null)
        {
            loginPresenter.getServiceAgreement(countryCode);
        }

    }

    /**
     * The full-page overlay is separate from the login button spinner used by showLoginLoading and
     * hideLoginLoading.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        ProgressUtils.showLoadingViewFullPage(mContext);

    }

    @Override
    public void showLoginLoading() {
        btnLogin.setLoading(true);
    }

    @Override
    public void hideLoginLoading() {
        btnLogin.setLoading(false);
    }

    /**
     * Called on every edit, clear and login attempt, so a stale failure message never stays next
     * to new input.
     */
    void clearErrorMsg(){
        tvErrorMsg.setText("");
    }
}
