/*
 * Gathers temporary-password fields through chained setters, each returning this. build() turns
 * them into a TempPasswordRequestBean. build is package-private, so only code in this package,
 * such as the createTempPassword implementation, can call it.
 */
package com.tuya.smart.optimus.lock.api;

import android.text.TextUtils;

import com.tuya.smart.sdk.optimus.lock.bean.TempPasswordRequestBean;

public class TempPasswordBuilder {
    private String password;
    private long effectiveTime;
    private String name;
    private long invalidTime;
    private String phone;
    private String countryCode;

    public TempPasswordBuilder password(String password) {
        this.password = password;
        return this;
    }

    public TempPasswordBuilder effectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
        return this;
    }

    public TempPasswordBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TempPasswordBuilder invalidTime(long invalidTime) {
        this.invalidTime = invalidTime;
        return this;
    }

    public TempPasswordBuilder phone(String phone) {
        this.phone = phone;
        return this;
    }

    public TempPasswordBuilder countryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    /**
     * Name and password must be non-empty, or IllegalArgumentException is thrown. A null phone or
     * countryCode becomes "". These are written back into the fields, so a second build sees "".
     */
    TempPasswordRequestBean build() {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            throw new IllegalArgumentException("Name or password should not null");
        }
        if (phone == null) {
            phone = "";
        }
        if (countryCode == null) {
            countryCode = "";
        }
        // Times are divided by 1000 with integer division, so the millisecond inputs become whole
        // seconds. For example, 90500 becomes "90". An unset time stays 0 and becomes "0".
        return new TempPasswordRequestBean(
                password,
                phone,
                String.valueOf(effectiveTime / 1000),
                countryCode,
                "0",
                name,
                String.valueOf(invalidTime / 1000));
    }
}
