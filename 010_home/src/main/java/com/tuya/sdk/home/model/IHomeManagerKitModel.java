/*
 * Declares the two home-level operations the home manager model provides: listing homes and
 * creating one.
 */
package com.tuya.sdk.home.model;

import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

import java.util.List;

public interface IHomeManagerKitModel {

    void queryHomeList(ITuyaGetHomeListCallback callback);

    void createHome(String name, double longitude, double latitude, String geoName, List<String> rooms, ITuyaHomeResultCallback callback);
}
