/*
 * Listener contract for receiving a selected-country event model.
 */
package com.tuya.smart.login.base.event;

public interface CountrySelectEvent {
    void onEvent(CountrySelectEventModel model);
}
