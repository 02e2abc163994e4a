/*
 * Drives an account-registration screen where the user enters a phone number or email, ticks the
 * privacy agreement and asks for a verification code. onCreate binds the views, builds the
 * RegisterPresenter, reads the intent extras and then resolves the country, because later steps
 * touch both the views and the presenter. Country data is handed to the presenter, and
 * setCountryInfo, the view callback, stores the chosen country and derives registerType from a
 * configured country list. registerType, the entered text and the agreement toggle together decide
 * in onTextChanged whether the register button is enabled. Pressing the button sends a code
 * request through the presenter, and modelResult then opens the verification screen or shows the
 * error, while a per-country row of social-login buttons sends its results back through
 * onActivityResult.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.ValidatorUtil;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DividerGridItemDecoration;
import com.tuya.smart.login_country.activity.DataAreaSelectActivity;
import com.tuya.smart.login.base.adapter.SocialLoginAdapter;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login.base.bean.SocialItemBean;
import com.tuya.smart.login.base.fragment.RegisterFragment;
import com.tuya.smart.login_country.model.ConfigCountry;
import com.tuya.smart.login.base.presenter.RegisterPresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.CheckUtils;
import com.tuya.smart.login.base.utils.ClickProxy;
import com.tuya.smart.login_country.utils.CountryUtils;
import com.tuya.smart.login.base.utils.KeyBoardUtils;
import com.tuya.smart.login.base.utils.LoginHomeHelper;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.view.IRegisterView;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.sociallogin_api.ITuyaTwitterLogin;
import com.tuya.smart.socialloginmanager.SocialLoginManager;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.tab.PagerTab;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.BaseActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements IRegisterView so the presenter can push country, result and region data back into the
 * screen. It also acts as its own click listener and as the TextWatcher of the account field.
 */
public class RegisterActivity extends BaseActivity implements IRegisterView, View.OnClickListener, TextWatcher {


