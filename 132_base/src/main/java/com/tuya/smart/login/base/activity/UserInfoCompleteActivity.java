/*
 * Shows a vertical list of experience features and a complete button; tapping the button opens a
 * privacy dialog, and agreeing asks the presenter to continue. The presenter is built after the
 * views and reports back through the view interface: updateFeatures fills the adapter,
 * gotoBindInfoActivity opens the register screen, and showLoading and hideLoading toggle a
 * full-page progress view. The privacy and service links inside the dialog also go through the
 * presenter.
 */
package com.tuya.smart.login.base.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.ExperienceFeatureAdapter;
import com.tuya.smart.login.base.bean.ExperienceFeatureItemBean;
import com.tuya.smart.login.base.presenter.UserInfoCompletePresenter;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login.base.view.IUserInfoCompleteView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.Utils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;

public class UserInfoCompleteActivity extends BaseActivity implements View.OnClickListener, IUserInfoCompleteView {
    private static final String TAG = "UserInfoCompleteActivity";
    private UserInfoCompletePresenter mPresenter;
    private Button mCompleteBtn;
    private RecyclerView experienceFeatures;
    private ExperienceFeatureAdapter expFeatureAdapter;
    /**
     * Kept so the anonymous item decoration below can convert dp to pixels.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_user_info_complete);
        context = this;
        initMenu();
        // initView runs before initPresenter so the adapter exists before the presenter can call
        // updateFeatures.
        initView();
        initPresenter();
    }

    private void initMenu() {
        initToolbar();
        setDisplayHomeAsUpEnabled();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        mCompleteBtn = findViewById(R.id.btn_complete_info);
        // setStateListAnimator exists only from API 21, so older devices skip it; a null animator
        // drops the pressed elevation animation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mCompleteBtn.setStateListAnimator(null);
        }
        mCompleteBtn.setOnClickListener(this);
        // Makes the button text bold by changing its paint, with no typeface change.
        TextPaint tp = mCompleteBtn.getPaint();
        tp.setFakeBoldText(true);

        experienceFeatures = findViewById(R.id.rcv_experience_features);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL,
                false);
        experienceFeatures.setLayoutManager(layoutManager);
        expFeatureAdapter = new ExperienceFeatureAdapter(this);
        experienceFeatures.setAdapter(expFeatureAdapter);
        experienceFeatures.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adds a bottom gap of 20 dp, converted to pixels for the screen density, under
                // every feature row.
                outRect.set(0, 0, 0,  Utils.convertDpToPixel(context,20.0F));
            }
        });
    }

    private void initPresenter() {
        mPresenter = new UserInfoCompletePresenter(this, this);
    }

    @Override
    public void updateFeatures(ArrayList<ExperienceFeatureItemBean> featureItemBeans) {
        // Replaces the adapter's rows with the list the presenter supplies.
        expFeatureAdapter.setDatas(featureItemBeans);
    }

    @Override
    public void gotoBindInfoActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("experience",true);
        ActivityUtils.startActivity(this, intent, 0, false);
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_complete_info) {
            // Nothing happens unless the user agrees; cancel leaves the user on this screen with
            // no action.
            showPrivacyDialog(new FamilyDialogUtils.ConfirmAndCancelListener() {
                @Override
                public void onConfirmClick() {
                    mPresenter.gotoUserInfoComplete();
                }

                @Override
                public void onCancelClick() {
                }
            });
        }
    }
    private void showPrivacyDialog(FamilyDialogUtils.ConfirmAndCancelListener confirmAndCancelListener){
        // The scroll view is inflated with no parent because the dialog, not this activity, hosts
        // it.
        final ScrollView privacyLayout = (ScrollView) LayoutInflater.from(this).inflate(R.layout.login_privacy_content, null);
        TextView tvPrivacyLink = privacyLayout.findViewById(R.id.tv_privacy_link);
        initAgreeMent(tvPrivacyLink);
        tvPrivacyLink.setOnClickListener(this);
        String title = getString(R.string.login_privacy_title);
        String agree = getString(R.string.ty_agree);
        String disagree = getString(R.string.ty_disagree);
        // The dialog gets no message text; the inflated privacy layout is its body.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog(this, title, null, privacyLayout, disagree, agree, confirmAndCancelListener);
    }
    public void initAgreeMent(TextView textView){
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String agreeService = getString(R.string.service_agreement);
        String agreePrivaicy =getString(R.string.privacy);
        spannableStringBuilder.append(agreeService + agreePrivaicy);

        TextParser textParser = new TextParser();
        // TextParser builds the link line in order: the privacy link, then " and ", then the
        // service link, all at size 15. Each link is tinted and sends its click to the presenter.
        textParser.append(agreePrivaicy, 15, ContextCompat.getColor(this, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPrivacy();
            }
        });
        textParser.append(" " + getString(R.string.login_privacy_and) + " ", 15, getResources().getColor(R.color.device_subtitle_font));
        textParser.append(agreeService, 15, ContextCompat.getColor(this, R.color.color_2374CC), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getService();
            }
        });
        // parse writes the assembled styled text into the given TextView.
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
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter with the activity; the null check covers a destroy before
        // initPresenter ran.
        if (mPresenter != null) mPresenter.onDestroy();
    }
}
