/*
 * Contract for a screen that toggles two loading states, reports network errors, opens a web page
 * by title and URL, and takes country codes.
 */
package com.tuya.smart.login.base.view;

public interface IGuideView {
    void showLoading();

    void hideLoading();

    void showNetError();

    void gotoWeb(String title, String url);

    void setCountry(String countryCode, String regionCode);

    void showExperienceLoading();

    void hideExperienceLoading();
}
