// Stand-in for the user SDK's account region bean: the data-centre region of the signed-in account.
package com.tuya.smart.android.user.bean;

public class Domain {
    private String regionCode;

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
}
