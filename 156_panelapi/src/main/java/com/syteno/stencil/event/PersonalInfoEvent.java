package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Screens that show the user's picture or name and redraw them when the profile changed.
 */
public interface PersonalInfoEvent {
    void onEvent(PersonalInfoEventModel model);
}
