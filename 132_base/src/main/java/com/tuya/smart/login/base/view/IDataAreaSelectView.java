/*
 * Contract for a region-selection screen that receives a Region, service results, and the success
 * or error of a region switch.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.user.bean.Region;

public interface IDataAreaSelectView {
    void showRegionData(Region region);

    void onServiceResult(String actionName, int whichService);

    void switchRegionSuc();

    void switchRegionError(String err);

}
