/*
 * Shows a swipeable setup guide built from a JSON list passed in the launching intent under
 * "guide_data". initData parses it, makes one page fragment per guide entry, hands the pages to
 * the pager adapter, then adds one indicator dot per page to the dot row. A page-change listener
 * keeps exactly one dot checked and shows the close button only on the last page. Closing finishes
 * the activity and stores a global flag recording that the guide step was seen. Adapter and dot
 * setup read the pager and dot row found in initView, so those views must be bound before initData
 * builds the pages.
 */
package com.tuya.smart.deviceconfig.guide.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.bean.TyGuideConfigBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.activity.ConfigBaseActivity;
import com.tuya.smart.deviceconfig.base.adapter.ConfigSectionPagerAdapter;
import com.tuya.smart.deviceconfig.utils.CacheUtil;
import com.tuya.smart.uispecs.component.ScrollViewPager;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceConfigGuideActivity extends ConfigBaseActivity {

    private ScrollViewPager scrollViewPager;
    private ConfigSectionPagerAdapter adapter;
    /**
     * Replaced in initData by the parsed lead list, which can be null; initFragment runs only when
     * that list is non-null and non-empty.
     */
    private List<TyGuideConfigBean> mGuideData = new ArrayList<>();
    /**
     * Entry i is the page for mGuideData entry i, matching both pager position i and the dot at
     * imageViews[i].
     */
    private DeviceConfigGuideFragment[] fragments;
    private ImageView[] imageViews;
    private ViewGroup group;
    /**
     * imageView only holds the dot currently being built inside initPointer's loop.
     */
    private ImageView imageView, mCloseBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isDefaultScreenOrientation() {
        // On API 26 exactly, the requested orientation is set to unspecified and the method
        // returns false; every other version returns true without touching orientation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            return false;
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_config_guide_second;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            String guideJson =  intent.getStringExtra("guide_data");
            TyGuideInfoBean tyGuideInfoBean =  JSONObject.parseObject(guideJson, TyGuideInfoBean.class);
             // When parsing gives null, or the lead list is null or empty, no fragments, adapter
             // or dots are created and the pager stays empty.
             if (tyGuideInfoBean != null) {
                 mGuideData = tyGuideInfoBean.getActivatorLeadList();
                 if (mGuideData != null && !mGuideData.isEmpty()) {
                     initFragment();
                 }

             }
        }
    }

    private void initFragment() {
        // The array is sized to the list and filled in list order, so 3 entries fill indices 0, 1
        // and 2.
        fragments = new DeviceConfigGuideFragment[mGuideData.size()];
        int index = 0;
        for (TyGuideConfigBean b : mGuideData) {
            DeviceConfigGuideFragment fragment = DeviceConfigGuideFragment.newInstance(b.getTitle(), b.getIconUrl(), b.getDesText());
            fragments[index++] = fragment;
        }
        // Both the adapter and the dots read fragments, so they are set up only after the array is
        // fully filled.
        initFragmentAdapter();
        initPointer();
    }

    @Override
    protected void initView() {
        group = findViewById(R.id.ll_circle_guide);
        scrollViewPager = findViewById(R.id.ll_content);
        mCloseBt = findViewById(R.id.iv_button);
        mCloseBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // finish only requests closing, so this preference write still runs before the
                // activity goes away.
                PreferencesGlobalUtil.set("config_guide_step", true);
            }
        });
        scrollViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each pass marks the selected dot checked and any other dot unchecked. With 3
                // dots and position 2, dots 0 and 1 end unchecked and dot 2 checked, and the close
                // button is shown because 2 equals length minus 1.
                for (int i = 0; i < imageViews.length; i++) {
                    imageViews[position].setBackgroundResource(R.drawable.config_guide_step_checked);
                    if (position != i) {
                        imageViews[i].setBackgroundResource(R.drawable.config_guide_step_unchecked);
                    }
                    if (position == imageViews.length - 1) {
                        mCloseBt.setVisibility(View.VISIBLE);
                    } else {
                        mCloseBt.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Leaves a 40-pixel gap between neighbouring pages while swiping.
        scrollViewPager.setPageMargin(40);
    }

    private void initPointer() {
        // 创建指示点,动态添加到ViewGroup中
        imageViews = new ImageView[fragments.length];
        // Dots are 25 by 25 raw pixels with an 8dp left margin converted to pixels. Only dot 0
        // starts checked, matching the pager's first page.
        for (int i = 0; i < imageViews.length; i++) {
            imageView = new ImageView(this);
            int margin = CacheUtil.dp2px(this, 8);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(25, 25);
            lp.setMargins(margin, 0, 0, 0);
            imageView.setLayoutParams(lp);
            imageViews[i] = imageView;
            if (i == 0) {
                //初始状态，将第一个点状态选中
                imageViews[i].setBackgroundResource(R.drawable.config_guide_step_checked);
            } else {
                // 其他非选中
                imageViews[i].setBackgroundResource(R.drawable.config_guide_step_unchecked);
            }
            //将ImageView添加到ViewGroup中展示出来
            group.addView(imageViews[i]);
        }
    }

    private void initFragmentAdapter() {
        adapter = new ConfigSectionPagerAdapter(getSupportFragmentManager(), fragments);
        scrollViewPager.setAdapter(adapter);
    }

}
