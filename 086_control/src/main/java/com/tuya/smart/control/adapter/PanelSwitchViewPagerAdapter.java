/*
 * A FragmentPagerAdapter whose pages are the given fragment list. update replaces the contents of
 * that same list in place and then notifies the pager.
 */
package com.tuya.smart.control.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PanelSwitchViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public PanelSwitchViewPagerAdapter(FragmentManager fm, List<Fragment> panersFragment) {
        super(fm);
        // The caller's list is stored, not copied, so update also clears and refills the caller's
        // list.
        this.mFragments = panersFragment;
     }

     public void update(List<Fragment> list) {
         // A null list is treated as empty, leaving the pager with zero pages.
         if (null == list) {
             list = new ArrayList<>();
         }
         mFragments.clear();
         mFragments.addAll(list);
         notifyDataSetChanged();
     }

     @Override
     public Fragment getItem(int position) {
         return mFragments.get(position);
     }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
