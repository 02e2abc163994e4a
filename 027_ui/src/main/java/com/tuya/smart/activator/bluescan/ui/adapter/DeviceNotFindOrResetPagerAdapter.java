/*
 * Serves a fixed array of fragments as pages, each page position indexing directly into the array,
 * so the page count is its length.
 */
package com.tuya.smart.activator.bluescan.ui.adapter;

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
        // Returns the same instance on every call; a position outside the array throws.
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
