package com.tuya.smart.login_country.event;

/**
 * The search text typed on the country list; CountryPresenter filters the list with it.
 */
public class CountrySelectEventModel {

    private final String text;

    public CountrySelectEventModel(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText() {
        return text;
    }
}
