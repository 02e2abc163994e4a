/*
 * View contract for a country list screen, extending IView: it receives country data to display
 * and a request to close.
 */
package com.tuya.smart.login_country.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.login.country.api.bean.CountryData;

import java.util.List;

public interface ICountryView extends IView {

    void updateView(List<CountryData> countryDataList);

    void finishActivity();
}
