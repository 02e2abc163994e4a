// Stand-in for the cloud SDK's user (account) facade: signs in and out against the in-memory cloud.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ICheckAccountCallback;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.ITuyaUser;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.Domain;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.enums.TempUnitEnum;

import java.io.File;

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
        // Any non-empty code signs in when no code was sent to that name, and an unknown name gets
        // a new account; the SDK's phone login rejects a code the cloud did not send.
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
        // The four servers are fixed and the default is picked from the country code alone (86
        // gives AY, any other code, null included, gives AZ); the SDK's own method asks the cloud
        // for both.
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

    /** The domain the cloud keeps for a business code and key ("app.domain" records). */
    @Override
    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback callback) {
        final String domain = queryDomainByBizCodeAndKeyFromCache(bizCode, key);
        if (callback != null) {
            InMemoryCloud.main(() -> {
                if (domain != null) {
                    callback.onSuccess(domain);
                } else {
                    callback.onError(InMemoryCloud.ERR_NOT_FOUND, "no domain for " + bizCode + "/" + key);
                }
            });
        }
    }

    /** Every domain the cloud keeps, as a JSON array of the "app.domain" records. */
    @Override
    public void queryAllBizDomains(IQurryDomainCallback callback) {
        final String all = com.alibaba.fastjson.JSON.toJSONString(InMemoryCloud.get().records("app.domain"));
        if (callback != null) {
            InMemoryCloud.main(() -> callback.onSuccess(all));
        }
    }

    /** The address the cloud names for a business code and key ("app.domain" records; the last wins), or null. */
    @Override
    public String queryDomainByBizCodeAndKeyFromCache(String bizCode, String key) {
        String found = null;
        for (com.alibaba.fastjson.JSONObject o : cloud.records("app.domain")) {
            if (String.valueOf(bizCode).equals(o.getString("bizCode")) && String.valueOf(key).equals(o.getString("key"))) {
                found = o.getString("appDomain");
            }
        }
        return found;
    }

    @Override
    public void reRickName(String nickName, IReNickNameCallback callback) {
        String error = cloud.updateUser(u -> {
            if (nickName == null || nickName.trim().isEmpty()) {
                return InMemoryCloud.ERR_PARAM;
            }
            u.setNickName(nickName);
            return null;
        });
        if (callback != null) {
            answer(error, callback::onSuccess, callback::onError);
        }
    }

    /** Answers on the main thread: success, or the error code (also as its message). */
    private static void answer(String error, Runnable success, java.util.function.BiConsumer<String, String> failure) {
        InMemoryCloud.main(() -> {
            if (error == null) {
                success.run();
            } else {
                failure.accept(error, error);
            }
        });
    }

    @Override
    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        InMemoryCloud.done(cloud.updateUser(u -> {
            if (unit == null) {
                return InMemoryCloud.ERR_PARAM;
            }
            u.setTempUnit(unit.getType());
            return null;
        }), callback);
    }

    /** Only a time zone that the time-zone list offers is accepted. */
    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        InMemoryCloud.done(cloud.updateUser(timeZone(timezoneId)), callback);
    }

    /** The change of a user's time zone (PARAM_ILLEGAL for a zone id the time-zone database doesn't know). */
    static java.util.function.Function<User, String> timeZone(String timezoneId) {
        return u -> {
            if (!java.util.Arrays.asList(java.util.TimeZone.getAvailableIDs()).contains(timezoneId)) {
                return InMemoryCloud.ERR_PARAM;
            }
            u.setTimezoneId(timezoneId);
            return null;
        };
    }

    @Override
    public void updateUserInfo(IResultCallback callback) {
        InMemoryCloud.done(cloud.updateUser(u -> null), callback);
    }

    /** The picture is kept as the user's head picture (its file address). */
    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        String error = cloud.updateUser(u -> {
            if (file == null || !file.isFile()) {
                return InMemoryCloud.ERR_PARAM;
            }
            u.setHeadPic(file.toURI().toString());
            return null;
        });
        if (callback != null) {
            answer(error, callback::onSuccess, callback::onError);
        }
    }
}
