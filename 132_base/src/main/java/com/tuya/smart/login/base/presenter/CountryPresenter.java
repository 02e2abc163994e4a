/*
 * Backs a country picker. getData loads countries from the cloud into countryData, search text
 * arriving as a CountrySelectEvent filters that list, and onItemClick returns the pick to the
 * calling Activity as a result Intent. The presenter registers itself on the TuyaSdk event bus
 * when it is built and unregisters in onDestroy, so onDestroy has to be called to stop receiving
 * search events.
 */
package com.tuya.smart.login.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.login.base.api.IGetCountryListCallback;
import com.tuya.smart.login.base.bean.CountryData;
import com.tuya.smart.login.base.event.CountrySelectEvent;
import com.tuya.smart.login.base.event.CountrySelectEventModel;
import com.tuya.smart.login.base.model.CountryManager;
import com.tuya.smart.login.base.view.ICountryView;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {
    /**
     * Full list from the last load; filterList is the search result, one instance that is cleared
     * and handed to the view again on each event.
     */
    final List<CountryData> countryData = new ArrayList<>();
    private final Context mContext;
    private final ICountryView mView;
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

    /**
     * The list is cleared before the request, so on error the view is shown an empty list along
     * with a toast of the error text. Names come from the bean's Chinese field, and the spell
     * field feeds the pinyin match in onEvent.
     */
    public void getData() {
        CountryManager countryManager = new CountryManager();
        countryData.clear();
        countryManager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> countryBeans) {
                for (CountryBean countryBean : countryBeans) {
                    countryData.add(new CountryData(countryBean.getChinese(), countryBean.getCode(), "", countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String code, String error) {
                mView.updateView(countryData);
                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onEvent(CountrySelectEventModel eventModel) {
        String filter = eventModel.getText().toUpperCase();
        boolean isZh = TuyaUtil.isZh(mContext);
        filterList.clear();
        for (CountryData contact : countryData) {
            if (contact.getCountryName().toUpperCase().contains(filter) || (isZh && contact.getPinyin().toUpperCase().contains(filter))) {
                filterList.add(contact);
            } else if (contact.getCountryCode().toUpperCase().contains(filter)) {
                filterList.add(contact);
            }
        }
        mView.updateView(filterList);
    }

    /**
     * A null item sets RESULT_CANCELED; in either case the view finishes. mContext must be an
     * Activity for the casts.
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
