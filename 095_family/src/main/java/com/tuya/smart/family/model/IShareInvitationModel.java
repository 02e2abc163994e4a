/*
 * Declares loading the invited family's details from a share code.
 */
package com.tuya.smart.family.model;

/**
 * @description 家庭分享数据的获取
 */

public interface IShareInvitationModel {
    void getInvitationFamilyInfo(String shareCode);
}
