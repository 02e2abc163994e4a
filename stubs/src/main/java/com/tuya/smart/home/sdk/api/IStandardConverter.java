// Stand-in for the cloud SDK's converter from data-point ids to data-point codes.
package com.tuya.smart.home.sdk.api;

import java.util.Map;

public interface IStandardConverter {
    Map<String, Object> convertIdToCodeMap(Map<String, Object> dps, String devId);
}
