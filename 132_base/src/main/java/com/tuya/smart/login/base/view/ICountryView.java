/*
 * View contract, extending IView, that is handed a list of CountryData through updateView.
 */
package com.tuya.smart.login.base.view;

import com.tuya.smart.android.mvp.view.IView;
import com.tuya.smart.login.base.bean.CountryData;

import java.util.List;

public interface ICountryView extends IView{
    void updateView(List<CountryData> countryList);

}
