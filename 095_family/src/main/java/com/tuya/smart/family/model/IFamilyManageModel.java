/*
 * Declares loading the family list, loading one family's rooms into a given FamilyBean, and saving
 * families.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

/**
 * @description 家庭管理信息获取功能接口
 */

public interface IFamilyManageModel {

    void getFamilyBean();

    void saveFamily(List<FamilyBean> mDataList);

    void getFamilyBeanWithRoom(long id, FamilyBean familyBean);
}
