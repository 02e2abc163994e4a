/*
 * Declares fetching pending families and creating one from name, coordinates, address and rooms.
 */
package com.tuya.smart.family.model;

import java.util.List;

/**
 * @description 获取未处理的家庭信息以及接受的家庭信息
 */

public interface INoFamilyModel {
    void getWaitingFamily();

    void createFamily(String name, double lon, double lat, String address, List<String> rooms);
}
