/*
 * Shows the data-center servers offered for a country and lets the user pick one, after agreeing
 * to the service and privacy terms. DataAreaSelectPresenter loads the region list; showRegionData
 * puts the default server first, preselects the current server and wires item clicks. Each click
 * that gets past the agreement check and a confirm dialog takes one of two paths. In
 * personal-switch mode the presenter changes the region and, on success, the user is logged out
 * and sent to login. Otherwise the chosen server is handed back as the activity result.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.login.AbsLoginEventService;
import com.tuya.smart.login.R;
import com.tuya.smart.login.base.adapter.DataAreaSelectAdapter;
import com.tuya.smart.login.base.presenter.DataAreaSelectPresenter;
import com.tuya.smart.login.base.utils.TextParser;
import com.tuya.smart.login.base.view.IDataAreaSelectView;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DataAreaSelectActivity extends BaseActivity implements IDataAreaSelectView, View.OnClickListener {
    /**
     * Result code given to setResult when a server is chosen outside personal-switch mode, so the
     * caller can tell this outcome apart.
     */
    public static final int RESULT_DATA_AREA_SELECTED = 54321;

    private DataAreaSelectPresenter mPresenter;

    /**
     * Picks the confirm path in changeArea: true calls the presenter to change region, false
     * returns the server to the caller; read from the intent, defaulting to false.
     */
    private boolean isPersonalSwitch;

    private RecyclerView mRcv_data_area;

    private View mLl_tgl_agree;

    private ToggleButton mTglAgreePrivacy;

    private TextView mTvPravicyAgreement;

    /**
     * Server code of the region in use, taken from the intent and possibly null; it drives the
     * preselection and makes clicks on that same server do nothing.
     */
    private String mSelectServer;

    private String mCountryCode;

    private DataAreaSelectAdapter mDataAreaSelectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_data_area_select);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_title_region_select);
        initView();
        initData();
    }

    private void initView() {
        mRcv_data_area = (RecyclerView) findViewById(R.id.rcv_data_area);
        mRcv_data_area.setLayoutManager(new LinearLayoutManager(this));
        mTglAgreePrivacy = (ToggleButton) findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores its own taps so that the whole surrounding row, handled in onClick,
        // is the single place that flips it.
        mTglAgreePrivacy.setClickable(false);
        mTvPravicyAgreement = (TextView) findViewById(R.id.tv_privacy_agreement);
        mLl_tgl_agree = findViewById(R.id.ll_tgl_agree);
        mLl_tgl_agree.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra("countryCode");
        mSelectServer = intent.getStringExtra("select_region_code");
        isPersonalSwitch = intent.getBooleanExtra("isPersonalSwitch", false);
        mPresenter = new DataAreaSelectPresenter(this, this);
        // The region request is sent before the in-page loader appears; showRegionData hides that
        // loader when the data arrives.
        mPresenter.getRegionList(mCountryCode);
        initAgreeMent(mTvPravicyAgreement);
        ProgressUtils.showLoadViewInPage(this);
    }


    /**
     * Builds the agreement line from four 13-size pieces: grey prefix, dark service link, grey
     * "and", dark privacy link. Each link asks the presenter for its URL and shows a full-page
     * loader, which onServiceResult hides.
     */
    public void initAgreeMent(TextView privacyAgreementTv) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        final String agreePre = getString(R.string.ty_private_user_agree_tip) + " ";
        String agreeService = getString(R.string.service_agreement);
        String agreePrivaicy = getString(R.string.privacy);
        spannableStringBuilder.append(agreePre + agreeService + agreePrivaicy);
        TextParser textParser = new TextParser();
        textParser.append(agreePre, 13, ContextCompat.getColor(getApplicationContext(), R.color.device_subtitle_font));
        textParser.append(agreeService, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getService(mCountryCode);
                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
            }
        });
        textParser.append(" " + getString(R.string.login_and) + " ", 13, getResources().getColor(R.color.device_subtitle_font));
        textParser.append(agreePrivaicy, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.getPrivacy(mCountryCode);
                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
            }
        });
        textParser.parse(privacyAgreementTv);
    }

    protected String getPageName() {
        return DataAreaSelectActivity.class.getSimpleName();
    }

    public boolean needLogin() {
        return false;
    }

    /**
     * Called by the presenter with the fetched region; hides the in-page loader first so it is
     * cleared even when the early return below is taken.
     */
    @Override
    public void showRegionData(Region region) {
        ProgressUtils.hideLoadingViewInPage();
        Region.Server defalutServer = null;
        List<Region.Server> servers = region.getServers();
        // With no server list the method stops here, and the RecyclerView is left without an
        // adapter.
        if (null == servers) {
            return;
        }
        for (Region.Server server : servers) {
            if (TextUtils.equals(region.getDefaultServer(), server.getServer())) {
                defalutServer = server;
                break;
            }
        }

        // Moves the default server to the front, e.g. servers [EU, US, CN] with default US become
        // [US, EU, CN]; if no server matches, the order is kept.
        if (null != defalutServer) {
            servers.remove(defalutServer);
            servers.add(0, defalutServer);
        }

        mDataAreaSelectAdapter = new DataAreaSelectAdapter(this, servers);
        mRcv_data_area.setAdapter(mDataAreaSelectAdapter);

        // Searches the reordered list, so the index found matches the adapter's positions; with no
        // stored server, nothing is preselected.
        if (!TextUtils.isEmpty(mSelectServer)) {
            for (int i = 0; i < servers.size(); i++) {
                if (TextUtils.equals(servers.get(i).getServer(), mSelectServer)) {
                    mDataAreaSelectAdapter.setSelectData(i);
                    break;
                }
            }
        }

        mDataAreaSelectAdapter.setOnItemClickListener(new DataAreaSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final Region.Server server, final int position) {
                // A click on the server already in use is ignored before any dialog is shown.
                if (TextUtils.equals(server.getServer(), mSelectServer)) {
                    return;
                }
                // Without agreement, a dialog asks for it. Agree ticks the toggle and goes on to
                // changeArea unless that position is already checked; Cancel changes nothing.
                if (!mTglAgreePrivacy.isChecked()) {
                    FamilyDialogUtils.showConfirmAndCancelDialog(DataAreaSelectActivity.this, getString(R.string.login_dialog_region_needagree_title),
                            getString(R.string.login_dialog_region_needagree_content), getString(R.string.ty_agree),
                            getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                public void onConfirmClick() {
                                    mTglAgreePrivacy.setChecked(true);
                                    if (!mDataAreaSelectAdapter.isCheckPosition(position)) {
                                        changeArea(position, server);
                                    }


                                }

                                public void onCancelClick() {

                                }
                            });
                    return;
                }

                // A click on a row the adapter already marks as selected needs no confirmation.
                if (mDataAreaSelectAdapter.isCheckPosition(position)) {
                    return;
                }
                changeArea(position, server);
            }
        });
    }

    @Override
    public void onServiceResult(String url, int typeService) {
        ProgressUtils.hideLoadingViewFullPage();
        Bundle bundle = new Bundle();
        // A typeService of 2 titles the page with the service agreement and 1 with privacy; any
        // other value sends no title. The page opens through UrlRouter with "Login" set to false.
        if (typeService == 2) {
            bundle.putString("Title", getString(R.string.service_agreement));
        } else if (typeService == 1) {
            bundle.putString("Title", getString(R.string.privacy));
        }
        bundle.putBoolean("Login", false);
        UrlRouter.execute(this, url, bundle);
    }

    @Override
    public void switchRegionSuc() {
        // Logout, the jump to login and finish all happen only when the login event service is
        // registered; the full-page loader is hidden either way.
        AbsLoginEventService loginService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        // 登出
        if (null != loginService) {
            loginService.onLogout(this);
            loginService.goLogin(this, null);
            finish();
        }
        ProgressUtils.hideLoadingViewFullPage();

    }

    @Override
    public void switchRegionError(String message) {
        // Clears the loader started in changeArea and shows the presenter's message as a short
        // toast.
        ProgressUtils.hideLoadingViewFullPage();
        ToastUtil.shortToast(this, message);
    }

    /**
     * The confirm dialog warns that the region does not match, or, in personal-switch mode, shows
     * the change-region text instead.
     */
    private void changeArea(final int position, final Region.Server server) {
        FamilyDialogUtils.showConfirmAndCancelDialog(DataAreaSelectActivity.this, getString(R.string.login_dialog_notmatch_title),
                isPersonalSwitch ? getString(R.string.login_dialog_changeregion_content) : getString(R.string.login_dialog_notmatch_content)
                , getString(R.string.login_dialog_notmatch_sure),
                getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    public void onConfirmClick() {
                        if (isPersonalSwitch) {
                            // Checked again at confirm time, so a server equal to the current one
                            // never triggers a region change request.
                            if (TextUtils.equals(server.getServer(), mSelectServer)) {
                                return;
                            }
                            // This loader stays up until the presenter calls switchRegionSuc or
                            // switchRegionError.
                            ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
                            mPresenter.changeRegion(server.getServer());
                        } else {
                            // Marks the row, returns the whole Server object under the "server"
                            // extra with RESULT_DATA_AREA_SELECTED, then leaves the screen.
                            mDataAreaSelectAdapter.setSelectData(position);
                            Intent intent = new Intent();
                            intent.putExtra("server", server);
                            setResult(RESULT_DATA_AREA_SELECTED, intent);
                            ActivityUtils.back(DataAreaSelectActivity.this);
                        }
                    }

                    public void onCancelClick() {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the agreement row flips the toggle, which is read later when a server is
        // clicked.
        if (id == R.id.ll_tgl_agree) {
            if (mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(false);
            } else if (!mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(true);
            }

        }


    }
}
