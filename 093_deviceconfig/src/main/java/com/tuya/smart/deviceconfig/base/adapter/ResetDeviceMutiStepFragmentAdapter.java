package com.tuya.smart.deviceconfig.base.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tuya.smart.activator.guide.api.bean.LinkModeStepBean;
import com.tuya.smart.deviceconfig.base.fragment.ResetDeviceSingleStepFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates one ResetDeviceSingleStepFragment per step bean, all at once in the constructor, so the
 * pager shows the steps in list order. Each fragment gets its step bean, first and last flags, the
 * video URL and the link mode as arguments.
 */
public class ResetDeviceMutiStepFragmentAdapter extends FragmentPagerAdapter {
    private List<ResetDeviceSingleStepFragment> mFragments = new ArrayList<>();

    public ResetDeviceMutiStepFragmentAdapter(FragmentManager fm, List<LinkModeStepBean> stepBeanList, String url, int linkMode) {
        super(fm);

        for (int i = 0; i < stepBeanList.size(); i++) {

            LinkModeStepBean itemBean = stepBeanList.get(i);

            ResetDeviceSingleStepFragment stepFragment = new ResetDeviceSingleStepFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", itemBean);
            bundle.putBoolean("isFirst", i == 0);
            // With three steps, index 0 is first and index 2 is last; a single step is both first
            // and last.
            bundle.putBoolean("isLast", i == (stepBeanList.size() - 1));
            bundle.putString("video_url", url);
            bundle.putInt("link_mode", linkMode);
            stepFragment.setArguments(bundle);
            // Index i always equals the current size, so this appends.
            mFragments.add(i, stepFragment);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
