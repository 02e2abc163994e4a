/*
 * Reports a lookup's outcome as either a list of addresses or a bare error.
 */
package com.tuya.smart.map.callback;

import com.tuya.smart.map.bean.TuyaLatLonAddress;

import java.util.List;

public interface OnTuyaGeocodeSearchListener {
    void onTuyaRegeocodeSearched(List<TuyaLatLonAddress> tuyaLatLonAddresses);
    void onTuyaRegeocodeError();
}
