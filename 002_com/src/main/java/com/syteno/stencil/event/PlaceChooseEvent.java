package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PlaceChooseEventModel;

/**
 * Subscribers to a city or place chosen on the place screens.
 */
public interface PlaceChooseEvent {
    void onEvent(PlaceChooseEventModel model);
}
