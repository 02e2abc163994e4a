/*
 * Works out the user's phone country code and loads the localized country list. The code comes
 * from the device's ISO country, looked up in the default country data, and falls back to a
 * location bean and then to the time zone. The list is read from a per-language JSON file in the
 * cache directory through CountryFileCaches. The bundled asset file is used when the cache is
 * empty, unreadable or unparsable. Both paths parse the JSON into CountryRespBean items and map
 * them to CountryBean through transforBean.
 */
package com.syteno.stencil.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.network.util.AssetsManager;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.login.country.api.bean.CountryRespBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

public class CountryUtils {
    private static final String TAG = "CountryUtils";

    public static String getCountryNumberCodeByOtherWay(Context context) {
        LocationBean location = new LocationBean();
        // A fresh LocationBean supplies the phone code only when it has a country code and its
        // language equals the current app language.
        if (!TextUtils.isEmpty(location.getCountryCode()) && TextUtils.equals(location.getLang(), TyCommonUtil.getLang(context))) {
            return location.getPhoneCode();
        }
        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();
        // Last resort, keyed on the default time zone id: "86" for Asia/Shanghai, "49" for any id
        // starting with Europe, and "1" otherwise.
        if (TextUtils.equals(id, "Asia/Shanghai")) {
            return "86";
        } else if (id.startsWith("Europe")) {
            return "49";
        } else {
            return "1";
        }
    }

    public static boolean isForeign() {
        return TuyaSdk.isForeginAccount();
    }

    public static String getCountryNumberCode(Context context) {
        String isoCode = TyCommonUtil.getCountryCode(context, "");
        if (TextUtils.isEmpty(isoCode))
            return getCountryNumberCodeByOtherWay(context);

        String num = "";
        ArrayList<CountryBean> beanArrayList = ApiUrlProvider.getDefaultCountryData();
        // The first bean whose abbreviation equals the ISO code wins; no match, or an empty code,
        // falls back to getCountryNumberCodeByOtherWay.
        for (CountryBean bean : beanArrayList) {
            if (isoCode.equals(bean.getAbbr())) {
                num = bean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(num))
            return getCountryNumberCodeByOtherWay(context);
        else
            return num;

    }


    public static ArrayList<CountryBean> getCountriesData(Context context) {
        String fileName = transferFileName(context, true, true);
        String cacheJson = "";
        try {
            cacheJson = CountryFileCaches.readFile(context, fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ArrayList<CountryBean> assetsCountryBean;
        if (TextUtils.isEmpty(cacheJson)) {
            assetsCountryBean = getCountriesDefaultData();
            return assetsCountryBean;
        } else {
            ArrayList<CountryRespBean> respBeans = jsonStringToCountryRespBean(cacheJson);
            if (respBeans == null)
                return getCountriesDefaultData();
            assetsCountryBean = transforBean(respBeans);
            return assetsCountryBean;
        }
    }

    public static ArrayList<CountryBean> getCountriesDefaultData() {
        // With fromCache false, the asset name is the fixed zh or tw file, or countryList.en.json
        // for every other language.
        String countriesString = AssetsManager.getStringFromAssets(TuyaSmartNetWork.mAppContext, transferFileName(TuyaSmartNetWork.mAppContext, false, true));
        ArrayList<CountryRespBean> respBeans = jsonStringToCountryRespBean(countriesString);
        return transforBean(respBeans);
    }

    /**
     * Builds the country list file name from the app language; zh and tw always map to their fixed
     * names. For another language, say fr: with fromCache true the name is countryList.fr.json if
     * that file exists in the cache, else countryList.en.json. With fromCache false it is
     * countryList.en.json. read false overrides both to countryList.fr.json.
     */
    public static String transferFileName(Context context, boolean fromCache, boolean read) {
        String lang = TuyaUtil.getLang(context);
        String fileName;
        switch (lang) {
            case "zh":
                fileName = "countryList.zh-Hans.json";
                break;
            case "tw":
                fileName = "countryList.zh-Hant.json";
                break;
            default:
                if (fromCache) {
                    fileName = "countryList." + lang + ".json";
                    if (!CountryFileCaches.fileExist(context, fileName))
                        fileName = "countryList.en.json";
                } else
                    fileName = "countryList.en.json";
                if (!read)
                    fileName = "countryList." + lang + ".json";
                break;

        }
        L.i(TAG, "fileNameTransform: " + fileName);
        return fileName;
    }

    public static ArrayList<CountryBean> transforBean(ArrayList<CountryRespBean> respBeans) {
        ArrayList<CountryBean> countryBeenList = new ArrayList<>();
        for (CountryRespBean respBean : respBeans) {
            CountryBean bean = new CountryBean();
            // The n field fills both the Chinese and the English name.
            bean.setAbbr(respBean.getA());
            bean.setChinese(respBean.getN());
            bean.setEnglish(respBean.getN());
            bean.setCode(respBean.getC());
            bean.setSpell(respBean.getP());
            countryBeenList.add(bean);
        }
        return countryBeenList;
    }

    public static ArrayList<CountryRespBean> jsonStringToCountryRespBean(String json) {
        try {
            JSONArray jsonArray = JSON.parseArray(json);
            // The parsed array is serialized again and parsed into typed CountryRespBean items;
            // only a JSONException is caught, and it leads to a null return.
            ArrayList<CountryRespBean> respBeans = (ArrayList<CountryRespBean>) JSONObject.parseArray(jsonArray.toJSONString(), CountryRespBean.class);
            return respBeans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
