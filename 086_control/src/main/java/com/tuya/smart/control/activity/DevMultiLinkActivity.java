/*
 * Shows a multi-way switch device as two paired pagers: a clipped, zooming top pager for choosing
 * a switch and a lower pager showing the chosen switch, with the chosen dp name as a caption.
 * DevMultiLinkPresenter receives the top pager in its constructor and supplies the title, both
 * fragment lists and the dp names. It reports the selected index through currentPosition and list
 * changes through notifyFragmentAdapter. The presenter must be built after initView and before
 * initData, since it needs the pager and id, and initData reads from it.
 */
package com.tuya.smart.control.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.tuya.smart.control.R;
import com.tuya.smart.control.adapter.PanelSwitchViewPagerAdapter;
import com.tuya.smart.control.bean.DevLinkBean;
import com.tuya.smart.control.presenter.DevMultiLinkPresenter;
import com.tuya.smart.control.utils.ZoomOutPageTransformer;
import com.tuya.smart.control.view.ClipViewPager;
import com.tuya.smart.control.view.IMultiDevLinkView;
import com.tuya.smart.uispecs.component.NoScrollViewPager;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.List;

public class DevMultiLinkActivity extends BaseActivity implements IMultiDevLinkView {
    private static final String TAG = "DevMultiLinkActivity";
    private ClipViewPager mPanelChooseSwitch;
    private NoScrollViewPager mPanelCurrentSwitchItem;
    private TextView mPanelChooseSwitchDpName;
    private PanelSwitchViewPagerAdapter mPanelSwitchViewPagerAdapter;
    private PanelSwitchViewPagerAdapter mPanelMultiSwitchViewPagerAdapter;
    private RelativeLayout mPanelChooseSwitchRl;
    /**
     * Read from the "devId" extra in initView, before the presenter is constructed with it;
     * initData reads the same extra again.
     */
    private String mDevId;

    private DevMultiLinkPresenter mDevMultiLinkPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_activity_dev_multi_link);
        initToolbar();
        initView();
        mDevMultiLinkPresenter = new DevMultiLinkPresenter(this, this, mPanelChooseSwitch, mDevId);
        initData();
        initListener();
    }

    private void initListener() {
        mPanelChooseSwitchRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches anywhere on the surrounding layout are forwarded to the clipped pager,
                // so swipes outside the pager's own bounds still move it.
                return mPanelChooseSwitch.dispatchTouchEvent(event);
            }
        });
    }

    private void initData() {
        mDevId = getIntent().getStringExtra("devId");
        setTitle(mDevMultiLinkPresenter.deviceName());
        mPanelSwitchViewPagerAdapter = new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getFragments());
        mPanelChooseSwitch.setPageMargin(20);
        mPanelChooseSwitch.setSpeedScroller(200);//动画效果
        // The offscreen limit equals the page count, so every fragment stays attached instead of
        // being recreated while paging.
        mPanelChooseSwitch.setOffscreenPageLimit(mPanelSwitchViewPagerAdapter.getCount());
        mPanelChooseSwitch.setPageTransformer(false, new ZoomOutPageTransformer());
        mPanelChooseSwitch.setAdapter(mPanelSwitchViewPagerAdapter);
        mPanelMultiSwitchViewPagerAdapter = new PanelSwitchViewPagerAdapter(getSupportFragmentManager(), mDevMultiLinkPresenter.getMultiFragments());
        mPanelCurrentSwitchItem.setAdapter(mPanelMultiSwitchViewPagerAdapter);
        // Same rule for the lower pager: all of its fragments are kept, so jumping to any index
        // needs no rebuild.
        mPanelCurrentSwitchItem.setOffscreenPageLimit(mPanelMultiSwitchViewPagerAdapter.getCount());
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setDisplayHomeAsUpEnabled();
        hideTitleBarLine();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mDevId = getIntent().getStringExtra("devId");
        mPanelChooseSwitch = (ClipViewPager) findViewById(R.id.panel_choose_switch);
        mPanelChooseSwitchRl = (RelativeLayout) findViewById(R.id.rl_panel_choose_switch_rl);
        mPanelCurrentSwitchItem = (NoScrollViewPager) findViewById(R.id.panel_current_switch_item);
        mPanelChooseSwitchDpName = (TextView) findViewById(R.id.tv_panel_multi_switch_tv);

    }

    @Override
    public void currentPosition(int position) {
        // The lower pager jumps to the same index without animation, and the caption comes from
        // the presenter for that index.
        mPanelCurrentSwitchItem.setCurrentItem(position, false);
        String dpName = mDevMultiLinkPresenter.getMainDeviceDpName(position);
        mPanelChooseSwitchDpName.setText(dpName);
    }

    @Override
    public void notifyFragmentAdapter() {
        // Both adapters are refreshed together because both fragment lists come from the presenter
        // and are matched by index.
        mPanelSwitchViewPagerAdapter.notifyDataSetChanged();
        mPanelMultiSwitchViewPagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateData(List<DevLinkBean> list) {

    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    /**
     * Despite its name, this starts DevMultiLinkActivity, passing the id in "devId".
     */
    public static void gotoDevLinkActivity(Activity activity, String devId) {
        Intent intent = new Intent(activity, DevMultiLinkActivity.class);
        intent.putExtra("devId", devId);
        activity.startActivity(intent);
    }
}
