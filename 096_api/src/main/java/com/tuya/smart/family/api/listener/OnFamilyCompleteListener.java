package com.tuya.smart.family.api.listener;

import java.util.List;

/**
 * The type On family complete listener.
 */
public interface OnFamilyCompleteListener {
    /**
     * On family updated.
     *
     * @param homeId    the home id
     * @param homeName  the home name
     * @param geoName   the geo name
     * @param latitude  the latitude
     * @param longitude the longitude
     * @param rooms     the rooms
     */
    void onFamilyUpdated(long homeId, String homeName, double latitude, double longitude, String geoName, List<String> rooms);

}
