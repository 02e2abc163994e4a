/*
 * Callbacks for a region selection screen: region to show, a service message with an int type, and
 * region switch success or failure.
 */
package com.tuya.smart.login_country.view;

import com.tuya.smart.android.user.bean.Region;

public interface IDataAreaSelectView {

    void showRegionData(Region region);

    void onServiceResult(String message, int type);

    void switchRegionSuc();

    void switchRegionError(String code, String error);

}
