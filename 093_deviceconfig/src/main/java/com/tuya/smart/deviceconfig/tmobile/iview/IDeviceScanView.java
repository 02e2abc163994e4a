/*
 * View contract the presenter drives: show or hide loading, and display a success fragment.
 */
package com.tuya.smart.deviceconfig.tmobile.iview;

import com.syteno.stencil.base.fragment.BaseFragment;

public interface IDeviceScanView {
    void showLoading();
    void hideLoading();
    void showSuccessView(BaseFragment fragment);
}
