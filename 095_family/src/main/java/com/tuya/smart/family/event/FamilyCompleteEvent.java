/*
 * Callback contract that receives a CompleteFamilyEventModel when a family-complete event is
 * delivered.
 */
package com.tuya.smart.family.event;

public interface FamilyCompleteEvent {

    void onEvent(CompleteFamilyEventModel completeFamilyEventModel);
}
