package com.tuya.smart.login.country.api.bean;

/**
 * An entry of the country list reply; CountryUtils.transforToCountryBean reads it as a
 * CountryRespBean.
 */
public class CountryDataRespBean extends CountryRespBean {
}
