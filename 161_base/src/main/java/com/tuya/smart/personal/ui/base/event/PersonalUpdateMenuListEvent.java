/*
 * Single-method listener that receives a PersonalUpdateMenuListEventModel.
 */
package com.tuya.smart.personal.ui.base.event;

public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuListEventModel personalUpdateMenuListEventModel);
}
