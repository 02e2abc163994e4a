/*
 * Shows the data-center servers available for a country code and lets the user pick one after
 * agreeing to the service and privacy terms. initData reads the launch extras and asks
 * DataAreaSelectPresenter for the region list. The results arrive through the IDataAreaSelectView
 * methods, and each of them hides the loader opened for its request. A server click must pass the
 * agreement check and then changeArea's confirmation. After that it either asks the presenter to
 * switch region or returns the chosen server to the caller, depending on isPersonalSwitch.
 */
package com.tuya.smart.login_country.activity;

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
import com.tuya.smart.login_country.R;
import com.tuya.smart.login_country.adapter.DataAreaSelectAdapter;
import com.tuya.smart.login_country.presenter.DataAreaSelectPresenter;
import com.tuya.smart.login_country.utils.TextParser;
import com.tuya.smart.login_country.view.IDataAreaSelectView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.List;

public class DataAreaSelectActivity extends BaseActivity implements IDataAreaSelectView, View.OnClickListener {

    /**
     * Result code handed to setResult, with the chosen server under the "server" extra, when a
     * server is picked while isPersonalSwitch is false.
     */
    public static final int RESULT_DATA_AREA_SELECTED = 54321;

    private DataAreaSelectPresenter mPresenter;
    private RecyclerView mRcv_data_area;
    private ToggleButton mTglAgreePrivacy;
    private TextView mTvPravicyAgreement;
    private DataAreaSelectAdapter mDataAreaSelectAdapter;
    /**
     * Server id the screen was opened with; it preselects that row, makes clicks on it do nothing
     * and, in personal mode, prevents a switch to the same server.
     */
    private String mSelectServer;
    private View mLl_tgl_agree;
    private String mCountryCode;
    /**
     * True makes a confirmed choice switch the region through the presenter; false returns the
     * choice to the caller instead.
     */
    private boolean isPersonalSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_data_area_select);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.login_title_region_select);
        // initView must run before initData, because initData passes the agreement TextView found
        // in initView to initAgreeMent.
        initView();
        initData();
    }

    private void initView() {
        mRcv_data_area = findViewById(R.id.rcv_data_area);
        mRcv_data_area.setLayoutManager(new LinearLayoutManager(this));
        mTglAgreePrivacy = (ToggleButton) findViewById(R.id.tgl_agree_privacy);
        // The toggle ignores direct taps, so only the surrounding row, handled in onClick, flips
        // it.
        mTglAgreePrivacy.setClickable(false);
        mTvPravicyAgreement = (TextView) findViewById(R.id.tv_privacy_agreement);
        mLl_tgl_agree = findViewById(R.id.ll_tgl_agree);
        mLl_tgl_agree.setOnClickListener(this);
    }

    private void initData() {
        Intent intent = getIntent();
        mCountryCode = intent.getStringExtra("countryCode");
        mSelectServer = intent.getStringExtra("select_region_code");
        // Defaults to false when the extra is absent, although CountryApp.route always puts it and
        // uses true when its bundle lacks the key.
        isPersonalSwitch = intent.getBooleanExtra("isPersonalSwitch", false);

        mPresenter = new DataAreaSelectPresenter(this, this);
        mPresenter.getRegionList(mCountryCode);
        initAgreeMent(mTvPravicyAgreement);
        ProgressUtils.showLoadViewInPage(this);
    }


    /**
     * Builds one line from four styled pieces at size 13: the tip, a clickable service-agreement
     * link, the login_and text and a clickable privacy link. TextParser then renders them into
     * tvProtocols.
     */
    public void initAgreeMent(TextView tvProtocols) {
        SpannableStringBuilder mSps = new SpannableStringBuilder();
        String beforeTxt = getString(R.string.ty_private_user_agree_tip) + " ";
        String serviceTxt = getString(R.string.service_agreement);
        String privatTxt = getString(R.string.privacy);
        mSps.append(beforeTxt + serviceTxt + privatTxt);

        TextParser textParser = new TextParser();
        textParser.append(beforeTxt, 13, ContextCompat.getColor(getApplicationContext(), R.color.device_subtitle_font));
        textParser.append(serviceTxt, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
                    // Requests the service-agreement URL for the current country and covers the
                    // page; onServiceResult hides the loader and opens the URL.
                    @Override
                    public void onClick(View view) {
                        //服务协议
                        mPresenter.getService(mCountryCode);
                        ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);

                    }
                });
        textParser.append(" " + getString(R.string.login_and) + " ", 13, getResources().getColor(R.color.device_subtitle_font));
        textParser.append(privatTxt, 13, ContextCompat.getColor(getApplicationContext(), R.color.color_22242C), new View.OnClickListener() {
                    // Same flow as the service link, but it requests the privacy-policy URL.
                    @Override
                    public void onClick(View view) {
                        //隐私协议
                        mPresenter.getPrivacy(mCountryCode);
                        ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);

                    }
                });
        textParser.parse(tvProtocols);
    }

    protected String getPageName() {
        return DataAreaSelectActivity.class.getSimpleName();
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    /**
     * Moves the server whose id equals the region's default to the front of the list, in place,
     * before building the adapter. For servers A, B, C with default C, the rows read C, A, B. A
     * null server list leaves the page without an adapter.
     */
    @Override
    public void showRegionData(Region regions) {
        ProgressUtils.hideLoadingViewInPage();
        List<Region.Server> servers = regions.getServers();
        Region.Server server = null;
        if(null != servers) {
            //设置默认的数据中心为第一项
            for (Region.Server item : servers) {
                if(TextUtils.equals(regions.getDefaultServer(), item.getServer())){
                    server = item;
                    break;
                }
            }
            if(null != server){
                servers.remove(server);
                servers.add(0, server);
            }
            mDataAreaSelectAdapter = new DataAreaSelectAdapter(this, servers);
            mRcv_data_area.setAdapter(mDataAreaSelectAdapter);
            // The preselection index is searched after the reordering, so it matches the adapter's
            // rows: in the C, A, B example a preselected A gets index 1. An empty or null id
            // selects nothing.
            if (!TextUtils.isEmpty(mSelectServer)) {
                for (int i = 0; i < servers.size(); i++) {
                    if (TextUtils.equals(servers.get(i).getServer(), mSelectServer)) {
                        mDataAreaSelectAdapter.setSelectData(i);
                        break;
                    }

                }
            }
            mDataAreaSelectAdapter.setOnItemClickListener(new DataAreaSelectAdapter.OnItemClickListener() {
                // Clicking the already-selected server does nothing. If the agreement is
                // unchecked, a dialog asks for it: confirming ticks the box and goes on to
                // changeArea, while cancelling drops the click. isCheckPosition keeps a row the
                // adapter already marks from reopening the confirmation.
                @Override
                public void onItemClick(final Region.Server server, final int position) {
                    if (TextUtils.equals(server.getServer(), mSelectServer)) {
                        return;
                    }
                    if (!mTglAgreePrivacy.isChecked()) {
                        FamilyDialogUtils.showConfirmAndCancelDialog(DataAreaSelectActivity.this,
                                getString(R.string.login_dialog_region_needagree_title),
                                getString(R.string.login_dialog_region_needagree_content),
                                getString(R.string.ty_agree), getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        mTglAgreePrivacy.setChecked(true);
                                        if(!mDataAreaSelectAdapter.isCheckPosition(position)) {
                                            changeArea(position, server);
                                        }
                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                });
                        return;
                    }

                    if (!mDataAreaSelectAdapter.isCheckPosition(position)) {
                        changeArea(position, server);
                    }
                }
            });
        }

    }

    /**
     * typeService 2 titles the page as the service agreement and 1 as the privacy policy; any
     * other value sends no Title. The URL then opens through UrlRouter with Login set to false.
     */
    @Override
    public void onServiceResult(String url, int typeService) {
        //隐私政策和服务协议
        ProgressUtils.hideLoadingViewFullPage();
        Bundle bundle = new Bundle();
        if (typeService == 2) {
            bundle.putString("Title", getString(R.string.service_agreement));
        } else if (typeService == 1) {
            bundle.putString("Title", getString(R.string.privacy));
        }
        bundle.putBoolean("Login", false);
        UrlRouter.execute(this, url, bundle);
    }

    /**
     * Logs out and opens the login flow only when the login event service is found, and the
     * activity closes only in that case; the loader is hidden either way.
     */
    @Override
    public void switchRegionSuc() {
        AbsLoginEventService loginEventService = (AbsLoginEventService) MicroContext.getServiceManager().findServiceByInterface(AbsLoginEventService.class.getName());
        if (null != loginEventService) {
            loginEventService.onLogout(this);
            loginEventService.goLogin(this, null);
            finish();
        }
        ProgressUtils.hideLoadingViewFullPage();

    }

    @Override
    public void switchRegionError(String errorCode, String error) {
        ProgressUtils.hideLoadingViewFullPage();
        NetworkErrorHandler.showErrorTip(this, errorCode, error);
    }

    /**
     * Asks for confirmation with text chosen by isPersonalSwitch. In personal mode, a confirmed
     * pick of a different server shows the loader and calls changeRegion, whose outcome arrives in
     * switchRegionSuc or switchRegionError. Otherwise the row is marked, the server goes back with
     * RESULT_DATA_AREA_SELECTED and the screen closes.
     */
    private void changeArea(final int position, final Region.Server server) {
        FamilyDialogUtils.showConfirmAndCancelDialog(this,
                getString(R.string.login_dialog_notmatch_title),
                isPersonalSwitch? getString(R.string.login_dialog_changeregion_content) : getString(R.string.login_dialog_notmatch_content),
                getString(R.string.login_dialog_notmatch_sure),
                getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if(isPersonalSwitch){
                            if(!TextUtils.equals(server.getServer(), mSelectServer)) {
                                ProgressUtils.showLoadingViewFullPage(DataAreaSelectActivity.this);
                                mPresenter.changeRegion(server.getServer());
                            }
                        }else {
                            mDataAreaSelectAdapter.setSelectData(position);
                            Intent intent = new Intent();
                            intent.putExtra("server", server);
                            setResult(DataAreaSelectActivity.RESULT_DATA_AREA_SELECTED, intent);
                            ActivityUtils.back(DataAreaSelectActivity.this);
                        }
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * A click on the agreement row flips the toggle between checked and unchecked.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_tgl_agree) {
            if (mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(false);
            } else if (!mTglAgreePrivacy.isChecked()) {
                mTglAgreePrivacy.setChecked(true);
            }

        }
    }
}
