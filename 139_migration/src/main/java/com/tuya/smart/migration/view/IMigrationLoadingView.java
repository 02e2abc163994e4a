/*
 * Screen contract for the migration progress page: state text, result, and source and target
 * icons.
 */
package com.tuya.smart.migration.view;

public interface IMigrationLoadingView {
    void refreshState(String status);

    void showResult(String isSuccess);

    void showDeviceIcon(String sourceIcon, String targetIcon);

}
