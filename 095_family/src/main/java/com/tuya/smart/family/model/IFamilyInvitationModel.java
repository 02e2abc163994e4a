/*
 * Declares handling a home invitation by an accept/reject flag, or joining through a share code.
 */
package com.tuya.smart.family.model;

/**
 * @description 家庭邀请的功能支持
 */

public interface IFamilyInvitationModel {

    void processInvitation(long homeId, boolean action);

    void processInvitationByShareCode(String shareCode);
}
