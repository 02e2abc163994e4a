/*
 * Contract for a screen that swaps configuration fragments, hides its list, cancels the flow or
 * closes.
 */
package com.tuya.smart.deviceconfig.wired.view;

import com.syteno.stencil.base.fragment.BaseFragment;

public interface IGatewayConfigView {
    void showFragment(BaseFragment fragment);

    void clearFragments();

    void finishActivity();

    void hidelistView();

    void cancelConfigFlow();
}
