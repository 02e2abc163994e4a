/*
 * Shows a device-reset guide as a sequence of step pages, one page per step, in a pager that
 * cannot be swiped, with a step indicator kept in sync. The steps and the video URL come from the
 * shared reset data provider, keyed by the first link mode of the current level-three config bean.
 * A hosting screen moves between pages only by calling goNext and goBefore. When the provider
 * returns no steps, no adapter is set, so those calls do nothing.
 */
package com.tuya.smart.deviceconfig.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.base.adapter.ResetDeviceMutiStepFragmentAdapter;
import com.tuya.smart.deviceconfig.base.data.NetworkResetDataProvider;
import com.tuya.smart.deviceconfig.base.data.ResetDataRepo;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.deviceconfig.viewutil.CustomViewPager;
import com.tuya.smart.deviceconfig.viewutil.StepIndicator;
import com.syteno.stencil.base.fragment.BaseFragment;

import java.util.List;

/**
 * Fragment that pages through reset steps; its state is filled once in initView and read by
 * changePage.
 */
public class ResetDeviceMutiStepFragment extends BaseFragment {
    private CustomViewPager mViewPager;
    private StepIndicator mStepIndicator;
    private ResetDeviceMutiStepFragmentAdapter mAdapter;
    private NetworkResetDataProvider mDataProvider;
    /**
     * Link mode used both to fetch the steps and video URL and to build the adapter.
     */
    private int currentLinkMode;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_fragment_reset_device_step_container, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mViewPager = view.findViewById(R.id.mViewPager);
        mStepIndicator = view.findViewById(R.id.mStepIndicator);
        // Provider instance obtained from the shared ResetDataRepo companion, so steps come from
        // whatever that repository currently holds.
        mDataProvider = ResetDataRepo.Companion.dataProvider();
        // Takes element 0 of the link mode list, so the current level-three bean must hold at
        // least one link mode.
        currentLinkMode = ConfigConstant.getLevelThirdBean().getLinkModeTypes().get(0);
        List<LinkModeStepBean> stepList = mDataProvider.getStepData(currentLinkMode);
        // With null or no steps the method returns before any adapter is set; changePage then sees
        // a null adapter and ignores navigation.
        if (stepList == null || stepList.isEmpty()) {
            return;
        }
        mAdapter = new ResetDeviceMutiStepFragmentAdapter(getChildFragmentManager(), stepList,
                mDataProvider.getVideoUrl(currentLinkMode), currentLinkMode);
        mViewPager.setAdapter(mAdapter);
        // Swiping is turned off, so pages change only through goNext and goBefore.
        mViewPager.setPagingEnabled(false);
        // Keeps every step page alive; with 4 steps the limit is 4, so no step fragment is torn
        // down while paging.
        mViewPager.setOffscreenPageLimit(stepList.size());
        mStepIndicator.setCount(stepList.size());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each selected page index is mirrored into the indicator, so step 2 of 4 lights
                // indicator position 2.
                mStepIndicator.setSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void goBefore() {
        changePage(false);
    }

    /**
     * Moves one page forward or back; the adapter check keeps it a no-op when initView found no
     * steps.
     */
    private void changePage(boolean toNext) {
        if (null == mViewPager.getAdapter()) {
            return;
        }
        // No bounds check here; ViewPager clamps the index, so goBefore on page 0 stays on page 0.
        mViewPager.setCurrentItem(toNext ? mViewPager.getCurrentItem() + 1 : mViewPager.getCurrentItem() - 1);
    }

    public void goNext() {
        changePage(true);
    }

    @Override
    protected String getPageName() {
        return getClass().getSimpleName();
    }
}
