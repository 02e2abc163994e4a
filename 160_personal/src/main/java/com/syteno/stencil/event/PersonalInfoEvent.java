package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Subscriber of "the signed-in user's profile changed" (nickname, avatar).
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel event);
}
