/*
 * Adds a typed accessor that returns the tab's fragment as a BaseTabFragment.
 */
package com.tuya.smart.api.tab;

public interface ITabGetter2 extends ITabGetter {

    BaseTabFragment getTabFragment();

}
