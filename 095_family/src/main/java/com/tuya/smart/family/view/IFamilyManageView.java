/*
 * Callbacks delivering a FamilyBean list and the success or failure of a save.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

import java.util.List;

public interface IFamilyManageView {
    void updateData(List<FamilyBean> list);

    void saveSuc();

    void saveFail(String code, String error);

}
