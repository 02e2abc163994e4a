/*
 * Declares storing an address text with its longitude and latitude against a FamilyBean.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * @description 保存Address经纬度的信息
 */

public interface IMapModel {
    void saveAddress(FamilyBean familyBean, String currentAddress, double lon, double lat);
}
