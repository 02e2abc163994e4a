/*
 * Shows the entry screen for signed-out users, with register, login and try-it-now buttons.
 * onCreate builds the views, creates a GuidePresenter with this activity as its view, offers any
 * stored pending update once, and prepares the country title and footer used by the try-it-now
 * dialog. Register first needs the privacy dialog to be accepted; try-it-now opens a bottom dialog
 * whose confirm passes the country code to the presenter. The presenter calls back through
 * IGuideView to toggle loading indicators, open web pages, start net diagnosis and supply the
 * country fields that the dialog reads.
 */
package com.tuya.smart.login.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.GuidePresenter;
import com.tuya.smart.login.base.utils.AnimUtils;
import com.tuya.smart.login.base.utils.ContentManager;
import com.tuya.smart.login.base.utils.ExperienceConfirmDialog;
import com.tuya.smart.login.base.utils.FooterConfirmManager;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.utils.TitleManager;
import com.tuya.smart.login.base.view.IGuideView;
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.tuya.smart.upgrade.sqlite.model.UpdateDOWrapper;
import com.tuya.smart.upgrade.update.UpdateConfirm;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class GuideActivity extends BaseActivity implements View.OnClickListener, IGuideView {

    private static final String TAG = "GuideActivity";

    /**
     * Possible values of the hub_page_button_style setting; initView restyles the buttons only
     * when the setting equals STYLE_BLACK.
     */
    private static final String STYLE_WHITE = "1";
    private static final String STYLE_BLACK = "2";
    private Context context;
    private ImageView ivIcon;

    private Button btnRegister;
    private Button btnLogin;
    private TextView btnExperience;
    /**
     * Logo sizes in dp, converted to pixels in initView: 114 when the app ships a login_logo
     * drawable, 90 for the ic_launcher fallback.
     */
    private final int CUSTOM_LOGO_WIDTH = 114;
    private final int CUSTOM_LOGO_HEIGHT = 114;
    private final int DEFAULT_LOGO_WIDTH = 90;
    private final int DEFAULT_LOGO_HEIGHT = 90;
    private final int LOGIN_REQUEST_CODE = 102;
    private LinearLayout rlGuideBtns;
    private GuidePresenter guidePresenter;
    private SimpleDraweeView iconImage;
    private FooterConfirmManager footerConfirmManager;
    private TitleManager titleManager;
    /**
     * Country name and code are null until the presenter calls setCountry; the code is what the
     * footer's confirm hands to registerAndLogin.
     */
    private String countryName;
    private String countryCode;

    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_guide);

        context = this;

        // initView must run before the animation below, which uses rlGuideBtns assigned there.
        initView();

        initPresenter(context, this);

        checkUpdate();

        // The dialog listeners built here call guidePresenter only when tapped, so they rely on
        // initPresenter having run first.
        initDialog();

        AnimUtils.startTranslation(rlGuideBtns);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is missing or false, Constant.finishOtherActivity is called; a launch
            // flagged IS_FROM_GOOGLE skips that call.
            boolean isFromGoogle = intent.getBooleanExtra("IS_FROM_GOOGLE", false);
            if (!isFromGoogle) {
                Constant.finishOtherActivity();
            }
        }

    }



    /**
     * Uses the context field rather than the parameter, so onCreate must set context before
     * calling this.
     */
    private void initPresenter(Context viewContext, IGuideView view) {
        guidePresenter = new GuidePresenter(context, view);
    }

    /**
     * Offers an update dialog at most once: the global UPDATE_DIALOG_SHOWED flag is set after the
     * first showing and blocks later ones across launches.
     */
    private void checkUpdate() {
        try {
            boolean isUpgradeDialogShowed = PreferencesGlobalUtil.getBoolean("UPDATE_DIALOG_SHOWED");
            UpdateDOWrapper updateDOWrapper = JSON.parseObject(PreferencesGlobalUtil.getString("updateDOWrapper"), new TypeReference<UpdateDOWrapper>() {
            }, new Feature[0]);
            // No dialog appears when no update record is stored; a parse or other failure is
            // caught and printed so the screen still opens.
            if (null != updateDOWrapper && !isUpgradeDialogShowed) {
                UpdateConfirm.updateConfirm(updateDOWrapper, this);
                PreferencesGlobalUtil.set("UPDATE_DIALOG_SHOWED", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void initView() {
        iconImage = findViewById(R.id.iv_login_guide_oem_icon);
        ivIcon = (ImageView) findViewById(R.id.iv_login_guide_icon);
        // The app with package com.tuya.smart shows its bundled logo in the plain ImageView; any
        // other package hides it and uses the Fresco view instead.
        if ("com.tuya.smart".equals(context.getPackageName())) {
            ivIcon.setVisibility(View.VISIBLE);
            iconImage.setVisibility(View.GONE);
            ivIcon.setImageResource(R.drawable.login_family_logo);
        } else {
            ivIcon.setVisibility(View.GONE);
            iconImage.setVisibility(View.VISIBLE);
            // getIdentifier returns 0 when this package has no drawable named login_logo, which
            // selects the ic_launcher branch at the smaller 90 dp size.
            int logoResId = getResources().getIdentifier("login_logo", "drawable", getPackageName());
            if (logoResId > 0) {
                L.i(TAG, "use login_logo");
                Uri uri = Uri.parse("res://" + MicroContext.getLauncherApplicationAgent().getPackageName() + "/" + logoResId);
                ViewGroup.LayoutParams params = iconImage.getLayoutParams();
                params.width = Utils.convertDpToPixel(context, CUSTOM_LOGO_WIDTH);
                params.height = Utils.convertDpToPixel(context, CUSTOM_LOGO_HEIGHT);

                iconImage.setLayoutParams(params);
                iconImage.setImageURI(uri);
            } else {
                L.i(TAG, "use ic_launcher");
                Uri uri = Uri.parse("res://" + MicroContext.getLauncherApplicationAgent().getPackageName() + "/" + R.drawable.ic_launcher);
                ViewGroup.LayoutParams params = iconImage.getLayoutParams();
                params.width = Utils.convertDpToPixel(context, DEFAULT_LOGO_WIDTH);
                params.height = Utils.convertDpToPixel(context, DEFAULT_LOGO_HEIGHT);
                iconImage.setLayoutParams(params);
                iconImage.setImageURI(uri);
            }
        }
        btnLogin = findViewById(R.id.btn_login);
        // Fake bold is set on the button's paint, so only the login label is drawn bold.
        TextPaint tp = btnLogin.getPaint();
        tp.setFakeBoldText(true);

        btnRegister = findViewById(R.id.btn_register);
        btnExperience = (TextView) findViewById(R.id.tv_try_it_now);

        // The try-it-now entry is shown only when support_anonymous is true in PackConfig, falling
        // back to the bool resource; otherwise its layout visibility stays as is.
        if (PackConfig.getBoolean("support_anonymous", getResources().getBoolean(R.bool.support_anonymous))) {
            btnExperience.setVisibility(View.VISIBLE);
        }

        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnExperience.setOnClickListener(this);

        rlGuideBtns = (LinearLayout) findViewById(R.id.rl_guide_btns);
        // The style comes from PackConfig, defaulting to the string resource when the key is
        // absent.
        String styleType = PackConfig.getString("hub_page_button_style", context.getString(R.string.hub_page_button_style));

        // The black style swaps the buttons: register gets a white inner background with dark grey
        // text, and login gets the primary background with white text.
        if (STYLE_BLACK.equals(styleType)) {
            btnRegister.setBackgroundResource(R.drawable.login_bg_radius_button_style_white_inner);
            btnRegister.setTextColor(Color.parseColor("#495054"));
            btnLogin.setBackgroundResource(R.drawable.login_bg_radius_button_style_primary);
            btnLogin.setTextColor(Color.parseColor("#ffffff"));
            btnExperience.setTextColor(Color.parseColor("#495054"));
        }
    }

    private void initDialog() {
        // Tapping the dialog title asks the presenter to pick a country; the choice comes back
        // through setCountry.
        titleManager = new TitleManager(context, "", false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePresenter.selectCountry();
            }
        });

        footerConfirmManager = new FooterConfirmManager(context, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object data) {
                // Passes whatever countryCode holds at tap time, which is null if setCountry has
                // not yet been called.
                guidePresenter.registerAndLogin(countryCode);
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                return true;
            }

        });
    }

    /**
     * Always reports that this screen does not require a signed-in user.
     */
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            // Registration opens only from the privacy dialog's confirm; cancelling leaves the
            // user on this screen.
            showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    gotoRegisterActivity();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (v.getId() == R.id.btn_login) {
            gotoLogin();
        } else if (v.getId() == R.id.tv_try_it_now) {
            // The country name is pushed again on each tap so the dialog title shows the latest
            // value set by setCountry.
            titleManager.setCountryName(countryName);
            // Builds a dialog anchored to the bottom that can be dismissed by touching outside or
            // pressing back, with the shared title and footer managers and an empty content
            // section.
            ExperienceConfirmDialog.Builder.create()
                    .TitleBuild(titleManager)
                    .ContentBuild(new ContentManager(context, "", true))
                    .FooterBuild(footerConfirmManager)
                    .CancelBuild(true)
                    .BackCancelBuild(true)
                    .hasSpace(false)
                    .isFromBottom(true)
                    .build()
                    .show(context);
        }
    }

    private void gotoRegisterActivity() {
        Intent intent = new Intent(context, RegisterActivity.class);
        // The cast holds because context is this activity.
        ActivityUtils.startActivity((Activity) context, intent, 0, false);
    }

    private void gotoLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    private void gotoExperiencyConfirm() {
        Intent intent = new Intent(this, ExperienceInformActivity.class);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    private void showPrivacyDialog(FamilyDialogUtils.ConfirmAndCancelListener confirmAndCancelListener) {
        // The scroll view is inflated without a parent and becomes the custom body of the confirm
        // dialog shown below.
        ScrollView normalLayout = (ScrollView) LayoutInflater.from(context).inflate(R.layout.login_privacy_content, null);
        TextView tvPrivacyLink = (TextView) normalLayout.findViewById(R.id.tv_privacy_link);
        initAgreeMent(tvPrivacyLink);
        tvPrivacyLink.setOnClickListener(this);

        String title = context.getString(R.string.login_privacy_title);
        String agreeMent = context.getString(R.string.ty_agree);
        String doNotAgreeMent = context.getString(R.string.ty_disagree);

        // The disagree label is passed before the agree label; the listener's onConfirmClick is
        // what opens registration.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(context, title, null, normalLayout, doNotAgreeMent, agreeMent, confirmAndCancelListener);
    }

    /**
     * 初始化协议相关信息
     */
    public void initAgreeMent(TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreeService = context.getString(R.string.service_agreement);
        String agreePrivaicy = context.getString(R.string.privacy);
        spannableStringBuilder.append(agreeService + agreePrivaicy);
        TextParser textParser = new TextParser();
        // Each segment is added at size 15: the privacy link, then an "and" separator in subtitle
        // colour, then the service link; parse then applies them to the text view.
        textParser.append(agreePrivaicy, 15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy and service links each delegate to the presenter, which decides
                // which page to open.
                guidePresenter.getPrivacy();
            }
        });
        textParser.append(" " + context.getString(R.string.login_privacy_and) + " ", 15, context.getResources().getColor(R.color.device_subtitle_font));
        textParser.append(agreeService,15, ContextCompat.getColor(context, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guidePresenter.getService();

            }
        });
        textParser.parse(textView);

    }

    @Override
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void gotoWeb(String url, String title) {
        // Opens the page through the router with the given title and Login set to false.
        Bundle bundle = new Bundle();
        bundle.putString("Title", title);
        bundle.putBoolean("Login", false);
        UrlRouter.execute(context, url, bundle);
    }

    @Override
    public void showNetError() {
        // The service lookup returns null when no net diagnosis service is registered, and then
        // nothing is shown.
        final NetDiagnosisService logUploaderService = (NetDiagnosisService) MicroContext.getServiceManager().findServiceByInterface(NetDiagnosisService.class.getName());
        if (logUploaderService != null) {
            logUploaderService.gotoNetDiagnosis(context);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources when the screen goes away.
        if (guidePresenter != null) {
            guidePresenter.onDestroy();
        }
    }

    @Override
    public void showExperienceLoading() {
        // Guards against presenter callbacks arriving before initDialog has created the footer.
        if (footerConfirmManager != null) {
            footerConfirmManager.showExperienceLoading();
        }
    }

    @Override
    public void hideExperienceLoading() {
        if (footerConfirmManager != null) {
            footerConfirmManager.hideExperienceLoading();
        }
    }

    @Override
    public void setCountry(String countryName, String countryCode) {
        // Stores both values and updates the title if it already exists; a title built later still
        // gets the name when the try-it-now dialog opens.
        this.countryName = countryName;
        this.countryCode = countryCode;
        if (titleManager != null) {
            titleManager.setCountryName(countryName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to the presenter, which decides which request codes
        // it handles.
        guidePresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, 0, false, true);
    }
}
