/*
 * Callback contract for receiving a country selection as a CountrySelectEventModel.
 */
package com.tuya.smart.login_country.event;

public interface CountrySelectEvent {
     public void onEvent(CountrySelectEventModel eventModel);
}
