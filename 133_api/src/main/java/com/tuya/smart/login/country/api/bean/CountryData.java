/*
 * Immutable holder for four strings describing one country (code, name, flag URL, pinyin), set
 * once in the constructor and read only through getters.
 */
package com.tuya.smart.login.country.api.bean;

public class CountryData {
    private final String countryCode;
    private final String countryName;
    private final String countryFlagUrl;
    private final String pinyin;

    /**
     * The name comes before the code here, unlike the field order, and all four parameters are
     * Strings, so swapping them at a call site still compiles.
     */
    public CountryData(String countryName, String countryCode, String countryFlagUrl, String pinyin) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryFlagUrl = countryFlagUrl;
        this.pinyin = pinyin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryFlagUrl() {
        return countryFlagUrl;
    }

    public String getPinyin() {
        return pinyin;
    }
}
