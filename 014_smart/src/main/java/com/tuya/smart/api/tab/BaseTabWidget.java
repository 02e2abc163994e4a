/*
 * A default tab: entering and leaving do nothing, clicks report unhandled, and the tab's fragment
 * is whatever getTabFragment returns, which is null unless a subclass overrides it.
 */
package com.tuya.smart.api.tab;

import androidx.fragment.app.Fragment;
import android.view.View;

public abstract class BaseTabWidget implements ITabChangeListener,ITabGetter2 {

    @Override
    public void onEnter() {

    }

    @Override
    public void onLeave() {

    }

    public boolean onTabClick(View view) {
        return false;
    }


    @Override
    public Fragment getFragment() {
        // This routes the ITabGetter contract through getTabFragment, so a subclass needs to
        // override only that one method.
        return getTabFragment();
    }

    @Override
    public BaseTabFragment getTabFragment(){
        return null;
    }
}