    /**
     * Also returned as the page name by getPageName.
     */
    private static final String TAG = "RegisterActivity";
    /**
     * Country code that selects the domestic social-login list in initCountryForSocialLogin.
     */
    public static final String CHINA_CODE = "86";
    /**
     * Minimum length of an all-digit entry that triggers the "mobile not supported" hint while
     * only email is accepted.
     */
    private static final int MAX_CHECK_NUM = 6;
    private TextView tvTitle;
    private TextView tvCountryInfo;
    private TextView tvErrorMsg;
    private TextView tvPravicyAgreement;
    private ImageView imgClear;
    private EditText edtAccount;
    private LoadingButton btnRegister;
    private RelativeLayout rlCountryCode;
    private ToggleButton tglAgreePrivacy;
    private LinearLayout llTglAgree;
    private RecyclerView rcySocials;
    public RegisterPresenter registerPresenter;
    private Context context;
    /**
     * Register types are 1 for phone only, 2 for email only and 3 for either. The phone and email
     * values are also passed to each pager fragment under "type".
     */
    public static int REGISTER_TYPE_PHONE = 1;
    public static int REGISTER_TYPE_EMAIL = 2;
    private static int REGISTER_TYPE_EMAIL_PHONE = 3;
    public static final int PRIVACY_REQUEST_CODE = 101;
    /**
     * Starts at 0, which matches none of the three branches in onTextChanged, until setPhoneEmail
     * assigns 2 or 3 from the country list.
     */
    private int registerType = 0;
    private String countryCode;
    private String countryName;
    public Toolbar toolBar;
    private PagerTab mPagerTab;
    private ViewPager mVp_foreign;
    private PhoneEmailPagerAdapter mPhoneEmailPagerAdapter;
    /**
     * Server tag of the selected data region. It is sent with every code request and passed to the
     * region picker and the verification screen.
     */
    public String mSelectServerTag;
    private static final String SP_SELECT_SERVER = "selectServer";
    /**
     * Taken from the "register_type" extra and 0 when the extra is absent. Only 0 lets modelResult
     * show a code-sending error on screen.
     */
    private int mRegister_type;
    private boolean isChina = false;
    private boolean isPhoneType;
    private TextView mToolbar_right;
    private boolean isExperienceType = false;
    /**
     * Passed with each code request and to the verification screen. It is 1 by default and 5 in
     * experience mode, where the user-exists dialog is suppressed.
     */
    private int mode = 1;
    private LinearLayout llSNS;
    private SocialLoginAdapter socialLoginAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_register);
        context = this;
        // Order matters here. initView binds every widget that initData, getCountryInfo and
        // initChangeToolbar use. initPresenter must precede getCountryInfo, which calls the
        // presenter directly.
        initRegisterToolbar();
        setRegisterDisplayHomeAsUpEnabled();
        initView();
        initPresenter();
        initData();
        getCountryInfo();
        initChangeToolbar();
    }

    public void getCountryInfo() {
        // The branch depends only on whether the extra exists at all. When it does, the intent
        // values replace the fields only if both code and name are non-empty; otherwise the fields
        // keep whatever initData stored, and the presenter gets an empty flag URL. Without the
        // extra, the stored country data from CountryUtils is used, flag URL included.
        if (getIntent().getStringExtra("countryCode") != null) {
            String p_countryCode = getIntent().getStringExtra("countryCode");
            String p_countryName = getIntent().getStringExtra("countryName");
            isPhoneType = getIntent().getBooleanExtra("isPhoneType", false);

            if (!TextUtils.isEmpty(p_countryCode) &&
                    !TextUtils.isEmpty(p_countryName)) {
                countryCode = p_countryCode;
                countryName = p_countryName;
            }
            registerPresenter.initCountryInfo(countryName, countryCode, "");

        } else {

            CountryData countryData = CountryUtils.getCountryData(context);

            String mCountryName = countryData.getCountryName();
            String mCountryCode = countryData.getCountryCode();
            String mFlagUrl = countryData.getCountryFlagUrl();
            registerPresenter.initCountryInfo(mCountryName, mCountryCode, mFlagUrl);
        }
    }

    private void setRegisterDisplayHomeAsUpEnabled() {
        // Passing a null listener makes the back icon fall through to the default handler that
        // calls onBackPressed.
        setToolbarDisplayHomeAsUpEnabled(R.drawable.uispecs_menu_back, null);
    }

    protected void setToolbarDisplayHomeAsUpEnabled(int iconResId, View.OnClickListener listener) {
        // Does nothing when the toolbar was not found, so initRegisterToolbar must run first, as
        // it does in onCreate.
        if (toolBar != null) {
            toolBar.setNavigationIcon(iconResId);
            if (listener != null) {
                toolBar.setNavigationOnClickListener(listener);
            } else {
                toolBar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // BaseActivityUtils.back runs before the default back handling closes the screen. The
        // transition override comes after that handling so the slide animation applies to the
        // closing transition.
        BaseActivityUtils.back(this);
        super.onBackPressed();
        overridePendingTransition(com.syteno.stencil.R.anim.slide_in_left, com.syteno.stencil.R.anim.slide_out_right);
    }

    private void initRegisterToolbar() {
        // Looks the toolbar up only once; a toolbar that is already assigned is kept.
        if (toolBar == null)
            toolBar = findViewById(R.id.login_register_toolbar_top_view);
    }

    /**
     * Opens the data-region picker with the current country and server tag under request code 2.
     * The result is not handled here: onActivityResult forwards it to the presenter. The
     * toolbar_right branch of onClick starts the same screen.
     */
    Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityUtils.startActivityForResult(RegisterActivity.this, intent, 2, 0, false);
            return true;
        }
    };
    private String mUsername;

    private void initData() {
        // Username, country code and country name are taken together only when all three extras
        // are non-empty. A partial set leaves all three fields untouched.
        mRegister_type = getIntent().getIntExtra("register_type", 0);
        String p_username = getIntent().getStringExtra("username");
        String p_countryCode = getIntent().getStringExtra("countryCode");
        String p_countryName = getIntent().getStringExtra("countryName");
        isPhoneType = getIntent().getBooleanExtra("isPhoneType", false);

        if (!TextUtils.isEmpty(p_username) && !TextUtils.isEmpty(p_countryCode) &&
                !TextUtils.isEmpty(p_countryName)) {
            mUsername = p_username;
            countryCode = p_countryCode;
            countryName = p_countryName;
        }
        isExperienceType = getIntent().getBooleanExtra("experience", false);
        // Experience mode switches mode to 5. That later changes the title, leaves out the social
        // list and skips the user-exists dialog.
        if (isExperienceType) {
            mode = 5;
        }

        // setPhoneEmail needs the countryCode set above to pick registerType. The clickable spans
        // built by initAgreeMent call the presenter when tapped.
        setPhoneEmail();
        initAgreeMent(tvPravicyAgreement);
    }

    private void initChangeToolbar() {
        //init select server
        String selectServer = "";
        if (!TextUtils.isEmpty(selectServer)) {
            // Fastjson parses the stored JSON into a Region.Server. Its name becomes the label and
            // its server value becomes the request tag.
            Region.Server server = JSONObject.parseObject(selectServer, Region.Server.class);
            if (null != server) {
                mToolbar_right.setText(server.getName());
                mSelectServerTag = server.getServer();
            }
        }
        // Whatever the stored server, the right toolbar label ends up hidden and not clickable.
        mToolbar_right.setVisibility(View.VISIBLE);
        mToolbar_right.setVisibility(View.GONE);

        mToolbar_right.setClickable(false);
    }

    /**
     * Reads a comma-separated list of country codes and compares each entry exactly with the
     * current countryCode. Example: with the list "86,1", countryCode "1" gives type 3 (phone or
     * email), while "44", a null code or an empty list gives type 2 (email only). The loop
     * variable shadows the field, which is why the field is read as this.countryCode.
     */
    public void isWhiteCountryCode() {

        String countriesCanUseMobile = ConfigCountry.getCountryConfig(context);
        if (!TextUtils.isEmpty(countriesCanUseMobile)) {
            String[] countries = countriesCanUseMobile.split(",");
            if (countries.length > 0) {
                for (String countryCode : countries) {
                    if (null != (this.countryCode) && (this.countryCode).equals(countryCode)) {
                        registerType = REGISTER_TYPE_EMAIL_PHONE;
                        return;
                    }
                }
            }
        }
        registerType = REGISTER_TYPE_EMAIL;
    }

    private void setPhoneEmail() {
        // isWhiteCountryCode overwrites this assignment, because it always ends by setting 2 or 3.
        registerType = REGISTER_TYPE_EMAIL_PHONE;
        isWhiteCountryCode();

        tvTitle.setText(R.string.login_register);
        // With no username from the intent, the hint names the accepted input. With a username,
        // the field is filled instead, which fires onTextChanged. Because this runs on every call,
        // including each country change, it replaces whatever the user typed.
        if (TextUtils.isEmpty(mUsername)) {
            if (registerType == REGISTER_TYPE_EMAIL) {
                edtAccount.setHint(R.string.login_email);
            } else {
                edtAccount.setHint(R.string.ty_phone_email);
            }
        } else {
            edtAccount.setText(mUsername);
        }
        if (isExperienceType) {
            tvTitle.setText(R.string.login_complete_info_title);
        } else {
            tvTitle.setText(R.string.login_register);
        }
        // The email/phone pager and its tabs stay hidden, and one account field handles both kinds
        // of entry.
        mVp_foreign.setVisibility(View.GONE);
        mPagerTab.setVisibility(View.GONE);
        // Re-runs validation on the current text, because a new registerType can change whether
        // the button is enabled even when the text itself did not change.
        onTextChanged(edtAccount.getText(), 0, 0, 0);
    }


    /**
     * Builds the agreement line as four TextParser segments at size 13: the tip plus a space, the
     * clickable service agreement, " and ", and the clickable privacy policy. It then renders them
     * into textView. Each clickable part asks the presenter for its document and shows a full-page
     * loader, which onServiceResult hides.
     */
    public void initAgreeMent(TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        String agreePre = context.getString(R.string.ty_private_user_agree_tip) + " ";
        String agreeService = context.getString(R.string.service_agreement);
        String agreePrivaicy = context.getString(R.string.privacy);

        spannableStringBuilder.append(agreePre + agreeService + agreePrivaicy);

        TextParser textParser = new TextParser();
        textParser.append(agreePre, 13, ContextCompat.getColor(context, R.color.device_subtitle_font));
        textParser.append(agreeService, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPresenter.getService();
                ProgressUtils.showLoadingViewFullPage(RegisterActivity.this);
            }
        });
        textParser.append(" " + context.getString(R.string.login_and) + " ", 13, context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(agreePrivaicy, 13, ContextCompat.getColor(context, R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerPresenter.getPrivacy();
                ProgressUtils.showLoadingViewFullPage(RegisterActivity.this);
            }
        });
        textParser.parse(textView);
    }

    private void initPresenter() {
        // The presenter receives the activity both as its Context and as its IRegisterView.
        registerPresenter = new RegisterPresenter(context, this);
    }

    /**
     * The register button starts disabled and the agreement toggle is made non-clickable. As a
     * result, only the llTglAgree row changes the toggle, and onClick can recheck the account at
     * the same moment.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mToolbar_right = (TextView) findViewById(R.id.toolbar_right);
        mToolbar_right.setOnClickListener(this);
        tvCountryInfo = (TextView) findViewById(R.id.tv_country_info);
        imgClear = (ImageView) findViewById(R.id.img_clear);
        imgClear.setOnClickListener(this);
        edtAccount = (EditText) findViewById(R.id.edt_account);
        edtAccount.addTextChangedListener(this);
        tvErrorMsg = (TextView) findViewById(R.id.tv_error_msg);
        btnRegister = (LoadingButton) findViewById(R.id.btn_register);
        TextPaint tp = btnRegister.getTextView().getPaint();
        tp.setFakeBoldText(true);
        // The button's own listener is registerClistener, which is why the btn_register branch in
        // onClick stays empty.
        btnRegister.setOnClickListener(registerClistener);
        btnRegister.setEnabled(false);
        rlCountryCode = (RelativeLayout) findViewById(R.id.rl_country_code);
        rlCountryCode.setOnClickListener(this);
        tglAgreePrivacy = (ToggleButton) findViewById(R.id.tgl_agree_privacy);
        tglAgreePrivacy.setClickable(false);
        tvPravicyAgreement = findViewById(R.id.tv_privacy_agreement);
        llTglAgree = findViewById(R.id.ll_tgl_agree);
        llTglAgree.setOnClickListener(this);
        mPagerTab = findViewById(R.id.tb_layout);
        mVp_foreign = findViewById(R.id.vp_foreign);
        llSNS = findViewById(R.id.ll_sns);
        rcySocials = findViewById(R.id.rcy_socials);
    }

    /**
     * Two-page adapter that gives an email page at position 0 and a phone page at position 1. Each
     * page is a new RegisterFragment whose arguments carry its type and the current country.
     * setPrimaryItem records the visible fragment in currentFragment so the error and loading
     * helpers can reach it.
     */
    public class PhoneEmailPagerAdapter extends FragmentPagerAdapter {
        public Fragment currentFragment;

        public PhoneEmailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            currentFragment = (Fragment) object;
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = new RegisterFragment();
            Bundle bundle = new Bundle();
            // Any position beyond 1 falls back to the email type.
            switch (position) {
                case 0:
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);
                    break;
                case 1:
                    bundle.putInt("type", REGISTER_TYPE_PHONE);
                    break;
                default:
                    bundle.putInt("type", REGISTER_TYPE_EMAIL);
                    break;
            }
            bundle.putString("initCountryCode", countryCode);
            bundle.putString("initCountryName", countryName);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.login_email);
                case 1:
                    return getString(R.string.login_phone);
                default:
                    return getString(R.string.login_email);
            }
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (registerPresenter != null) {
            registerPresenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //隐藏输入框
        KeyBoardUtils.hideSoftKeyboard((Activity) context);
    }

    /**
     * The real listener is wrapped in ClickProxy together with 1000L and an IAgain callback that
     * only logs. On click it shows loading, hides the keyboard, clears the old error and sends a
     * code request for the trimmed account. Phone is tested before email, so an entry that passes
     * both checks takes the mobile path. modelResult turns the loading state off again.
     */
    public ClickProxy registerClistener = new ClickProxy(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.i(TAG, "registerClistener click");

                    btnRegister.setLoading(true);
                    KeyBoardUtils.hideSoftKeyboard((Activity) context);
                    clearErrorMsg();
                    String account = getUserName();
                    if (CheckUtils.isPhone(account)) {
                        registerPresenter.mobileCodeGet(countryCode, account, mSelectServerTag, mode);
                    } else if (ValidatorUtil.isEmail(account)) {
                        registerPresenter.emailCodeGet(countryCode, account, mSelectServerTag, mode);
                    }
                }
            },
            1000L, new ClickProxy.IAgain() {
        @Override
        public void onAgain() {
            L.i(TAG, "onAgain");
        }
    }
    );

    @Override
    public void setCountryInfo(String countryName, String countryNum, String flagUrl, boolean isInit) {
        tvCountryInfo.setText(countryName);
        countryCode = countryNum;
        this.countryName = countryName;
        setPhoneEmail();

        if (!isInit) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                ((RegisterFragment) fragment).setCountryInfo(countryName, countryNum, flagUrl, isInit);
            }
        }
    }

    @Override
    public String getUserName() {
        // Trimmed so that surrounding spaces neither fail the phone and email checks nor get sent
        // with the request.
        return edtAccount.getText().toString().trim();
    }

    @Override
    public void onServiceResult(boolean r, String errorMsg, String url, int type) {
        ProgressUtils.hideLoadingViewFullPage();
        if (r) {
            Bundle bundle = new Bundle();
            if (type == 2) {
                bundle.putString("Title", context.getString(R.string.service_agreement));
            } else if (type == 1) {
                bundle.putString("Title", context.getString(R.string.privacy));
            }
            bundle.putBoolean("Login", false);
            UrlRouter.execute(context, url, bundle);

        } else {
            ToastUtil.showToast(context, errorMsg);
        }
    }

    @Override
    public String getCountryCode() {
        return countryCode;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 11 is the one set on the social-login route in socialItemClickListener, and
        // a successful result finishes the login through LoginHomeHelper. All other codes,
        // including 2 from the region picker, go to the presenter.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                LoginHomeHelper.login(context);
            }
        } else {
            registerPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_country_code) {
            registerPresenter.selectCountry();
        } else if (viewId == R.id.img_clear) {
            edtAccount.setText("");
        } else if (viewId == R.id.btn_register) {
        } else if (viewId == R.id.ll_tgl_agree) {
            if (tglAgreePrivacy.isChecked()) {
                tglAgreePrivacy.setChecked(false);
                btnRegister.setEnabled(false);
                L.i(TAG, "tglAgreePrivacy.isChecked()");
            } else if (!tglAgreePrivacy.isChecked()) {
                L.i(TAG, "tglAgreePrivacy.setChecked(true)");
                tglAgreePrivacy.setChecked(true);
                if (registerType == REGISTER_TYPE_PHONE) {
                    if (CheckUtils.isPhone(getUserName())) {
                        btnRegister.setEnabled(true);
                        L.i(TAG, "btnRegister.setEnabled(true)");
                    }
                } else if (registerType == REGISTER_TYPE_EMAIL) {
                    if (ValidatorUtil.isEmail(getUserName())) {
                        btnRegister.setEnabled(true);
                        L.i(TAG, "btnRegister.setEnabled(true)");
                    }
                } else if (ValidatorUtil.isEmail(getUserName()) || CheckUtils.isPhone(getUserName())) {
                    btnRegister.setEnabled(true);
                    L.i(TAG, "btnRegister.setEnabled(true)");
                }
            }
        } else if (viewId == R.id.toolbar_right) {
            Intent intent = new Intent(context, DataAreaSelectActivity.class);
            intent.putExtra("countryCode", countryCode);
            intent.putExtra("select_region_code", mSelectServerTag);
            ActivityUtils.startActivityForResult(RegisterActivity.this, intent, 2, 0, false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        clearErrorMsg();
        // Trimming makes an all-space entry count as empty, so the clear icon hides.
        String userName = charSequence.toString().trim();
        if (!TextUtils.isEmpty(userName)) {
            imgClear.setVisibility(View.VISIBLE);
        } else {
            imgClear.setVisibility(View.GONE);
        }
        boolean pravicyAgree = tglAgreePrivacy.isChecked();
        if (REGISTER_TYPE_EMAIL == registerType) {
            // While only email is accepted, a digit string of at least six characters shows the
            // "mobile not supported" hint without a shake. Example: "1234567" shows the hint and
            // leaves the button disabled because it is not an email, whereas "12345" shows
            // nothing.
            if (userName.length() >= MAX_CHECK_NUM && CheckUtils.isNum(userName)) {
                setErrorMsg(getString(R.string.ty_not_support_mobile), false);
            }
            if (ValidatorUtil.isEmail(userName) && pravicyAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_PHONE == registerType) {
            if (CheckUtils.isPhone(userName) && pravicyAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        } else if (REGISTER_TYPE_EMAIL_PHONE == registerType) {
            // Type 3 accepts an entry that passes either check. The agreement toggle is required
            // in every mode.
            boolean isPhoneOrEmail = CheckUtils.isPhone(userName) || ValidatorUtil.isEmail(userName);
            if (isPhoneOrEmail && pravicyAgree) {
                btnRegister.setEnabled(true);
            } else {
                btnRegister.setEnabled(false);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void modelResult(int what, Result result) {
        // Loading is reset before the switch so that every result, success or error, releases the
        // button.
        btnRegister.setLoading(false);
        switch (what) {
            case RegisterPresenter.MSG_SEND_VALIDATE_CODE_SUCCESS:   //跳转到验证码页面
                gotoVertifyCodeActivity();
                setFragmentLoadding(false);
                break;
            case RegisterPresenter.MSG_SEND_VALIDATE_CODE_ERROR:   //显示错误信息
                // The error is shown on screen, with a shake, only when no register_type extra was
                // given. Any visible pager fragment receives the same text.
                if (0 == mRegister_type) {
                    setErrorMsg(result.getError(), true);
                    setFragmentErrorMsg(result.getError(), true);
                }
                // IS_EXISTS offers to switch to login unless mode is 5. The other recognised codes
                // are only logged.
                if (result.getErrorCode().equals("IS_EXISTS")) {
                    L.i(TAG, "user exists！");
                    if (mode != 5) {
                        userExistDialog();
                    }
                } else if (result.getErrorCode().equals("EMAIL_WRONG")) {
                    L.i(TAG, "email format error！");
                } else if (result.getErrorCode().equals("USER_MOBILE_ERROR")) {
                    L.i(TAG, "mobile format error！");
                }
                break;
        }
    }

    private void setFragmentErrorMsg(String error, boolean isChecked) {
        // This helper and setFragmentLoadding do nothing until the adapter exists and has shown a
        // fragment.
        if (null != mPhoneEmailPagerAdapter && (RegisterFragment) mPhoneEmailPagerAdapter.currentFragment != null) {
            ((RegisterFragment) mPhoneEmailPagerAdapter.currentFragment).setErrorMsg(error, isChecked);
        }
    }

    private void setFragmentLoadding(boolean isLoadding) {
        if (null != mPhoneEmailPagerAdapter && (RegisterFragment) mPhoneEmailPagerAdapter.currentFragment != null) {
            ((RegisterFragment) mPhoneEmailPagerAdapter.currentFragment).setLoadding(isLoadding);
        }
    }

    @Override
    public void setErrorMsg(String errorMsg, boolean animate) {
        tvErrorMsg.setText(errorMsg);
        if (animate) {
            AnimUtils.startShakeByPropertyAnim(edtAccount);
        }
    }


    @Override
    public void showRegin(Region.Server server) {
        // Persists the server as JSON under "selectServer" and keeps its tag for later requests
        // and the verification screen. It also sets the label, which ends up hidden and
        // unclickable exactly as in initChangeToolbar.
        PreferencesGlobalUtil.set(SP_SELECT_SERVER, JSONObject.toJSONString(server));
        mSelectServerTag = server.getServer();
        mToolbar_right.setVisibility(View.VISIBLE);
        mToolbar_right.setText(server.getName());
        mToolbar_right.setVisibility(View.GONE);
        mToolbar_right.setClickable(false);
    }

    @Override
    public void initCountryForSocialLogin(String mCountryCode) {
        // Experience mode builds no social list. Otherwise initSocialLogin receives true only for
        // code "86", which selects the domestic list; any other code selects the international
        // one.
        if (isExperienceType) {
        } else {
            boolean forgin = false;
            if (CHINA_CODE.equals(mCountryCode)) {
                forgin = false;
            } else {
                forgin = true;
            }
            initSocialLogin(!forgin);
        }
    }

    public void userExistDialog() {
        // Confirming opens the login screen prefilled with the entered account, the current
        // country and logintype "login". Cancelling only closes the dialog.
        FamilyDialogUtils.showConfirmAndCancelDialog(context, null, context.getString(R.string.login_error_gotologin),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("username", getUserName());
                        intent.putExtra("logintype", "login");
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("countryName", countryName);
                        ActivityUtils.startActivity((Activity) context, intent, 0, false);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                }
        );
    }

    public void gotoVertifyCodeActivity() {
        Intent intent = new Intent(context, VerificationCodeInputActivity.class);
        Map<String, Object> obj = new HashMap<>();
        obj.put("countryCode", countryCode);
        obj.put("select_region_code", mSelectServerTag);
        if (registerType == REGISTER_TYPE_PHONE) {
            obj.put("isPhoneType", true);
        } else if (registerType == REGISTER_TYPE_EMAIL) {
            obj.put("isPhoneType", false);
        } else {   //account
            if (CheckUtils.isPhone(getUserName())) {
                obj.put("isPhoneType", true);
            } else {
                obj.put("isPhoneType", false);
            }
        }
        obj.put("username", getUserName());
        obj.put("title", getString(R.string.ty_input_validate_code));
        obj.put("mode", mode);
        intent.putExtra("obj", (Serializable) obj);
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }


    public void clearErrorMsg() {
        tvErrorMsg.setText("");
    }

    /**
     * Both instances are fetched once when the activity is constructed. Either may be null, so
     * every use checks it first.
     */
    ITuyaTwitterLogin iTuyaTwitterLogin = SocialLoginManager.getTwitterLoginInstance();
    ITuyaFacebookLogin iTuyaFacebookLogin = SocialLoginManager.getFacebookLoginInstance();

    /**
     * The "region" meta-data in the app manifest decides whether the domestic pair can be offered.
     * If the package lookup fails, the default "international" stays and the domestic list comes
     * out empty. A domestic item appears only when its app-key string resource is non-empty. An
     * international item appears only when its login instance exists and reports support, or, for
     * the last one, when the presenter reports support.
     */
    private void initSocialLogin(boolean isChina) {
        ArrayList<SocialItemBean> socialItemBeans = new ArrayList<>();
        String region = "international";
        try {
            ApplicationInfo appInfo = MicroContext.getApplication().getPackageManager().
                    getApplicationInfo(MicroContext.getApplication().getPackageName(),
                            PackageManager.GET_META_DATA);
            region = appInfo.metaData.getString("region");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (isChina) {
            boolean availableQQ = isExist(R.string.qqAppKey);
            boolean availableWechat = isExist(R.string.wxAppKey);

            if (!("international".equals(region))) {

                if (availableQQ) {
                    SocialItemBean bean = new SocialItemBean();
                    bean.setInfo(context.getString(R.string.ty_login_qq));
                    bean.setIcon(R.drawable.login_qq_style2);
                    bean.setKey(context.getString(R.string.qqAppKey));
                    bean.setSecret(context.getString(R.string.qqAppSecret));
                    bean.setTag("social_qq");
                    bean.setContentDes(context.getString(R.string.auto_test_login_QQ));
                    socialItemBeans.add(bean);
                }
                if (availableWechat) {
                    SocialItemBean bean1 = new SocialItemBean();
                    bean1.setInfo(context.getString(R.string.ty_login_wechat));
                    bean1.setIcon(R.drawable.login_wechat_style2);
                    bean1.setKey(context.getString(R.string.wxAppKey));
                    bean1.setSecret(context.getString(R.string.wxAppSecret));
                    bean1.setTag("social_wechat");
                    bean1.setContentDes(context.getString(R.string.auto_test_login_weixin));
                    socialItemBeans.add(bean1);
                }
            }


        } else {
            if (iTuyaTwitterLogin != null && iTuyaTwitterLogin.supportTwitter((Activity) context)) {
                SocialItemBean bean2 = new SocialItemBean();
                bean2.setInfo(context.getString(R.string.ty_login_tw));
                bean2.setIcon(R.drawable.login_twitter_style2);
                bean2.setKey(context.getString(R.string.twAppKey));
                bean2.setSecret(context.getString(R.string.twAppSecret));
                bean2.setTag("social_twitter");
                bean2.setContentDes(context.getString(R.string.auto_test_login_twitter));
                socialItemBeans.add(bean2);
            }

            if (iTuyaFacebookLogin != null && iTuyaFacebookLogin.supportFacebook((Activity) context)) {
                SocialItemBean bean3 = new SocialItemBean();
                bean3.setInfo(context.getString(R.string.ty_login_fb));
                bean3.setIcon(R.drawable.login_facebook_style2);
                bean3.setKey(context.getString(R.string.fbAppKey));
                bean3.setSecret(context.getString(R.string.fbAppSecret));
                bean3.setTag("social_facebook");
                bean3.setContentDes(context.getString(R.string.auto_test_login_facebook));
                socialItemBeans.add(bean3);
            }

            // Unlike the other items, this one gets no caption text and no content description.
            if (registerPresenter.isSupportGoogle()) {
                SocialItemBean bean4 = new SocialItemBean();
                bean4.setIcon(R.drawable.login_google_style2);
                bean4.setKey(context.getString(R.string.googleAppKey));
                bean4.setSecret(context.getString(R.string.googleAppSecret));
                bean4.setTag("social_google");
                socialItemBeans.add(bean4);
            }
        }
        // One grid column per item, so all buttons share a single row; with no items the whole
        // section is hidden. Example: two international items give a two-column grid.
        int cloumn = socialItemBeans.size();
        if (cloumn != 0) {
            rcySocials.setLayoutManager(new GridLayoutManager(context, cloumn));
        } else {
            llSNS.setVisibility(View.GONE);
        }
        socialLoginAdapter = new SocialLoginAdapter(context, socialItemBeans);
        socialLoginAdapter.setOnItemClickListener(socialItemClickListener);
        // The divider uses the same column count as the grid, so the two values stay in step.
        rcySocials.addItemDecoration(new DividerGridItemDecoration(cloumn, 100, false));
        rcySocials.setAdapter(socialLoginAdapter);
    }

    /**
     * The "social_google" tag uses the "google_social" route, and every other tag uses "social".
     * The bundle carries seven string resources under keys paired by index, so attrs and keys must
     * keep the same length and order. Request code 11 sends the result back to onActivityResult,
     * which completes the login.
     */
    SocialLoginAdapter.OnItemClickListener socialItemClickListener = new SocialLoginAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(SocialItemBean socialItemBean, int position) {
            L.i(TAG, socialItemBean.toString());
            String tag = socialItemBean.getTag();
            String route = "social";
            if (TextUtils.equals(tag, "social_google")) {
                route = "google_social";
            }

            UrlBuilder mBuilder = UrlRouter.makeBuilder(context, route)
                    .putString("platform_key", tag);
            Bundle bundle = new Bundle();
            int attrs[] = {R.string.wxAppKey,
                    R.string.qqAppKey,
                    R.string.twAppKey,
                    R.string.twAppSecret,
                    R.string.instagram_client_id,
                    R.string.instagram_client_secret,
                    R.string.instagram_redirect_uri};
            String keys[] = {"wx_app_id",
                    "qq_app_id",
                    "twitter_key",
                    "twitter_secret",
                    "instagram_id",
                    "instagram_secret",
                    "instagram_uri"};
            for (int i = 0; i < attrs.length; i++) {
                bundle.putString(keys[i], context.getString(attrs[i]));
            }
            mBuilder.setRequestCode(11);
            mBuilder.putExtras(bundle);
            // The twitter and facebook tags skip the router and log in directly through their
            // instances with the current country. The prepared builder is executed only for the
            // remaining tags.
            if ("social_twitter".equals(tag)) {
                if (iTuyaTwitterLogin != null)
                    iTuyaTwitterLogin.twitterLogin((Activity) context, countryCode);

            } else if ("social_facebook".equals(tag)) {
                if (iTuyaFacebookLogin != null)
                    iTuyaFacebookLogin.facebookLogin((Activity) context, countryCode);
            } else
                UrlRouter.execute(mBuilder);
        }
    };

    /**
     * A platform counts as configured when its string resource is non-empty.
     */
    private boolean isExist(int id) {
        return !TextUtils.isEmpty(context.getString(id));
    }

    @Override
    public boolean isExperienceView() {
        return isExperienceType;
    }
}
