package com.tuya.smart.api.tab;

/**
 * A tab page that handles the back key itself and hears when its tab is entered.
 */
public interface BackPressObserver {

    /**
     * @return true when the page consumed the back key
     */
    boolean onBackPressed();

    void onTabEnter();
}
