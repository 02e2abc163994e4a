/*
 * Screen that lets a user in experience mode either complete a real account or leave the mode.
 * Both buttons send their clicks to an ExperienceExitPresenter, which gets this activity as both
 * its context and its IExperienctExitView and can drive the full-page loading overlay through
 * showLoading and hideLoading. Completing the account first goes through a privacy-consent dialog,
 * and only its confirm callback reaches the presenter. The presenter is created last in onCreate
 * and released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.presenter.ExperienceExitPresenter;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.view.IExperienctExitView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;

/**
 * 退出体验模式
 */
public class ExperienceExitActivity extends BaseActivity implements IExperienctExitView, View.OnClickListener {
    /**
     * Also returned by getPageName as this screen's page name.
     */
    private static final String TAG = "ExperienceExitActivity";
    private Button mPerfectInformationBtn;
    private Button mExitBtn;
    private ExperienceExitPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView looks up buttons in the layout set here, so it must come
        // after setContentView. The presenter is built only once the click listeners are in place.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_experience_exit);
        initMenu();
        initView();
        initPresenter();
    }

    private void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setMenuLine(false);
    }

    /**
     * TargetApi only quiets lint. The runtime SDK check is what guards setStateListAnimator, which
     * exists from API 21. Clearing the animator removes the default press and elevation animation
     * on both buttons.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mPerfectInformationBtn = findViewById(R.id.btn_perfect_information);
        TextPaint tp = mPerfectInformationBtn.getPaint();
        // Fake bold draws the label thicker without needing a bold typeface.
        tp.setFakeBoldText(true);
        mExitBtn = findViewById(R.id.btn_exit);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mPerfectInformationBtn.setStateListAnimator(null);
            mExitBtn.setStateListAnimator(null);
        }
        TextPaint exitTp = mExitBtn.getPaint();
        exitTp.setFakeBoldText(true);
        mPerfectInformationBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    private void initPresenter() {
        mPresenter = new ExperienceExitPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        // Only these two button ids are handled. Any other view routed here falls through both
        // branches and nothing happens.
        if (v.getId() == R.id.btn_perfect_information) {
            //提示是否需要注册账号
            showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    // Reached only after the user confirms the privacy dialog. Cancelling does
                    // nothing.
                    mPresenter.perfectAccountInformation();
                }

                @Override
                public void onCancelClick() {

                }
            });
        } else if (v.getId() == R.id.btn_exit) {
            //退出游客模式
            mPresenter.exitExperienceMode();
        }
    }

    /**
     * Inflates the consent content with no parent, fills its link text, and hands it to the shared
     * dialog helper. The disagree and agree labels are passed in that order, and the caller's
     * listener decides what confirming does.
     */
    private void showPrivacyDialog(FamilyDialogUtils.ConfirmAndCancelListener confirmAndCancelListener){
        ScrollView privacyLayout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.login_privacy_content, null);
        TextView tvPrivacyLink = privacyLayout.findViewById(R.id.tv_privacy_link);
        initAgreeMent(tvPrivacyLink);
        tvPrivacyLink.setOnClickListener(this);
        String title = getString(R.string.login_privacy_title);
        String agree = getString(R.string.ty_agree);
        String disagree = getString(R.string.ty_disagree);
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(this, title, null, privacyLayout, disagree,
                agree, confirmAndCancelListener);
    }

    /**
     * Builds the consent line as privacy link, then " and ", then service link, all at size 15.
     * The two links use the link color and each calls its presenter method when tapped; the
     * joining word uses the subtitle color. textParser.parse applies the result to the given
     * TextView.
     */
    public void  initAgreeMent(TextView textView) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreeService = getString(R.string.service_agreement);
        String agreePrivaicy = getString(R.string.privacy);
        spannableStringBuilder.append(agreeService + agreePrivaicy);
        TextParser textParser = new TextParser();
        textParser.append(agreePrivaicy, 15, ContextCompat.getColor(this, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getPrivacy();
            }
        });
        textParser.append(" " + getString(R.string.login_privacy_and) + " ", 15, getResources().getColor(R.color.device_subtitle_font));
        textParser.append(agreeService, 15, ContextCompat.getColor(this, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.getService();
            }
        });
        textParser.parse(textView);
    }

    @Override
    public boolean needLogin() {
        // Reports false to the base activity, so this screen declares that it does not need a
        // login.
        return false;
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
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null if the activity is destroyed before initPresenter has run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
