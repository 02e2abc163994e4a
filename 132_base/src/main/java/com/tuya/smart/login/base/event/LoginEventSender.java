/*
 * Wraps a country code in a CountrySelectEventModel and publishes it through the inherited
 * EventSender send method.
 */
package com.tuya.smart.login.base.event;

import com.syteno.stencil.event.EventSender;
import com.tuya.smart.login_country.event.CountrySelectEventModel;

public class LoginEventSender extends EventSender {

    public static void sendSelectCountry(String countryCode) {
        send(new CountrySelectEventModel(countryCode));
    }
}
