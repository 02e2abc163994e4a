/*
 * Screen shown before entering experience mode, with a feature list, a country picker in the
 * toolbar, a start button and a register button. An ExperienceInformPresenter does the work and
 * calls back through IExperienceInformView to set the country, fill the feature list, toggle
 * loading states and report network errors. The chosen country code and name are stored by
 * setCountry and then read by both exits from the screen. Starting experience mode sends the code
 * to the presenter. Registering first requires accepting a privacy dialog and then opens
 * RegisterActivity with both values. Activity results are forwarded to the presenter, and the
 * presenter is released in onDestroy.
 */
package com.tuya.smart.login.base.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.ExperienceFeatureAdapter;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.presenter.ExperienceInformPresenter;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.view.IExperienceInformView;
import com.tuya.smart.netdiagnosis.api.NetDiagnosisService;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.loadingButton.LoadingButton;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

/**
 * 游客模式准备信息
 */
public class ExperienceInformActivity extends BaseActivity implements View.OnClickListener, IExperienceInformView {
    private static final String TAG = "ExperienceInformActivity";
    private LoadingButton mExperienceBtn;
    private Button mRegisterAndLoginBtn;
    private ExperienceInformPresenter mPresenter;
    private ImageView mBackView;
    private TextView countryCodeTv;

    private RecyclerView experienceFeatures;
    private ExperienceFeatureAdapter expFeatureAdapter;
    /**
     * Set only by setCountry. Until the presenter calls it, this and mCountryName are null and are
     * passed on as null.
     */
    private String mCountryCode;
    private String mCountryName;
    /**
     * Holds this activity so that anonymous inner classes can use it, such as the item decoration
     * and the network-diagnosis dialog call.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_experience_inform);
        context = this;
        initMenu();
        initView();
        initPresenter();
    }

    private void initMenu() {
        // The toolbar field inherited from the base class is set from this layout before the
        // display helpers below are called.
        mToolBar = (Toolbar) findViewById(R.id.toolbar_top_view);
        mBackView = setDisplayLeftFirstIcon(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The right-hand toolbar text shows the country name. Tapping it asks the presenter to
        // select a country.
        countryCodeTv = setDisplayRightBlackText(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.selectCountry();
            }
        });
        countryCodeTv.setTextSize(16);
        countryCodeTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // Adds a "more" arrow to the right of the country name, 6 px from the text.
        countryCodeTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.login_menu_name_more), null);
        countryCodeTv.setCompoundDrawablePadding(6);
        setMenuLine(false);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mExperienceBtn = findViewById(R.id.btn_experience_continue);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mExperienceBtn.setStateListAnimator(null);
        }
        // LoadingButton wraps its own TextView, so the bold paint is applied to that inner view.
        TextPaint tp = mExperienceBtn.getTextView().getPaint();
        tp.setFakeBoldText(true);
        mExperienceBtn.setOnClickListener(this);
        mRegisterAndLoginBtn = findViewById(R.id.btn_register_account);
        mRegisterAndLoginBtn.setOnClickListener(this);

        experienceFeatures = findViewById(R.id.rcv_experience_features);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        experienceFeatures.setLayoutManager(layoutManager);
        expFeatureAdapter = new ExperienceFeatureAdapter(this);
        experienceFeatures.setAdapter(expFeatureAdapter);
        // Adds 20 dp of bottom spacing under every feature row, the last row included. The dp
        // value is converted to pixels on each layout pass.
        experienceFeatures.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                       @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.set(0, 0, 0, Utils.convertDpToPixel(context,20));
            }
        });
    }

    private void initPresenter() {
        mPresenter = new ExperienceInformPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The start button goes straight to the presenter. The register button is gated by the
        // privacy dialog, and cancelling it does nothing.
        if (id == R.id.btn_experience_continue) {
            startExperience();
        } else if (id == R.id.btn_register_account) {
            showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    gotoRegisterActivity();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
    }

    @Override
    public void setCountry(String countryName, String countryCode, String countryEn, boolean isAreaChange) {
        countryCodeTv.setText(countryName);
        mCountryCode = countryCode;
        mCountryName = countryName;
    }

    @Override
    public void updateFeatures(ArrayList<ExperienceFeatureItemBean> featureItemBeans) {
        // Replaces the adapter's items with the list the presenter supplies.
        expFeatureAdapter.setDatas(featureItemBeans);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the presenter can handle results of activities it started, such as the
        // country selection.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void startExperience() {
        // The guard skips the call if the presenter has not been created yet. mCountryCode may
        // still be null at this point.
        if (mPresenter != null) {
            mPresenter.registerAndLogin(mCountryCode);
        }
    }

    private void gotoRegisterActivity() {
        // RegisterActivity reads the extras under the keys "countryCode" and "countryName", so
        // those keys must match there.
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("countryCode", mCountryCode);
        intent.putExtra("countryName", mCountryName);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public void showNetError() {
        // Finds the network-diagnosis service by its interface name. If no such service is
        // registered, the lookup returns null and no dialog is shown.
        NetDiagnosisService logUploaderService = (NetDiagnosisService) MicroContext.getServiceManager().findServiceByInterface(NetDiagnosisService.class.getName());
        if (null != logUploaderService) {
            logUploaderService.showNetDiagnosisDialog(context);
        }
    }

    /**
     * Same consent flow as on the exit screen: inflate the content, fill in the links, then show
     * the agree/disagree dialog with the caller's listener.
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
     * Text order is privacy link, " and ", service link, all at size 15. Each link calls its
     * presenter method when tapped.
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
    public void showLoading() {
        ProgressUtils.showLoadingViewFullPage(this);
    }

    @Override
    public void hideLoading() {
        ProgressUtils.hideLoadingViewFullPage();
    }

    @Override
    public void showExperienceLoading() {
        mExperienceBtn.setLoading(true);
    }

    @Override
    public void hideExperienceLoading() {
        mExperienceBtn.setLoading(false);
    }

    @Override
    public boolean needLogin() {
        return false;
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
