// Stand-in for the cloud SDK's user (account) interface.
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaUser {
    User getUser();

    boolean isLogin();

    void loginSuccess(User user);

    void saveUser(User user);

    void removeUser();

    void logout(ILogoutCallback callback);

    void cancelAccount(com.tuya.smart.sdk.api.IResultCallback callback);

    void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback);

    void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback);

    void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback);

    void registerWithUserName(String userName, String region, String countryCode, String code, String passwd,
                              IRegisterCallback callback);

    void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type,
                                    IResultCallback callback);

    void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                               IResultCallback callback);

    void resetEmailPassword(String countryCode, String email, String code, String newPasswd,
                            IResetPasswordCallback callback);

    void resetPhonePassword(String countryCode, String phone, String code, String newPasswd,
                            IResetPasswordCallback callback);

    void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback);

    void bindMobile(String countryCode, String phone, String code, IResultCallback callback);

    void checkEmailPassword(String passwd, ICheckAccountCallback callback);

    void switchUserRegion(String region, ILoginCallback callback);

    void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback);

    void getCommonServices(ICommonConfigCallback callback);

    void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback);

    void queryAllBizDomains(IQurryDomainCallback callback);

    String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key);

    void reRickName(String nickName, IReNickNameCallback callback);

    void setTempUnit(com.tuya.smart.sdk.enums.TempUnitEnum unit, IResultCallback callback);

    void updateTimeZone(String timezoneId, IResultCallback callback);

    void updateUserInfo(IResultCallback callback);

    void uploadUserAvatar(java.io.File file, IBooleanCallback callback);
}
