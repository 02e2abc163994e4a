package com.tuya.smart.appshell.view;

/**
 * interface for appshell AppShellPage
 * each appshell implement this view interface
 */

public interface IAppShellView {

    /**
     * AppShellPresenter.selectTab has already clamped position into the fragment tab range.
     */
    void onItem(int position, boolean showAction);

}
