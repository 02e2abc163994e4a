// Stand-in for the cloud SDK's user (account) facade: signs in and out against the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class CloudUser implements ITuyaUser {
    public static final CloudUser INSTANCE = new CloudUser();

    /** Data regions of the in-memory cloud: code and name. */
    private static final String[][] REGIONS = {{"AY", "China"}, {"AZ", "America"}, {"EU", "Europe"}, {"IN", "India"}};

    private final InMemoryCloud cloud = InMemoryCloud.get();

    /** The store keeps passwords as their MD5 hex, the form the sign-in requests send. */
    static String md5(String password) {
        return password == null ? null : MD5Util.md5AsBase64(password);
    }

    @Override
    public User getUser() {
        return cloud.getUser();
    }

    @Override
    public boolean isLogin() {
        return cloud.isLogin();
    }

    @Override
    public void loginSuccess(User user) {
        cloud.setUser(user);
    }

    @Override
    public void saveUser(User user) {
        cloud.setUser(user);
    }

    @Override
    public void removeUser() {
        cloud.logout();
    }

    @Override
    public void logout(ILogoutCallback callback) {
        cloud.logout();
        if (callback != null) {
            InMemoryCloud.main(callback::onSuccess);
        }
    }

    @Override
    public void cancelAccount(IResultCallback callback) {
        cloud.cancelAccount();
        InMemoryCloud.done(null, callback);
    }

    private void login(String error, ILoginCallback callback) {
        if (callback == null) {
            return;
        }
        final User user = cloud.getUser();
        InMemoryCloud.main(() -> {
            if (error == null) {
                callback.onSuccess(user);
            } else {
                callback.onError(error, InMemoryCloud.message(error));
            }
        });
    }

    @Override
    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback callback) {
        login(cloud.login(countryCode, email, md5(passwd)), callback);
    }

    @Override
    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback callback) {
        login(cloud.login(countryCode, phone, md5(passwd)), callback);
    }

    @Override
    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        login(cloud.loginWithCode(countryCode, phone, code), callback);
    }

    @Override
    public void registerWithUserName(String userName, String region, String countryCode, String code, String passwd,
                                     IRegisterCallback callback) {
        final String error = cloud.checkCode(countryCode, userName, code)
                ? cloud.register(countryCode, userName, md5(passwd), null) : "VERIFY_CODE_WRONG";
        final User user = cloud.getUser();
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    callback.onSuccess(user);
                } else {
                    callback.onError(error, InMemoryCloud.message(error));
                }
            });
        }
    }

    @Override
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type,
                                           IResultCallback callback) {
        InMemoryCloud.done(cloud.sendVerifyCode(countryCode, userName), callback);
    }

    @Override
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                                      IResultCallback callback) {
        InMemoryCloud.done(cloud.checkCode(countryCode, userName, code) ? null : "VERIFY_CODE_WRONG", callback);
    }

    private void reset(String error, IResetPasswordCallback callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, InMemoryCloud.message(error));
                }
            });
        }
    }

    @Override
    public void resetEmailPassword(String countryCode, String email, String code, String newPasswd,
                                   IResetPasswordCallback callback) {
        reset(cloud.resetPassword(countryCode, email, code, md5(newPasswd)), callback);
    }

    @Override
    public void resetPhonePassword(String countryCode, String phone, String code, String newPasswd,
                                   IResetPasswordCallback callback) {
        reset(cloud.resetPassword(countryCode, phone, code, md5(newPasswd)), callback);
    }

    @Override
    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        InMemoryCloud.done(cloud.sendVerifyCode(countryCode, phone), callback);
    }

    @Override
    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        String error = !cloud.isLogin() ? InMemoryCloud.ERR_NOT_LOGIN
                : !cloud.checkCode(countryCode, phone, code) ? "VERIFY_CODE_WRONG" : null;
        if (error == null) {
            cloud.getUser().setMobile(phone);
            cloud.getUser().setPhoneCode(countryCode);
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void checkEmailPassword(String passwd, ICheckAccountCallback callback) {
        // Accepts the password the client has already checked for form; only the signed-in account's own password matches.
        InMemoryCloud.Account a;
        synchronized (cloud) {
            a = cloud.findAccount(cloud.getUser());
        }
        final String error = a == null ? InMemoryCloud.ERR_NOT_LOGIN
                : (a.password != null && !a.password.equals(md5(passwd))) ? InMemoryCloud.ERR_PASSWORD : null;
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error, InMemoryCloud.message(error));
                }
            });
        }
    }

    @Override
    public void switchUserRegion(String region, ILoginCallback callback) {
        User u = cloud.getUser();
        if (u != null) {
            Domain d = u.getDomain() == null ? new Domain() : u.getDomain();
            d.setRegionCode(region);
            u.setDomain(d);
        }
        login(u == null ? InMemoryCloud.ERR_NOT_LOGIN : null, callback);
    }

    @Override
    public void getRegionListWithCountryCode(String countryCode, IGetRegionCallback callback) {
        final Region region = new Region();
        List<Region.Server> servers = new ArrayList<>();
        for (String[] r : REGIONS) {
            Region.Server s = new Region.Server();
            s.setServer(r[0]);
            s.setName(r[1]);
            servers.add(s);
        }
        region.setServers(servers);
        region.setDefaultServer("86".equals(countryCode) ? "AY" : "AZ");
        if (callback != null) {
            InMemoryCloud.main(() -> callback.onSuccess(region));
        }
    }

    @Override
    public void getCommonServices(ICommonConfigCallback callback) {
        // Every link points inside the app's own asset pages: the in-memory cloud serves no web pages.
        final CommonConfigBean bean = new CommonConfigBean();
        bean.setFaq("file:///android_asset/faq.html");
        bean.setPrivacy("file:///android_asset/privacy.html");
        bean.setService_url("file:///android_asset/service.html");
        bean.setNot_receive_email_url("");
        bean.setNot_receive_message_url("");
        if (callback != null) {
            InMemoryCloud.main(() -> callback.onSuccess(bean));
        }
    }

    @Override
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        if (callback != null) {
            InMemoryCloud.main(() -> callback.onError(InMemoryCloud.ERR_NO_API, "no domain for " + bizCode + "/" + key));
        }
    }

    /** The signed-in account's time zone (a zone id such as "Europe/Berlin"). */
    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        User user = cloud.getUser();
        String error = user == null ? InMemoryCloud.ERR_NOT_LOGIN
                : InMemoryCloud.isEmpty(timezoneId) ? InMemoryCloud.ERR_PARAM : null;
        if (error == null) {
            user.setTimezoneId(timezoneId);
        }
        InMemoryCloud.done(error, callback);
    }
}
