package com.syteno.stencil.event.type;

/**
 * Posted when the user's temperature unit changed.
 */
public class TemperatureUpdateModel {
}
