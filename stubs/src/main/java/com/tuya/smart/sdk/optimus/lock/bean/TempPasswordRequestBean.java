// Stand-in for the lock cloud's temporary password request (same bean under the SDK's other package).
package com.tuya.smart.sdk.optimus.lock.bean;

public class TempPasswordRequestBean extends com.tuya.sdk.optimus.lock.bean.TempPasswordRequestBean {
    public TempPasswordRequestBean(String password, String phone, String effectiveTime, String countryCode, String type,
                                   String name, String invalidTime) {
        super(password, phone, effectiveTime, countryCode, type, name, invalidTime);
    }
}
