/*
 * Shows a two-page pager for when devices cannot be found: page 0 is DeviceNotFoundFragment, and
 * page 1 is a web help page holding the link mode's reset guide. A click in the first page moves
 * to the second, and the back arrow steps back one page or closes the screen from page 0. The
 * second page's title arrives through the SDK event bus, which the activity joins in onCreate and
 * leaves in onDestroy. The title is cached in resetH5Title and applied when page 1 is selected.
 */
package com.tuya.smart.activator.bluescan.ui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.adapter.DeviceNotFindOrResetPagerAdapter;
import com.tuya.smart.activator.bluescan.ui.fragment.DeviceNotFoundFragment;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.utils.UrlUtil;
import com.tuya.smart.jsbridge.event.WebTitleChangeEventModel;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;

public class DeviceNotFindOrResetActivity extends BaseActivity {
    private final static String TAG = "DeviceNotFindOrResetActivity";

    private ScrollViewPager viewpager;
    private DeviceNotFindOrResetPagerAdapter mAdapter;
    private ImageView ivBack;
    private TextView tvTitle;
    private String resetH5Title;
    private int linkmode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TuyaSdk.getEventBus().register(this);
        setContentView(R.layout.activity_scan_device_not_find);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CommonUtil.initSystemBarColor(this, Color.TRANSPARENT);
        // -1 means no link mode was passed; initView then takes the category's first link mode.
        linkmode = getIntent().getIntExtra("linkmode", -1);
        initView();
        initClick();
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // On API 26 alone, the orientation is left unspecified and the default fixed orientation
        // is declined; other versions keep the default.
        if (Build.VERSION.SDK_INT == 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        } else {
            return true;
        }
    }

    private void initView() {
        viewpager = findViewById(R.id.viewpager);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tvTitle);
        // This fallback expects the third-level category to list at least one link mode.
        if (linkmode == -1) {
            linkmode = ConfigConstant.getLevelThirdBean().getLinkModeTypes().get(0);
        }
        Fragment fragment = UrlUtil.getHelpUrlInFragment(ResetDataRepo.Companion.dataProvider().getOldH5Url(linkmode), null);

        DeviceNotFoundFragment deviceNotFoundFragment = new DeviceNotFoundFragment();
        deviceNotFoundFragment.setOnDeviceStateClickListener(new DeviceNotFoundFragment.DeviceStateClick() {
            @Override
            public void onClick() {
                viewpager.setCurrentItem(1);
            }
        });
        // The array order fixes the page indices used below: 0 is the not-found page and 1 is the
        // reset help page.
        mAdapter = new DeviceNotFindOrResetPagerAdapter(getSupportFragmentManager(), new Fragment[]{deviceNotFoundFragment, fragment});
        viewpager.setAdapter(mAdapter);
        viewpager.setLocked(true);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 hides the back arrow and shows the fixed title. Page 1 shows the arrow
                // and the last title received from the web page, which is blank if none has
                // arrived yet.
                if (position == 0) {
                    ivBack.setVisibility(View.GONE);
                    tvTitle.setText(R.string.ty_activator_pairing_more_device);
                } else {
                    ivBack.setVisibility(View.VISIBLE);
                    tvTitle.setText(resetH5Title);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The event bus calls this for each web title change. A later event overwrites the cached
     * title, but the visible title only changes on the next page selection.
     */
    public void onEvent(WebTitleChangeEventModel pageModel) {
        if (null != pageModel) {
            resetH5Title = pageModel.getTitle();
            L.d(TAG, "title : " + resetH5Title);
        }
    }

    private void initClick() {
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Cancel closes the screen from whichever page is showing.
                BaseActivityUtils.back(DeviceNotFindOrResetActivity.this, 4);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (viewpager.getCurrentItem() == 0) {
                    BaseActivityUtils.back(DeviceNotFindOrResetActivity.this, 4);
                } else {
                    viewpager.setCurrentItem(viewpager.getCurrentItem() - 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the register call in onCreate, so the bus stops delivering
        // title events to a destroyed activity.
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    protected String getPageName() {
        return this.getClass().getSimpleName();
    }

}
