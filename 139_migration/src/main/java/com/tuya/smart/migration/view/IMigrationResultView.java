/*
 * Screen contract for showing a migration outcome as success or failure, each with a path string.
 */
package com.tuya.smart.migration.view;

public interface IMigrationResultView {
    void showSuccess(String resultPath);

    void showFailed(String resultPath);


}
