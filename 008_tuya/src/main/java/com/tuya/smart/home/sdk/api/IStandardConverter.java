/*
 * Declares four conversions of device properties: two take a map and a device id and return a map,
 * one returns a String, and one takes a product id and a properties string.
 */
package com.tuya.smart.home.sdk.api;

import java.util.Map;

public interface IStandardConverter {

    Map<String, Object> convertCodeToIdMap(Map<String, Object> properties, String devId);

    String convertCodeToIdStr(Map<String, Object> properties, String devId);

    Map<String, Object> convertIdToCodeMap(String productId, String properties);

    Map<String, Object> convertIdToCodeMap(Map<String, Object> properties, String devId);
}
