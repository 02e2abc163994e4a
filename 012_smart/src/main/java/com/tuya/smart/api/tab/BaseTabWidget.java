/*
 * Base tab whose hooks do nothing by default; it keeps the fragment last passed to
 * updateCurrentFragment and returns it from getCurrentFragment, while getFragment returns null
 * unless a subclass overrides it.
 */
package com.tuya.smart.api.tab;

import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseTabWidget implements ITabGetter, ITabChangeListener {

    Fragment fragment;

    @Override
    public Fragment getFragment() {
        return null;
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }


    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    public boolean onTabClick(View view) {
        return false;
    }

    public void updateCurrentFragment(Fragment fragment) {
        this.fragment = fragment;
    }

}
