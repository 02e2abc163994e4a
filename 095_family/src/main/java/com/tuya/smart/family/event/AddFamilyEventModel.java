package com.tuya.smart.family.event;

/**
 * Event posted on the SDK event bus; see FamilyAddEvent.
 */
public class AddFamilyEventModel {
}
