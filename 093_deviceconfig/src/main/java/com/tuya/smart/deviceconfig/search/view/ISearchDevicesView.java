package com.tuya.smart.deviceconfig.search.view;

import com.tuya.smart.deviceconfig.search.bean.PageDevicesBean;

/**
 * A screen that searches products by keyword.
 */
public interface ISearchDevicesView {
    void isSupportSearch(boolean isSupport);

    void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

    void onGetDevicesFailure();
}
