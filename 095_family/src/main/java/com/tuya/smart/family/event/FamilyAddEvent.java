/*
 * Callback contract that receives an AddFamilyEventModel when an add-family event is delivered.
 */
package com.tuya.smart.family.event;

public interface FamilyAddEvent {
    void onEvent(AddFamilyEventModel addFamilyEventModel);
}
