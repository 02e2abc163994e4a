package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Screens that show a group's name and hear when it is renamed.
 */
public interface GroupNameEditEvent {
    void onEvent(GroupNameEditEventModel model);
}
