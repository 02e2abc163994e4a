package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Subscribers to a change of the user's profile (name, avatar, units).
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
