/*
 * Opens this module's screens by route name: route builds an Intent for either the country list or
 * the data-area picker, copying the picker's extras out of the bundle, and then starts it.
 */
package com.tuya.smart.login_country;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.login_country.activity.CountryListActivity;
import com.tuya.smart.login_country.activity.DataAreaSelectActivity;
import com.syteno.stencil.utils.ActivityUtils;

public class CountryApp extends ModuleApp {

    @Override
    public void route(Context context, String name, Bundle bundle, int resultId) {
        Intent intent = new Intent();
        switch (name) {
            case CountryRouter.ACTIVITY_COUNTRY_LIST:
                intent.setClass(context, CountryListActivity.class);
                break;

            case CountryRouter.ACTIVITY_AREA_SELECT:
                intent.setClass(context, DataAreaSelectActivity.class);
                intent.putExtra("countryCode", bundle.getString("countryCode"));
                intent.putExtra("select_region_code", bundle.getString("select_region_code"));
                // isPersonalSwitch falls back to true when the bundle lacks it, so the picker
                // always receives this extra.
                intent.putExtra("isPersonalSwitch", bundle.getBoolean("isPersonalSwitch", true));
                break;

            default:
                break;
        }

        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK and cannot receive a result, so
        // resultId is only used when context is an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            ActivityUtils.startActivityForResult((Activity) context, intent, resultId, 0, false);
        }
    }
}
