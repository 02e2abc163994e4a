/*
 * Callbacks for creating a family, its failure cases, and showing an invitation dialog for a
 * FamilyBean.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;

public interface INoFamilyView {
    void onFamilyCreateFailed();

    void showInvitationDialog(FamilyBean familyBean);

    void createSuc(FamilyBean familyBean);

    void createFail(String code, String error);

}
