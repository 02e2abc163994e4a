/*
 * Callback contract for receiving a family location change event model.
 */
package com.tuya.smart.dashboard.event;

public interface ChangeFaimilyLocationSuccessEvent {
    void onEventMainThread(ChangeFamilyLocationSuccessEventModel functionModel);
}
