/*
 * Gives a view pager a fixed array of fragments by position; the count is the array length. The
 * array is kept by reference, so its order sets the page order.
 */
package com.tuya.smart.deviceconfig.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class DeviceNotFindOrResetPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] mFragments;

    public DeviceNotFindOrResetPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
