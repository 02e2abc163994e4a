/*
 * Presents a country picker. It loads the country list from the cloud into countryData, narrows
 * that list by search text that arrives as events, and returns the chosen entry to the calling
 * screen. The constructor registers the presenter on the SDK event bus and onDestroy unregisters
 * it, so onEvent arrives only between those two calls. Filtering reads countryData, so getData
 * must have delivered a list before a search can match anything. The full list and the filtered
 * list both reach the view through updateView, and onItemClick ends the screen through
 * finishActivity.
 */
package com.tuya.smart.login_country.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.country.api.bean.CountryData;
import com.tuya.smart.login_country.api.IGetCountryListCallback;
import com.tuya.smart.login_country.event.CountrySelectEvent;
import com.tuya.smart.login_country.event.CountrySelectEventModel;
import com.tuya.smart.login_country.model.CountryManager;
import com.tuya.smart.login_country.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {

    private final Context mContext;

    private final ICountryView mView;

    /**
     * Holds the complete list from the last cloud load. Each search refills filterList from it, so
     * changing this list changes what searches can find.
     */
    final List<CountryData> countryData = new ArrayList<>();
    private List<CountryData> filterList = new ArrayList<>();

    private String countryCode;

    public CountryPresenter(Context context, ICountryView view, String countryCode) {
        mContext = context;
        mView = view;
        TuyaSdk.getEventBus().register(this);
        this.countryCode = countryCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSdk.getEventBus().unregister(this);
    }


    public void getData() {

        CountryManager manager = new CountryManager();
        // Cleared before the request so the async callback appends to an empty list. On error the
        // list stays empty and the view is not updated; only a toast with the error message
        // appears.
        countryData.clear();
        manager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> result) {
                for (CountryBean countryBean : result) {
                    countryData.add(new CountryData(countryBean.getChinese(), countryBean.getCode(), "", countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onEvent(CountrySelectEventModel eventModel) {
        // Matching ignores case because both the query and each field are upper-cased. An entry is
        // kept if its name contains the query, if its pinyin does under a Chinese locale, or if
        // its code does. For example, the query 86 keeps entries whose code contains 86, plus any
        // whose name or pinyin contains it. An empty query keeps every entry, since contains("")
        // is true.
        String text = eventModel.getText().toUpperCase();
        boolean isZH = TuyaUtil.isZh(mContext);

        filterList.clear();

        for (CountryData contentActive : countryData) {
            if (contentActive.getCountryName().toUpperCase().contains(text) ||
                    (isZH && contentActive.getPinyin().toUpperCase().contains(text))) {
                filterList.add(contentActive);
            } else {
                if (contentActive.getCountryCode().toUpperCase().contains(text)) {
                    filterList.add(contentActive);
                }
            }
        }

        mView.updateView(filterList);
    }

    /**
     * Returns the choice to the caller through the activity result: the PHONE_CODE, COUNTRY_NAME
     * and flag_url extras with RESULT_OK, or RESULT_CANCELED for a null item. mContext must be an
     * Activity for these casts to succeed.
     */
    public void onItemClick(CountryData countryViewBean) {

        if (countryViewBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryViewBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryViewBean.getCountryName());
            intent.putExtra("flag_url", countryViewBean.getCountryFlagUrl());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED);
        }
        mView.finishActivity();
    }
}
