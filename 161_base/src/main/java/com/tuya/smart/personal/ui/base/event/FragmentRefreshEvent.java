/*
 * Single-method listener that receives a FragmentRefreshModel.
 */
package com.tuya.smart.personal.ui.base.event;

public interface FragmentRefreshEvent {
    void onEvent(FragmentRefreshModel fragmentRefreshModel);
}
