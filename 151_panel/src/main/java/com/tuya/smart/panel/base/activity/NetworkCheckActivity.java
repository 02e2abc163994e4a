/*
 * Shows a network diagnosis screen for one device, started through startCheckNetActivity with the
 * device id as an extra. NetworkCheckPresenter reads the intent and drives the screen through two
 * calls. setUIAndAnimation switches between the checking panel and the result panel and picks
 * success or failure styling. setCheckData fills the result rows. The check-again button and the
 * retry listener route user actions back through the presenter. onDestroy forwards to the
 * presenter.
 */
package com.tuya.smart.panel.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.adapter.NetworkCheckAdapter;
import com.tuya.smart.panel.base.bean.NetworkCheckBean;
import com.tuya.smart.panel.base.presenter.NetworkCheckPresenter;
import com.tuya.smart.panel.base.view.INetworkCheck;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class NetworkCheckActivity extends BaseActivity implements INetworkCheck.INetworkCheckView {
    private static final String TAG = "NetworkCheckActivity";

    private RelativeLayout mNetStateLayout;
    private RelativeLayout mCheckingLayout;
    private RelativeLayout mCheckResultLayout;
    private RecyclerView mCheckStateRecycler;
    private NetworkCheckAdapter mAdapter;
    private NetworkCheckPresenter mPresenter;
    private ImageView rorateLineIv;
    private ImageView mCheckNetResultIv;
    private TextView mNetState;

    private Button checkAgainBtn;

    public static void startCheckNetActivity(Context context, String devid) {
        Intent intent = new Intent(context, NetworkCheckActivity.class);
        L.d(TAG, "devid=" + devid);
        // The device id is stored under the extra key "devId" in the intent the presenter
        // receives.
        intent.putExtra("devId", devid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_network_check);

        // The status bar gets the normal check color before the toolbar is styled; failure results
        // change it later.
        CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.panel_check_net_toobar), false, false);
        initToolbar();
        initView();
        // initPresenter must follow initView because it attaches a listener to checkAgainBtn,
        // which is only looked up in initView.
        initPresenter();
    }

    private void initPresenter() {
        Intent intent = getIntent();
        mPresenter = new NetworkCheckPresenter(this, intent, this);
        mPresenter.setOnRetryListener(new NetworkCheckPresenter.RetryListener() {
            @Override
            public void onRetry() {
                // A failed check swaps the toolbar and status bar to the failure colors; a retry
                // sets both back to the normal drawable and color before checking again.
                getToolBar().setBackground(getResources().getDrawable(R.drawable.panel_check_net_tool_bar_background));
                CommonUtil.initSystemBarColor(NetworkCheckActivity.this, getResources().getColor(R.color.panel_check_net_toobar), false, false);

            }
        });
        checkAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the view id is passed; the presenter decides what the click means.
                mPresenter.onClick(v.getId());
            }
        });
    }

    private void initView() {

        hideTitleBarLine();
        mNetStateLayout = findViewById(R.id.rl_net_state_start);
        mCheckingLayout = findViewById(R.id.rl_checking);
        mCheckNetResultIv = findViewById(R.id.iv_panel_check_net_result_iv);
        mCheckResultLayout = findViewById(R.id.rl_check_result);
        checkAgainBtn = findViewById(R.id.btn_check_again);
        mCheckStateRecycler = findViewById(R.id.rv_recycler_net_check);
        rorateLineIv = findViewById(R.id.iv_rorate_line);
        mNetState = findViewById(R.id.tv_net_state);
        mAdapter = new NetworkCheckAdapter(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mCheckStateRecycler.setLayoutManager(linearLayoutManager);
        mCheckStateRecycler.setAdapter(mAdapter);
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        // The checking panel is visible and the result panel hidden until the presenter first
        // calls setUIAndAnimation.
        mCheckingLayout.setVisibility(View.VISIBLE);
        mCheckResultLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // A white back icon replaces the default one, and its click goes through onBackPressed
        // like the system back key.
        setDisplayHomeAsUpEnabled(ToolbarIcon.BACK_WHITE.getResId(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hideTitleBarLine();
        getToolBar().setBackground(getResources().getDrawable(R.drawable.panel_check_net_tool_bar_background));
        TextView titleView = setReturnTitle(getString(R.string.ty_device_network_title));
        titleView.setTextColor(getResources().getColor(R.color.white));
    }


    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    public void setCheckData(List<NetworkCheckBean> netList, boolean isMqttSucc) {
        // The top layout background is reset to the normal drawable each time new rows arrive.
        mNetStateLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        // The MQTT result goes to the adapter with the rows.
        mAdapter.setData(netList, isMqttSucc);
    }

    @Override
    public void setUIAndAnimation(boolean start, boolean isDevOnline) {
        // start picks the panel and animation, and isDevOnline picks the styling on its own; e.g.
        // start=false with isDevOnline=false stops the spin, shows the result panel, the "bad"
        // text and all failure drawables.
        if (start) {
            mCheckingLayout.setVisibility(View.VISIBLE);
            mCheckResultLayout.setVisibility(View.GONE);
            startWifiAnim();
        } else {
            stopWifiAnim();
            mCheckingLayout.setVisibility(View.GONE);
            mCheckResultLayout.setVisibility(View.VISIBLE);
        }
        // Only the offline branch changes the toolbar background; the normal toolbar drawable is
        // set in initToolbar and in the retry listener.
        if (isDevOnline) {
            CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.panel_check_net_toobar), false, false);
            mNetState.setText(getString(R.string.ty_dndr_good));
            mCheckNetResultIv.setBackground(getResources().getDrawable(R.drawable.panel_check_net_result_success));
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_background));
        } else {
            CommonUtil.initSystemBarColor(this, getResources().getColor(R.color.panel_check_net_failure_tool_bar), false, false);
            mNetState.setText(getString(R.string.ty_dndr_bad));
            mCheckNetResultIv.setBackground(getResources().getDrawable(R.drawable.panel_check_net_result_failure));
            // The toolbar is null-checked here because this branch changes its background.
            if (getToolBar() != null) {
                getToolBar().setBackground(getResources().getDrawable(R.drawable.panel_check_net_failure_tool_bar_background));
            }
            mCheckResultLayout.setBackground(getResources().getDrawable(R.drawable.panel_check_net_failure_background));
        }
    }


    private void startWifiAnim() {
        Animation circle_anim = AnimationUtils.loadAnimation(this, R.anim.panel_rotate_wifi);
        LinearInterpolator interpolator = new LinearInterpolator();
        // The animation is started only if the resource loaded; the linear interpolator keeps the
        // rotation at a constant speed.
        if (circle_anim != null) {
            circle_anim.setInterpolator(interpolator);
            rorateLineIv.startAnimation(circle_anim);
        }
    }

    private void stopWifiAnim() {
        // Clearing the animation stops the rotating line where it is.
        rorateLineIv.clearAnimation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set in onCreate, so it is not null here when onCreate has run to the end.
        mPresenter.onDestroy();
    }
}
