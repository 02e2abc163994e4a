/*
 * Callbacks for the link-account screen that LinkAccountPresenter drives, covering the link
 * result, the country, the family name and the editor info.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ILinkAccountView extends IRightSettingView {

    void linkAccountSuc(String message);

    void linkAccountFail(String error, String errorCode);

    void onGetFamilyName(String name);

    void onGetEditorInfo(MemberBean memberBean);

    /**
     * isDefault is true for the service default and false after a picker result.
     */
    void setCountry(String countryName,String countryCode,boolean isDefault);

    void updateAvailableScene(int size);

    void updateAvailableRoom(int size);

}
