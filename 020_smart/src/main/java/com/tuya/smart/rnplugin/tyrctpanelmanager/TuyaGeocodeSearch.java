/*
 * Reverse-geocodes a list of latitude and longitude points with Android's Geocoder inside a task
 * handed to TuyaExecutor, and delivers the outcome to a listener on the UI thread. Each point
 * yields a TuyaLatLonAddress that carries its coordinates plus, when a match exists, the joined
 * address lines and a sub-address. The first exception ends the whole batch with an error callback
 * instead of partial results. Neither callback runs if the activity is finishing by then.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.map.bean.TuyaLatLonAddress;
import com.tuya.smart.map.bean.TuyaLatLonPoint;
import com.tuya.smart.map.callback.OnTuyaGeocodeSearchListener;

import java.util.ArrayList;
import java.util.List;

public class TuyaGeocodeSearch {
    //通过经纬度获取地址信息
    public void getTuyaLocationAddress(final Activity activity, final List<TuyaLatLonPoint> points, final OnTuyaGeocodeSearchListener listener) {
        int size = points.size();
        // Pre-sized to the number of points; the list is only written inside the task before it is
        // handed to the listener.
        final List<TuyaLatLonAddress> list = new ArrayList<>(size);
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            @Override
            public void run() {
                for(TuyaLatLonPoint point:points){
                    // A new Geocoder is built for each point, bound to the activity.
                    Geocoder geocoder = new Geocoder(activity);
                    TuyaLatLonAddress address = new TuyaLatLonAddress();
                    address.setLatitude(point.latitude);
                    address.setLongitude(point.longitude);
                    try {
                        // Asks for at most one match, so only the best candidate is used.
                        List<Address> addresses = geocoder.getFromLocation(address.latitude,address.longitude, 1);
                        // With no match, the address keeps only its coordinates and is still added
                        // to the results.
                        if(addresses != null && addresses.size() > 0){
                            Address temp = addresses.get(0);
                            // getMaxAddressLineIndex returns -1 when there are no lines, giving 0
                            // iterations and an empty address. An index of 1 joins two lines as
                            // "line0 line1".
                            int maxLines = temp.getMaxAddressLineIndex() + 1;
                            StringBuilder specifyAddress = new StringBuilder();
                            for(int m = 0; m < maxLines; m ++) {
                                specifyAddress.append(temp.getAddressLine(m));
                                if(m < maxLines-1){
                                    specifyAddress.append(" ");
                                }
                            }
                            address.setAddress(specifyAddress.toString());
                            // The sub-address joins locality, street and number, skipping any that
                            // are null.
                            address.setSubAddress(joinNonNull(temp.getSubLocality(), temp.getThoroughfare(), temp.getSubThoroughfare()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (!activity.isFinishing()) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onTuyaRegeocodeError();
                                }
                            });
                        }
                        // Returning here abandons the remaining points, so onTuyaRegeocodeSearched
                        // never runs for this batch.
                        return;
                    }
                    list.add(address);
                }
                // An empty points list reaches here directly and delivers an empty result list.
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTuyaRegeocodeSearched(list);
                        }
                    });
                }
            }
        });
    }

    /**
     * Appends only the non-null parts, with a single space between them: (null, "Main St", "12")
     * gives "Main St 12", and all nulls give an empty string.
     */
    private static String joinNonNull(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
