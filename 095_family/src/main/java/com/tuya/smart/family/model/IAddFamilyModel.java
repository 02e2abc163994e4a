/*
 * Declares the add-family operations: loading the default room list, creating a home, and updating
 * a home's name, location and rooms.
 */
package com.tuya.smart.family.model;

import java.util.List;

public interface IAddFamilyModel {
    void getRoomList();

    void createFamily(String name, double lon, double lat, String cityId, List<String> rooms);

    void updateFamily(long homeId, String name, double lon, double lat, String cityId, List<String> rooms,boolean isAdd);
}
