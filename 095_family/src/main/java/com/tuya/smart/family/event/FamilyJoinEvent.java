/*
 * Callback contract for the FamilyJoinEventModel that FamilyInvitationModel posts after a
 * successful join.
 */
package com.tuya.smart.family.event;

/**
 * @description 加入家庭
 */
public interface FamilyJoinEvent {
    void onEvent(FamilyJoinEventModel familyJoinEventModel);
}
