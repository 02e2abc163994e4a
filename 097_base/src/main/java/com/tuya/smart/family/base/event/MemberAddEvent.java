/*
 * Callback that receives an AddMemberEventModel through onEvent.
 */
package com.tuya.smart.family.base.event;

public interface MemberAddEvent {

    void onEvent(AddMemberEventModel event);

}
