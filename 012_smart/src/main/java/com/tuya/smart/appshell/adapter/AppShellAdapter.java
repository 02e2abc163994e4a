/*
 * Backs a ViewPager with a caller-supplied list of fragments and keeps that list in step with the
 * fragments the FragmentManager actually shows. The list is replaced as a whole through
 * addFragments, and getItem and getCount read straight from it. After a state restore,
 * instantiateItem swaps in the recreated fragment and first reports both fragments to an optional
 * listener.
 */
package com.tuya.smart.appshell.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class AppShellAdapter extends FragmentPagerAdapter {

    /**
     * Position-ordered pages; getFragments hands out this same list, so changes made by callers
     * change what the adapter serves.
     */
    private List<Fragment> mFragments;

    private FragmentRestoredListener restoredListener;

    public AppShellAdapter(FragmentManager fm) {
        super(fm);
        mFragments = new ArrayList<>();
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The base class first looks for a fragment already held by the FragmentManager for this
        // position and only calls getItem when none exists. A restored fragment therefore comes
        // back as a different instance from the one in the list.
        Object object = super.instantiateItem(container, position);
        //from restoring...
        if (object != getItem(position)) {
            if (position >= 0 && position < mFragments.size()) {
                if (restoredListener != null) {
                    // The listener gets the list's fragment first and the restored one second,
                    // before the list entry is replaced.
                    restoredListener.onFragmentRestored(position, getItem(position), (Fragment) object);
                }
                // Overwriting the entry makes later getItem calls and getFragments return the
                // instance that is on screen.
                mFragments.set(position, (Fragment) object);
            }

        }
        return object;
    }

    @Override
    public Fragment getItem(int position) {
        if (position < 0 || position >= mFragments.size()) {
            // Out-of-range positions give null instead of throwing.
            return null;
        }
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void onDestroy() {
        mFragments.clear();
    }

    public void addFragments(List<Fragment> fragments) {
        // Replaces rather than appends; a null argument leaves the adapter empty.
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

    public void setRestoredListener(FragmentRestoredListener restoredListener) {
        this.restoredListener = restoredListener;
    }

    public interface FragmentRestoredListener {
        void onFragmentRestored(int position, Fragment newer, Fragment older);
    }
}
