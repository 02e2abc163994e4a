// Stand-in for the lock cloud's user list answer (family and other members).
package com.tuya.sdk.optimus.lock.bean;

import java.util.List;

public class LockUserResultBean {
    private List<FamilyMemberBean> familyMember;
    private List<NonFamilyMemberBean> nonFamilyMember;

    public List<FamilyMemberBean> getFamilyMember() {
        return familyMember;
    }

    public void setFamilyMember(List<FamilyMemberBean> familyMember) {
        this.familyMember = familyMember;
    }

    public List<NonFamilyMemberBean> getNonFamilyMember() {
        return nonFamilyMember;
    }

    public void setNonFamilyMember(List<NonFamilyMemberBean> nonFamilyMember) {
        this.nonFamilyMember = nonFamilyMember;
    }
    public static class FamilyMemberBean extends com.tuya.smart.sdk.optimus.lock.bean.WifiLockUserResultBean.FamilyMemberBean {
    }

    public static class NonFamilyMemberBean extends com.tuya.smart.sdk.optimus.lock.bean.WifiLockUserResultBean.NonFamilyMemberBean {
    }
}
