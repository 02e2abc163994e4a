package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.bean.HomeBean;

/**
 * Receives the current home's details when they are loaded.
 */
public interface OnFamilyDetailObserver {

    void onGetCurrentFamilyDetail(HomeBean homeBean);
}
