package com.tuya.smart.deviceconfig.base.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * Pages of fixed fragments, with a title each when given; each page is told when it is the one shown
 * (setUserVisibleHint, which the pages' fragments act on).
 */
public class ConfigSectionPagerAdapter extends FragmentPagerAdapter {
    private final String[] mTitles;
    private final Fragment[] mFragments;

    public ConfigSectionPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        this(fm, null, fragments);
    }

    public ConfigSectionPagerAdapter(FragmentManager fm, String[] titles, Fragment[] fragments) {
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        mTitles = titles;
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments == null ? 0 : mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles == null || position >= mTitles.length ? null : mTitles[position];
    }

    public Fragment[] getFragments() {
        return mFragments;
    }

    public Fragment getFragment(int position) {
        return mFragments == null || position < 0 || position >= mFragments.length ? null : mFragments[position];
    }
}
